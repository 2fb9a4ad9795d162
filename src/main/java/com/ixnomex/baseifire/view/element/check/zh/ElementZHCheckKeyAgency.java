/*
 * Shows a check-situation summary card for one agency: its name, five count tiles, four progress
 * bars and an embedded multi-row hidden-danger view, plus a unit-type filter bar. The constructor
 * wires a situation presenter aimed at the session's agency and a dictionary presenter whose
 * result builds the filter bar. Each fetched result is stored in mData and rendered by updateData.
 * Picking a unit type, drilling into a child agency or calling lastLayer re-targets both the
 * presenter and the hidden view and fetches again. Tapping a tile opens a filtered agency list,
 * and clicks do nothing until the first result has arrived.
 */
package com.ixnomex.baseifire.view.element.check.zh;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckAgencySituationInfoPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckDirectlyAgencyAty;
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

public class ElementZHCheckKeyAgency extends ElementBase implements View.OnClickListener {

    private TextView mTvAgency, mTvEnter, mTvPointNum, mTvHiddenNum, mTvOverTimeNum, mTvCheckUser;
    private ImageView mIvRight;
    private ProgressBar mBarExistHidden, mBarCompleteRemediation, mBarOvertime, mBarAlarm;//隐患进度，火警进度
    private LinearLayout mLLytSearchScreen, mLlytHidden;//搜索栏目
    private ElementSearchScreen mSearchScreenView;//搜索栏目

    /**
     * Fetches the situation model for the current target agency and unit type, and delivers it to
     * getDataListener.
     */
    private ZHCheckAgencySituationInfoPresenter mPresenter;
    /**
     * Last fetched summary. While it is null, clicks are ignored and getData triggers a fetch.
     */
    private ZHCheckAgencySituationInfo mData;
    /**
     * Child view listing hidden dangers. It receives the same agency and unit-type filters as
     * mPresenter so the two stay in step.
     */
    private ElementZHCheckHiddenMulti mViewHidden;

    //单位类型搜索
    private ListDictPresenter mAgencyTypePresenter;//单位类型加载
    /**
     * Currently chosen unit type, starting as an empty Dict. Its id is sent with every drill-down
     * and list launch.
     */
    private Dict mCurrentAgencyUnitType = new Dict();//所有单位
    private List<Dict> mTypeList = new ArrayList<>();

    public ElementZHCheckKeyAgency(Context context, int resource, OnLoadDataListener onLoadDataListener) {
        super(context, resource, onLoadDataListener);

        // The field initializers, including getDataListener and onListDataListener, have already
        // run at this point. So the listeners handed to the presenters in initialize are not null.
        initialize();
        setListener();
    }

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

        // The first target is the logged-in session's agency. onDataChanged and lastLayer change
        // it later.
        mPresenter = new ZHCheckAgencySituationInfoPresenter(mContext, mOnLoadDataListener, SessionProxy.getInstance().getSessionInfo().getAgencyId(), getDataListener);
        //获取单位分类
        DictValue value = SessionProxy.getDictValue();
        // Keeps the 0L default when the session has no dictionary values. Otherwise the
        // agency-unit-type dictionary key is used to load the filter options.
        Long agencyTypeValue = 0L;
        if (value != null) {
            agencyTypeValue = value.getAgencyUnitTypeDictValue();
        }
        mAgencyTypePresenter = new ListDictPresenter(mContext, mOnLoadDataListener, onListDataListener, agencyTypeValue);
        mAgencyTypePresenter.load();

