/*
 * Shows a check-point dashboard for one target agency with three parts: a row of statistics tiles
 * filled by CheckAgencyStateInfoPresenter, an optional row of reminder tiles filled by
 * CheckPromptInfoPresenter, and a list of point types backed by ListCheckPointTypeAdapter. Each
 * presenter reports back through its own OnGetDataListener. That listener caches the result in
 * mData or mInfoData and redraws the matching tiles. Clicks read those cached objects, so a tile
 * does nothing until its data has arrived. clean() drops both caches so that the next getData()
 * loads again.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CheckAgencyStateInfoPresenter;
import com.ixnomex.baseifire.presenter.check.CheckPromptInfoPresenter;
import com.ixnomex.baseifire.view.adapter.check.ListCheckPointTypeAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckUserAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ElementCheckPoint extends ElementBase implements View.OnClickListener {

    /**
     * Loads the agency statistics. It is also reloaded on pull-to-refresh and is the presenter
     * returned by getPresenter().
     */
    private CheckAgencyStateInfoPresenter mPresenter;
    /**
     * Last statistics received. It is null until the first onSuccess and again after clean(), and
     * getData() uses that to decide whether to load.
     */
    private CheckAgencyStatInfo mData;
    private ListCheckPointTypeAdapter mAdapter;
    /**
     * Agency whose statistics, point-type list and drill-down lists are shown. It is fixed at
     * construction.
     */
    private long mTargetAgencyId;


    /**
     * Reminder row that is visible only with the CHECK_POINT_CHECK permission.
     */
    private LinearLayout mLlytPatrolRemind;
    private TextView mTvNeekPatrol, mTvNotPatrol;
    /**
     * Reminder row that is visible only with the CHECK_POINT_MODIFY permission.
     */
    private LinearLayout mLlytDealRemind;
    private TextView mTvNeedDeal,mTvNoBind, mTvState;

    private TextView mTvEnterpriseName, mTvEnterpriseNum;
    private TextView mTvPointNum;
    private TextView mTvHiddenNum;
    private TextView mTvOverTimeNum;
    private TextView mTvCheckUser;
    private ListViewExt mListPoint;
    /**
     * Created only when the user holds one of the two reminder permissions, so it can stay null;
     * refreshData() checks for that.
     */
    private CheckPromptInfoPresenter mInfoPresenter;
    /**
     * Last reminder counts. While this is null, clicks on the four reminder tiles are ignored.
     */
    private CheckPromptInfo mInfoData;



    /**
     * mTargetAgencyId must be stored before initialize() runs, because the presenter and the
     * adapter are built with it there.
     */
    public ElementCheckPoint(Context context, int layoutRes, OnLoadDataListener listener, long targetAgencyId) {
        super(context, layoutRes, listener);
        mTargetAgencyId = targetAgencyId;
        initialize();
    }


    private void initialize() {
        mLlytPatrolRemind = (LinearLayout) mElement.findViewById(R.id.llyt_point_patrol);
        mTvNeekPatrol = (TextView) mElement.findViewById(R.id.tv_check_need_patrol);
        mTvNotPatrol = (TextView) mElement.findViewById(R.id.tv_check_not_patrol);

        mLlytDealRemind = (LinearLayout) mElement.findViewById(R.id.llyt_point_deal);
        mTvNeedDeal = (TextView) mElement.findViewById(R.id.tv_check_need_deal);
        mTvNoBind = (TextView) mElement.findViewById(R.id.tv_check_no_bind);

        mTvState = (TextView) mElement.findViewById(R.id.tv_state);
        mTvEnterpriseName = (TextView) mElement.findViewById(R.id.tv_check_agency_name);
        mTvEnterpriseNum = (TextView) mElement.findViewById(R.id.tv_check_enter);
        mTvPointNum = (TextView) mElement.findViewById(R.id.tv_checked_num);
        mTvHiddenNum = (TextView) mElement.findViewById(R.id.tv_hidden_num);
        mTvOverTimeNum = (TextView) mElement.findViewById(R.id.tv_overtime_num);
        mTvCheckUser = (TextView) mElement.findViewById(R.id.tv_check_user);
        mListPoint = (ListViewExt) mElement.findViewById(R.id.list_point);

        // getDataListener is an instance field initializer, which Java runs after super() and
        // before the rest of this constructor, so it is already non-null when passed here.
        mPresenter = new CheckAgencyStateInfoPresenter(mContext, mOnLoadDataListener, mTargetAgencyId, getDataListener);
        // Without either permission neither reminder row is visible, so the prompt presenter is
        // never created and its request is skipped.
        if(hasPermission(PermissionV2.CHECK_POINT_CHECK) || hasPermission(PermissionV2.CHECK_POINT_MODIFY)){
            mInfoPresenter = new CheckPromptInfoPresenter(mContext, mOnLoadDataListener, getInfoDataListener);
        }
        setListener();
    }


    /**
     * Besides listeners, this sets the reminder rows' visibility once from the session
     * permissions, retitles the header, hides the enterprise count and makes the agency name look
     * pressable.
     */
    private void setListener() {
        //提醒列表
        mLlytPatrolRemind.setVisibility(hasPermission(PermissionV2.CHECK_POINT_CHECK) ? View.VISIBLE : View.GONE);
        mLlytDealRemind.setVisibility(hasPermission(PermissionV2.CHECK_POINT_MODIFY) ? View.VISIBLE : View.GONE);

        mTvState.setText(mContext.getString(R.string.check_point_situation_enterprise_name));
        mTvEnterpriseNum.setVisibility(View.GONE);
        mTvEnterpriseName.setBackgroundResource(R.drawable.selector_press_normal);
        mTvEnterpriseName.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_enterprise, 0, 0, 0);
        mTvNeekPatrol.setOnClickListener(this);
        mTvNotPatrol.setOnClickListener(this);
        mTvNeedDeal.setOnClickListener(this);
        mTvNoBind.setOnClickListener(this);
        mTvEnterpriseName.setOnClickListener(this);
        mTvPointNum.setOnClickListener(this);
        mTvHiddenNum.setOnClickListener(this);
        mTvOverTimeNum.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);
        mAdapter = new ListCheckPointTypeAdapter(mContext, mOnLoadDataListener, mTargetAgencyId);
        mListPoint.setAdapter(mAdapter);
        // Refresh is handled outside the list: a pull reloads the point-type list and the
        // statistics, but not the reminder counts.
        mListPoint.setEnableRefresh(true);
        mListPoint.setUseExternalRefresh(true);
        mListPoint.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                mAdapter.refresh();
                mPresenter.get();
            }
        });
    }

    /**
     * Delegates to the session's operate-permission check. The result is read at setup time only,
     * when the rows' visibility and the prompt presenter are decided.
     */
    private boolean hasPermission(int permission) {
        return SessionProxy.hasOperatePermission(permission);
    }

    /**
     * Loads only while no statistics are cached. Once mData is set, repeated calls do nothing
     * until clean() clears it. Calls made before the first response arrives still start a full
     * reload each time.
     */
    public void getData() {
        if (mData == null) {
            refreshData();
        }
    }

    /**
     * Reloads all three sources unconditionally. The null checks cover the case without
     * permissions, where mInfoPresenter was never created.
     */
    public void refreshData() {
        if (mPresenter != null) {
            mPresenter.get();
        }
        if (mInfoPresenter != null) {
            mInfoPresenter.get();
        }
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    /**
     * Stores the statistics and redraws the four count tiles. The mData set here is what later
     * clicks in onClick consult.
     */
    OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {
        @Override
        public void onSuccess(String Message, CheckAgencyStatInfo checkStatInfo) {
            mData = checkStatInfo;
            updateData();
        }
    };


    /**
     * Every count tile follows the same pattern. The count picks a background through
     * isClickEffect and one of two HTML format resources through isTwoLineGray, and formatHtml
     * then fills in the count and a label. For example, the point tile passes getCheckPointCount()
     * with the blue and gray formats and the check_point label.
     */
    private void updateData() {
        if (mData != null) {
            mTvEnterpriseName.setText(mData.getAgencyName());
            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getCheckPointCount()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getCheckPointCount(), R.string.html_blue_string_br_gray,R.string.html_string_br_gray),
                    mData.getCheckPointCount(),mContext.getString(R.string.check_point)));

            // The disqualified and overtime tiles choose between the tangerine and gray formats
            // instead of the blue one.
            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointDangerCount()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getPointDangerCount(),R.string.html_tangerine_string_br_gray,R.string.html_string_br_gray),
                    mData.getPointDangerCount(), mContext.getString(R.string.check_disqualifity_point)));
            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getPointExpiredCount()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext,
                InterfaceUtil.isTwoLineGray(mData.getPointExpiredCount(), R.string.html_tangerine_string_br_gray,R.string.html_string_br_gray),
                    mData.getPointExpiredCount(), mContext.getString(R.string.check_overtime_point)));
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getSecurityCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mData.getSecurityCount(), R.string.html_blue_string_br_gray,R.string.html_string_br_gray),
                    mData.getSecurityCount(), mContext.getString(R.string.check_point_user)));
        }
    }

    /**
     * Stores the reminder counts and redraws the four reminder tiles.
     */
    private OnGetDataListener<CheckPromptInfo> getInfoDataListener = new OnGetDataListener<CheckPromptInfo>() {
        @Override
        public void onSuccess(String Message, CheckPromptInfo promptInfo) {
            mInfoData = promptInfo;
            updateInfoData();
        }
    };

    /**
     * Uses the same pattern as updateData. The not-patrolled, need-deal and unbound tiles share
     * the html_check_not_patrol format, while the need-patrol tile has its own format.
     */
    private void updateInfoData() {
        if(mInfoData != null){
            //需巡查
            mTvNeekPatrol.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointNeedInspectCount()));
            mTvNeekPatrol.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mInfoData.getPointNeedInspectCount(), R.string.html_check_need_patrol, R.string.html_check_patrol_remind_gray),
                    mInfoData.getPointNeedInspectCount(),
                    mContext.getString(R.string.check_need_patrol)));
            //未巡查
            mTvNotPatrol.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointExpiredCount()));
            mTvNotPatrol.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mInfoData.getPointExpiredCount(), R.string.html_check_not_patrol,R.string.html_check_patrol_remind_gray),
                    mInfoData.getPointExpiredCount(),
                    mContext.getString(R.string.check_not_patrol)));
            //需处理
            mTvNeedDeal.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointNeedDealCount()));
            mTvNeedDeal.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mInfoData.getPointNeedDealCount(), R.string.html_check_not_patrol,R.string.html_check_patrol_remind_gray),
                    mInfoData.getPointNeedDealCount(),
                    mContext.getString(R.string.check_need_deal)));
            //未绑定
            mTvNoBind.setBackgroundResource(InterfaceUtil.isClickEffect(mInfoData.getPointUnbindQRcodeCount()));
            mTvNoBind.setText(StringUtil.formatHtml(mContext,
                    InterfaceUtil.isTwoLineGray(mInfoData.getPointUnbindQRcodeCount(), R.string.html_check_not_patrol,R.string.html_check_patrol_remind_gray),
                    mInfoData.getPointUnbindQRcodeCount(),
                    mContext.getString(R.string.check_no_bind)));

        }
    }

    /**
     * Exposes only the statistics presenter; the prompt presenter is never returned.
     */
    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }


    /**
     * Each tile opens its list only when its cached data exists and InterfaceUtil.isClick accepts
     * the tile's count. Reminder tiles search by the session user id with searchType 2. Statistics
     * tiles search by mTargetAgencyId with searchType 1. searchCheckPointType or
     * searchCheckRecordType selects the list variant.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_need_patrol:
                if (mInfoData != null && InterfaceUtil.isClick(mInfoData.getPointNeedInspectCount())) {
                    Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    // The search id here is the current session user, not the target agency.
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);
                    intent.putExtra("searchCheckPointType", 6);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_check_not_patrol:
                if (mInfoData != null && InterfaceUtil.isClick(mInfoData.getPointExpiredCount())) {
                    Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);
                    intent.putExtra("searchCheckPointType", 7);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_check_need_deal:
                if (mInfoData != null && InterfaceUtil.isClick(mInfoData.getPointNeedDealCount())) {
                    // The need-deal tile opens the patrol record list instead of the point list,
                    // and also passes isHideSituation set to true.
                    Intent dealIntent = new Intent(mContext, ListCheckPatrolRecordAty.class);
                    dealIntent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    dealIntent.putExtra("searchType", 2);
                    dealIntent.putExtra("searchCheckRecordType", 7);
                    dealIntent.putExtra("isHideSituation", true);
                    mContext.startActivity(dealIntent);
                }
                break;
            case R.id.tv_check_no_bind:
                if (mInfoData != null && InterfaceUtil.isClick(mInfoData.getPointUnbindQRcodeCount())) {
                    Intent bindIntent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    bindIntent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    bindIntent.putExtra("searchType", 2);
                    bindIntent.putExtra("searchCheckPointType", 8);
                    mContext.startActivity(bindIntent);
                }
                break;
            case R.id.tv_check_agency_name:
                // The agency detail needs only loaded data, not a count check. A new
                // CheckAgencyStatInfo that carries just the agency id is passed, not the cached
                // object.
                if (mData == null) break;
                CheckAgencyStatInfo statInfo = new CheckAgencyStatInfo();
                statInfo.setAgencyId(mData.getAgencyId());
                DtlCheckAgencyAty.start(mContext, statInfo, DtlCheckAgencyAty.class);
                break;
            case R.id.tv_checked_num://巡检点
                if(mData != null && InterfaceUtil.isClick(mData.getCheckPointCount())) {
                    Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mTargetAgencyId);
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 1);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_hidden_num://不合格
                if(mData != null && InterfaceUtil.isClick(mData.getPointDangerCount())) {
                    Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mTargetAgencyId);
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 2);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_overtime_num://过期
                if(mData != null && InterfaceUtil.isClick(mData.getPointExpiredCount())) {
                    Intent intent = new Intent(mContext, ListCheckPatrolPointAty.class);
                    intent.putExtra("searchId", mTargetAgencyId);
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckPointType", 3);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_check_user://巡检人员
                if(mData != null && InterfaceUtil.isClick(mData.getSecurityCount())) {
                    // The user list receives the agency id under the key TargetAgencyId, unlike
                    // the searchId key used by the other lists.
                    Intent intent = new Intent(mContext, ListCheckUserAty.class);
                    intent.putExtra("TargetAgencyId", mTargetAgencyId);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Clears both caches so that the next getData() reloads. mAdapter is assigned during
     * construction, so it is not null-checked here.
     */
    public void clean() {
        mData = null;
        mInfoData = null;
        mAdapter.clean();
    }
}
