/*
 * Shows a check-situation summary for one agency: its name, five count tiles and four progress
 * bars, plus an embedded hidden-danger element and a unit-type filter row. At construction, the
 * summary presenter and the hidden-danger element both start at the session's agency, and a
 * dictionary presenter loads the unit types that build the filter. Choosing a filter entry or a
 * child agency sets the same target on both and refetches the summary, whose success callback
 * stores mData and redraws through updateData. mHistory records each drill-down so lastLayer can
 * return to the session agency, and the current filter is forwarded to every list screen opened
 * from a tile.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CheckAgencySituationInfoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckDirectlyAgencyAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementSearchScreen;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ElementCheckKeyAgency extends ElementBase implements View.OnClickListener {

    private LinearLayout mLLytSearchScreen;

    private TextView mTvAgency;

    private ImageView mIvRight;

    private TextView mTvEnter;

    private TextView mTvPointNum;

    private TextView mTvHiddenNum;

    private TextView mTvOverTimeNum;

    private TextView mTvCheckUser;

    private ProgressBar mBarExistHidden;

    private ProgressBar mBarCompleteRemediation;

    private ProgressBar mBarOvertime;

    private ProgressBar mBarAlarm;

    private LinearLayout mLlytHidden;

    private ElementSearchScreen mSearchScreenView;

    /**
     * Last summary received from the presenter; null until the first success and again after
     * clean, which makes getData and onClick act on it.
     */
    private ZHCheckAgencySituationInfo mData;

    /**
     * Unit-type filter currently chosen, forwarded as searchCheckAgencyUnitType to every list
     * screen; it starts as an empty Dict until the filter row reports a choice.
     */
    private Dict mCurrentAgencyUnitType = new Dict();

    /**
     * Field initializers such as getDataListener and onListDataListener run after super returns
     * and before initialize, so the listeners handed to the presenters there are already non-null.
     */
    public ElementCheckKeyAgency(Context context, int elementId, OnLoadDataListener listener) {
        super(context, elementId, listener);
        initialize();
        setListener();
    }

    /**
     * Binds the views from mElement, creates both presenters and the hidden-danger child; the
     * dictionary load starts here, so the filter row may be built before setListener runs.
     */
    private void initialize() {
        mLLytSearchScreen = (LinearLayout) mElement.findViewById(R.id.llyt_search_screen);
        mTvAgency = (TextView) mElement.findViewById(R.id.tv_check_agency_name);
        mIvRight = (ImageView) mElement.findViewById(R.id.iv_check_right);
        mTvEnter = (TextView) mElement.findViewById(R.id.tv_check_enter);
        mTvPointNum = (TextView) mElement.findViewById(R.id.tv_checked_num);
        mTvHiddenNum = (TextView) mElement.findViewById(R.id.tv_hidden_num);
        mTvOverTimeNum = (TextView) mElement.findViewById(R.id.tv_overtime_num);
        mTvCheckUser = (TextView) mElement.findViewById(R.id.tv_check_user);
        mBarExistHidden = (ProgressBar) mElement.findViewById(R.id.bar_exist_hidden);
        mBarCompleteRemediation = (ProgressBar) mElement.findViewById(R.id.bar_complete_remediation);
        mBarOvertime = (ProgressBar) mElement.findViewById(R.id.bar_overtime);
        mBarAlarm = (ProgressBar) mElement.findViewById(R.id.bar_alarm);
        mLlytHidden = (LinearLayout) mElement.findViewById(R.id.llyt_hidden_info);

        // The first summary target is the session's own agency; drill-downs and lastLayer retarget
        // this same presenter instead of creating a new one.
        mPresenter = new CheckAgencySituationInfoPresenter(mContext, mOnLoadDataListener, SessionProxy.getInstance().getSessionInfo().getAgencyId(), getDataListener);
        DictValue dictValue = SessionProxy.getDictValue();
        // With no cached dictionary values, 0 is used as the dictionary id for the unit-type list
        // request.
        Long id = dictValue != null ? dictValue.getAgencyUnitTypeDictValue() : 0L;
        mAgencyTypePresenter = new ListDictPresenter(mContext, mOnLoadDataListener, onListDataListener, id);
        mAgencyTypePresenter.load();

        // The child shares mDtlDataChangeListener, so a drill-down chosen inside it retargets this
        // element the same way as one chosen from the directly-subordinate list.
        mViewHidden = new ElementCheckHiddenMulti(mContext, mOnLoadDataListener);
        mViewHidden.setDtlDataChangeListener(mDtlDataChangeListener);
        mLlytHidden.addView(mViewHidden.getElement());
    }

    /**
     * All six count views open a list; the right arrow is given the contrast icon and the enter
     * tile loses its compound drawables.
     */
    private void setListener() {
        mIvRight.setOnClickListener(this);
        mTvEnter.setOnClickListener(this);
        mTvPointNum.setOnClickListener(this);
        mTvHiddenNum.setOnClickListener(this);
        mTvOverTimeNum.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);
        mIvRight.setImageResource(R.mipmap.icon_zh_check_agency_contrast);
        mTvEnter.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Fetches only when nothing is cached, so repeated calls are cheap; use refreshData to force a
     * reload.
     */
    public void getData() {
        if (mData == null) {
            refreshData();
        }
    }

    /**
     * Always requests again for the presenter's current target and filter; the result arrives
     * asynchronously in getDataListener.
     */
    public void refreshData() {
        mPresenter.get();
    }

    /**
     * Each tile's background and colour template are picked by InterfaceUtil from the count
     * string, so the same string decides later in onClick whether the tile reacts.
     */
    private void updateData() {
        if (mData != null) {
            ZHCheckAgencySituationInfo checkAgencySituationInfo = mData;

            mTvAgency.setText(checkAgencySituationInfo.getAgencyName());
            // A leaf agency has no subordinates to drill into, so the arrow is hidden; onClick
            // checks isLeaf again as well.
            mIvRight.setVisibility(checkAgencySituationInfo.isLeaf() ? View.GONE : View.VISIBLE);
            // 入驻单位
            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(checkAgencySituationInfo.getAgencyCountStr()));
            mTvEnter.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(checkAgencySituationInfo.getAgencyCountStr(), R.string.html_blue_string_br_black, R.string.html_gray_string_br_black),
                    checkAgencySituationInfo.getAgencyCountStr(), mContext.getString(R.string.zh_check_enterprise_sum)));

            // 存在隐患单位
            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(checkAgencySituationInfo.getAgencyExistHiddenCountStr()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(checkAgencySituationInfo.getAgencyExistHiddenCountStr(), R.string.html_zh_check_exist_hidden, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_exist_hidden), checkAgencySituationInfo.getAgencyExistHiddenCountStr()));

            // 完成整改单位
            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(checkAgencySituationInfo.getAgencyCompleteRemediationCountStr()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(checkAgencySituationInfo.getAgencyCompleteRemediationCountStr(), R.string.html_zh_check_complete_remediation, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_complete_remediation), checkAgencySituationInfo.getAgencyCompleteRemediationCountStr()));

            // 超期未巡
            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(checkAgencySituationInfo.getAgencyExpiredCountStr()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(checkAgencySituationInfo.getAgencyExpiredCountStr(), R.string.html_zh_check_overtime_patrol, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_overtime_patrol), checkAgencySituationInfo.getAgencyExpiredCountStr()));

            // 消防报警
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(checkAgencySituationInfo.getAgencyAlarmCountStr()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(checkAgencySituationInfo.getAgencyAlarmCountStr(), R.string.html_zh_check_fireproofing_alarm, R.string.html_gray_strings),
                    mContext.getString(R.string.zh_check_fireproofing_alarm), checkAgencySituationInfo.getAgencyAlarmCountStr()));

            // Every bar uses the total agency count as max and as secondary progress, so the
            // secondary layer fills the whole track and the primary shows the share; e.g. 20
            // agencies with 5 having hidden dangers fills a quarter.
            mBarExistHidden.setMax(checkAgencySituationInfo.getAgencyCount());
            mBarExistHidden.setProgress(checkAgencySituationInfo.getAgencyExistHiddenCount());
            mBarExistHidden.setSecondaryProgress(checkAgencySituationInfo.getAgencyCount());

            mBarCompleteRemediation.setMax(checkAgencySituationInfo.getAgencyCount());
            mBarCompleteRemediation.setProgress(checkAgencySituationInfo.getAgencyCompleteRemediationCount());
            mBarCompleteRemediation.setSecondaryProgress(checkAgencySituationInfo.getAgencyCount());

            mBarOvertime.setMax(checkAgencySituationInfo.getAgencyCount());
            mBarOvertime.setProgress(checkAgencySituationInfo.getAgencyExpiredCount());
            mBarOvertime.setSecondaryProgress(checkAgencySituationInfo.getAgencyCount());

            mBarAlarm.setMax(checkAgencySituationInfo.getAgencyCount());
            mBarAlarm.setProgress(checkAgencySituationInfo.getAgencyAlarmCount());
            mBarAlarm.setSecondaryProgress(checkAgencySituationInfo.getAgencyCount());
        }
    }

    /**
     * Stores the result before redrawing because updateData and onClick both read mData.
     */
    private OnGetDataListener<ZHCheckAgencySituationInfo> getDataListener = new OnGetDataListener<ZHCheckAgencySituationInfo>() {
        @Override
        public void onSuccess(String tag, ZHCheckAgencySituationInfo data) {
            mData = data;
            updateData();
        }
    };

    /**
     * Both views are created in initialize; the null checks elsewhere only guard calls made before
     * that.
     */
    private ElementCheckHiddenMulti mViewHidden;
    private CheckAgencySituationInfoPresenter mPresenter;
    private ListDictPresenter mAgencyTypePresenter;

    /**
     * Agency ids pushed on each drill-down; only its emptiness is read, since lastLayer jumps
     * straight back to the session agency and clears it rather than popping one level.
     */
    private Stack<Long> mHistory = new Stack<>();
    /**
     * Receives the agency picked in a subordinate list and makes it the new target of the summary
     * and of the hidden-danger element, then records it so lastLayer knows a drill-down happened.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo> mDtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo>() {
        @Override
        public void onDataChanged(ZHCheckAgencySituationInfo data) {
            if (mPresenter != null) {
                // Retarget before get so the request is for the chosen agency; the current
                // unit-type filter set on the presenter stays in effect.
                mPresenter.setTargetAgencyId(data.getAgencyId());
                mPresenter.get();
            }
            if (mViewHidden != null) {
                mViewHidden.setTargetAgencyId(data.getAgencyId());
            }
            mHistory.push(data.getAgencyId());
        }

        @Override
        public void onDataAdd(ZHCheckAgencySituationInfo data) {
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks before the first summary arrives do nothing, because every branch needs the
        // agency id and counts from mData.
        if (mData == null) return;
        ZHCheckAgencySituationInfo checkAgencySituationInfo = mData;
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_check_right:
                if(!checkAgencySituationInfo.isLeaf()) {
                    ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer();
                    // The chosen unit type is written into the cached summary itself so the
                    // subordinate list opened with it filters the same way.
                    checkAgencySituationInfo.setSearchCheckAgencyUnitType(mCurrentAgencyUnitType.getDictId());
                    transfer.inputModel = checkAgencySituationInfo;
                    // Passing the shared listener lets that screen report the picked child back to
                    // onDataChanged here.
                    transfer.dtlDataChangeListener = mDtlDataChangeListener;
                    ListCheckDirectlyAgencyAty.start(mContext, transfer, ListCheckDirectlyAgencyAty.class);
                }
                break;
            case R.id.tv_check_enter:
                // InterfaceUtil.isClick decides from the count string whether the tile opens a
                // list; the background chosen in updateData is based on the same string.
                if (InterfaceUtil.isClick(checkAgencySituationInfo.getAgencyCountStr())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", checkAgencySituationInfo.getAgencyId());
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_checked_num:
                if (InterfaceUtil.isClick(checkAgencySituationInfo.getAgencyExistHiddenCountStr())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", checkAgencySituationInfo.getAgencyId());
                    // Each tile opens the same list activity and differs only by this
                    // searchCheckAgencyType constant and the title built from its label plus the
                    // unit suffix.
                    intent.putExtra("searchCheckAgencyType", 6);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_exist_hidden) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_hidden_num:
                if (InterfaceUtil.isClick(checkAgencySituationInfo.getAgencyCompleteRemediationCountStr())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", checkAgencySituationInfo.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 7);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_complete_remediation) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_overtime_num:
                if (InterfaceUtil.isClick(checkAgencySituationInfo.getAgencyExpiredCountStr())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", checkAgencySituationInfo.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 8);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_overtime_patrol) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_check_user:
                // Unlike the other tiles, this check is given the numeric alarm count rather than
                // its string form.
                if (InterfaceUtil.isClick(checkAgencySituationInfo.getAgencyAlarmCount())) {
                    intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", checkAgencySituationInfo.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 5);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.check_agency_alarm) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Returns false when nothing was drilled into, leaving the caller to handle the action;
     * otherwise resets both views to the session agency, clears the history and returns true.
     */
    public boolean lastLayer() {
        if (mViewHidden == null || mHistory.isEmpty()) return false;
        // Goes back to the root in one step, however many levels were pushed.
        long agencyId = SessionProxy.getInstance().getSessionInfo().getAgencyId();
        if (mPresenter != null) {
            mPresenter.setTargetAgencyId(agencyId);
            mPresenter.get();
        }

        if (mViewHidden != null) {
            mViewHidden.setTargetAgencyId(agencyId);
        }
        mHistory.clear();
        return true;
    }

    /**
     * Only drops the cached summary; views keep their text until the next successful fetch, and
     * the next getData will request again.
     */
    public void clean() {
        mData = null;
    }

    private List<Dict> mTypeList = new ArrayList<>();
    /**
     * Builds the unit-type filter from the loaded dictionary list; failures are ignored, leaving
     * the filter row empty.
     */
    private OnListDataListener onListDataListener = new OnListDataListener() {
        @Override
        public void onSuccess(String tag, List data, int totalCount) {
            mLLytSearchScreen.removeAllViews();
            // Puts a synthetic "total" entry with id 0 in front of the loaded types; it also
            // supplies the initial label of the filter.
            data.add(0, new Dict(0, mContext.getString(R.string.guide_data_total)));
            // The filter element is created only once; the container is emptied before it is
            // added.
            if (mSearchScreenView == null) {
                mSearchScreenView = new ElementSearchScreen(mContext, R.layout.aty_search, mOnLoadDataListener,
                        mContext.getString(R.string.check_situation_enterprise_type), ((Dict) data.get(0)).getDictName(), new ListAbsAty.OnChooseChangeListener() {
                    @Override
                    public void onChange(Dict newValue) {
                        // Stored so later tile clicks pass the same filter to the list screens,
                        // then both the summary and the hidden-danger element are refiltered.
                        mCurrentAgencyUnitType = newValue;
                        if (mPresenter != null) {
                            mPresenter.setSearchCheckAgencyUnitType(newValue.getDictId());
                            mPresenter.get();
                        }
                        if (mViewHidden != null) {
                            mViewHidden.setSearchCheckAgencyUnitType(newValue.getDictId());
                        }
                    }
                }, data);
                mSearchScreenView.setColumns(3);
                mSearchScreenView.setBackGround(mContext.getResources().getDrawable(R.drawable.bg_item_corner));
                mSearchScreenView.setYOffset(DisplayUtil.dip2px(5.0F));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, DisplayUtil.dp2px(5));
                mLLytSearchScreen.addView(mSearchScreenView.getElement(), layoutParams);
            }
        }

        @Override
        public void onFailed(String tag, int errCode, int errStat) {
        }
    };

    /**
     * Returns null instead of exposing mPresenter or mAgencyTypePresenter.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
