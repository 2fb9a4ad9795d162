package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;

import java.util.HashMap;

/**
 * 搜索框页面
 */
public class SearchAty extends SearchAbsAty {
    /**
     * Adapters cannot travel in an Intent, so search() parks them here under a per-context key
     * until the page finishes. A second search() from the same context before onCreate replaces
     * the first adapter.
     */
    private static HashMap<String, ListAbsAdapter<?>> mAdapters = new HashMap<>();
    private static final String KEY_SEARCH_HINT_COMMENT = "KEY_SEARCH_HINT_COMMENT";

    /**
     * 搜索框页面
     *
     * @param context      上下文
     * @param title        标题
     * @param searchHint   搜索提示
     * @param adapter      数据适配器
     */
    public static void search(Context context, String title, String searchHint, ListAbsAdapter<?> adapter) {
        String key = toKey(context);
        mAdapters.put(key, adapter);

        Intent intent = new Intent(context, SearchAty.class);
        intent.putExtra("KEY_TRANSPORT_INFO", key);
        // The title shown is the given title with the search string appended.
        intent.putExtra("KEY_BAR_TITLE", title + context.getString(R.string.search));
        intent.putExtra(KEY_SEARCH_HINT_COMMENT, searchHint);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        // get() rather than remove(), so a recreated page gets the adapter again. onDestroy
        // releases it when the page finishes.
        ListAbsAdapter<?> adapter = mAdapters.get(key);
        super.setAdapter(adapter, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left in place when the caller has parked a newer adapter under the same key since.
        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        if (isFinishing() && mAdapters.get(key) == getAdapter())
            mAdapters.remove(key);
    }

    @Override
    protected void onLeftBtnClick(View btnLeft) {
        // The base back handling runs only when getAdapter().lastLayer() returns false.
        if (!getAdapter().lastLayer()) {
            super.onLeftBtnClick(btnLeft);
        }
    }

    @Override
    protected String hintString() {
        return getIntent().getStringExtra(KEY_SEARCH_HINT_COMMENT);
    }

    @Override
    protected void onListViewPrepare(ListViewExt mListView) {
        super.onListViewPrepare(mListView);
        mListView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected boolean autoLoadData() {
        return false;
    }

    @Override
    protected boolean autoShowKeyboard() {
        return true;
    }

    @Override
    protected boolean autoshowInputBox() {
        return true;
    }
}
