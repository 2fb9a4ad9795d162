/*
 * Collects a suggestion, a result type chosen from a dictionary, and up to three photos for one
 * task, then submits them through SuggestionPresenter. Tapping the type field opens SelDictDialog,
 * and the chosen Dict is stored as the field's tag. comfirm reads that tag back after checking the
 * task id and the text. On success, the new id goes back to the caller the same way
 * WriteSuggestionAty returns it.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.SuggestionPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 填写意见
 */
public class WriteSuggestionMeshAty extends BaseActivity {

    protected LinearLayout mRootView;
    protected TextView mConfirmBtn;
    protected EditText mSuggestion;

    protected TextView mTvType;
    protected LinearLayout mLlytPhone;

    protected SelectPhotoView mSelectPhotoView;

    // data
    protected int mSuggestionType;
    protected long mTaskId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = (LinearLayout) View.inflate(this, R.layout.aty_write_suggestion_mesh, null);
        setContentView(mRootView);

        // Reuses WriteSuggestionAty's extra keys, so both screens are launched with the same
        // Intent layout; a missing task id becomes 0 and blocks submission.
        mSuggestionType = getIntent().getIntExtra(WriteSuggestionAty.KEY_SUG_TYPE, 0);
        mTaskId = getIntent().getLongExtra(WriteSuggestionAty.KEY_TASK_ID, 0);
        mConfirmBtn = (TextView) mRootView.findViewById(R.id.btn_com_operate);
        mSuggestion = (EditText) mRootView.findViewById(R.id.edtxt_suggestion);
        mTvType = (TextView) mRootView.findViewById(R.id.tv_result_type);
        mLlytPhone = (LinearLayout) mRootView.findViewById(R.id.llyt_phone);

        // Always created here, so comfirm attaches its photos without a null check; the tip shows
        // the same limit of 3.
        mSelectPhotoView = new SelectPhotoView(this);
        mSelectPhotoView.setMaxCount(3);
        mSelectPhotoView.setCountLimitTip(String.format(getString(R.string.add_pic_limit), 3));

        mLlytPhone.addView(mSelectPhotoView);

        mTvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictValue dictValue = SessionProxy.getDictValue();
                // The dialog pre-selects the session's verdict-type value, or 0 when the session
                // has no DictValue.
                Long deafultId = dictValue != null ? dictValue.getVerdictTypeDictValue() : 0L;
                SelDictDialog.start(WriteSuggestionMeshAty.this, mTvType.getHint().toString(), deafultId, new SelDictDialog.OnDictSelectListener() {
                    @Override
                    public void onDictSelect(Dict dict) {
                        mTvType.setText(dict.getDictName());
                        // The tag, not the displayed text, is what comfirm submits as the result
                        // type.
                        mTvType.setTag(dict);
                    }
                });
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comfirm();
            }
        });
    }


    /**
     * Validation stops at the first failure: unknown task id, then empty text, then no type
     * selected.
     */
    protected void comfirm() {
        if (mTaskId == 0) {
            ToastUtil.showToast(this, "unknow taskId");
            return;
        }

        String content = mSuggestion.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.err_detail_write, "意见"));
            return;
        }

        Dict dict = (Dict) mTvType.getTag();
        // A Dict with id 0 counts as not selected; the error message uses the field's hint as the
        // name of the missing item.
        if (dict == null || dict.getDictId() == 0) {
            CharSequence title = mTvType.getHint();
            ToastUtil.showToast(this, getString(R.string.err_detail_select, title.toString()));
            return;
        }

        SuggestionPresenter presenter = new SuggestionPresenter(this, this,
                comfirmCallback, mTaskId, mSuggestionType, content, "");
        presenter.setResultType(dict.getDictId());
        presenter.setPhotos(mSelectPhotoView.getLocalPhotos());
        presenter.submit();
    }

    protected OnGetDataListener<Long> comfirmCallback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String message, Long suggestId) {
            Intent intent = new Intent();
            // Uses the same result key as WriteSuggestionAty, so a caller can handle results from
            // either screen the same way.
            intent.putExtra("KEY_ATY_RESULT", suggestId);
            setResult(RESULT_OK, intent);
            ToastUtil.showToast(WriteSuggestionMeshAty.this, message);
            finish();
        }
    };
}
