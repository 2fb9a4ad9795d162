package com.ixnomex.baseifire.view.aty.plan;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.SearchAbsAty;
import com.ixnomex.baseifire.view.adapter.plan.ListTodoAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Todo;

public class SearchTodoAty extends SearchAbsAty<Todo> {
    private ListTodoAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.search_todo_title));
        // Dict id 3 marks search mode, separate from the list tabs 1 and 2.
        mAdapter = new ListTodoAdapter(this, this, 3);
        super.setAdapter(mAdapter, false);
    }

    @Override
    protected String hintString() {
        return getString(R.string.search_todo_hint);
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
    }

    @Override
    protected boolean autoLoadData() {
        // Nothing loads until the user searches, so the input box and keyboard open at once.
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
