/*
 * Shows a searchable list of grid agencies under a header of three filter tabs: qualified (bit 4),
 * ordinary (bit 2) and severe (bit 1). onCreate builds the header, reads the search id, search
 * type and starting filter from the intent, and marks one tab as current. It then passes the id
 * and type to both the list adapter and the summary presenter, and the adapter also gets the
 * filter. The presenter's result fills mData and the tab labels, and tab clicks do nothing until
 * it arrives. Each click grays the old tab, highlights the new one and reloads the adapter. A
 * search key goes to both objects.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.MeshEnterpriseInfoPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshingEnterpriseAdapter;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.StringUtil;

/**
 * 网格单位选择列表界面
 */
public class ListMeshingEnterpriseAty extends ListSingleAbsAty<GridAgency> implements View.OnClickListener {

    public final static String          SEARCH_TYPE                       = "SearchType";                       //搜索类型，1 为按网格，其他按网格员
    public final static String          SEARCH_GRID_AGENCY_TYPE           = "SearchGridAgencyType";             //单位类型搜索，按位取值：4 达标、2 一般、1 严重

    /**
     * Decides where an mInputTModel id comes from: type 1 takes its grid id and any other value
     * takes its grid-user id. It is also passed to the adapter and the presenter.
     */
    private int                         mSearchType;
    private int                         mSearchGridAgencyType;

    /**
     * Holds a grid id or a grid-user id, chosen by mSearchType. It starts from the intent's
     * "searchId", which is 0 when absent.
     */
    private long                        mSearchId;
    private MeshEnterpriseInfoPresenter mPresenter;
    private ListMeshingEnterpriseAdapter mAdapter;
    private TextView                    mTvEnterNum;
    private TextView                    mTvEnterNormal;
    private TextView                    mTvEnterOrdinary;
    private TextView                    mTvEnterSevere;

