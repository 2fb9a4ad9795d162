/*
 * Shows read-only details for the CheckRule list passed under RULE_LIST, one page per rule.
 * initial builds each page into the shared member view fields and records that page's views in
 * mPages by rule id. It then starts a download whose listener points the fields back at the rule's
 * own page with bindPage before dealData fills them. Downloaded rules are kept in mDatas, so
 * switching to a loaded rule re-binds and redraws without downloading again.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckRulePresenter;
import com.ixnomex.baseifire.view.GuideMultiAbsAty;
import com.ixnomex.baseifire.view.element.check.ElementAddPoint;
import com.ixnomex.baseifire.view.element.check.ElementAddPointUser;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtlCheckRuleAty2 extends GuideMultiAbsAty<View, CheckRule> {
    private ElementAddPointUser mAddPointUser;
    private ElementAddPoint mAddPoint;
    private DragLayout mDragLayout;
    private LinearLayout mRootLayout;
    private EditText mEdtRuleName;
    private EditText mEdtRuleCycle;
    private TextView mTvRuleCycle;
    private TextView mTvRuleDate;
    private EditText mEdtValidPreTime;
    private TextView mTvPreUnit;
    private EditText mEdtValidPostTime;
    private TextView mTvPostUnit;
    private TextView mTvMonday;
    private TextView mTvTuesday;
    private TextView mTvWednesday;
    private TextView mTvThursday;
    private TextView mTvFriday;
    private TextView mTvSaturday;
    private TextView mTvSunday;
    private TextView mTvHoliday;

    /**
     * Eight digits, one per day view; used unchanged when a rule has no skipped days.
     */
    private static final String ALL_CHECK = "00000000";
    private TextView[] mTextViews;
    /**
     * Rules already downloaded, keyed by rule id.
     */
    private Map<Long,CheckRule> mDatas = new HashMap<>();
    /**
     * Per rule id, that page's views in the fixed slot order that bindPage reads back.
     */
    private Map<Long,Object[]> mPages = new HashMap<>();

    public static final String RULE_LIST = "ruleList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.check_rule_detail));

        mTopGuideLiner.setVisibility(View.GONE);
    }

    @Override
    protected List<Dict> getTopGuide() {

        List<Dict> guideList = new ArrayList<>();
        List<CheckRule> ruleList = mInputMapListTModel.get(RULE_LIST);

        // Guide ids are rule ids, which key mPages and mDatas. Two rules with the same id would
        // share one entry, with the later page replacing the earlier.
        for(CheckRule rule : ruleList){
            guideList.add(new Dict(rule.getRuleId(),rule.getRuleName()));
        }

        return guideList;
    }

    @Override
    protected void onClearData4Content(View contentView, boolean resetUI) {

    }

    @Override
    protected View onRequestContentView(Dict topDict, Dict bottomDict) {
        // Every content request builds a new page and starts its download.
        return initial(topDict.getDictId());
    }

    /**
     * Builds a fresh page on each call and points the member view fields at it. bindPage points
     * them back at a rule's own page before dealData writes to it.
     */
    private View initial(long ruleId) {

        mDragLayout = new DragLayout(this);
        // User dragging is turned off and the zoom scale is 1, so the page stays in place.
        mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mDragLayout.setDragViewZoomScale(1.f);
        mDragLayout.setUserMotionEnable(false);


        mRootLayout = (LinearLayout) View.inflate(this, R.layout.aty_check_rule_dtl, null);

        mDragLayout.setTopperView(mRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        int p1 = getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);

        mAddPointUser = new ElementAddPointUser(this, null);
        //linear layout params
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.5F);
        params.topMargin = p1;
        params.bottomMargin = p1;
        mAddPointUser.setAddEnable(false);
        mAddPointUser.setDelEnable(false);
        mRootLayout.addView(mAddPointUser.getRootView(), params);

        mAddPoint = new ElementAddPoint(this, null);
        mAddPoint.setAddEnable(false);
        mAddPoint.setDelEnable(false);
        mRootLayout.addView(mAddPoint.getRootView(), params);

        mEdtRuleName = (EditText) mRootLayout.findViewById(R.id.edt_rule_name);
        mEdtRuleCycle = (EditText)mRootLayout.findViewById(R.id.edt_rule_cycle);
        mTvRuleCycle = (TextView)mRootLayout.findViewById(R.id.tv_rule_cycle);
        mTvRuleDate = (TextView)mRootLayout.findViewById(R.id.tv_rule_date);
        mEdtValidPreTime = (EditText)mRootLayout.findViewById(R.id.edt_rule_prepore_time);
        mTvPreUnit = (TextView)mRootLayout.findViewById(R.id.tv_rule_prepore_time);
        mEdtValidPostTime = (EditText)mRootLayout.findViewById(R.id.edt_rule_post_time);
        mTvPostUnit = (TextView)mRootLayout.findViewById(R.id.tv_rule_post_time);
        mTvMonday = (TextView) mRootLayout.findViewById(R.id.tv_monday);
        mTvTuesday = (TextView) mRootLayout.findViewById(R.id.tv_tuesday);
        mTvWednesday = (TextView) mRootLayout.findViewById(R.id.tv_wednesday);
        mTvThursday = (TextView) mRootLayout.findViewById(R.id.tv_thursday);
        mTvFriday = (TextView) mRootLayout.findViewById(R.id.tv_friday);
        mTvSaturday = (TextView) mRootLayout.findViewById(R.id.tv_saturday);
        mTvSunday = (TextView) mRootLayout.findViewById(R.id.tv_sunday);
        mTvHoliday = (TextView) mRootLayout.findViewById(R.id.tv_holiday);
        // Holiday first and Monday last. This order matches the pres and nors arrays and the digit
        // order of the no-check mask.
        mTextViews = new TextView[]{mTvHoliday,mTvSunday,mTvSaturday,mTvFriday,mTvThursday,mTvWednesday,mTvTuesday,mTvMonday};

        // Every field is disabled because this screen only displays the rule.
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

        // The slot order here must match the casts in bindPage: 0 to 7 are the single views, 8 is
        // the day array, and 9 and 10 are the two elements.
        mPages.put(ruleId, new Object[]{mEdtRuleName, mEdtRuleCycle, mTvRuleCycle, mTvRuleDate, mEdtValidPreTime,
                mTvPreUnit, mEdtValidPostTime, mTvPostUnit, mTextViews, mAddPointUser, mAddPoint});

        // Each page replaces the presenter field, and onTopGuideChanged downloads through the
        // latest one. All presenters report to the same downloadListener.
        presenter = new DtlCheckRulePresenter(this, this, downloadListener, null);
        presenter.download(ruleId);

        return mDragLayout;
    }

    /**
     * Points the member view fields at a rule's stored page. An unknown id leaves them on
     * whichever page was built or bound last.
     */
    private void bindPage(long ruleId) {
        Object[] page = mPages.get(ruleId);
        if (page == null) return;
        mEdtRuleName = (EditText) page[0];
        mEdtRuleCycle = (EditText) page[1];
        mTvRuleCycle = (TextView) page[2];
        mTvRuleDate = (TextView) page[3];
        mEdtValidPreTime = (EditText) page[4];
        mTvPreUnit = (TextView) page[5];
        mEdtValidPostTime = (EditText) page[6];
        mTvPostUnit = (TextView) page[7];
        mTextViews = (TextView[]) page[8];
        mAddPointUser = (ElementAddPointUser) page[9];
        mAddPoint = (ElementAddPoint) page[10];
    }


    DtlCheckRulePresenter presenter;
    private OnGetDataListener<CheckRule> downloadListener = new OnGetDataListener<CheckRule>() {
        @Override
        public void onSuccess(String path, CheckRule rule) {
            // Binding first makes dealData write into this rule's page rather than the most
            // recently built one.
            bindPage(rule.getRuleId());
            dealData(rule);
            mDatas.put(rule.getRuleId(),rule);
        }
    };

    /**
     * Selected and normal day icons, index-aligned with mTextViews.
     */
    private int[] pres = new int[]{R.mipmap.icon_holiday_pre, R.mipmap.icon_sunday_pre, R.mipmap.icon_saturday_pre, R.mipmap.icon_friday_pre,
            R.mipmap.icon_thursday_pre, R.mipmap.icon_wednesday_pre, R.mipmap.icon_tuesday_pre, R.mipmap.icon_monday_pre};
    private int[] nors = new int[]{R.mipmap.icon_holiday_nor, R.mipmap.icon_sunday_nor, R.mipmap.icon_saturday_nor, R.mipmap.icon_friday_nor,
            R.mipmap.icon_thursday_nor, R.mipmap.icon_wednesday_nor, R.mipmap.icon_tuesday_nor, R.mipmap.icon_monday_nor};

    private void dealData(CheckRule rule){
        mEdtRuleName.setText(rule.getRuleName());
        mEdtRuleCycle.setText(rule.getCycle() + "");
        mTvRuleCycle.setText(rule.getCycleUnitStr());
        mTvRuleDate.setText(rule.getStartTime() + " ~ " + rule.getEndTime());

        mEdtValidPreTime.setText(rule.getPreEffective() + "");
        mTvPreUnit.setText(rule.getPreEffectiveUnitStr());
        mEdtValidPostTime.setText(rule.getPostEffective() + "");
        mTvPostUnit.setText(rule.getPostEffectiveUnitStr());

        String strCheck = ALL_CHECK;
        if(rule.getNoCheckDate() != 0){
            // The mask's binary digits are read left to right against the day views. For 5, "101"
            // pads to "00000101", so Wednesday (index 5) and Monday (index 7) get the selected
            // icon; bit 0 is Monday and bit 7 is holiday.
            strCheck = Integer.toBinaryString((int) rule.getNoCheckDate());
        }
        // keep one digit per day view, holiday first
        while(strCheck.length() < ALL_CHECK.length()){
            strCheck = "0" + strCheck;
        }

        for(int i = 0; i < strCheck.length(); i++ ){
            // A '0' digit shows the normal icon and any other digit shows the selected one.
            if(strCheck.charAt(i) == '0'){
                mTextViews[i].setBackgroundResource(nors[i]);
            }else{
                mTextViews[i].setBackgroundResource(pres[i]);
            }
        }

        mAddPointUser.updateContentList(rule.getUsers(), true);
        mAddPoint.updateContentList(rule.getCheckPoints(), true);
    }

    @Override
    protected void onFirstLoadData4Content(View contentView) {

    }

    @Override
    protected void onTopGuideChanged(View contentView, Dict topDict) {
        // A rule not yet downloaded is fetched, and the listener binds and fills its page. A
        // cached rule is re-bound and redrawn at once.
        CheckRule rule = mDatas.get(topDict.getDictId());
        if(rule == null)
            presenter.download(topDict.getDictId());
        else {
            bindPage(topDict.getDictId());
            dealData(rule);
        }
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected void onBottomGuideChanged(View contentView, Dict bottomDict) {

    }
}
