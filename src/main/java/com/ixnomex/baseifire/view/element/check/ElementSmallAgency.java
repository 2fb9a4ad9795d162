/*
 * Shows self-check statistics for one small agency as a header of four tappable counters above a
 * list of sub-agencies that can be drilled into. The constructor creates the stats presenter and
 * the list adapter. getDataListener stores mData and redraws the counters through updateData.
 * Pull-to-refresh, adapter drill-down and lastLayer reload the header through mPresenter.get(). A
 * counter tap opens a detail screen only after mData has arrived and the tapped counter passes
 * InterfaceUtil.isClick. There is no filter row, and the adapter is not loaded at construction.
 */
package com.ixnomex.baseifire.view.element.check;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyStatInfoPresenter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencySituationAdapter;
import com.ixnomex.baseifire.view.aty.scheck.CheckSmallAgencyHiddenAty;
import com.ixnomex.baseifire.view.aty.scheck.ListCheckSmallAgencyAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

public class ElementSmallAgency extends ElementBase implements View.OnClickListener {
    private TextView mTvAgency;
	private TextView mTvEnter;
    private TextView mTvPointNum;
    private TextView mTvHiddenNum;
    private TextView mTvOverTimeNum;
    private TextView mTvCheckUser;
    private CheckSAgencyStatInfoPresenter mPresenter;
    private ListViewExt mList;

    private ListCheckSmallAgencySituationAdapter mAdapter;
    private SelfCheckAgency mData;

    /**
     * initialize must run first, because setListener uses the views and the presenter it creates.
     */
    public ElementSmallAgency(Context context, int layoutId, OnLoadDataListener listener) {
        super(context, layoutId, listener);
        initialize();
        setListener();
    }

    private void initialize() {
        mTvAgency = (TextView) mElement.findViewById(R.id.tv_check_agency_name);
        mTvEnter = (TextView) mElement.findViewById(R.id.tv_check_enter);
        mTvPointNum = (TextView) mElement.findViewById(R.id.tv_checked_num);
        mTvHiddenNum = (TextView) mElement.findViewById(R.id.tv_hidden_num);
        mTvOverTimeNum = (TextView) mElement.findViewById(R.id.tv_overtime_num);
        mTvCheckUser = (TextView) mElement.findViewById(R.id.tv_check_user);
        mList = (ListViewExt) mElement.findViewById(R.id.list_agency);

        // The header first targets the logged-in agency from the session and is retargeted later
        // through setTargetAgencyId.
        mPresenter = new CheckSAgencyStatInfoPresenter(mContext, mOnLoadDataListener, SessionProxy.getInstance().getSessionInfo().getAgencyId(), getDataListener);
    }

    private void setListener() {
        // The enter counter is hidden and gets no listener; onClick also has no branch for it.
        mTvEnter.setVisibility(View.GONE);
        mTvPointNum.setOnClickListener(this);
        mTvHiddenNum.setOnClickListener(this);
        mTvOverTimeNum.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);