        mViewHidden = new ElementZHCheckHiddenMulti(mContext, mOnLoadDataListener);
        // Lets drill-downs started from the hidden view report back through the same listener as
        // the arrow button, so both paths update this card and the history.
        mViewHidden.setDtlDataChangeListener(mDtlDataChangeListener);
        mLlytHidden.addView(mViewHidden.getElement());
    }

    private void setListener() {
        mIvRight.setOnClickListener(this);

        mTvEnter.setOnClickListener(this);
        mTvPointNum.setOnClickListener(this);
        mTvHiddenNum.setOnClickListener(this);
        mTvOverTimeNum.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);

        // Sets the arrow icon in code and removes any compound drawables from the enterprise tile,
        // replacing what the layout declares.
        mIvRight.setImageResource(R.mipmap.icon_zh_check_agency_contrast);
        mTvEnter.setCompoundDrawables(null, null, null, null);
    }


    /**
     * Receives the unit-type dictionary and turns it into the filter bar. Failures are ignored,
     * which leaves the bar empty.
     */
    private OnListDataListener onListDataListener = new OnListDataListener() {

        @Override
        public void onSuccess(String tag, List list, int count) {
            mLLytSearchScreen.removeAllViews();
            // Inserts a synthetic "total" entry at index 0 of the received list, and its name
            // becomes the bar's initial label. For example, types [A, B] become [total, A, B].
            list.add(0, new Dict(0, mContext.getString(R.string.guide_data_total)));
            //搜索栏
            if (mSearchScreenView == null) {
                mSearchScreenView = new ElementSearchScreen(mContext, R.layout.aty_search, mOnLoadDataListener, mContext.getString(R.string.check_situation_enterprise_type), ((Dict) list.get(0)).getDictName(), new ListAbsAty.OnChooseChangeListener() {

                    @Override
                    public void onChange(Dict t) {
                        // A choice re-fetches the summary right away. The hidden view only gets
                        // the new filter here and fetches later on its own schedule.
                        mCurrentAgencyUnitType = t;
                        if (mPresenter != null) {
                            mPresenter.setSearchCheckAgencyUnitType(t.getDictId());
                            mPresenter.get();
                        }
                        if (mViewHidden != null) {
                            mViewHidden.setSearchCheckAgencyUnitType(t.getDictId());
                        }
                    }
                }, list);
                mSearchScreenView.setColumns(3);

                mSearchScreenView.setBackGround(mContext.getResources().getDrawable(R.drawable.bg_item_corner));
                mSearchScreenView.setYOffset(DisplayUtil.dip2px(5));
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, DisplayUtil.dp2px(5));
                mLLytSearchScreen.addView(mSearchScreenView.getElement(), param);
            }
        }

        @Override
        public void onFailed(String tag, int errorCode, int total) {

        }
    };


    private OnGetDataListener<ZHCheckAgencySituationInfo> getDataListener = new OnGetDataListener<ZHCheckAgencySituationInfo>() {
        @Override
        public void onSuccess(String tag, ZHCheckAgencySituationInfo zhCheckAgencySituationInfo) {
            // Stores the result before rendering, so onClick and getData see the new model.
            mData = zhCheckAgencySituationInfo;
            updateData();
        }
    };

    /**
     * 获得数据
     */
    public void getData() {
        // Fetches only when nothing is cached. Use refreshData or clean to force a new request.
        if (mData == null) {
            refreshData();
        }
    }

    public void refreshData() {
        mPresenter.get();
    }

    /**
     * 数据更新
     */
    private void updateData() {
        // Each count tile gets its click background and HTML template from InterfaceUtil based on
        // the count string. A gray template is used when the string is not clickable, and the same
        // string decides in onClick whether the tile opens a list.
        if (mData != null) {
            mTvAgency.setText(mData.getAgencyName());
            mIvRight.setVisibility(mData.isLeaf() ? View.GONE : View.VISIBLE);
            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            // The enterprise tile puts the count first and the label second. The other tiles pass
            // the label first and the count second.
            mTvEnter.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(), R.string.html_blue_string_br_black, R.string.html_gray_string_br_black)
                    , mData.getAgencyCountStr(), mContext.getString(R.string.zh_check_enterprise_sum)));
            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyExistHiddenCountStr()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyExistHiddenCountStr(), R.string.html_zh_check_exist_hidden, R.string.html_gray_strings)
                    , mContext.getString(R.string.zh_check_exist_hidden), mData.getAgencyExistHiddenCountStr()));
            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCompleteRemediationCountStr()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCompleteRemediationCountStr(), R.string.html_zh_check_complete_remediation, R.string.html_gray_strings)
                    , mContext.getString(R.string.zh_check_complete_remediation), mData.getAgencyCompleteRemediationCountStr()));
            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyExpiredCountStr()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyExpiredCountStr(), R.string.html_zh_check_overtime_patrol, R.string.html_gray_strings)
                    , mContext.getString(R.string.zh_check_overtime_patrol), mData.getAgencyExpiredCountStr()));
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyQualifiedCountStr()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyQualifiedCountStr(), R.string.html_zh_check_complete_remediation, R.string.html_gray_strings)
                    , mContext.getString(R.string.zh_check_ok), mData.getAgencyQualifiedCountStr()));

            //设置进度条
            mBarExistHidden.setMax(mData.getAgencyCount());
            mBarExistHidden.setProgress(mData.getAgencyExistHiddenCount());
            mBarExistHidden.setSecondaryProgress(mData.getAgencyCount());
            mBarCompleteRemediation.setMax(mData.getAgencyCount());
            mBarCompleteRemediation.setProgress(mData.getAgencyCompleteRemediationCount());
            mBarCompleteRemediation.setSecondaryProgress(mData.getAgencyCount());
            mBarOvertime.setMax(mData.getAgencyCount());
            mBarOvertime.setProgress(mData.getAgencyExpiredCount());
            mBarOvertime.setSecondaryProgress(mData.getAgencyCount());
            mBarAlarm.setMax(mData.getAgencyCount());
            mBarAlarm.setProgress(mData.getAgencyQualifiedCount());
            mBarAlarm.setSecondaryProgress(mData.getAgencyCount());
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores clicks until the first fetch has succeeded, because every branch reads mData.
        if (mData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_check_right://检查情况到下一层
                // Leaf agencies have no lower level. The arrow is also hidden for them in
                // updateData.
                if (mData.isLeaf()) {
                    break;
                }
                ListAbsAty.ListTransfer transfer = new ListAbsAty.ListTransfer();
                // Copies the current unit-type filter onto the model passed to the next screen, so
                // the child list opens with the same filter.
                mData.setSearchCheckAgencyUnitType(mCurrentAgencyUnitType.getDictId());
                transfer.inputModel = mData;
                // The child screen reports the agency the user picked through this listener, which
                // re-targets this card.
                transfer.dtlDataChangeListener = mDtlDataChangeListener;
                ListZHCheckDirectlyAgencyAty.start(mContext, transfer, ListZHCheckDirectlyAgencyAty.class);
                break;
            case R.id.tv_check_enter://场所
                // Opens the list only when the count string allows a click, matching the clickable
                // background chosen in updateData.
                if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                    Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_checked_num://发现隐患
                if (InterfaceUtil.isClick(mData.getAgencyExistHiddenCountStr())) {
                    Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    // Each tile sends its own numeric searchCheckAgencyType (6, 7, 8 or 2),
                    // together with the target agency and the current unit type. The title is the
                    // tile label plus the list-unit suffix.
                    intent.putExtra("searchCheckAgencyType", 6);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_exist_hidden) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_hidden_num://完成隐患
                if (InterfaceUtil.isClick(mData.getAgencyCompleteRemediationCountStr())) {
                    Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 7);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_complete_remediation) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_overtime_num://超期隐患
                if (InterfaceUtil.isClick(mData.getAgencyExpiredCountStr())) {
                    Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 8);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_overtime_patrol) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_check_user://合格场所
                // This branch checks the numeric qualified count, while its background and
                // template were chosen from the count string.
                if (InterfaceUtil.isClick(mData.getAgencyQualifiedCount())) {
                    Intent intent = new Intent(mContext, ListZHCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 2);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("title", mContext.getString(R.string.zh_check_ok) + mContext.getString(R.string.list_unit));
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Called when a drill-down screen or the hidden view selects an agency. It points the
     * presenter and the hidden view at that agency, fetches the summary again and records the
     * agency id so lastLayer knows a drill-down happened.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo> mDtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<ZHCheckAgencySituationInfo>() {
        @Override
        public void onDataChanged(ZHCheckAgencySituationInfo model) {
            if (mPresenter != null) {
                mPresenter.setTargetAgencyId(model.getAgencyId());
                mPresenter.get();
            }
            if (mViewHidden != null) {
                mViewHidden.setTargetAgencyId(model.getAgencyId());
            }
            mHistory.push(model.getAgencyId());
        }

        @Override
        public void onDataAdd(ZHCheckAgencySituationInfo model) {

        }
    };

    //历史,上一次对象
    private Stack<Long> mHistory = new Stack<>();

    /**
     * 上一层
     *
     * @return 是否清除掉了所有数据
     */
    public boolean lastLayer() {
        // Does nothing and returns false when no drill-down happened or the hidden view is
        // missing, which leaves back handling to the caller.
        if (mViewHidden != null && !mHistory.isEmpty()) {
            // Always returns to the session's own agency, whatever depth was reached, then clears
            // the history. The next call therefore returns false.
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
        return false;
    }

    /**
     * 清除数据
     */
    public void clean() {
        // Dropping the cached model makes the next getData fetch again, and makes clicks no-ops
        // until that fetch succeeds.
        mData = null;
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
