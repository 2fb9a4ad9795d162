/*
 * Builds a read-only detail view of one check rule and fills it from a presenter download.
 * Construction inflates the rule layout into a DragLayout, appends a user list and a check-point
 * list with add and delete turned off, binds and disables every field, and then creates the
 * presenter. getData or refreshData downloads the rule by the id given at construction. The
 * download listener stores the result in mData and pushes it into the fields, the day icons and
 * both lists. getData only downloads while mData is null, so refreshData is the way to reload.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.check.DtlCheckRulePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.check.ElementAddPoint;
import com.ixnomex.baseifire.view.element.check.ElementAddPointUser;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ElementCheckRule extends ElementBase {
	/**
	 * Eight '0' characters, one per day slot, so every day shows its normal icon.
	 */
	private static final String ALL_CHECK = "00000000";

	private DragLayout mDragLayout;
	private LinearLayout mRootLayout;
	private ElementAddPoint mAddPoint;
	private ElementAddPointUser mAddPointUser;
	private EditText mEdtRuleName;
	private EditText mEdtRuleCycle;
	private TextView mTvRuleCycle;
	private TextView mTvRuleDate;
	private EditText mEdtValidPreTime;
	private TextView mTvPreUnit;
	private EditText mEdtValidPostTime;
	private TextView mTvPostUnit;
	private TextView mTvMonday, mTvTuesday, mTvWednesday, mTvThursday, mTvFriday, mTvSaturday, mTvSunday, mTvHoliday;
	/**
	 * Ordered holiday, Sunday, Saturday down to Monday; index i must match the same index in pres
	 * and nors.
	 */
	private TextView[] mTextViews;
	private long mRuleId;

	private CheckRule mData;
	private IPresenter mPresenter;

	public ElementCheckRule(Context context, int elementId, OnLoadDataListener onLoadDataListener, long ruleId){
		super(context, elementId, onLoadDataListener);
		mRuleId = ruleId;
		// Runs after super() so that mContext and mOnLoadDataListener are already set.
		onCreate();
	}

	/**
	 * Pressed icons, in the same day order as mTextViews.
	 */
	private int[] pres = {R.mipmap.icon_holiday_pre, R.mipmap.icon_sunday_pre, R.mipmap.icon_saturday_pre, R.mipmap.icon_friday_pre,
			R.mipmap.icon_thursday_pre, R.mipmap.icon_wednesday_pre, R.mipmap.icon_tuesday_pre, R.mipmap.icon_monday_pre};

	/**
	 * Normal icons, in the same day order as mTextViews.
	 */
	private int[] nors = {R.mipmap.icon_holiday_nor, R.mipmap.icon_sunday_nor, R.mipmap.icon_saturday_nor, R.mipmap.icon_friday_nor,
			R.mipmap.icon_thursday_nor, R.mipmap.icon_wednesday_nor, R.mipmap.icon_tuesday_nor, R.mipmap.icon_monday_nor};


	private void onCreate(){
		mDragLayout = new DragLayout(mContext);
		mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
		mDragLayout.setDragViewZoomScale(1.0f);
		mDragLayout.setUserMotionEnable(false);

		mRootLayout = (LinearLayout) View.inflate(mContext, R.layout.aty_check_rule_dtl, null);
		// -1 is MATCH_PARENT, so the rule layout fills the drag layout both ways.
		mDragLayout.setTopperView(mRootLayout, new ViewGroup.LayoutParams(-1, -1));

		int divide = mContext.getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);
		// Casting mContext to BaseActivity means this element must be built with a BaseActivity as
		// its context.
		mAddPointUser = new ElementAddPointUser(((BaseActivity) mContext), null);
		// Full width, height 0 and weight 1.5, so the list's height comes from its weight share of
		// the root layout.
		LinearLayout.LayoutParams addPointUserParams = new LinearLayout.LayoutParams(-1, 0, 1.5f);
		addPointUserParams.topMargin = divide;
		addPointUserParams.bottomMargin = divide;
		mAddPointUser.setAddEnable(false);
		mAddPointUser.setDelEnable(false);
		mRootLayout.addView(mAddPointUser.getRootView(), addPointUserParams);

		mAddPoint = new ElementAddPoint(((BaseActivity) mContext), null);
		mAddPoint.setAddEnable(false);
		mAddPoint.setDelEnable(false);
		// The same params object is reused, so both lists get equal weight and the same margins.
		mRootLayout.addView(mAddPoint.getRootView(), addPointUserParams);


		// mElement must be set before initViews, because every findViewById there searches
		// mElement.
		mElement = mDragLayout;
		initViews();

		// Created last, so the download listener can only arrive once every view is bound.
		mPresenter = new DtlCheckRulePresenter(mContext, mOnLoadDataListener, downloadListener, uploadListener);
	}

	private void initViews(){
		mEdtRuleName = (EditText) mElement.findViewById(R.id.edt_rule_name);

		mEdtRuleCycle = (EditText) mElement.findViewById(R.id.edt_rule_cycle);

		mTvRuleCycle = (TextView) mElement.findViewById(R.id.tv_rule_cycle);

		mTvRuleDate = (TextView) mElement.findViewById(R.id.tv_rule_date);

		mEdtValidPreTime = (EditText) mElement.findViewById(R.id.edt_rule_prepore_time);

		mTvPreUnit = (TextView) mElement.findViewById(R.id.tv_rule_prepore_time);

		mEdtValidPostTime = (EditText) mElement.findViewById(R.id.edt_rule_post_time);

		mTvPostUnit = (TextView) mElement.findViewById(R.id.tv_rule_post_time);

		mTvMonday = (TextView) mElement.findViewById(R.id.tv_monday);
		mTvTuesday = (TextView) mElement.findViewById(R.id.tv_tuesday);
		mTvWednesday = (TextView) mElement.findViewById(R.id.tv_wednesday);
		mTvThursday = (TextView) mElement.findViewById(R.id.tv_thursday);
		mTvFriday = (TextView) mElement.findViewById(R.id.tv_friday);
		mTvSaturday = (TextView) mElement.findViewById(R.id.tv_saturday);
		mTvSunday = (TextView) mElement.findViewById(R.id.tv_sunday);
		mTvHoliday = (TextView) mElement.findViewById(R.id.tv_holiday);
		mTextViews = new TextView[]{mTvHoliday, mTvSunday, mTvSaturday, mTvFriday, mTvThursday, mTvWednesday, mTvTuesday, mTvMonday};

		// Every field is disabled, which keeps the view read-only.
		mEdtRuleName.setEnabled(false);
		mEdtRuleCycle.setEnabled(false);
		mTvRuleCycle.setEnabled(false);
		mTvRuleDate.setEnabled(false);

		mEdtValidPreTime.setEnabled(false);
		mTvPreUnit.setEnabled(false);
		mEdtValidPostTime.setEnabled(false);
		mTvPostUnit.setEnabled(false);

		mTvMonday.setEnabled(false);
		mTvTuesday.setEnabled(false);
		mTvWednesday.setEnabled(false);
		mTvThursday.setEnabled(false);
		mTvFriday.setEnabled(false);
		mTvSaturday.setEnabled(false);
		mTvSunday.setEnabled(false);
		mTvHoliday.setEnabled(false);
	}

	private void updateData() {
		// Needs mData to be non-null and initViews to have run; it is only called from the
		// download callback.
		mEdtRuleName.setText(mData.getRuleName());
		mEdtRuleCycle.setText(mData.getCycle() + "");
		mTvRuleCycle.setText(mData.getCycleUnitStr());
		// The date range shows as "start ~ end".
		mTvRuleDate.setText(mData.getStartTime() + " ~ " + mData.getEndTime());

		mEdtValidPreTime.setText(mData.getPreEffective() + "");
		mTvPreUnit.setText(mData.getPreEffectiveUnitStr());

		mEdtValidPostTime.setText(mData.getPostEffective() + "");
		mTvPostUnit.setText(mData.getPostEffectiveUnitStr());


		// Character i picks the icon of day i: '0' normal, '1' pressed. A zero value uses
		// ALL_CHECK, so all eight days show normal. The binary form is padded to eight digits, so
		// 5 gives "00000101": Wednesday and Monday pressed. More than eight digits would index
		// past the arrays.
		String ruleBinary = mData.getNoCheckDate() != 0 ? String.format("%8s", Integer.toBinaryString((int) (mData.getNoCheckDate()))).replace(' ', '0') : ALL_CHECK;
		// Walks the eight-character string; index i sets the icon on mTextViews[i].
		for (int i = 0; i < ruleBinary.length(); i++) {
			if (ruleBinary.charAt(i) == '0') {
				mTextViews[i].setBackgroundResource(nors[i]);
			} else {
				mTextViews[i].setBackgroundResource(pres[i]);
			}
		}

		mAddPointUser.updateContentList(mData.getUsers(), true);
		mAddPoint.updateContentList(mData.getCheckPoints(), true);
	}

	public void getData() {
		if (mData == null) {
			refreshData();
		}
	}

	public void refreshData() {
		// Rebuilds the presenter with the same listeners as onCreate if it is missing.
		if(mPresenter ==null){
			mPresenter = new DtlCheckRulePresenter(mContext, mOnLoadDataListener, downloadListener, uploadListener);
		}
		((DtlCheckRulePresenter) mPresenter).download(mRuleId);
	}

	//region get update data listener
	private OnGetDataListener<CheckRule> downloadListener = new OnGetDataListener<CheckRule>(){

		@Override
		public void onSuccess(String action, CheckRule data) {
			// Stores the rule first, so getData stops downloading again once a result has arrived.
			mData = data;
			updateData();
		}
	};

	private OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>(){

		// Upload results are ignored, because this view never edits the rule.
		@Override
		public void onSuccess(String action, Long data) {

		}
	};

	//endregion


	@Override
	public IPresenter getPresenter(){
		return mPresenter;
	}
}
