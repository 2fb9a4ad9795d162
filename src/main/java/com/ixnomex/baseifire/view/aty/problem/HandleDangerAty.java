/*
 * Lets the user record how one hidden danger was handled. It shows the danger number from the
 * input model, offers a handling status from the danger status dictionary, and takes a required
 * description and optional photos. submit validates these and hands them to a
 * HandleDangerPresenter. On success the callback shows the server message, notifies
 * mDtlDataChangeListener with the input model if one is set, returns RESULT_OK and finishes.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

/**
 * 任务运行界面-隐患事件处理界面
 */
public class HandleDangerAty extends DtlAbsTransferAty<HiddenDanger>{

    //图片
    private SelectPhotoView mSelectPhotoView;

    /**
     * 序号
     */
    private TextView mIdentifier;

    /**
     * 隐患处理类型
     */
    private TextView mHandleType;

    /**
     * 隐患处理描述
     */
    private TextView mHandlerDescribe;

    /**
     * 提交
     */
    private TextView mSubmitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_danger_handle);
        setTitle(getString(R.string.danger_handle));

        LinearLayout lvPhotos = (LinearLayout) findViewById(R.id.lv_danger_photos);
        mSelectPhotoView = new SelectPhotoView(this);
        // No maximum photo count is set on this picker.
        lvPhotos.addView(mSelectPhotoView);

        mIdentifier = (TextView) findViewById(R.id.tv_danger_identifier);
        mHandleType = (TextView) findViewById(R.id.tv_danger_handle_type);
        mHandlerDescribe = (TextView) findViewById(R.id.edt_danger_describe);
        mSubmitBtn = (TextView) findViewById(R.id.btn_danger_submit);

        mHandleType.setOnClickListener(mOnClickListener);
        mSubmitBtn.setOnClickListener(mOnClickListener);

        // Without an input model the number stays empty and submit sends nothing.
        if (mInputTModel != null) {
            mIdentifier.setText(mInputTModel.getDangerNo());
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.equals(mHandleType)) {
                DictValue dictValue = SessionProxy.getDictValue();
                // Falls back to 0L when the session holds no dictionary values.
                Long dangerStatusDictValue = dictValue != null ? dictValue.getDangerStatusDictValue() : 0L;
                SelDictDialog.start(HandleDangerAty.this, mHandleType.getHint().toString(), dangerStatusDictValue, new SelDictDialog.OnDictSelectListener() {
                    @Override
                    public void onDictSelect(Dict dict) {
                        mHandleType.setText(dict.getDictName());
                        // The tag holds the chosen Dict for submit, so text alone would not pass
                        // the check.
                        mHandleType.setTag(dict);
                    }
                });
            } else if (view.equals(mSubmitBtn)) {
                submit();
            }
        }
    };

    private OnGetDataListener<Long> callback = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String msg, Long taskId) {
            ToastUtil.showToast(HandleDangerAty.this, msg);
            // The listener is optional; the result code still lets the caller know that handling
            // succeeded.
            if (mDtlDataChangeListener != null) {
                mDtlDataChangeListener.onDataChanged(mInputTModel);
            }
            setResult(RESULT_OK);
            finish();
        }
    };

    private boolean submit() {
        if (mInputTModel != null) {
            // The presenter is created before the checks, so a failed check simply drops it
            // without sending anything.
            HandleDangerPresenter h = new HandleDangerPresenter(HandleDangerAty.this, this, callback, mInputTModel.getDangerId());

            Dict dict = (Dict) mHandleType.getTag();
            if (dict == null) {
                // Both checks show the same general empty-input toast and do not name the missing
                // field.
                ToastUtil.showToast(HandleDangerAty.this, R.string.err_input_emtpy);
                return false;
            }

            String handleDesc = mHandlerDescribe.getText().toString();
            if (TextUtils.isEmpty(handleDesc)) {
                ToastUtil.showToast(HandleDangerAty.this, R.string.err_input_emtpy);
                return false;
            }

            // The chosen dictionary id becomes the new status. Status and photos are set before
            // handle because the request reads them.
            h.setDangerStatus(dict.getDictId(), handleDesc);
            h.setPhotos(mSelectPhotoView.getLocalPhotos());
            h.handle();
            return true;
        }
        // Without an input model there is no danger id, so nothing is sent.
        return false;
    }
}
