/*
 * Shows a description text with a button; setDescribe fills the text, and tapping the button
 * reports code 2 with value 0 through checkMore.
 */
package com.ixnomex.baseifire.view.element.plan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

public class ElementDescribe extends ElementPlanBase {

	private TextView mDescribeText;
	private ImageView mDescribeBtn;
	
	public ElementDescribe(Activity activity, CheckMoreListener listener) {
		super(activity, listener, R.layout.ele_plan_describe);
		
		mDescribeText = (TextView)mRootView.findViewById(R.id.tv_plan_describe);
		mDescribeBtn = (ImageView)mRootView.findViewById(R.id.btn_plan_describe);
		
		// The listener field is initialized right after the superclass constructor returns, so it
		// is already set when attached here.
		mDescribeBtn.setOnClickListener(mOnClickListener);
	}

	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.equals(mDescribeBtn))
			{//打开描述详情
				checkMore(2, 0);
			}
		}
	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void setDescribe(String describe)
	{
		mDescribeText.setText(describe);
	}
}
