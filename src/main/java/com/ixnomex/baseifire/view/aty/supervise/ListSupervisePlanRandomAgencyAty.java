/*
 * Lets the user draw a random set of agencies for a supervision plan, reading and writing its
 * state through the shared SupervisePlanData singleton. Session permissions pick a role. In role
 * 1, brigades are picked in a popup, each pick asks the count presenter for totals, and the draw
 * count is filled by that reply and locked. In role 2, the draw count is typed by hand. The random
 * menu sets the adapter's page size to the count and refreshes it, then copies the pending brigade
 * pick into the mSure fields. The ensure menu writes the adapter's list and those mSure values
 * back and finishes.
 */
package com.ixnomex.baseifire.view.aty.supervise;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.BusinessPermissionV2;
import com.ixnomex.baseifire.presenter.supervise.SupervisePlanAgencyCountPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.supervise.ListSuperviseRandomAgencyAdapter;
import com.ixnomex.commom.ScreenSupervisePopupWindow;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 监督执法--计划添加商户
 * 随机抽取页面逻辑
 */

public class ListSupervisePlanRandomAgencyAty extends ListSingleAbsAty<Agency> implements View.OnClickListener {

    //大队点击选择后的列表数据
    private List<Agency> mSelectBridage;
    //大队选择器弹框
    private ScreenSupervisePopupWindow mPopupWindow;
    //随机选择器
    private ListSuperviseRandomAgencyAdapter mAdapter;

    //检测商户总数、抽取商户数量、大队
    private LinearLayout mLlytBrigade;
    /**
     * Brigade row, its label, the arrow that opens the popup, the draw-count field and the total
     * label, all taken from the inflated header.
     */
    private TextView mTvBrigade;
    private ImageView mIvBrigade;
    private EditText mEdtAgencyNum;
    private TextView mTvAgencySum;

    //分配大队商户总数和抽中数量
    private int mBrigadeAgencyCount;
    /**
     * Counts for the brigades currently picked. They are loaded from SupervisePlanData at start in
     * role 1 and replaced by each count reply, but are saved only after a draw copies them into
     * the mSure fields.
     */
    private int mBrigadeSendAgencyCount;

    //确认抽取时的大队及商户数
    private List<Agency> mSureBrigade;
    /**
     * Snapshot taken at start and after each draw. The ensure menu saves this snapshot rather than
     * the pending popup pick, so a brigade change with no new draw is not kept. mSureBrigade stays
     * null outside role 1.
     */
    private int mSureAgencyCount;
    private int mSureSendAgencyCount;

    //获取提交可抽取的商户数
    private SupervisePlanAgencyCountPresenter mCountPresenter;

