/*
 * Shows, in a window sized to its content, when and by whom a check point's QR code was
 * configured, with a reset control. The "QrCodeType" extra chooses which permission rule decides
 * whether the reset control is shown. initial must run before dealData because it computes
 * mCanChange, which dealData uses for visibility. Tapping reset reports an empty CheckPoint to the
 * caller's change listener and closes the screen.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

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

public class DtlZHCheckQrCodeAty extends DtlAbsTransferAty<CheckPoint>  implements View.OnClickListener{

    /**
     * The QR code type used when the intent carries no "QrCodeType" extra.
     */
    public static final int POINT = 1;
    public static final int SMALL_CHECK = 2;
    private int mQrCodeType;

    private TextView mTvTime;   //设置时间
    private TextView mTvName;   //设置人名
    private ImageView mIvChangeCode;//重置二维码点击
    private TextView mTvChangeCode;//点击进行按钮标识
    private Button mBtnClose;   //关闭

    private CheckPoint mData;
    private boolean mCanChange;     //是否能重置二维码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_qr_code);
        setParentBackgroundColor(Color.WHITE);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle(R.string.check_title_point_qr_code);

        mQrCodeType = getIntent().getIntExtra("QrCodeType", POINT);
        mData = mInputTModel;

        initial();
        dealData();
        setLeftBtnVisibility(View.GONE);    //隐藏标题左侧按钮
    }

    private void initial(){
        mTvTime = (TextView) findViewById(R.id.tv_qr_time);
        mTvName = (TextView) findViewById(R.id.tv_qr_user_name);
        mTvChangeCode = (TextView) findViewById(R.id.tv_change_qr);
        mIvChangeCode = (ImageView) findViewById(R.id.iv_change_qrcode);
        mBtnClose = (Button) findViewById(R.id.btn_close);

        //是否具备更改二维码权限
        switch (mQrCodeType){
            case POINT:
                // A point may be reset by users with modify permission who belong to the point's
                // agency. A small check may be reset by anyone with small-agency modify
                // permission, or by the user whose session mobile matches the record's mobile. Any
                // other type value leaves reset disabled.
                mCanChange = SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) && mData != null &&
                        (mData.getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId());
                break;
            case SMALL_CHECK:
                mCanChange = SessionProxy.hasOperatePermission(PermissionV2.CHECK_SMALL_AGENCY_MODIFY) ||
                        (mData != null && SessionProxy.getInstance().getSessionInfo().getMobile().equals(mData.getMobile()));
        }
        // Without reset rights the icon gets no click listener, and dealData also hides it.
        if(mCanChange){
            mIvChangeCode.setOnClickListener(this);
        }
        mBtnClose.setOnClickListener(this);
    }

    private void dealData(){
        // When no configuration time or user is set, the "not configured" text is shown instead.
        mTvTime.setText(getString(R.string.check_point_qr_code_time,
                (mData.getConfigTime() == null ?getString(R.string.err_info_not_config):mData.getConfigTime())));
        mTvName.setText(getString(R.string.check_point_qr_code_user_name,
                (mData.getConfigUserName() == null ?getString(R.string.err_info_not_config): mData.getConfigUserName())));
        mTvChangeCode.setText(getString(R.string.check_point_qr_change_code));
        if(mCanChange){
            mTvChangeCode.setVisibility(View.VISIBLE);
            mIvChangeCode.setVisibility(View.VISIBLE);
        }else{
            mTvChangeCode.setVisibility(View.GONE);
            mIvChangeCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_change_qrcode:
                // Reset is reported only through the listener the caller registered. Without one,
                // the tap does nothing and the screen stays open.
                if(mDtlDataChangeListener != null){
                    mDtlDataChangeListener.onDataChanged(new CheckPoint());
                    this.finish();
                }
                break;
            case R.id.btn_close:
                this.finish();
                break;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }
}
