/*
 * Shows a searchable, paged list of grid members. A single ListMeshGridUserAdapter loads the rows
 * and holds the search key. initialize looks up the search box, the clear button and the list in
 * mElement and then wires them up, so the constructor must store the failure listener before it
 * calls initialize. Search, clear, pull-down and pull-up each end in a call on that adapter. The
 * element exposes no presenter of its own.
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
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshGridUserAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;

public class ElementGridUser extends ElementBase {

    private ListViewExt mListGridUser;

    private EditText mEdtGridUserSearch;
    private ImageView mIvGridUserClean;
    private ListMeshGridUserAdapter mAdapter;

    private ListMeshTaskGridInfoAdapter.OnLoadFailedListener mLoadGridUserListener;

    public ElementGridUser(Context context, int id,
                           OnLoadDataListener dataListener,
                           ListMeshTaskGridInfoAdapter.OnLoadFailedListener loadGridUserListener) {
        super(context, id, dataListener);
        // This is stored before initialize runs because setGridUserListener passes it on to the
        // adapter; if it were assigned afterwards, the adapter would receive null.
        mLoadGridUserListener = loadGridUserListener;
        initialize();
    }

    public void initialize() {
        mEdtGridUserSearch = mElement.findViewById(R.id.edit_search);
        mIvGridUserClean = mElement.findViewById(R.id.edit_clean);

        mListGridUser = mElement.findViewById(R.id.list_grid_user);

        setGridUserListener();
    }

    private void setGridUserListener() {
        mEdtGridUserSearch.setOnEditorActionListener(mOnSearchListener);
        mEdtGridUserSearch.setHint(mContext.getString(R.string.search_hint_mesh_user));
        mIvGridUserClean.setOnClickListener(mCleanListener);

        mAdapter = new ListMeshGridUserAdapter(mContext, mOnLoadDataListener, 0, "", "");
        mAdapter.setOnFailListener(mLoadGridUserListener);
        mListGridUser.setAdapter(mAdapter);
        mListGridUser.setEnableLoad(true);
        // The list is set to use external loading and refreshing, so pull gestures call the
        // listeners below, and those listeners delegate to mAdapter.
        mListGridUser.setUseExternalLoading(true);
        mListGridUser.setLoadingListener(onLoadingListener);

        mListGridUser.setEnableRefresh(true);
        mListGridUser.setUseExternalRefresh(true);
        mListGridUser.setRefreshListener(onRefreshListener);
    }

    public void refreshData() {
        mAdapter.refresh();
    }

    public void clean() {
        mAdapter.clean();
    }

    private TextView.OnEditorActionListener mOnSearchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action applies the typed text as the adapter's search key
            // and reloads; returning true marks the action as handled. Any other action hides the
            // keyboard and returns false, so the widget's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && mAdapter != null) {
                mAdapter.setSearchKey(v.getText().toString());
                mAdapter.refresh();
                return true;
            }
            CommUtil.hideKeyboard(v);
            return false;
        }
    };

    private View.OnClickListener mCleanListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing only the text would leave the old filter in the adapter. So the key is
            // reset to null, the rows are dropped, and the unfiltered list is fetched again.
            mEdtGridUserSearch.setText("");
            if (mAdapter != null) {
                mAdapter.setSearchKey(null);
                mAdapter.clean();
                mAdapter.refresh();
            }
        }
    };

    /** *******************************************************************************
     * 网格成员上拉加载
     * *******************************************************************************/
    ListViewExt.OnLoadingListener onLoadingListener = new ListViewExt.OnLoadingListener() {
        @Override
        public void onLoading(ListAdapter adapter) {
            // Both gestures go straight to mAdapter, load here and refresh for pull-down; the
            // ListAdapter passed by the list is ignored.
            mAdapter.load();
        }
    };

    /** *******************************************************************************
     * 网格成员下拉刷新数据
     * *******************************************************************************/
    ListViewExt.OnRefreshListener onRefreshListener = new ListViewExt.OnRefreshListener() {
        @Override
        public void onRefreshing(ListAdapter adapter) {
            mAdapter.refresh();
        }
    };

    @Override
    public IPresenter getPresenter() {
        // This element has no presenter, so it returns null.
        return null;
    }
}