    //角色：1业务大队，2小队
    private int mSearchPlanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_supervise_random_agency);

        // Role stays 0 unless a permission matches. Detachment wins when both permissions are
        // held, and with role 0 neither header branch below runs.
        mSearchPlanType = 0;
        if (SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_DETACHMENT)) {
            mSearchPlanType = 1;
        }else if (SessionProxy.hasBusinessPermission(BusinessPermissionV2.SUPERVISE_BRIGADE)) {
            mSearchPlanType = 2;
        }

        //初始化adapter
        mAdapter = new ListSuperviseRandomAgencyAdapter(this, this, 2, mSearchPlanType);
        //获取已经选择的id进行过滤
        List<Agency> selectedList = SupervisePlanData.getInstance().getmSelectAgencyList();
        mAdapter.setAgencyIds(StringUtil.mergeItems(selectedList, new StringUtil.IStringPicker<Agency>() {
            @Override
            public String getString(Agency item) {
                return item.getAgencyId() + "";
            }
        }));
        setAdapter(mAdapter, false);
        // The adapter is given its own list holding the last stored draw, so the previous result
        // shows until the random menu is used.
        List<Agency> randomAgencyList = new ArrayList<>();
        randomAgencyList.addAll(SupervisePlanData.getInstance().getmRandomAgencyList());
        mAdapter.setData(randomAgencyList);
        mAdapter.notifyDataSetChanged();

        //增加一些头部显示
        mHeaderLayout.setVisibility(View.VISIBLE);
        View headerView = View.inflate(this, R.layout.info_supervise_plan_random_agency, null);
        mLlytBrigade = headerView.findViewById(R.id.llyt_brigade);
        mTvBrigade = headerView.findViewById(R.id.tv_brigade);
        mIvBrigade = headerView.findViewById(R.id.iv_show_brigade);
        mTvAgencySum = headerView.findViewById(R.id.tv_agency_sum);
        mEdtAgencyNum = headerView.findViewById(R.id.edt_agency_num);
        // Only the arrow icon opens the brigade popup, and in role 2 its whole row is hidden.
        mIvBrigade.setOnClickListener(this);

        if (mSearchPlanType == 1) {
            mLlytBrigade.setVisibility(View.VISIBLE);

            mBrigadeAgencyCount = SupervisePlanData.getInstance().getBrigadeAgencyCount();
            mBrigadeSendAgencyCount = SupervisePlanData.getInstance().getBrigadeSendAgencyCount();
            // The snapshot starts equal to the stored counts, so pressing ensure with no new draw
            // writes the same values back.
            mSureAgencyCount = mBrigadeAgencyCount;
            mSureSendAgencyCount = mBrigadeSendAgencyCount;
            mTvAgencySum.setText(getString(R.string.supervise_plan_detail_year_plan_need_check_agency) + mBrigadeAgencyCount);
            mEdtAgencyNum.setText(mBrigadeSendAgencyCount + "");
            // In role 1 the draw count comes from the count reply and cannot be edited.
            mEdtAgencyNum.setEnabled(false);

            mSelectBridage = new ArrayList<>();
            List<Agency> list = SupervisePlanData.getInstance().getmSelectBrigadeList();
            mSelectBridage.addAll(list);
            mSureBrigade = new ArrayList<>();
            mSureBrigade.addAll(mSelectBridage);
            // If brigades were stored earlier, the header shows their joined names and the adapter
            // is limited to their joined ids, the same way a popup pick does.
            if (mSelectBridage.size() > 0) {
                mTvBrigade.setText(StringUtil.mergeItems(mSelectBridage, new StringUtil.IStringPicker<Agency>() {
                    @Override
                    public String getString(Agency item) {
                        return item.getAgencyName();
                    }
                }));
                mAdapter.setBridageIds(StringUtil.mergeItems(mSelectBridage, new StringUtil.IStringPicker<Agency>() {
                    @Override
                    public String getString(Agency item) {
                        return item.getAgencyId() + "";
                    }
                }));
            }
        } else if (mSearchPlanType == 2) {
            mLlytBrigade.setVisibility(View.GONE);

            mTvAgencySum.setText(getString(R.string.supervise_plan_detail_year_plan_need_check_agency)
                    + SupervisePlanData.getInstance().getAgencyCount());
            // Role 2 has no brigade pick, so the total comes straight from SupervisePlanData and
            // the draw count is typed by the user.
            mEdtAgencyNum.setEnabled(true);
        }
        mHeaderLayout.addView(headerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show_brigade:
                // The popup and its listener are built once, on the first click. The earlier pick
                // is preloaded only at that moment; later clicks reuse the same popup.
                if (mPopupWindow == null) {
                    mPopupWindow = new ScreenSupervisePopupWindow(this, this);
                    mPopupWindow.setMultiListener(new ListAbsAty.OnListMultiSelectListener() {
                        @Override
                        public void onListMultiSelect(HashMap returnMap) {
                            // The picked brigades arrive under this map key. The pending pick is
                            // replaced before the null check, so an empty reply clears it too.
                            List<Agency> selectData = (List<Agency>) returnMap.get("KEY_SELECT_MULIT_MODE");
                            mSelectBridage = selectData;

                            if (selectData != null && selectData.size() > 0) {
                                String mergeIds = StringUtil.mergeItems(selectData, new StringUtil.IStringPicker<Agency>() {
                                    @Override
                                    public String getString(Agency item) {
                                        return "" + item.getAgencyId();
                                    }
                                });

                                String mergeNames = StringUtil.mergeItems(selectData, new StringUtil.IStringPicker<Agency>() {
                                    @Override
                                    public String getString(Agency item) {
                                        return item.getAgencyName();
                                    }
                                });

                                mTvBrigade.setText(mergeNames);
                                mAdapter.setBridageIds(mergeIds);

                                // The presenter is created on the first pick and reused. Each pick
                                // sends the joined ids, and the reply lands in getDataListener.
                                if (mCountPresenter == null)
                                    mCountPresenter = new SupervisePlanAgencyCountPresenter(ListSupervisePlanRandomAgencyAty.this, ListSupervisePlanRandomAgencyAty.this, 1, getDataListener);
                                mCountPresenter.setBridageIds(mergeIds);
                                mCountPresenter.get();

                            } else {
                                // Clearing every brigade removes the adapter filter and sets both
                                // header numbers to 0. A later draw then stops at the zero check
                                // and shows the choose-brigade toast.
                                mSelectBridage = new ArrayList<>();
                                mAdapter.setBridageIds(null);
                                mTvBrigade.setText("");
                                mTvAgencySum.setText(getString(R.string.supervise_plan_detail_year_plan_need_check_agency) + "0");
                                mEdtAgencyNum.setText("0");
                            }
                        }
                    });

                    if (mSelectBridage != null && mSelectBridage.size() > 0) {
                        mPopupWindow.setSelectData(mSelectBridage);
                    }
                }
                mPopupWindow.showAsDropDown(getCusActionBar());
                break;
        }
    }

    /**
     * Only onSuccess is overridden here. The reply's totals become the pending brigade counts and
     * are shown in the header.
     */
    private OnGetDataListener<SupervisePlanDetail> getDataListener = new OnGetDataListener<SupervisePlanDetail>() {
        @Override
        public void onSuccess(String msg, SupervisePlanDetail data) {
            mBrigadeAgencyCount = data.getAgencyCount();
            mBrigadeSendAgencyCount = data.getSendAgencyCount();

            mTvAgencySum.setText(getString(R.string.supervise_plan_detail_year_plan_need_check_agency)
                    + data.getAgencyCount());
            mEdtAgencyNum.setText(data.getSendAgencyCount() + "");
        }
    };

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);

        listViewExt.setPadding(0, 0, 0, 0);
        // Load-more and pull-to-refresh are both off, so the list changes only through the data
        // set in onCreate or a draw.
        listViewExt.setEnableLoad(false);
        listViewExt.setUseExternalLoading(false);
        listViewExt.setEnableRefresh(false);
        listViewExt.setUseExternalRefresh(false);
    }

    private static final int MENU_RANDOM = 1;
    private static final int MENU_ENSURE = 2;

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        List<BaseActivity.Menu> sm = new ArrayList<>();

        BaseActivity.Menu m1 = new BaseActivity.Menu();
        m1.menuId = MENU_RANDOM;
        m1.title = getString(R.string.menu_select_random);
        sm.add(m1);

        BaseActivity.Menu m2 = new BaseActivity.Menu();
        m2.menuId = MENU_ENSURE;
        m2.title = getString(R.string.menu_select_sure);
        sm.add(m2);

        return sm;
    }

    @Override
    protected void onMenuClick(BaseActivity.Menu item) {
        switch (item.menuId) {
            case MENU_RANDOM:

                // The keyboard is hidden before the field is read, whatever branch follows.
                CommUtil.hideKeyboard(mEdtAgencyNum);
                //点击随机得到数据，更新数据
                if (!TextUtils.isEmpty(mEdtAgencyNum.getText().toString())) {
                    Integer sendCount;
                    try {
                        sendCount = Integer.valueOf(mEdtAgencyNum.getText().toString());
                    } catch (NumberFormatException e) {
                        break;
                    }
                    if (sendCount == null || sendCount == 0) {
                        if (mSelectBridage == null || mSelectBridage.size() == 0) {
                            ToastUtil.showToast(this, getString(R.string.err_supervise_choose_brigade));
                        } else {
                            ToastUtil.showToast(this, getString(R.string.err_supervise_choose_brigade_not_data));
                        }
                    } else {
                        // For an input of "5", the page size becomes 5 and refresh asks for a new
                        // page of that size.
                        mAdapter.setPageSize(sendCount);
                        //刷新数据
                        mAdapter.refresh();

                        // The snapshot is taken right after refresh is called, not when its data
                        // arrives. mSureBrigade is non-null only in role 1.
                        if (mSureBrigade != null) {
                            mSureBrigade.clear();
                            mSureBrigade.addAll(mSelectBridage);
                            mSureAgencyCount = mBrigadeAgencyCount;
                            mSureSendAgencyCount = mBrigadeSendAgencyCount;
                        }
                    }
                }
                break;
            case MENU_ENSURE:
                //点击确定后将数据传回上一页面，并设置上一页面的数据改变状态，并关闭当前页面
                SupervisePlanData.getInstance().setmRandomAgencyList(mAdapter.getData());
                if (mSureBrigade != null) {
                    SupervisePlanData.getInstance().setmSelectBrigadeList(mSureBrigade);
                    SupervisePlanData.getInstance().setBrigadeAgencyCount(mSureAgencyCount);
                    SupervisePlanData.getInstance().setBrigadeSendAgencyCount(mSureSendAgencyCount);
                }

                // A blank Agency is passed only to signal the change to the listener before the
                // screen closes.
                if (mOnDtlDataChangeListener != null) {
                    mOnDtlDataChangeListener.onDataChanged(new Agency());
                }
                finish();
                break;
        }
    }
}