    /**
     * Latest summary counts from the presenter. It stays null until the first success, and onClick
     * ignores every tab tap until then because the labels need these counts.
     */
    private GridAgency                  mData;
    /**
     * The tab whose filter is active. onClick compares against it to skip a tap on the current
     * tab, and uses it to find the label to regray.
     */
    private TextView                    mTvCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.list_unit);
        enableSearch(getString(R.string.search_hint_mesh_enterprise_optimize));
        mSearchGridAgencyType = 7;   //全部类型

        // Vertical so the summary view added below stacks under whatever the header already holds,
        // instead of sitting beside it.
        mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
        // Must come before the intent filter block, because that block changes selection on the
        // tab views that getView assigns.
        mHeaderLayout.addView(getView(), lp);

        mSearchId                   = getIntent().getLongExtra("searchId", 0);
        mSearchType                 = getIntent().getIntExtra(SEARCH_TYPE, 1);
        // An absent extra gives 0, which takes the else branch and starts on the qualified filter
        // (4).
        mSearchGridAgencyType       = getIntent().getIntExtra(SEARCH_GRID_AGENCY_TYPE, 0);
        // Bits are tested from high to low, so a combined value picks the highest one. For
        // example, 6 selects the ordinary tab... no: 6 has bit 4 set, so it selects the qualified
        // tab, while the field keeps 6 and that value reaches the adapter unchanged.
        if (0 != mSearchGridAgencyType) {
            if ((mSearchGridAgencyType & 4) != 0) {       //达标
                mTvEnterNormal.setSelected(true);
                mTvEnterOrdinary.setSelected(false);
                mTvEnterSevere.setSelected(false);
                mTvCurrent = mTvEnterNormal;
            } else if ((mSearchGridAgencyType & 2) != 0) {   //一般
                mTvEnterNormal.setSelected(false);
                mTvEnterOrdinary.setSelected(true);
                mTvEnterSevere.setSelected(false);
                mTvCurrent = mTvEnterOrdinary;
            } else if ((mSearchGridAgencyType & 1) != 0) {  //严重
                mTvEnterNormal.setSelected(false);
                mTvEnterOrdinary.setSelected(false);
                mTvEnterSevere.setSelected(true);
                mTvCurrent = mTvEnterSevere;
            }
        } else {
            mSearchGridAgencyType = 4;   //默认显示达标
            mTvEnterNormal.setSelected(true);
            mTvEnterOrdinary.setSelected(false);
            mTvEnterSevere.setSelected(false);
            mTvCurrent = mTvEnterNormal;
        }

        // When the parent supplies mInputTModel, its id replaces the intent's "searchId", so the
        // adapter and presenter below get the model's id.
        if (null != mInputTModel) {
            mSearchId = mSearchType == 1 ? mInputTModel.getGridId() : mInputTModel.getGridUserId();
        }

        mAdapter    = new ListMeshingEnterpriseAdapter(this, this, mSearchId, mSearchType, mSearchGridAgencyType);
        setAdapter(mAdapter);

        mPresenter = new MeshEnterpriseInfoPresenter(this, this, onGetEnterInfoListener);
        mPresenter.setSearchType(mSearchType);
        mPresenter.setSearchId(mSearchId);
        // Starts the summary request. The result comes back through onGetEnterInfoListener, which
        // sets mData and fills in the tab labels.
        mPresenter.get();
    }

    /**
     * Inflates the summary header and binds the count label and the three tabs. It marks all three
     * tabs selected, which onCreate then narrows to one, and routes their taps to onClick.
     */
    private View getView() {
        View view = View.inflate(this, R.layout.item_mesh_enterprise_situation, null);
        mTvEnterNum      = (TextView) view.findViewById(R.id.tv_agency_num);
        mTvEnterNormal   = (TextView) view.findViewById(R.id.tv_enterprise_normal);
        mTvEnterOrdinary = (TextView) view.findViewById(R.id.tv_enterprise_ordinary);
        mTvEnterSevere   = (TextView) view.findViewById(R.id.tv_enterprise_severe);

        mTvEnterNormal.setSelected(true);
        mTvEnterOrdinary.setSelected(true);
        mTvEnterSevere.setSelected(true);

        mTvEnterNormal.setOnClickListener(this);
        mTvEnterOrdinary.setOnClickListener(this);
        mTvEnterSevere.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without the summary there are no counts to format the labels with, so the tap is
        // dropped.
        if (null == mData)  return;

        switch (v.getId()) {
            case R.id.tv_enterprise_normal:
                if (mTvCurrent == mTvEnterNormal)  return;

                // Rewrites the tab being left with the gray template and its own count. Only a
                // filter of exactly 2 or 1 matches here.
                if (mSearchGridAgencyType == 2) {       //之前显示的是一般
                    mTvCurrent.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_ordinary), mData.getAgencyCommonCount()));
                } else if (mSearchGridAgencyType == 1) {//之前显示的是严重
                    mTvCurrent.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_severe), mData.getAgencySeriousCount()));
                }
                // The new tab is selected before the old one is cleared. At this point mTvCurrent
                // still points at the old tab, and it is only moved after the new label is
                // written.
                mTvEnterNormal.setSelected(true);
                mTvCurrent.setSelected(false);

                mSearchGridAgencyType = 4;
                mTvEnterNormal.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_info_normal,
                        getString(R.string.mesh_enterprise_normal), mData.getAgencyQualifiedCount()));
                mTvCurrent = mTvEnterNormal;

                // The adapter reloads its rows with the new bit, while the presenter's summary
                // counts stay as they are.
                mAdapter.setSearchGridAgencyType(mSearchGridAgencyType);
                mAdapter.refresh();
                break;
            case R.id.tv_enterprise_ordinary:
                if (mTvCurrent == mTvEnterOrdinary)  return;

                if (mSearchGridAgencyType == 4) {    //之前显示的是标准
                    mTvCurrent.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_normal), mData.getAgencyQualifiedCount()));
                } else if (mSearchGridAgencyType == 1) {//之前显示的是严重
                    mTvCurrent.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_severe), mData.getAgencySeriousCount()));
                }
                mTvEnterOrdinary.setSelected(true);
                mTvCurrent.setSelected(false);

                mSearchGridAgencyType = 2;
                mTvEnterOrdinary.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_info_ordinary,
                        getString(R.string.mesh_enterprise_ordinary), mData.getAgencyCommonCount()));
                mTvCurrent = mTvEnterOrdinary;

                mAdapter.setSearchGridAgencyType(mSearchGridAgencyType);
                mAdapter.refresh();
                break;
            case R.id.tv_enterprise_severe:
                // This case checks the filter value instead of mTvCurrent, so it only skips a
                // repeat tap when the field is exactly 1.
                if (mSearchGridAgencyType == 1)  return;

                if (mSearchGridAgencyType == 4) {    //之前显示的是标准
                    mTvCurrent.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_normal), mData.getAgencyQualifiedCount()));
                } else if (mSearchGridAgencyType == 2) {//之前显示的是一般
                    mTvCurrent.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_ordinary), mData.getAgencyCommonCount()));
                }

                mTvEnterSevere.setSelected(true);
                mTvCurrent.setSelected(false);

                mSearchGridAgencyType = 1;
                mTvEnterSevere.setText(StringUtil.formatHtml(this, R.string.mesh_enterprise_info_severe,
                        getString(R.string.mesh_enterprise_severe), mData.getAgencySeriousCount()));
                mTvCurrent = mTvEnterSevere;

                mAdapter.setSearchGridAgencyType(mSearchGridAgencyType);
                mAdapter.refresh();
                break;
        }
    }

    @Override
    protected void enableSearch(String hint, String defaultVal) {
        // Each search key is sent to both the presenter and the adapter, so the summary counts and
        // the list rows are fetched again with the same key.
        super.initSearchEditText(mHeaderLayout, hint, defaultVal, new ListAbsAty.OnSearchContentChangeListener() {

            @Override
            public boolean onSearch(String key) {
                // enableSearch runs in onCreate before the adapter is built. Any callback that
                // arrives before then returns false and changes nothing.
                if (null == mAdapter)  return false;
                mPresenter.setSearchKey(key);
                mPresenter.get();
                mAdapter.setSearchKey(key);
                mAdapter.refresh();
                return true;
            }

            @Override
            public void onSearchClean() {
                if (null == mAdapter)  return ;
                mPresenter.setSearchKey(null);
                mPresenter.get();

                mAdapter.setSearchKey(null);
                // Clearing the search empties the adapter's rows before the refresh, rather than
                // only reloading them.
                mAdapter.clean();
                mAdapter.refresh();
            }
        });
    }

    /**
     * Stores the summary and writes the total count. Each tab gets the highlighted template if it
     * is selected and the gray one otherwise, so a refetch keeps the current tab's look.
     */
    private OnGetDataListener<GridAgency>   onGetEnterInfoListener = new OnGetDataListener<GridAgency>() {

        @Override
        public void onSuccess(String msg, GridAgency gridAgency) {
            mData = gridAgency;
            mTvEnterNum.setText(getString(R.string.mesh_enterprise_count, gridAgency.getGridAgencyCount()));

            mTvEnterNormal.setText(StringUtil.formatHtml(ListMeshingEnterpriseAty.this,
                            mTvEnterNormal.isSelected() ? R.string.mesh_enterprise_info_normal : R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_normal), gridAgency.getAgencyQualifiedCount()));

            mTvEnterOrdinary.setText(StringUtil.formatHtml(ListMeshingEnterpriseAty.this,
                            mTvEnterOrdinary.isSelected() ? R.string.mesh_enterprise_info_ordinary : R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_ordinary), gridAgency.getAgencyCommonCount()));

            mTvEnterSevere.setText(StringUtil.formatHtml(ListMeshingEnterpriseAty.this,
                            mTvEnterSevere.isSelected() ? R.string.mesh_enterprise_info_severe : R.string.mesh_enterprise_common_gray,
                            getString(R.string.mesh_enterprise_severe), gridAgency.getAgencySeriousCount()));
        }
    };

}
