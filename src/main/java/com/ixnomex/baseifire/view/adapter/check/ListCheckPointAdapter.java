/*
 * Adapter for a list of inspection check points. Each row shows the point's name, cycle, agency,
 * position, QR-code binding state and last inspection. The int mScanType, set through setScanType,
 * decides both which points the presenter loads and what row clicks do. In check mode, a row click
 * or a matching scan opens ScanCheckAty. In other modes, a row click opens the point's detail
 * screen. The QR icon leads to changing a bound code or scanning a new one, and a confirmed bind
 * runs BindCodePresenter, whose success marks the row bound and redraws it. The point-type icons
 * come from a session dictionary id that getCacheDictValue re-reads.
 */
package com.ixnomex.baseifire.view.adapter.check;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.BindCodePresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckPointPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPointAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckQrCodeAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckRecordAty;
import com.ixnomex.baseifire.view.aty.check.ScanCheckAty;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.ToastUtil;

/**
 *         巡查  巡查点 适配器
 */
public class ListCheckPointAdapter extends ListAbsViewHolderAdapter<CheckPoint> {

    /**
     * Starts as SCAN_NONE. In that mode the QR icon can still open the change screen for a bound
     * point, but scanning a code for an unbound point does nothing.
     */
    private int mScanType;
    private ListCheckPointPresenter mPresenter;

    public ListCheckPointAdapter(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, onLoadDataListener);

