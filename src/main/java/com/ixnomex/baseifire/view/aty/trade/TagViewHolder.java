/*
 * Builds one tag chip in code: a horizontal LinearLayout holding a TextView that takes the free
 * width and, when requested, a clear ImageView at the end. The holder is stored as the view tag of
 * both the layout and the image, so a click listener can recover the holder from the clicked view.
 * generateTagView does not set tagId or the text, so callers assign them.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.ViewProUtil;

public class TagViewHolder {
	public LinearLayout layout;
	public ImageView imageView;
	public TextView textView;
	/**
	 * Not set by generateTagView; the caller assigns it.
	 */
	public int tagId;

	/**
	 * 创建Tag的View
	 */
	public static TagViewHolder generateTagView(Context context) {
		// No delete image and no listeners, so imageView stays null.
		return generateTagView(context, false, null, null);
	}

	/**
	 * 创建Tag的View
	 *
	 * @param needDel      是否显示删除按钮
	 * @param contentClick 内容点击事件
	 * @param deleteClick  删除点击事件
	 */
	public static TagViewHolder generateTagView(Context context, boolean needDel, View.OnClickListener contentClick, View.OnClickListener deleteClick) {
		TagViewHolder cacheView = new TagViewHolder();

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);
		ViewProUtil.setViewPadding(contentLayout, R.dimen.edge_distance_small);
		contentLayout.setBackgroundResource(R.drawable.selector_item_corner);
		contentLayout.setOnClickListener(contentClick);
		// Lets contentClick find this holder via getTag() on the clicked view.
		contentLayout.setTag(cacheView);

		TextView textView = new TextView(context);
		ViewProUtil.setTextSize(textView, R.dimen.text_size_middle);
		// Width 0 with weight 1 lets the text fill whatever the image leaves, keeping the image at
		// the right edge.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		contentLayout.addView(textView, textParams);

		// When needDel is false, imageView stays null, so callers must check it before use.
		if (needDel) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.mipmap.btn_clear);
			ViewProUtil.setViewPadding(imageView, R.dimen.divide_distance_small);
			imageView.setOnClickListener(deleteClick);
			imageView.setTag(cacheView);
			contentLayout.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			cacheView.imageView = imageView;
		}

		cacheView.layout = contentLayout;
		cacheView.textView = textView;
		return cacheView;
	}
}
