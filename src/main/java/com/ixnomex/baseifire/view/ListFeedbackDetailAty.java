/*
 * Shows the thread of one feedback item and lets the user reply from a fixed footer. onCreate
 * takes the feedback id from the model handed in by the base class, or 0 when there is none, and
 * shares that id between the list adapter and mPresenter. A reply typed in the footer goes through
 * mPresenter. On success, feedbackCallback reloads mAdapter so that the reply shows up in the
 * list.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddFeedbackPresenter;
import com.ixnomex.baseifire.view.adapter.ListFeedbackDetailAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;

public class ListFeedbackDetailAty extends ListSingleAbsAty<Feedback> {
    private ListFeedbackDetailAdapter mAdapter;
    private AddFeedbackPresenter mPresenter;
    private long mFeedbackId;

    private OnGetDataListener<Long> feedbackCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long obj) {
            // mAdapter is assigned in onCreate before mPresenter is created, so it is already set
            // when the presenter reports success.
            mAdapter.refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no input model the id falls back to 0. The adapter and the presenter then both
        // receive 0.
        mFeedbackId = mInputTModel != null ? mInputTModel.getFeedbackId() : 0;
        mAdapter = new ListFeedbackDetailAdapter(this, this, mFeedbackId);
        super.setAdapter(mAdapter);
        mPresenter = new AddFeedbackPresenter(this, this, feedbackCallback, mFeedbackId, 1);

        setRightBtnVisibility(View.GONE);
        setTitle(getString(R.string.detail_feedback));
        super.setParentBackgroundColor(Color.WHITE);
    }

    @Override
    protected void setBottom(LinearLayout view) {
        super.setBottom(view);
        // Here the question box is always added, with no tab check, because the screen concerns a
        // single feedback item.
        View question = getLayoutInflater().inflate(R.layout.aty_question, null);
        view.addView(question, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final EditText editText = (EditText) question.findViewById(R.id.edt_question);
        TextView btnUpdate = (TextView) question.findViewById(R.id.btn_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken and trimmed before the field is cleared, so clearing the box
                // does not change what was handed to the presenter.
                String text = editText.getText().toString().trim();
                mPresenter.setContent(text);
                mPresenter.add();
                CommUtil.hideKeyboard(editText);
                editText.setText("");
            }
        });
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean hasAddPermission() {
        return isEnableModify;
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
    }

    @Override
    protected int getFooterType() {
        return 3;
    }

    @Override
    protected void onRightBtnClick(View rightView) {
        Intent intent = new Intent(this, AddFeedbackAty.class);
        // Passes on the same id used by the adapter and the presenter, so the add screen is opened
        // for this feedback item.
        intent.putExtra("KEY_FEEKBACK_DETAIL_ID", mFeedbackId);
        startActivity(intent);
    }
}
