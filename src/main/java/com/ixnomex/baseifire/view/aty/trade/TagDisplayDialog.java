/*
 * Shows a read-only set of tag names in a dialog, with one dialog cached per Context in a static
 * map. start either joins a TagModel list's names or takes a ready string; with an empty string it
 * returns false and shows nothing, otherwise it reuses or creates the dialog, sets tags and title,
 * and shows it. Tags and title are held in fields until onCreate inflates the layout, after which
 * setTags and setTitle update the views directly. A cached entry stays in the map until destroy
 * removes it.
 */
package com.ixnomex.baseifire.view.aty.trade;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.FlowLayout;
import com.ixnomex.commom.TagLayout;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagDisplayDialog extends AlertDialog {

	private Button mBtnClose;
	private TextView mTitleText;
	private ImageView mLoadingView;
	private TagLayout mFlytTag;

	private Context mContext;
	private String mTags;
	private String mTitle;

	/**
	 * One LayoutParams instance is shared by every TextView created, and createTextView writes the
	 * same margins into it each time.
	 */
	final FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


	/**
	 * Protected, so instances come from start, which also registers them in mDialogs.
	 */
	protected TagDisplayDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Keyed by Context with strong references, so a dialog and its Context stay reachable until
	 * destroy(context) or destroy() is called.
	 */
	private static Map<Context, TagDisplayDialog> mDialogs = new HashMap<Context, TagDisplayDialog>();

	public static boolean start(Context context, String title, List<TagModel> tags) {
		return start(context, title, StringUtil.mergeItems(tags, new StringUtil.IStringPicker<TagModel>() {
			@Override
			public String getString(TagModel item) {
				return item.getTagName();
			}
		}));
	}

	public static boolean start(Context context, String title, String tags) {
		// A null or empty string returns false without creating or showing a dialog.
		if (!TextUtils.isEmpty(tags)) {
			TagDisplayDialog dialog = mDialogs.get(context);
			if (dialog == null) {
				dialog = new TagDisplayDialog(context);
				mDialogs.put(context, dialog);
			}

			// On a first show the views do not exist yet, so tags and title are stored and applied
			// in onCreate; on a reused dialog the views are updated at once.
			dialog.setTags(tags);
			dialog.setTitle(title);
			dialog.show();
			return true;
		}
		return false;
	}

	public static void destroy(Context context) {
		mDialogs.remove(context);
	}

	public static void destroy() {
		mDialogs.clear();
	}

	protected void setTags(String tags){
		mTags = tags;
		// Before onCreate mFlytTag is null and dealData would have no layout to fill, so the tags
		// wait in mTags.
		if(mFlytTag != null){
			mTags = tags;
			dealData();
		}
	}

	/**
	 * A String overload; start passes a String, so this method is chosen over the inherited
	 * setTitle(CharSequence). It writes the custom title view, not the dialog's own title.
	 */
	protected void setTitle(String title){
		mTitle = title;
		if(mTitleText != null){
			mTitleText.setText(mTitle);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tag_display);
		/* 标题栏 Start */
		View actionBar = findViewById(R.id.actionbar);

		View iconBtn = findViewById(R.id.custom_icon);
		iconBtn.setVisibility(View.GONE);

		mTitleText = (TextView) findViewById(R.id.custom_title);
		mTitleText.setText(mTitle);
		// INVISIBLE rather than GONE keeps the loading icon's space in the action bar.
		mLoadingView = (ImageView) actionBar.findViewById(R.id.custom_loading);
		mLoadingView.setVisibility(View.INVISIBLE);

		mFlytTag = (TagLayout)findViewById(R.id.FlytTag);

		// Applies tags that setTags stored before the views existed.
		dealData();

		mBtnClose = (Button)findViewById(R.id.btn_close);
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Old views are removed first so a reused dialog does not append to earlier tags. "a,b,c"
	 * gives three views; String.split drops trailing empties, so "a,b," gives two, while "a,,b"
	 * gives an empty middle view.
	 */
	private void dealData(){
		if(mTags != null){
			mFlytTag.removeAllViews();

			String[] tags = mTags.split(",");
			for(int i = 0 ; i < tags.length ; i++){
				TextView view = createTextView(tags[i]);
				mFlytTag.addView(view);
			}

		}
	}

	private TextView createTextView(final String text){

		TextView view = new TextView(mContext);

		// Converts dp to pixels: margins of 10dp, and padding of 5dp on each side.
		int padding_big = DisplayUtil.dp2px(10);
		int padding_small = DisplayUtil.dp2px(5);

		params.topMargin = padding_big;
		params.leftMargin = padding_big;

		view.setClickable(true);

		view.setPadding(padding_small, padding_small, padding_small, padding_small);
		view.setLayoutParams(params);
		view.setBackgroundResource(R.drawable.bg_edit_gray_corner);
		view.setText(text);
		// Text size in sp, the default unit of TextView.setTextSize(float).
		view.setTextSize(15);
		view.setGravity(Gravity.CENTER);

		return view;
	}
}
