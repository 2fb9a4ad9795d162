/*
 * Screen for writing new feedback or a follow-up to existing feedback, using a single EditText
 * built in code whose text the save button passes to AddFeedbackPresenter. The id in
 * KEY_FEEKBACK_DETAIL_ID picks the title, and 0 or a missing extra means new feedback. On success
 * the message is shown and the screen closes.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddFeedbackPresenter;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 *  意见反馈
 */

public class AddFeedbackAty extends BaseActivity {

    public static final String KEY_FEEKBACK_DETAIL_ID = "KEY_FEEKBACK_DETAIL_ID";

    private EditText mEditText;
    private AddFeedbackPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEditText = new EditText(this);
        mEditText.setFocusable(true);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setContentView(mEditText, new ViewGroup.LayoutParams(-1, -2));

        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);


        long id = getIntent().getLongExtra(KEY_FEEKBACK_DETAIL_ID, 0);
        if(id != 0) {
            setTitle(getString(R.string.add_feedback_detail));
        } else {
            setTitle(getString(R.string.add_feedback));
        }

        // The id reaches the presenter unchanged, including 0 for new feedback.
        mPresenter = new AddFeedbackPresenter(this, this, feedbackCallback, id, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRightBtnClick(View v) {
        mPresenter.setContent(mEditText.getText().toString());

        // The outcome of the upload arrives through feedbackCallback.
        mPresenter.add();
    }

    private OnGetDataListener<Long> feedbackCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long feedbackId) {
            showError(msg, -100);

            finish();
        }
    };



/*******************************************  自定义Activity样式  ******************************************************/
    @Override
    protected int customTheme() {
        return R.style.AppTheme_show_keyboard;
    }
}
