package com.ixnomex.baseifire.view.aty.plan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListMultiAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.plan.ListTodoAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Todo;

import java.util.ArrayList;
import java.util.List;

public class ListTodoAty extends ListMultiAbsAty<Todo> {

    private DtlAbsTransferAty.OnDtlDataChangeListener<Todo> mDtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<Todo>() {
        @Override
        public void onDataChanged(Todo newData) {

        }

        @Override
        public void onDataAdd(Todo newData) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.block_todo));
        // Turns on the search button, whose click reaches onSearchBtnClick.
        setSearchEnable(true);
    }

    @Override
    protected void onSearchBtnClick(View btnSearch) {
        startActivity(new Intent(this, SearchTodoAty.class));
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }

    @Override
    protected List<Dict> getTopGuide() {
        List<Dict> guideList = new ArrayList<Dict>();

        Dict dict = new Dict();
        dict.setDictId(1);
        dict.setDictName(getString(R.string.guide_todo_now));
        guideList.add(dict);

        Dict dict2 = new Dict();
        dict2.setDictId(2);
        dict2.setDictName(getString(R.string.guide_todo_history));
        guideList.add(dict2);

        return guideList;
    }

    @Override
    protected int getTopInitPos() {
        // Selects the starting tab: 0 for current or 1 for history, and 0 when the extra is
        // absent.
        return getIntent().getIntExtra("KEY_TOP_INIT_POSITION", 0);
    }

    @Override
    protected int getBottomInitPos() {
        return getIntent().getIntExtra("KEY_BOTTOM_INIT_POSITION", 0);
    }

    @Override
    protected ListAbsAdapter<Todo> onRequestAdapter(Dict topGuide, Dict bottomGuide) {
        // The guide id, 1 or 2, is passed to the adapter as its mode; SearchTodoAty passes 3 to
        // the same adapter class.
        ListTodoAdapter adapter = new ListTodoAdapter(this, this, topGuide.getDictId());
        return adapter;
    }

    @Override
    protected void onListViewPrepare(ListViewExt lv) {
        super.onListViewPrepare(lv);
    }
}
