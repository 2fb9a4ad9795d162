/*
 * Shows check statistics for one agency as a header of five tappable counters above a list of
 * sub-agencies that can be drilled into, plus a unit-type filter row. The constructor creates both
 * presenters and the list adapter. The stats presenter reports through getDataListener, which
 * stores mData and redraws the counters in updateData. The dictionary presenter fills the filter
 * through onListDataListener. Pull-to-refresh, a filter change, an adapter drill-down and
 * lastLayer all call mPresenter.get(), so the header follows whatever agency or filter the list
 * shows. A counter tap opens ListCheckAgencyAty only after mData has arrived.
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
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.CheckAgencyStateInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.check.ListCheckSituationAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.aty.check.ListCheckAgencyAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementSearchScreen;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ElementKeyAgency extends ElementBase implements View.OnClickListener {

    private LinearLayout mLLytSearchScreen;
    private ElementSearchScreen mSearchScreenView;
    private TextView mTvAgency;
	private TextView mTvEnter;
    private TextView mTvPointNum;
    private TextView mTvHiddenNum;
    private TextView mTvOverTimeNum;
    private TextView mTvCheckUser;
    private CheckAgencyStateInfoPresenter mPresenter;
    private ListViewExt mList;

    private ListCheckSituationAdapter mAdapter;
    /**
     * Null until the first successful stats load; getData, updateData and onClick all test it, and
     * clean resets it.
     */
    private CheckAgencyStatInfo mData;

    /**
     * Starts as an empty Dict rather than null so onClick can call getDictId() before the user has
     * picked any filter.
     */
    private Dict mCurrentAgencyUnitType = new Dict();

    private ListDictPresenter mAgencyTypePresenter;

    private List<Dict> mTypeList = new ArrayList<>();

    /**
     * initialize must run before setListener, because setListener attaches listeners to the views
     * found there and its callbacks use mPresenter.
     */
    public ElementKeyAgency(Context context, int layoutId, OnLoadDataListener listener) {
        super(context, layoutId, listener);
        initialize();
        setListener();
    }

    private void initialize() {
	    mLLytSearchScreen = (LinearLayout) mElement.findViewById(R.id.llyt_search_screen);
        mTvAgency = (TextView) mElement.findViewById(R.id.tv_check_agency_name);
        mTvEnter = (TextView) mElement.findViewById(R.id.tv_check_enter);
        mTvPointNum = (TextView) mElement.findViewById(R.id.tv_checked_num);
        mTvHiddenNum = (TextView) mElement.findViewById(R.id.tv_hidden_num);
        mTvOverTimeNum = (TextView) mElement.findViewById(R.id.tv_overtime_num);
        mTvCheckUser = (TextView) mElement.findViewById(R.id.tv_check_user);
        mList = (ListViewExt) mElement.findViewById(R.id.list_agency);
        // The header first targets the logged-in agency from the session; drill-down and lastLayer
        // later retarget it through setTargetAgencyId.
        mPresenter = new CheckAgencyStateInfoPresenter(mContext, mOnLoadDataListener, SessionProxy.getInstance().getSessionInfo().getAgencyId(), getDataListener);

        DictValue dictValue = SessionProxy.getDictValue();
        // When the session has no dictionary values, 0L is passed as the dictionary id.
        Long agencyUnitTypeId = dictValue != null ? dictValue.getAgencyUnitTypeDictValue() : 0L;
        mAgencyTypePresenter = new ListDictPresenter(mContext, mOnLoadDataListener, onListDataListener, agencyUnitTypeId);
        // The filter options are requested at construction, independently of getData, so the
        // filter row is built whenever that callback arrives.
        mAgencyTypePresenter.load();
    }

    private void setListener() {
        mTvEnter.setOnClickListener(this);
        mTvPointNum.setOnClickListener(this);
        mTvHiddenNum.setOnClickListener(this);
        mTvOverTimeNum.setOnClickListener(this);
        mTvCheckUser.setOnClickListener(this);
        mAdapter = new ListCheckSituationAdapter(mContext, mOnLoadDataListener);
        // The first page of the list is requested here, before any call to getData or refreshData.
        mAdapter.load();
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
        // Refresh and load-more are both enabled, and the two listeners set below carry them out.
        mList.setEnableRefresh(true);
        mList.setUseExternalRefresh(true);
        mList.setEnableLoad(true);
        mList.setUseExternalLoading(true);
        mList.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(ListAdapter adapter) {
                // Pull-to-refresh reloads both the header statistics and the list.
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
     * Loads only while mData is null, so repeated calls after a successful load do nothing until
     * clean() or refreshData().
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
     * overridden here.
     */
    private OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {

        @Override
        public void onSuccess(String tag, CheckAgencyStatInfo data) {
            mData = data;
            updateData();
        }

    };

    private OnListDataListener onListDataListener = new OnListDataListener() {
        @Override
        public void onSuccess(String tag, List list, int totalCount) {
                // The container is emptied first on every successful callback.
                mLLytSearchScreen.removeAllViews();
                // Prepends an entry with id 0, labelled with the total string, as the first
                // choice. The incoming list is changed in place, so a server result of [A, B]
                // becomes [total, A, B].
                list.add(0, new Dict(0, mContext.getString(R.string.guide_data_total)));
                // The filter view is created and added only on the first callback; later callbacks
                // find mSearchScreenView already set and skip this block.
                if (mSearchScreenView == null) {
                    // 初始化筛选条件布局
                    mSearchScreenView = new ElementSearchScreen(mContext, R.layout.aty_search, mOnLoadDataListener, mContext.getString(R.string.check_situation_enterprise_type), "",
                            new ListAbsAty.OnChooseChangeListener() {

                                @Override
                                public void onChange(com.ixnomex.presenter.model.Dict data) {
                                    //【检查情况】界面，点击，单位类型选择。
                                    mCurrentAgencyUnitType = data;
                                    if (mPresenter != null) {
                                        // The header presenter and the adapter receive the same
                                        // dict id, so the counters and the rows are filtered
                                        // alike.
                                        mPresenter.setSearchCheckAgencyUnitType(data.getDictId());
                                        mPresenter.get();
                                    }
                                    if (mAdapter != null) {
                                        mAdapter.setSearchCheckAgencyUnitType(data.getDictId());
                                        mAdapter.refresh();
                                    }
                                }
                            }, list);
                    // Options are laid out in three columns, with a 5dp vertical offset and a 5dp
                    // bottom margin under the filter.
                    mSearchScreenView.setColumns(3);
                    mSearchScreenView.setBackGround(mContext.getResources().getDrawable(R.drawable.bg_item_corner));
                    mSearchScreenView.setYOffset(DisplayUtil.dip2px(5));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 0, DisplayUtil.dp2px(5));
                    mLLytSearchScreen.addView(mSearchScreenView.getElement(), params);
                }
        }

        @Override
        public void onFailed(String tag, int errCode, int statusCode) {

        }
    };

    /**
     * For each counter, isClickEffect picks the background from the value and isTwoLineGray picks
     * a highlighted or a plain HTML template. The enter counter passes its label before the count,
     * while the other four pass the count first and then the label.
     */
    private void updateData() {
        if (mData != null) {
            mTvAgency.setText(mData.getAgencyName());
            mTvEnter.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyCountStr()));
            mTvEnter.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyCountStr(), R.string.html_black_blue_string, R.string.html_gray_strings), mContext.getString(R.string.check_enterprise), mData.getAgencyCountStr()));
            mTvPointNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyQualifiedCount()));
            mTvPointNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyQualifiedCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray), mData.getAgencyQualifiedCount(), mContext.getString(R.string.check_common_qualified)));
            mTvHiddenNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyDisqualifiedCount()));
            mTvHiddenNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyDisqualifiedCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyDisqualifiedCount(), mContext.getString(R.string.check_common_disqualifity)));
            mTvOverTimeNum.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyUnpreparedCount()));
            mTvOverTimeNum.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyUnpreparedCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyUnpreparedCount(), mContext.getString(R.string.check_agency_unprepared)));
            mTvCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(mData.getAgencyAlarmCount()));
            mTvCheckUser.setText(StringUtil.formatHtml(mContext, InterfaceUtil.isTwoLineGray(mData.getAgencyAlarmCount(), R.string.html_tangerine_string_br_gray, R.string.html_string_br_gray), mData.getAgencyAlarmCount(), mContext.getString(R.string.check_agency_alarm)));
        }

    }

    /**
     * Taps are ignored until stats have loaded. Each branch checks isClick on the same value the
     * counter displays and passes TargetAgencyId and the current unit-type id. The branches differ
     * only in searchCheckAgencyType: none for enter, 2 for qualified, 3 for disqualified, 4 for
     * unprepared (which also sets checkUnprepared) and 5 for alarm.
     */
    @Override
    public void onClick(View v) {
        if (mData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_check_enter:
                if (InterfaceUtil.isClick(mData.getAgencyCountStr())) {
                    Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_check_user:
                if (InterfaceUtil.isClick(mData.getAgencyAlarmCount())) {
                    Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 5);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_checked_num:
                if (InterfaceUtil.isClick(mData.getAgencyQualifiedCount())) {
                    Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 2);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_hidden_num:
                if (InterfaceUtil.isClick(mData.getAgencyDisqualifiedCount())) {
                    Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 3);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.tv_overtime_num:
                if (InterfaceUtil.isClick(mData.getAgencyUnpreparedCount())) {
                    Intent intent = new Intent(mContext, ListCheckAgencyAty.class);
                    intent.putExtra("TargetAgencyId", mData.getAgencyId());
                    intent.putExtra("searchCheckAgencyType", 4);
                    intent.putExtra("searchCheckAgencyUnitType", mCurrentAgencyUnitType.getDictId());
                    intent.putExtra("checkUnprepared", true);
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
     * constructor, so it is not null-checked here.
     */
    public void clean() {
        mData = null;
        mAdapter.clean();
    }

    /**
     * Returns null; both presenters are kept private to this element.
     */
    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
