package com.ixnomex.baseifire.view.aty.problem;

import android.graphics.Color;
import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.ManageStep;

//处理记录
public class ListHandleRecordAty extends ListSingleAbsAty<ManageStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.task_handle_record);

        // Without an input model the id passed on stays 0.
        long inputId = 0;
        if (mInputTModel != null) {
            inputId = mInputTModel.getStepId();
        }

        // The input model's step id is what the adapter receives as its danger id.
        ListHandleRecordAdapter listAdapter = new ListHandleRecordAdapter(this, this, inputId);
        super.setAdapter(listAdapter);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setBackgroundColor(Color.WHITE);
    }
}