        this.mScanType = Constant.ScanType.SCAN_NONE;
        // The presenter gets this adapter and the load listener, and it is stored both here and in
        // the base class. setScanType later casts the base copy back to ListCheckPointPresenter.
        this.mPresenter = new ListCheckPointPresenter(context, onLoadDataListener, this);
        super.setPresenter(mPresenter);
    }

    /**
     * Must be called before loading so the presenter's search type matches the mode. Values other
     * than SCAN_BIND and SCAN_CHECK change mScanType but leave the presenter's search type
     * unchanged.
     */
    public void setScanType(int scanType) {
        this.mScanType = scanType;

        // 1: 绑定二维码, 2: 扫码巡查
        switch (this.mScanType) {
            case Constant.ScanType.SCAN_BIND:
                ((ListCheckPointPresenter) getPresenter()).setSearchType(ListCheckPointPresenter.SEARCH_TYPE_ALL);
                break;
            case Constant.ScanType.SCAN_CHECK:
                ((ListCheckPointPresenter) getPresenter()).setSearchType(ListCheckPointPresenter.SEARCH_TYPE_CHECK);
                break;
        }
    }

    @Override
    protected ViewHolder onGetViewHolder() {return new ViewHolder();}

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_check_point, null);
    }

    @Override
    protected boolean syncDictionary() {return true;}

    /**
     * Lets the base adapter recognise the same check point across reloads by pointId alone.
     */
    @Override
    protected boolean isSameId(CheckPoint o1, CheckPoint o2) {return o1.getPointId() == o2.getPointId();}

    /**
     * Read when the class loads, and again from the session by getCacheDictValue each time an
     * adapter is built.
     */
    private static long ICON_PID;

    static {
        // Fills ICON_PID once at class load. If no DictValue is in the session yet, it stays 0
        // until getCacheDictValue runs.
        if (ICON_PID == 0) {
            DictValue dictValue = SessionProxy.getDictValue();
            ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        }
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // A zero or negative id yields null rather than a one-element array.
        return ICON_PID>0 ? new Long[]{ICON_PID} : null;
    }

    /**********************ViewHolder***************************/
    class ViewHolder extends AbsViewHolder {
        private LazyImageView status;
        private TextView point;
        private TextView cycle;
        private TextView agency;
        private TextView site;
        private ImageView qrCode;
        private TextView desc;

        /**
         * Built in update only for a point with a last record. The desc view is disabled
         * otherwise, so its click path reads this only while it holds the current row's record.
         */
        private CheckRecord mCheckRecord;

        /**
         * Passed to the QR change screen. When that screen reports a change in bind mode, the
         * scanner is opened again for this row.
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mChangeQrCodeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
            @Override
            public void onDataChanged(CheckPoint data) {
                if (mScanType == Constant.ScanType.SCAN_BIND) {
                    CaptureActivity.scan(mContext, mScanType, mOnScanListener);
                }
            }

            @Override
            public void onDataAdd(CheckPoint data) {

            }
        };

        /**
         * Handles a scanned code for this row's point, with behaviour chosen by the adapter's
         * current mScanType.
         */
        private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int scanType, String qrCode) {
                if (mScanType == Constant.ScanType.SCAN_CHECK) {
                    // Exact string match against the point's stored code. For example, scanning a
                    // different point's code only shows err_qrcode_match.
                    if (qrCode.equals(mData.getQrCode())) {
                        startCheck();
                    } else {
                        ToastUtil.showToast(mContext, R.string.err_qrcode_match);
                    }
                } else if (mScanType == Constant.ScanType.SCAN_BIND) {
                    // An already bound point gets the second confirmation text, since binding
                    // replaces its code. An unbound point gets the first.
                    int confirmRes = mData.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
                    DialogHelper.showDialog(mContext, mContext.getString(confirmRes), null,
                            new DialogHelper.DialogSuccessListener() {
                                @Override
                                public void onDialogConfirm() {
                                    // Binding starts only after the user confirms. The scanned
                                    // code and this point's id go to the presenter, and the result
                                    // returns through successCallback.
                                    new BindCodePresenter(mContext, mOnLoadDataListener, successCallback, mData.getPointId(), qrCode).bind();
                                }
                            });
                }
            }

            @Override
            public boolean onScanFailed(int scanType, int errorType, String title, String message) {return false;}
        };

        /**
         * Runs after a successful bind and shows the server message first, then the fixed success
         * text.
         */
        private OnGetDataListener<Long> successCallback = new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long handlerMsg) {
                ToastUtil.showToast(mContext, msg);

                // The local flag is set and the row redrawn, so the QR icon switches to
                // icon_check_scan without reloading the list.
                mData.setIsBind(1);
                update(mData);

                ToastUtil.showToast(mContext, R.string.check_change_qr_code_success);
            }
        };

        @Override
        protected void initView(View view) {
            status = (LazyImageView) view.findViewById(R.id.item_point_image_status);
            point = (TextView) view.findViewById(R.id.item_point_tv_point);
            cycle = (TextView) view.findViewById(R.id.item_point_tv_cycle);
            agency = (TextView) view.findViewById(R.id.item_point_tv_agency);
            site = (TextView) view.findViewById(R.id.item_point_tv_site);
            qrCode = (ImageView) view.findViewById(R.id.item_point_image_qrcode);
            desc = (TextView) view.findViewById(R.id.item_point_tv_desc);

            point.setSingleLine();

            // The holder is the click listener for the whole row, the QR icon and the description.
            // onClick tells them apart by view id, and any other id counts as a row click.
            view.setOnClickListener(this);
            qrCode.setOnClickListener(this);
            desc.setOnClickListener(this);

        }

        @Override
        protected void update(CheckPoint t) {
            // Alternates backgrounds by position: position 0 gets selector_item_rangle, position 1
            // gets the gray one, position 2 plain again.
            mParent.setBackgroundResource(mPosition % 2 == 0 ? R.drawable.selector_item_rangle : R.drawable.selector_item_rangle_gray);

            setPointType(t.getPointTypeId());
            //状态
            status.setBackgroundResource(t.getIsOvertime() != 0 ? R.mipmap.todo_state_overtime : R.mipmap.todo_state);
            //巡查点名称
            point.setText(String.format("%s[%s]", t.getPointTypeName(), t.getPointName()));
            //巡查周期
            cycle.setText(t.getCycle() == null ? "" : t.getCycle());
            //所属单位
            agency.setText(t.getAgencyName());
            //巡查点位置
            site.setText(t.getPosition());
            //二维码
            qrCode.setImageResource(t.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_unscan);
            //巡查点类型图标
            setIcon(status, ICON_PID, (long) t.getPointTypeId());
            //最后一次巡查信息
            if (TextUtils.isEmpty(t.getLastCheckUserName()) &&
                    TextUtils.isEmpty(t.getLastCheckTime()) && t.getLastRecordId() == 0) { //未巡查
                desc.setText(mContext.getString(R.string.check_no_record));
                desc.setTextColor(mContext.getResources().getColor(R.color.black));
                desc.setEnabled(false);
            } else {
                // The raw last-check time string is parsed to a Date and reformatted in short form
                // before being joined with the inspector's name.
                String time = DateFmtUtil.formatShort(DateFmtUtil.parserString2Date(t.getLastCheckTime()));
                String msg = mContext.getString(R.string.mesh_enterprise_last_inspect) + time + " - " + t.getLastCheckUserName();
                desc.setText(msg);

                mCheckRecord = new CheckRecord();
                mCheckRecord.setRecordId(t.getLastRecordId());
                mCheckRecord.setCheckTime(t.getLastCheckTime());
                mCheckRecord.setPointId(t.getPointId());
                mCheckRecord.setPointName(t.getPointName());
                mCheckRecord.setCheckUserId(t.getLastCheckUserId());
                mCheckRecord.setCheckUserName(t.getLastCheckUserName());

                // Blue, enabled text marks the description as a link to the last record.
                desc.setTextColor(mContext.getResources().getColor(R.color.lightblue));
                desc.setEnabled(true);
            }
        }

        private void setPointType(int pointType) {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_point_image_qrcode: {
                    // In check mode the QR icon does nothing. Otherwise a bound point opens the
                    // change screen, and an unbound point is scanned only in bind mode.
                    if (mScanType != Constant.ScanType.SCAN_CHECK) {
                        if (mData.isBind()) {//修改二维码
                            DtlCheckQrCodeAty.start(mContext, mData, mChangeQrCodeListener, DtlCheckQrCodeAty.class);
                        } else {//绑定二维码
                            if (mScanType == Constant.ScanType.SCAN_BIND) {
                                CaptureActivity.scan(mContext, mScanType, mOnScanListener);
                            }
                        }
                    }
                }
                break;
                case R.id.item_point_tv_desc: {
                    // Opens the last inspection record assembled in update.
                    DtlCheckRecordAty.start(mContext, mCheckRecord, DtlCheckRecordAty.class);
                }
                break;
                default: {
                    if (mScanType == Constant.ScanType.SCAN_CHECK) {
                        // In check mode, a row click starts an inspection only when
                        // hasOperatePermission(16384) is false. Otherwise the click does nothing.
                        if (!SessionProxy.hasOperatePermission(16384)) //没有修改权限
                            startCheck();
                    } else {
                        // Opens the point detail, passing the holder itself as change listener and
                        // whether bind mode is active.
                        DtlCheckPointAty.start(mContext, false, mData, this, mScanType == Constant.ScanType.SCAN_BIND, DtlCheckPointAty.class);
                    }
                }
                break;
            }
        }

        /**
         * Hands the current point and this holder, as the change listener, to ScanCheckAty through
         * a ListTransfer.
         */
        private void startCheck() {
            ListAbsAty.ListTransfer<CheckPoint> transfer = new ListAbsAty.ListTransfer<CheckPoint>();
            transfer.inputModel = mData;
            transfer.dtlDataChangeListener = this;

            ScanCheckAty.start(mContext, transfer, ScanCheckAty.class);
        }
    }
}
