/*
 * Collects a written suggestion for one task, optionally with up to three photos and a delay date,
 * and submits it through SuggestionPresenter. The launching Intent decides everything: the KEY_
 * extras supply the suggestion type, task id and prompt, and switch the photo and delay-date
 * sections on. In delay mode, the arrows and the date picker change mDelayDate, and each change
 * runs dealTime, which refreshes the label and the mDelayDateString that comfirm sends. A
 * successful submit returns the new suggestion id to the caller as an activity result and closes
 * the screen.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.commom.MyDatePickerDialog;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 意见填写
 */
public class WriteSuggestionAty extends BaseActivity {

    /**
     * Intent extra keys read in onCreate: the type is an int and the task id a long, both
     * defaulting to 0; the prompt and task date are strings; the photo and delay switches are
     * booleans defaulting to false.
     */
    public static final String KEY_SUG_TYPE = "KEY_SUG_TYPE";
    public static final String KEY_TASK_ID = "KEY_TASK_ID";
    public static final String KEY_PROMPT = "KEY_PROMPT";
    public static final String KEY_ADD_PHOTO = "KEY_ADD_PHOTO";
    public static final String KEY_DETAL_TIME = "KEY_DETAL_TIME";
    public static final String KEY_TASK_DATE = "KEY_TASK_DATE";

    public static final int REQUEST_CODE_WRITE_SUG = 32156;
    // 常量
    public static final int SUG_TYPE_REINSPECT_DELAY = 1;
    /**
     * These type codes are only passed through: onCreate stores the KEY_SUG_TYPE value and comfirm
     * hands it to the presenter, and this class never branches on it.
     */
    public static final int SUG_TYPE_INSPECT_FILED = 2;
    public static final int SUG_TYPE_REINSPECT_REPORT = 3;
    public static final int SUG_TYPE_REINSPECT_SENDBACK = 4;
    public static final int SUG_TYPE_REINSPECT_TRANSFER = 5;
    public static final int SUG_TYPE_REINSPECT_CLOSE = 6;
    public static final int SUG_TYPE_DELIVER_SENDBACK = 7;
    public static final int SUG_TYPE_DELIVER_FEEKBACK = 8;
    public static final int SUG_TYPE_ESTJ_INSPECT_FILED = 9;
    public static final int SUG_TYPE_ESTJ_CANCEL_FILED = 10;
    public static final int SUG_TYPE_ESTJ_VERDICT_PENALIZE = 11; // 处罚决定
    public static final int SUG_TYPE_ESTJ_INSPECT_VERDICT = 12; // 检验结论
    public static final int SUG_TYPE_ESTJ_CANCEL_PENALIZE = 13; // 撤销处罚决定


    protected TextView mConfirmBtn;
    protected EditText mSuggestion;
    protected TextView mReinspectTime;
    protected TextView mTvAnnex;
    protected TextView mTvPrompt;
    protected LinearLayout mLlytPhotosAnnex;
    protected LinearLayout mLlytDelayTime;
    /**
     * Stays null unless KEY_ADD_PHOTO was true, so comfirm attaches photos only when it exists.
     */
    protected SelectPhotoView mSelectPhotoView;

    // data
    protected int mSuggestionType;
    protected long mTaskId;
    protected String prompt;

