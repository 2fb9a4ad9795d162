/*
 * Builds an agency inspection summary with a search bar, tappable count tabs, an optional prompt
 * row and a paged list. CheckSAgencyInfoPresenter fetches the counts into mData, dealInfoData
 * renders them, and ListCheckSmallAgencyAdapter loads the list. Searches, pull-to-refresh and tab
 * taps push the search key or type into these and reload. The prompt row and its presenter exist
 * only for users with CHECK_SMALL_AGENCY_MODIFY, so each use of mPromptPresenter is null-guarded.
 * The constructor must run assignViews, setListener and initAdapter in that order, because later
 * steps use views found earlier.
 */
package com.ixnomex.baseifire.view.element.scheck;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyInfoPresenter;
import com.ixnomex.baseifire.presenter.scheck.CheckSAgencyPromptPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.scheck.ListCheckSmallAgencyAdapter;
import com.ixnomex.baseifire.view.aty.scheck.ListCheckSmallAgencyAty;
import com.ixnomex.baseifire.view.aty.scheck.ListCheckSmallAgencyBindRecordAty;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.ElementSearchScreen;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;

/**
 * Handles its own tab and prompt clicks, and onClick branches on the view id.
 */
public class ElementSCheckAgencySituation extends ElementBase implements View.OnClickListener {
    private CheckSAgencyInfoPresenter mPresenter;
    private SelfCheckAgency mData;

    private LinearLayout mLlytPrompt;
    private TextView mTvNotBindAgencyRecord;
    private TextView mTvSmallNotQrcode;
    private TextView mTvSmallAgencyNum;
    private TextView mTvSmallHiddenAgencyNum;
    private TextView mTvSmallNotPatrol;
    private TextView mTvScheckNotAgency;
    private ListViewExt mListAgency;
    private ListCheckSmallAgencyAdapter mAdapter;

    /**
     * The tab currently selected. It starts as mTvSmallAgencyNum, and onClick ignores taps on it
     * so the list is not reloaded when nothing changed.
     */
    private TextView mCurrentText;

    /**
     * Last search text, or null after a clear. Both dealInfoData and the unbound-qrcode list
     * screen use it.
     */
    private String mSearchKey;
    private ElementSearchScreen mSearch;

    private CheckSAgencyPromptPresenter mPromptPresenter;
    private AgencyPrompt mPromptData;

    public ElementSCheckAgencySituation(Context context, int layoutId, OnLoadDataListener listener) {
        super(context, layoutId, listener);
        assignViews();
        setListener();
        initAdapter();
    }

    private void assignViews() {
        mLlytPrompt = (LinearLayout) mElement.findViewById(R.id.llyt_prompt);
        mTvNotBindAgencyRecord = (TextView) mElement.findViewById(R.id.tv_small_agency_not_bind_agency);
        mTvSmallNotQrcode = (TextView) mElement.findViewById(R.id.tv_small_not_qrcode);
        mTvSmallAgencyNum = (TextView) mElement.findViewById(R.id.tv_small_agency_num);
        mTvSmallHiddenAgencyNum = (TextView) mElement.findViewById(R.id.tv_small_hidden_agency_num);
        mTvSmallNotPatrol = (TextView) mElement.findViewById(R.id.tv_small_not_patrol);
        mTvScheckNotAgency = (TextView) mElement.findViewById(R.id.tv_scheck_not_agency);
        mListAgency = (ListViewExt) mElement.findViewById(R.id.list_agency);
        mSearch = new ElementSearchScreen(mContext, R.layout.aty_search, mOnLoadDataListener
                , mContext.getString(R.string.search_hint_mesh_enterprise), ""
                , new ListAbsAty.OnSearchContentChangeListener() {
            @Override
            public boolean onSearch(String key) {
                mSearchKey = key;
                if (mPresenter != null) {
                    mPresenter.setSearchKey(key);
                    mPresenter.get();
                }
                // Returns true only when there is an adapter to filter. After clean, mAdapter is
                // null, so the counts still reload but the method returns false.
                if(mAdapter != null){
                    mAdapter.setSearchKey(key);
                    mAdapter.refresh();
                    return true;
                }
                return false;
            }

            @Override
            public void onSearchClean() {
                mSearchKey = null;
                if (mPresenter != null) {
                    mPresenter.setSearchKey(null);
                    mPresenter.get();
                }
                if(mAdapter != null){
                    mAdapter.setSearchKey(null);
                    mAdapter.refresh();
                }
            }
        });
        ((LinearLayout) mElement).addView(mSearch.getElement(), 0);
        mPresenter = new CheckSAgencyInfoPresenter(mContext, mOnLoadDataListener,
                SessionProxy.getInstance().getSessionInfo().getUserId(), getDataListener);
        // The value 3 set here recurs in initAdapter and in the "searchType" extra used in
        // onClick.
        mPresenter.setSearchType(3);
        // mTvSmallAgencyNum starts selected and is recorded as mCurrentText, so the selection and
        // the field agree from the start.
        mTvSmallAgencyNum.setSelected(true);
        mCurrentText = mTvSmallAgencyNum;
    }

