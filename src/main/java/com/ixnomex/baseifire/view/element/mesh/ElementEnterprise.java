/*
 * Shows the enterprise summary for the session user's grid and a pageable, searchable list of that
 * grid's enterprises. A MeshEnterpriseInfoPresenter fetches the summary counts into
 * onGetEnterInfoListener, and a ListMeshingEnterpriseAdapter feeds the ListViewExt. Every user
 * action (search, clear, pull-to-refresh, load more, switching level) calls the presenter and then
 * the adapter, so the counts and the list are reloaded together. The three level labels act as a
 * single-choice filter, and the list uses whichever one is selected. mData stays null until the
 * first summary arrives, and onClick ignores taps while it is null.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.MeshEnterpriseInfoPresenter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshingEnterpriseAdapter;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;

public class ElementEnterprise extends ElementBase implements View.OnClickListener {

    private MeshEnterpriseInfoPresenter mPresenter;
    private ListMeshingEnterpriseAdapter mAdapter;

    private EditText mEdtEnterpriseSearch;
    private ImageView mIvEnterpriseClean;
    private TextView mTvEnterpriseNum;
    private TextView mTvEnterpriseNormal;
    private TextView mTvEnterpriseOrdinary;
    private TextView mTvEnterpriseSevere;
    private ListViewExt mListEnterprise;

    /**
     * Last summary returned by the presenter; null means nothing has loaded yet, and getData,
     * onClick and clean all rely on that.
     */
    private GridAgency mData;
    /**
     * Level filter passed to the adapter: 4 for the normal label, 2 for ordinary, 1 for severe,
     * matching the values changeEnterType receives.
     */
    private int mSearchGridAgencyType;
    /**
     * The label currently marked selected, kept in step with mSearchGridAgencyType so
     * changeEnterType can deselect it.
     */
    private TextView mTvEnterpriseCurrent;

    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mLoadGridUserListener;

    public ElementEnterprise(Context context, int layoutId, OnLoadDataListener listener, ListMeshTaskGridInfoAdapter.OnLoadFailedListener loadGridUserListener) {
        super(context, layoutId, listener);
        // Assigned before initialize because setEnterpriseListener passes it to the adapter;
        // assigning it later would hand the adapter null.
        this.mLoadGridUserListener=loadGridUserListener;
        initialize();
    }

    private void initialize(){
        mEdtEnterpriseSearch=(EditText)mElement.findViewById(R.id.edit_search);
        mIvEnterpriseClean=(ImageView)mElement.findViewById(R.id.edit_clean);
        mTvEnterpriseNum=(TextView)mElement.findViewById(R.id.tv_agency_num);
        mTvEnterpriseNormal=(TextView)mElement.findViewById(R.id.tv_enterprise_normal);
        mTvEnterpriseOrdinary=(TextView)mElement.findViewById(R.id.tv_enterprise_ordinary);
        mTvEnterpriseSevere=(TextView)mElement.findViewById(R.id.tv_enterprise_severe);
        mListEnterprise=(ListViewExt)mElement.findViewById(R.id.list_enterprise);

        mPresenter=new MeshEnterpriseInfoPresenter(mContext,mOnLoadDataListener,onGetEnterInfoListener);
        // The summary is filtered by search type 1 and the session's grid id, the same pair the
        // list adapter is built with.
        mPresenter.setSearchType(1);
        mPresenter.setSearchId(SessionProxy.getInstance().getSessionInfo().getGridId());
        setEnterpriseListener();
    }

    //尚未加载过数据时才刷新
    public void getData(){
        // mData is set only by a successful summary fetch and cleared by clean, so after clean the
        // next call reloads.
        if(mData==null){
            refreshData();
        }
    }

    public void refreshData(){
        mAdapter.refresh();
        mPresenter.get();
    }

    private void setEnterpriseListener() {
        mEdtEnterpriseSearch.setOnEditorActionListener(mOnSearchListener);
        mEdtEnterpriseSearch.setHint(mContext.getString(R.string.search_hint_mesh_enterprise));
        mIvEnterpriseClean.setOnClickListener(mCleanListener);

        mTvEnterpriseNormal.setOnClickListener(this);
        mTvEnterpriseOrdinary.setOnClickListener(this);
        mTvEnterpriseSevere.setOnClickListener(this);

        // Normal is selected and the type set to 4 before the adapter is built, because the
        // adapter takes the type in its constructor.
        mTvEnterpriseNormal.setSelected(true);
        mTvEnterpriseOrdinary.setSelected(false);
        mTvEnterpriseSevere.setSelected(false);
        mSearchGridAgencyType= 4;
        mTvEnterpriseCurrent=mTvEnterpriseNormal;

        mAdapter=new ListMeshingEnterpriseAdapter(mContext,mOnLoadDataListener,
                SessionProxy.getInstance().getSessionInfo().getGridId(),1,mSearchGridAgencyType);
        mAdapter.setOnFailListener(mLoadGridUserListener);
        mListEnterprise.setAdapter(mAdapter);

        // Both paging and pull-to-refresh are external: ListViewExt only calls the listeners
        // below, which drive the adapter and presenter.
        mListEnterprise.setEnableLoad(true);
        mListEnterprise.setUseExternalLoading(true);
        mListEnterprise.setLoadingListener(onLoadingListener);

        mListEnterprise.setEnableRefresh(true);
        mListEnterprise.setUseExternalRefresh(true);
        mListEnterprise.setRefreshListener(onRefreshListener);
    }

    @Override
    public IPresenter getPresenter() {
        return mPresenter;
    }

    private TextView.OnEditorActionListener mOnSearchListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is handled; any other action returns false so the editor
            // treats it normally. The same key goes to the presenter and the adapter so the counts
            // and the list use one filter.
            if(actionId== EditorInfo.IME_ACTION_SEARCH){
                if(mAdapter!=null){
                    String key=v.getText().toString();
                    mPresenter.setSearchKey(key);
                    mPresenter.get();

                    mAdapter.setSearchKey(key);
                    mAdapter.refresh();

                    CommUtil.hideKeyboard(v);
                    return true;
                }
            }
            return false;
        }
    };

    private View.OnClickListener mCleanListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEdtEnterpriseSearch.setText("");
            if(mAdapter!=null){
                // A null key removes the filter on both sides, and the adapter is emptied before
                // refresh so old results do not stay on screen.
                mPresenter.setSearchKey(null);
                mPresenter.get();

                mAdapter.setSearchKey(null);
                mAdapter.clean();
                mAdapter.refresh();
            }
        }
    };

    ListViewExt.OnLoadingListener onLoadingListener = new ListViewExt.OnLoadingListener() {

        @Override
        public void onLoading(ListAdapter adapter) {
            // Rebuilds the presenter with the same settings as initialize if it is absent; each
            // page load also refetches the summary counts.
            if(mPresenter==null){
                mPresenter=new MeshEnterpriseInfoPresenter(mContext,mOnLoadDataListener,onGetEnterInfoListener);
                mPresenter.setSearchType(1);
                mPresenter.setSearchId(SessionProxy.getInstance().getSessionInfo().getGridId());
            }
            mPresenter.get();
            mAdapter.load();
        }
    };

    ListViewExt.OnRefreshListener onRefreshListener = new ListViewExt.OnRefreshListener() {

        @Override
        public void onRefreshing(ListAdapter adapter) {
            mPresenter.get();
            mAdapter.refresh();
        }
    };

    private OnGetDataListener<GridAgency> onGetEnterInfoListener=new OnGetDataListener<GridAgency>() {
        @Override
        public void onSuccess(String msg, GridAgency grid) {
            // Storing the result turns on level switching in onClick and makes getData skip later
            // calls.
            mData=grid;
            mTvEnterpriseNum.setText(mContext.getString(R.string.mesh_enterprise_count,grid.getGridAgencyCount()));

            // Each label uses its colored format when selected and the gray one otherwise; because
            // changeEnterType refetches, the colors change when the new summary arrives.
            mTvEnterpriseNormal.setText(StringUtil.formatHtml(mContext,
                    mTvEnterpriseNormal.isSelected()?R.string.mesh_enterprise_info_normal:R.string.mesh_enterprise_common_gray,
                    mContext.getString(R.string.mesh_enterprise_normal),grid.getAgencyQualifiedCount()));

            mTvEnterpriseOrdinary.setText(StringUtil.formatHtml(mContext,
                    mTvEnterpriseOrdinary.isSelected()?R.string.mesh_enterprise_info_ordinary:R.string.mesh_enterprise_common_gray,
                    mContext.getString(R.string.mesh_enterprise_ordinary),grid.getAgencyCommonCount()));

            mTvEnterpriseSevere.setText(StringUtil.formatHtml(mContext,
                    mTvEnterpriseSevere.isSelected()?R.string.mesh_enterprise_info_severe:R.string.mesh_enterprise_common_gray,
                    mContext.getString(R.string.mesh_enterprise_severe),grid.getAgencySeriousCount()));
        }
    };

    @Override
    public void onClick(View v) {
        // Taps are ignored until the first summary has loaded.
        if(mData!=null){
            switch (v.getId()){
                case R.id.tv_enterprise_normal:
                    changeEnterType(mTvEnterpriseNormal,4);
                    break;
                case R.id.tv_enterprise_ordinary:
                    changeEnterType(mTvEnterpriseOrdinary,2);
                    break;
                case R.id.tv_enterprise_severe:
                    changeEnterType(mTvEnterpriseSevere,1);
                    break;
            }
        }
    }

    private void changeEnterType(TextView textView,int type){
        // A repeat tap on the selected level does nothing. Example: with normal (4) selected,
        // tapping severe selects severe, deselects normal, sets the type to 1, refetches the
        // counts and reloads the list with type 1.
        if(mSearchGridAgencyType!=type){
            textView.setSelected(true);
            mTvEnterpriseCurrent.setSelected(false);
            mTvEnterpriseCurrent=textView;
            mSearchGridAgencyType=type;

            mPresenter.get();
            mAdapter.setSearchGridAgencyType(mSearchGridAgencyType);
            mAdapter.refresh();
        }
    }

    public void clean(){
        // Resetting mData makes the next getData fetch again.
        mData=null;
        mAdapter.clean();
    }

}