    // Delay Time
    protected Calendar mDelayDate;
    /**
     * Lower bound for the left arrow: the day after the task date if that date is not in the past,
     * otherwise the moment the screen opened.
     */
    protected Calendar mLimitDate;
    /**
     * Stays null when the delay section is off, and comfirm passes it to the presenter as it is.
     */
    protected String mDelayDateString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_write_suggestion);

        // A missing task id leaves 0 here, which comfirm rejects before anything is submitted.
        mSuggestionType = getIntent().getIntExtra(KEY_SUG_TYPE, 0);
        mTaskId = getIntent().getLongExtra(KEY_TASK_ID, 0);
        prompt = getIntent().getStringExtra(KEY_PROMPT);

        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        mConfirmBtn = (TextView) findViewById(R.id.btn_com_operate);
        mSuggestion = (EditText) findViewById(R.id.edtxt_suggestion);
        mTvAnnex = (TextView) findViewById(R.id.tv_annex);
        mLlytPhotosAnnex = (LinearLayout) findViewById(R.id.llyt_photos_annex);
        mLlytDelayTime = (LinearLayout) findViewById(R.id.llyt_delay_time);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirm();
            }
        });

        // Prompt
        mTvPrompt.setVisibility(TextUtils.isEmpty(prompt) ? View.GONE : View.VISIBLE);
        mTvPrompt.setText(prompt);
        // The default hint shows only when there is no prompt, so the prompt text and the hint
        // never appear together.
        mSuggestion.setHint(mTvPrompt.getVisibility() == View.VISIBLE ? ""
                : getString(R.string.mesh_write_suggestion));

        // add photo
        boolean needAddPhoto = getIntent().getBooleanExtra(KEY_ADD_PHOTO, false);
        if (needAddPhoto) {
            mTvAnnex.setVisibility(View.VISIBLE);
            mSelectPhotoView = new SelectPhotoView(this);
            mSelectPhotoView.setMaxCount(3);
            mLlytPhotosAnnex.addView(mSelectPhotoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        // Delay Time
        boolean needDelayTime = getIntent().getBooleanExtra(KEY_DETAL_TIME, false);
        if (needDelayTime) {
            View contentView = View.inflate(this, R.layout.aty_reinspect_delay, null);
            mDelayDate = Calendar.getInstance();
            mLimitDate = Calendar.getInstance();
            String limitDateString = getIntent().getStringExtra(KEY_TASK_DATE);
            Date limitDate = DateFmtUtil.parserString2Date(limitDateString);
            // Example: opened on the 10th with a task date of the 12th, the limit and the starting
            // delay both become the 13th; with a task date of the 8th, both stay at the current
            // moment.
            if (limitDate != null && limitDate.compareTo(mDelayDate.getTime()) >= 0) {
                mLimitDate.setTime(limitDate);
                mLimitDate.add(Calendar.DAY_OF_YEAR, 1);
                mDelayDate.setTime(mLimitDate.getTime());
            }

            mReinspectTime = (TextView) contentView.findViewById(R.id.tv_mesh_delay_date);
            ImageView ivLeft = (ImageView) contentView.findViewById(R.id.iv_arrow_left);
            ImageView ivRight = (ImageView) contentView.findViewById(R.id.iv_arrow_right);
            // Runs once before the section is shown, so the label and mDelayDateString hold the
            // starting date even if the user never touches them.
            dealTime();
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustTime(true);
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adjustTime(false);
                }
            });
            mReinspectTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTime();
                }
            });
            mLlytDelayTime.setVisibility(View.VISIBLE);
            mLlytDelayTime.addView(contentView);
        }
    }

    /**
     * Going back one day only happens while the delay date is after mLimitDate; from the 13th with
     * a limit of the 13th, the left arrow does nothing. Going forward has no upper bound.
     */
    private void adjustTime(boolean down) {
        if (down
                && mDelayDate.getTime().after(mLimitDate.getTime())) {
            mDelayDate.add(Calendar.DAY_OF_MONTH, -1);
        } else if (!down) {
            mDelayDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        dealTime();
    }

    private void selectTime() {
        final MyDatePickerDialog pickerDialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mDelayDate.set(year, monthOfYear, dayOfMonth);
                dealTime();
            }
        }, mDelayDate.get(Calendar.YEAR), mDelayDate.get(Calendar.MONTH), mDelayDate
                .get(Calendar.DAY_OF_MONTH));
        DatePicker datePicker = pickerDialog.getDatePicker();
        // The picker's minimum is the date currently selected, not mLimitDate, so the dialog can
        // only move the date later.
        datePicker.setMinDate(mDelayDate.getTimeInMillis());
        pickerDialog.show();
    }

    /**
     * Must follow every change to mDelayDate, because comfirm sends mDelayDateString rather than
     * reading the Calendar. The label shows month, day and weekday, while the submitted string
     * uses DateFmtUtil.formatSim.
     */
    private void dealTime() {
        mDelayDateString = DateFmtUtil.formatSim(mDelayDate.getTime());
        String showString = DateFmtUtil.customFormat(mDelayDate.getTime(), "MM-dd  E");
        mReinspectTime.setText(R.string.mesh_reinspect_time);
        mReinspectTime.append(" : " + showString);
    }


    /**
     * Checks the task id first, then that the text is not empty; it builds a presenter only after
     * both checks pass.
     */
    protected void comfirm() {
        if (mTaskId == 0) {
            ToastUtil.showToast(this, "unknow taskId");
            return;
        }

        String content = mSuggestion.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            SuggestionPresenter suggestionPresenter = new SuggestionPresenter(this, this,
                    comfirmCallback, mTaskId, mSuggestionType, content, mDelayDateString);
            if (mSelectPhotoView != null) {
                suggestionPresenter
                        .setPhotos(mSelectPhotoView.getLocalPhotos());
            }
            suggestionPresenter.submit();
        } else {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
        }
    }

    /**
     * On success, returns the new id to the caller, shows the server message and closes the
     * activity.
     */
    protected OnGetDataListener<Long> comfirmCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long suggestId) {
            Intent intent = new Intent();
            // Callers read the new suggestion id from the result Intent under this key.
            intent.putExtra("KEY_ATY_RESULT", suggestId);
            setResult(RESULT_OK, intent);
            ToastUtil.showToast(WriteSuggestionAty.this, message);
            finish();
        }
    };

}