        // Unlike ElementKeyAgency, no load() is called here, so no list page is requested until
        // getData or refreshData calls refresh.
        mAdapter = new ListCheckSmallAgencySituationAdapter(mContext, mOnLoadDataListener);
        mAdapter.setLoadFailedListener(new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {
            @Override
            public void onLoad(long agencyId) {
                if (mPresenter != null) {
                    mPresenter.setTargetAgencyId(agencyId);
                    mPresenter.get();
                }
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onSuccess() {

            }
        });
        mList.setAdapter(mAdapter);
        mList.setEnableRefresh(true);
        mList.setUseExternalRefresh(true);
        mList.setEnableLoad(true);
        mList.setUseExternalLoading(true);
        mList.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                // Pull-to-refresh reloads both the header and the list.
                mPresenter.get();
                mAdapter.refresh();
            }
        });
        mList.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(ListAdapter adapter) {
                // Load-more pages only the adapter; the header is not reloaded.
                mAdapter.load();
            }
        });
    }

    /**
     * Loads only while mData is null; after a successful load nothing happens until clean() or
     * refreshData().
     */
    public void getData() {
        if (mData == null) {
            refreshData();
        }
    }

    public void refreshData() {
        mPresenter.get();
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    /**
     * On success it stores the statistics and redraws the counters; no failure handler is
     * overridden.
     */
    private OnGetDataListener<SelfCheckAgency> getDataListener = new OnGetDataListener<SelfCheckAgency>() {

        @Override
        public void onSuccess(String tag, SelfCheckAgency data) {
            mData = data;
            updateData();
        }
    };

    /**
     * The view ids do not follow the data. tv_checked_num shows the agency count, tv_hidden_num
     * shows agencies with dangers, tv_overtime_num shows the expired count, and tv_check_user
     * shows danger items. Each counter takes its background from isClickEffect and its template
     * from isTwoLineGray, with the count passed before the label.
     */
    private void updateData() {
        if (mData != null) {
            mTvAgency.setText(mData.getAgencyName());
            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getAgencyCountStr(), mContext.getString(R.string.check_small_directly_enterprise)));
            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyDangerCount()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyDangerCount(), mContext.getString(R.string.check_small_hidden_enterprise)));
            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyExpiredCount()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyExpiredCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyExpiredCount(), mContext.getString(R.string.check_not_patrol)));
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getDangerCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getDangerCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getDangerCount(), mContext.getString(R.string.check_small_hidden_item)));
        }

    }

    /**
     * Taps are ignored until stats have loaded. The danger-items counter opens
     * CheckSmallAgencyHiddenAty with only TargetAgencyId. The other three open
     * ListCheckSmallAgencyAty keyed by searchId with searchType 1, both display flags true, and
     * searchCheckAgencyType 1 for the agency count, 4 for agencies with dangers and 3 for expired.
     */
    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_check_user:
                if (InterfaceUtil.isClick(mData.getDangerCount())) {
                    Intent intent1 = new Intent(mContext, CheckSmallAgencyHiddenAty.class);
                    intent1.putExtra("TargetAgencyId", mData.getAgencyId());
                    mContext.startActivity(intent1);
                }
                break;
            case R.id.tv_checked_num:
                if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                    Intent intent = new Intent(mContext, ListCheckSmallAgencyAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckAgencyType", 1);
                    intent.putExtra("isShowCheckAgencyInfo", true);
                    intent.putExtra("showPerson", true);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_hidden_num:
                if (InterfaceUtil.isClick(mData.getAgencyDangerCount())) {
                    Intent intent = new Intent(mContext, ListCheckSmallAgencyAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckAgencyType", 4);
                    intent.putExtra("isShowCheckAgencyInfo", true);
                    intent.putExtra("showPerson", true);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_overtime_num:
                if (InterfaceUtil.isClick(mData.getAgencyExpiredCount())) {
                    Intent intent = new Intent(mContext, ListCheckSmallAgencyAty.class);
                    intent.putExtra("searchId", mData.getAgencyId());
                    intent.putExtra("searchType", 1);
                    intent.putExtra("searchCheckAgencyType", 3);
                    intent.putExtra("isShowCheckAgencyInfo", true);
                    intent.putExtra("showPerson", true);
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    /**
     * If the adapter can step back a level, the header is retargeted to the adapter's current
     * agency and reloaded, and the method returns true. Otherwise it returns false and changes
     * nothing.
     */
    public boolean lastLayer() {
        if (mAdapter != null && mAdapter.lastLayer()){
            mPresenter.setTargetAgencyId(mAdapter.getCurrentAgency().getAgencyId());
            mPresenter.get();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clearing mData makes the next getData call reload. mAdapter is always set by the
     * constructor.
     */
    public void clean() {
        mData = null;
        mAdapter.clean();
    }

    /**
     * Returns null; the presenter is kept private to this element.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