    private void setListener() {
        mTvNotBindAgencyRecord.setOnClickListener(this);
        mTvSmallNotQrcode.setOnClickListener(this);
        mTvSmallAgencyNum.setOnClickListener(this);
        mTvSmallHiddenAgencyNum.setOnClickListener(this);
        mTvSmallNotPatrol.setOnClickListener(this);

        // Without the permission, the prompt row is hidden and mPromptPresenter stays null.
        // refreshData and refreshPrompt then skip it, and the record click returns early because
        // mPromptData is never set.
        if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY)) {
            mLlytPrompt.setVisibility(View.VISIBLE);
            mPromptPresenter = new CheckSAgencyPromptPresenter(mContext, mOnLoadDataListener
                    , new OnGetDataListener<AgencyPrompt>() {
                @Override
                public void onSuccess(String actionFlg, AgencyPrompt agencyPrompt) {
                    // Storing the prompt is what enables the record-list click in onClick.
                    mPromptData = agencyPrompt;
                    mTvNotBindAgencyRecord.setText(StringUtil.formatHtml(mContext
                            , R.string.html_tangerine_string_br_black, mPromptData.getBindRecordToMeUnchecked()
                            , mContext.getString(R.string.check_title_list_feedback)));
                }
            });
        } else {
            mLlytPrompt.setVisibility(View.GONE);
        }
    }

    private OnGetDataListener<SelfCheckAgency> getDataListener = new OnGetDataListener<SelfCheckAgency>() {
        @Override
        public void onSuccess(String s, SelfCheckAgency selfCheckAgency) {
            mData = selfCheckAgency;
            dealInfoData(mData);
        }
    };

    /**
     * Null data is ignored, and the previous texts stay in place.
     */
    private void dealInfoData(SelfCheckAgency data) {
        if (data != null) {
            mTvSmallNotQrcode.setText(StringUtil.formatHtml(mContext, R.string.html_black_blue_string
                    , mContext.getString(R.string.check_small_not_qrcode), data.getAgencyUnbindCount()));
            mTvSmallAgencyNum.setText(data.getAgencyCountStr() + "\n" + mContext.getString(R.string.check_small_agency_count));
            mTvSmallHiddenAgencyNum.setText(data.getAgencyDangerCount() + "\n" + mContext.getString(R.string.check_small_hidden_agency));
            mTvSmallNotPatrol.setText(data.getAgencyExpiredCount() + "\n" + mContext.getString(R.string.check_small_not_patrol));
            // The empty-state label shows only when the count string is exactly "0" and the search
            // key is null or blank. A count of "0" with key "  " shows it, a count of "0" with key
            // "abc" hides it, and a count of "3" always hides it.
            if (data.getAgencyCountStr() != null && data.getAgencyCountStr().equals("0")
                    && (mSearchKey == null || TextUtils.isEmpty(mSearchKey.trim()))) {
                mTvScheckNotAgency.setVisibility(View.VISIBLE);
            } else {
                mTvScheckNotAgency.setVisibility(View.GONE);
            }
        }
    }

    private void initAdapter() {
        mAdapter = new ListCheckSmallAgencyAdapter(mContext
                , mOnLoadDataListener, SessionProxy.getInstance().getSessionInfo().getUserId(), 3, 1);
        mListAgency.setAdapter(mAdapter);
        mListAgency.setEnableRefresh(true);
        mListAgency.setUseExternalRefresh(true);
        mListAgency.setRefreshListener(new ListViewExt.OnRefreshListener() {
            @Override
            public void onRefreshing(final ListAdapter adapter) {
                // Pull-to-refresh reloads both the counts and the list.
                if(mPresenter != null){
                    mPresenter.get();
                }
                if(mAdapter != null){
                    mAdapter.refresh();
                }
            }
        });
        mListAgency.setEnableLoad(true);
        mListAgency.setUseExternalLoading(true);
        mListAgency.setLoadingListener(new ListViewExt.OnLoadingListener() {
            @Override
            public void onLoading(final ListAdapter adapter) {
                // Loading more asks only the adapter, and the counts are not fetched again.
                if(mAdapter != null){
                    mAdapter.load();
                }
            }
        });
    }

    /**
     * Loads only the first time. Once a count response has set mData, later calls do nothing until
     * clean resets it.
     */
    public void getData() {
        if (mData == null) {
            refreshData();
        }
    }

    /**
     * Forces a reload of the counts, of the prompt when permitted, and of the list.
     */
    public void refreshData() {
        if (mPresenter != null) {
            mPresenter.get();
        }
        if (mPromptPresenter != null) {
            mPromptPresenter.get();
        }
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    public void refreshPrompt(){
        if(mPromptPresenter != null){
            mPromptPresenter.get();
        }
    }

    /**
     * After this, getData fetches the counts again, but the list no longer refreshes because
     * mAdapter stays null.
     */
    public void clean() {
        mData = null;
        mAdapter = null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_small_agency_not_bind_agency:
                if(mPromptData == null){
                    return;
                }
                // Opening the record list needs a loaded prompt and InterfaceUtil.isClick
                // approving its unchecked count.
                if(InterfaceUtil.isClick(mPromptData.getBindRecordToMeUnchecked())){
                    Intent showNotQrcodeInfo = new Intent(mContext, ListCheckSmallAgencyBindRecordAty.class);
                    mContext.startActivity(showNotQrcodeInfo);
                }
                break;
            case R.id.tv_small_not_qrcode:
                if(mData == null){
                    return;
                }
                if( InterfaceUtil.isClick(mData.getAgencyUnbindCount())){
                    Intent showNotQrcodeInfo1 = new Intent(mContext, ListCheckSmallAgencyAty.class);
                    // The extras describe the list to open, including the current search key,
                    // which may be null.
                    showNotQrcodeInfo1.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    showNotQrcodeInfo1.putExtra("searchType", 3);
                    showNotQrcodeInfo1.putExtra("searchCheckAgencyType", 7);
                    showNotQrcodeInfo1.putExtra("searchKey", mSearchKey);
                    mContext.startActivity(showNotQrcodeInfo1);
                }
                break;
            case R.id.tv_small_agency_num:
                // Re-tapping the current tab does nothing. Each tab passes its own type to the
                // adapter: 1, 6 or 3.
                if (mCurrentText != mTvSmallAgencyNum) {
                    selectAgencyType(mTvSmallAgencyNum, 1);
                }
                break;
            case R.id.tv_small_hidden_agency_num:
                if (mCurrentText != mTvSmallHiddenAgencyNum) {
                    selectAgencyType(mTvSmallHiddenAgencyNum, 6);
                }
                break;
            case R.id.tv_small_not_patrol:
                if (mCurrentText != mTvSmallNotPatrol) {
                    selectAgencyType(mTvSmallNotPatrol, 3);
                }
                break;
        }
    }

    private void selectAgencyType(TextView textView, int searchType) {
        // Selects the new tab before clearing the old one, then records it. If the adapter still
        // exists, it reloads with the new type.
        textView.setSelected(true);
        mCurrentText.setSelected(false);
        mCurrentText = textView;
        if(mAdapter != null){
            mAdapter.setSearchAgencyType(searchType);
            mAdapter.refresh();
        }
    }

    @Override
    public IPresenter getPresenter() {
        // Returns null, because this element drives its two presenters internally instead of
        // exposing one.
        return null;
    }
}
