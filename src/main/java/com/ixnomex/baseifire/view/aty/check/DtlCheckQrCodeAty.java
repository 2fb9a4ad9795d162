/*
 * Shows when and by whom a check point's QR code was configured, and lets a permitted user ask for
 * a new code. onCreate reads QrCodeType and takes the transferred CheckPoint as mData. initial
 * then sets mCanChange from the session and the model, and dealData fills the text and shows or
 * hides the change controls accordingly. Tapping the change icon hands an empty CheckPoint to the
 * base class's change listener and closes the screen.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.presenter.model.check.CheckPoint;

public class DtlCheckQrCodeAty extends DtlAbsTransferAty<CheckPoint> implements View.OnClickListener {

    /**
     * Values of the QrCodeType extra, which defaults to POINT; any other value leaves mCanChange
     * false.
     */
    public static final int POINT = 1;
    public static final int SMALL_CHECK = 2;

    private int mQrCodeType;


    private TextView mTvTime;
    private TextView mTvName;
    private TextView mTvChangeCode;
    private ImageView mIvChangeCode;
    private Button mBtnClose;

    private CheckPoint mData;

    private boolean mCanChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_qr_code);
        setParentBackgroundColor(Color.WHITE);
        // The window spans the full width but only wraps its content in height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle(R.string.check_title_point_qr_code);
        mQrCodeType = getIntent().getIntExtra("QrCodeType", POINT);
        mData = mInputTModel;
        initial();
        dealData();
        // The left title button is hidden, so btn_close is the on-screen way to leave.
        setLeftBtnVisibility(View.GONE);
    }

    private void initial() {
        mTvTime = (TextView) findViewById(R.id.tv_qr_time);
        mTvName = (TextView) findViewById(R.id.tv_qr_user_name);
        mTvChangeCode = (TextView) findViewById(R.id.tv_change_qr);
        mIvChangeCode = (ImageView) findViewById(R.id.iv_change_qrcode);
        mBtnClose = (Button)findViewById(R.id.btn_close);

        switch (mQrCodeType) {
            case POINT: {
                // Point codes need all three: the modify permission, a model, and a model agency
                // id equal to the session's agency id.
                mCanChange = SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY)&&mData!=null&&(mData.getAgencyId()==SessionProxy.getInstance().getSessionInfo().getAgencyId());
            }
            break;
            case SMALL_CHECK: {
                // Small-agency codes need only one of the two: the permission, or a session mobile
                // equal to the model's mobile.
                mCanChange = SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY) || (mData != null && SessionProxy.getInstance().getSessionInfo().getMobile().equals(mData.getMobile()));
            }
        }


        // The listener is attached only when changing is allowed, so the icon ignores taps
        // otherwise.
        if (mCanChange) {
            mIvChangeCode.setOnClickListener(this);
        }

        mBtnClose.setOnClickListener(this);
    }

    private void dealData() {
        // mData is read here without a null check, so this screen expects a transferred
        // CheckPoint; a null time or user name shows the not-configured text instead.
        mTvTime.setText(getString(R.string.check_point_qr_code_time, mData.getConfigTime() == null ? getString(R.string.err_info_not_config) : mData.getConfigTime()));
        mTvName.setText(getString(R.string.check_point_qr_code_user_name, mData.getConfigUserName() == null ? getString(R.string.err_info_not_config) : mData.getConfigUserName()));
        mTvChangeCode.setText(getString(R.string.check_point_qr_change_code));

        if (mCanChange) {
            mTvChangeCode.setVisibility(View.VISIBLE);
            mIvChangeCode.setVisibility(View.VISIBLE);
        } else {
            mTvChangeCode.setVisibility(View.GONE);
            mIvChangeCode.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            finish();
            break;
            case R.id.iv_change_qrcode: {
                // With no change listener registered, the tap does nothing and the screen stays
                // open; otherwise an empty CheckPoint is reported before finishing.
                if (mDtlDataChangeListener != null) {
                    mDtlDataChangeListener.onDataChanged(new CheckPoint());
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }
}
