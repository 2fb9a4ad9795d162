/*
 * Builds operation buttons from a bit mask: setBtnFunctions walks the mask one bit at a time,
 * creating a TextView button for each set bit and placing three per centered horizontal row. Each
 * button stores its flag as its tag, and a click forwards that flag to checkMore with code 6.
 * setBtnDivide affects only buttons built after it is called.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

import java.util.ArrayList;

public class ElementButtons extends ElementPlanBase{
	
	/**
	 * Flags start at bit 4; their values double as the button tags and the checkMore argument.
	 */
	public static class BtnFunction{
		public static final int FUNC_SAVE = 1<<4;					//暂存
		public static final int FUNC_SUBMIT = 1<<5;					//提交
		public static final int FUNC_AGREE = 1<<6;					//同意
		public static final int FUNC_SENDBACK = 1<<7;				//退回
		public static final int FUNC_DELETE = 1<<8;					//删除
		public static final int FUN_CHECK_AFFIRM = 1<<9;				
		public static final int FUN_CHECK_REJECT = 1<<10;
		public static final int FUN_CHECK_DELETE = 1<<11;
	}
	
	private int mBtnCnt;
	private static final int mLineCount = 3;
	private ArrayList<LinearLayout> mBtnWarpper = new ArrayList<LinearLayout>();
	private int mDivide;
	public ElementButtons(Activity activity, CheckMoreListener listener) {
		super(activity, listener, R.layout.ele_plan_buttons);

		mDivide = activity.getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);
	}
	
	public void setBtnDivide(int divide)
	{
		this.mDivide = divide;
	}
	
	/**
	 * Clears the count, rows and views first, so each call replaces the previous buttons. For
	 * example, 304 (FUNC_SAVE, FUNC_SUBMIT, FUNC_DELETE) sets bits 4, 5 and 8 and gives one row of
	 * three buttons.
	 */
	public void setBtnFunctions(long function)
	{
		mBtnCnt = 0;
		mBtnWarpper.clear();
		LinearLayout root = (LinearLayout)mRootView;
		root.removeAllViews();
		int flag = 1;
		// A zero or negative mask creates no buttons.
		while(function > 0)
		{
			if((function&1L) != 0)
			{
				// Stops at the first set bit above FUN_CHECK_DELETE, so any higher bits are
				// ignored.
				if(flag > BtnFunction.FUN_CHECK_DELETE)
				{
				    break;
				}
				// A new row starts at counts 0, 3, 6 and so on, and its bottom padding of mDivide
				// spaces it from the next row.
				if(mBtnCnt % mLineCount == 0)
				{
					LinearLayout wrapLayout = new LinearLayout(mAty);
					wrapLayout.setOrientation(LinearLayout.HORIZONTAL);
					wrapLayout.setPadding(0, 0, 0, mDivide);
					wrapLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					mBtnWarpper.add(wrapLayout);
					root.addView(wrapLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				initBtn4Function(flag);
			}
			flag <<= 1;
			function >>= 1;
		}
	}
	
	private void initBtn4Function(int function)
	{
		TextView textBtn = (TextView)View.inflate(mAty, R.layout.com_operate_btn, null);
		textBtn.setOnClickListener(mOnClickListener);
		textBtn.setText(getFuncDes(function));
		textBtn.setTag((Integer)function);
		// The row index is the count divided by three, so the fourth button (count 3) goes into
		// row 1. Only buttons after the first in a row get the left margin.
		LinearLayout warpper = mBtnWarpper.get(mBtnCnt / mLineCount);
		LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if(mBtnCnt % mLineCount != 0)
		{
			parames.leftMargin = mDivide;
		}
		warpper.addView(textBtn, parames);
		mBtnCnt ++;
	}
	
	/**
	 * Flags not matched by the switch give an empty label.
	 */
	private String getFuncDes(int function) {
		int id = 0;
		switch (function) {
		case BtnFunction.FUNC_AGREE:
			id = R.string.plan_operate_agree;
			break;
		case BtnFunction.FUNC_DELETE:
			id = R.string.plan_operate_delete;
			break;
		case BtnFunction.FUNC_SAVE:
			id = R.string.plan_operate_save;
			break;
		case BtnFunction.FUNC_SENDBACK:
			id = R.string.plan_operate_sendback;
			break;
		case BtnFunction.FUNC_SUBMIT:
			id = R.string.plan_operate_submit;
			break;
		case BtnFunction.FUN_CHECK_AFFIRM:
			id = R.string.check_table_affirm;
			break;
		case BtnFunction.FUN_CHECK_DELETE:
			id = R.string.check_table_delete;
			break;
		case BtnFunction.FUN_CHECK_REJECT:
			id = R.string.check_table_reject;
			break;
		}
		return id > 0 ? mAty.getString(id) : "";
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int tag = (Integer)v.getTag();
			checkMore(6, tag);
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
