/*
 * Shows the check points of a rule as list rows, loaded through a ListZHCheckPatrolPointPresenter
 * that the constructor builds from the rule and search types. The isShowQrCode, isShowHidden and
 * isShowProblem flags decide which parts of a row appear and where a row tap leads. Each
 * ViewHolder binds one CheckPoint and routes its clicks. The problem icon loads the point's check
 * items into a dialog, and the QR icon shows a bound code or scans a new one to bind. The
 * last-check text opens that record, and the row itself opens either hidden-record statistics or
 * the point detail.
 */
package com.ixnomex.baseifire.view.adapter.check.zh;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.check.BindCodePresenter;
import com.ixnomex.baseifire.presenter.check.ListCheckPointResultPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ListZHCheckPatrolPointPresenter;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsViewHolderAdapter;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckQrCodeAty;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckRecordAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckHiddenRecordAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ListZHCheckPatrolPointAdapter extends ListAbsViewHolderAdapter<CheckPoint> {

    /**
     * Icon dictionary id, resolved when the class loads and again by getCacheDictValue, and
     * shared by all instances. It is 0 while the session holds no dictionary.
     */
    private static long ICON_PID;
    /**
     * Point type id for compound points. Their check items come from the point's own standard list
     * rather than from the point type.
     */
    private static final int POINT_COMPOUND_ID = 30; //  复合型的点位
    static {
        if (ICON_PID == 0) {
            DictValue value = SessionProxy.getDictValue();
            ICON_PID = value != null ? Long.valueOf(value.getCheckPointIconDictValue()) : 0;
        }
    }

    private ListZHCheckPatrolPointPresenter mPresenter;
    /**
     * Created anew on every problem-icon click and stored here. All rows share this one field.
     */
    private ListCheckPointResultPresenter   mCheckStandardPresenter;
    /**
     * Read only in initView, so changing it later leaves rows whose views already exist as they
     * were.
     */
    private boolean mShowProblem;
    private boolean mShowQrCode;
    /**
     * When true, a row shows the hidden-record counts, and tapping the row opens the hidden-record
     * statistics instead of the point detail.
     */
    private boolean mShowHidden;
    /**
     * Rule id for the check-item lookup. Only setRuleId sets it, so it stays 0 until that is
     * called.
     */
    private long    mRuleId;
    public ListZHCheckPatrolPointAdapter(Context context, OnLoadDataListener loadDataListener, long ruleId, int searchType, int searchItemType, int searchCheckPointType, int ... dataChangeId) {
        super(context, loadDataListener, dataChangeId);
        // The rule and all three search types go straight into the presenter; the adapter keeps
        // none of them itself.
        mPresenter = new ListZHCheckPatrolPointPresenter(context, loadDataListener, this, ruleId, searchType, searchItemType, searchCheckPointType);
        super.setPresenter(mPresenter);
    }

    public void setSearchCheckPointType(int searchType){
        mPresenter.setSearchCheckPointType(searchType);
        // Changing the point filter reloads the list at once. setRuleId below only updates the
        // presenter and mRuleId.
        refresh();
    }

    public void setRuleId(long ruleId){
        mRuleId = ruleId;
        mPresenter.setRuleId(ruleId);
    }

    public void isShowQrCode(boolean show){
        mShowQrCode = show;
    }

    public void isShowHidden(boolean show) {
        mShowHidden = show;
    }

    public void isShowProblem(boolean show) {
        mShowProblem = show;
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_zh_check_patrol_point, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    @Override
    protected Long[] getCacheDictValue() {
        // Read again from the session, so a later or changed DictValue is used.
        DictValue dictValue = SessionProxy.getDictValue();
        ICON_PID = dictValue != null ? Long.valueOf(dictValue.getCheckPointIconDictValue()) : 0;
        // Updates the shared ICON_PID for all instances. When there is no DictValue, or its id is
        // 0, this returns null instead of an array.
        return ICON_PID > 0 ? new Long[]{ICON_PID} : null;
    }

    @Override
    protected boolean isSameId(CheckPoint checkPoint, CheckPoint t1) {
        // Two rows count as the same point when their point ids match.
        return checkPoint.getPointId() == t1.getPointId();
    }

    @Override
    protected boolean syncDictionary() {
        return true;
    }

    class ViewHolder extends AbsViewHolder {
        private TextView state;
        private LazyImageView status;
        private TextView name;
        private ImageView problem;
        private TextView location;
        private TextView lastCheck;
        private TextView period;
        private ImageView qrCode;
        private LinearLayout llytHidden;
        private TextView hiddenInfo;
        private TextView hiddenNum;

        @Override
        protected void initView(View view) {
            state = (TextView) view.findViewById(R.id.tv_state);
            status = (LazyImageView) view.findViewById(R.id.item_point_image_status);
            name = (TextView) view.findViewById(R.id.tv_check_point_name);
            problem = (ImageView) view.findViewById(R.id.iv_point_problem);
            period = (TextView) view.findViewById(R.id.tv_check_rule);
            location = (TextView) view.findViewById(R.id.tv_check_point_location);
            qrCode = (ImageView) view.findViewById(R.id.iv_qr_code);

            llytHidden = (LinearLayout) view.findViewById(R.id.llyt_hidden_info);
            hiddenInfo = (TextView) view.findViewById(R.id.tv_hidden_info);
            hiddenNum = (TextView) view.findViewById(R.id.tv_hidden_num);
            lastCheck = (TextView) view.findViewById(R.id.tv_check_point_last_check);

            problem.setVisibility(mShowProblem ? View.VISIBLE : View.GONE);

            view.setOnClickListener(this);
            problem.setOnClickListener(this);
            qrCode.setOnClickListener(this);
            lastCheck.setOnClickListener(this);
        }

        @Override
        protected void update(CheckPoint checkPoint) {
            // The status text comes from the point, while its background colour comes from
            // getdLevel below. Level 2, for example, falls to the last branch.
            state.setText(checkPoint.getCheckStatus());
            // Levels 0, 1 and 3 set a colour; any other level clears the background.
            if (checkPoint.getdLevel() == 0) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_normal));
            } else if (checkPoint.getdLevel() == 1) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
            } else if (checkPoint.getdLevel() == 3) {
                state.setBackgroundColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
            } else {
                state.setBackgroundResource(0);
            }

            // The type id is widened to long to match the icon lookup's parameter.
            setIcon(status, ICON_PID, (long) checkPoint.getPointTypeId());
            name.setText(StringUtil.formatHtml(mContext, R.string.html_check_point_name, checkPoint.getPointTypeName(), checkPoint.getPointName()));
            // An overdue point shows the not-patrolled text instead of the cycle. With neither,
            // the text is cleared.
            if (checkPoint.isOvertime()) {
                period.setText(mContext.getString(R.string.check_not_patrol));
                period.setTextColor(mContext.getResources().getColor(R.color.bg_mesh_enterprise_severe));
            } else if (!TextUtils.isEmpty(checkPoint.getCycle())) {
                period.setText(mContext.getString(R.string.check_rule_dtl_cycle) + " : " + checkPoint.getCycle());
                period.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));
            } else {
                period.setText("");
                period.setTextColor(mContext.getResources().getColor(R.color.tv_prompt));
            }
            location.setText(checkPoint.getPosition());
            // The icon is chosen even when the QR view is hidden: a bound point gets the scan icon
            // and an unbound one the QR-code icon.
            qrCode.setImageResource(checkPoint.isBind() ? R.mipmap.icon_check_scan : R.mipmap.icon_check_qrcode);
            qrCode.setVisibility(mShowQrCode ? View.VISIBLE : View.GONE);

            if (mShowHidden) {
                llytHidden.setVisibility(View.VISIBLE);
                // Fills the format with the count of items still to deal with first and the
                // recorded item count second.
                hiddenNum.setText(Html.fromHtml(mContext.getString(R.string.html_red_count_gray_slash_red_count, checkPoint.getItemNeedDealCount(), checkPoint.getRecordItemCount())));
            } else {
                llytHidden.setVisibility(View.GONE);
            }

            // The pressed-state background appears only when a last check time exists. This
            // matches onClick, which opens the record only in that case.
            if (!TextUtils.isEmpty(checkPoint.getLastCheckTime())) {
                lastCheck.setBackgroundResource(R.drawable.selector_press_normal);
                lastCheck.setText(mContext.getString(R.string.check_dtl_point_last_check) + " : " + checkPoint.getLastCheckTime() + " - " + checkPoint.getLastCheckUserName());
            } else {
                lastCheck.setBackgroundResource(0);
                lastCheck.setText(mContext.getString(R.string.check_no_record));
            }
        }

        /**
         * Given to the QR detail screen. When that screen reports a change, a new scan starts, so
         * an already bound point can be bound to a new code.
         */
        private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>   mChangeQrCodeListener   = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
            @Override
            public void onDataChanged(CheckPoint checkPoint) {
                CaptureActivity.scan(mContext, 1, mOnScanListener);
            }

            @Override
            public void onDataAdd(CheckPoint checkPoint) {

            }
        };

        private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int type, final String qrCode) {
                // Uses a different confirmation text when rebinding a point that is already bound.
                int confirmId = mData.isBind() ? R.string.check_bind_code_confirm2 : R.string.check_bind_code_confirm;
                DialogHelper.showDialog(mContext, mContext.getString(confirmId), null, new DialogHelper.DialogSuccessListener() {
                    @Override
                    public void onDialogConfirm() {
                        // Nothing is sent until the dialog is confirmed. The request uses the
                        // point id and the scanned code, and a success comes back through
                        // successCallback.
                        BindCodePresenter presenter = new BindCodePresenter(mContext, mOnLoadDataListener, successCallback, mData.getPointId(), qrCode);
                        presenter.bind();
                    }
                });
            }

            @Override
            public boolean onScanFailed(int type, int errorType, String errorMsg, String detail) {
                return false;
            }
        };

        private OnGetDataListener<Long> successCallback = new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String debugString, Long data) {
                // Shows the returned message and marks the point bound in the local data. It then
                // calls update on this holder, so the QR icon switches without reloading the list.
                ToastUtil.showToast(mContext, debugString);
                mData.setIsBind(1);
                update(mData);
            }
        };

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_point_problem:
                    // The result is shown as a numbered list. Each check item name is followed by
                    // its results, one per line, each indented with two tabs and a middle dot.
                    mCheckStandardPresenter = new ListCheckPointResultPresenter(mContext, mOnLoadDataListener, new OnListDataListener<CheckPointResult>() {
                        @Override
                        public void onSuccess(String debugInfo, final List<CheckPointResult> data, int totalCount) {
                            DialogHelper.showDialog(mContext, "巡查项", StringUtil.mergeItems(data, new StringUtil.IStringPicker<CheckPointResult>() {
                                @Override
                                public String getString(CheckPointResult checkPointResult) {
                                    List<CheckPointResult.Result> result = checkPointResult.getItem();
                                    // The number is the item's index in data plus one, so the
                                    // first item reads "1. ".
                                    return data.indexOf(checkPointResult) + 1 + ". " + checkPointResult.getName()
                                            + "\n" + StringUtil.mergeItems(result, new StringUtil.IStringPicker<CheckPointResult.Result>() {
                                        @Override
                                        public String getString(CheckPointResult.Result instance) {
                                            return "\t\t" + "\u00B7" + " " + instance.getName();
                                        }
                                    }, "\n");
                                }
                            }, "\n\n"), false, "关闭", "", new DialogHelper.DialogSuccessListener() {
                                @Override
                                public void onDialogConfirm() {

                                }
                            });
                        }

                        @Override
                        public void onFailed(String debugInfo, int totalCount, int errCode) {

                        }
                    });
                    // The rule id comes from setRuleId and is read at click time.
                    mCheckStandardPresenter.setRuleId(mRuleId);
                    List<CheckPointResult> list = new ArrayList<>();
                    // A compound point needs its own standard list. If that list is null or empty,
                    // a toast is shown and the method returns before anything loads.
                    if (mData.getPointTypeId() == POINT_COMPOUND_ID){
                        if (mData.getCheckReqStaList() == null || mData.getCheckReqStaList().size() <= 0){
                            ToastUtil.showToast(mContext, R.string.err_unique_id);
                            return;
                        } else {
                            list.addAll(mData.getCheckReqStaList());
                        }
                    } else {
                        // Any other point sends one entry built from its own type id and type
                        // name.
                        list.add(new CheckPointResult(mData.getPointTypeId(), mData.getPointTypeName()));
                    }
                    mCheckStandardPresenter.setTypeList(list);
                    mCheckStandardPresenter.load();
                    break;
                case R.id.iv_qr_code:
                    // A bound point opens its QR detail. An unbound point starts a scan only when
                    // the user may modify check points and the point's agency matches the
                    // session's agency; otherwise the tap does nothing.
                    if (mData.isBind()) {
                        DtlZHCheckQrCodeAty.start(mContext, mData, mChangeQrCodeListener, DtlZHCheckQrCodeAty.class);
                    } else {
                        if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) && getItem(mPosition).getAgencyId() == SessionProxy.getInstance().getSessionInfo().getAgencyId()) {
                            CaptureActivity.scan(mContext, 1, mOnScanListener);
                        }
                    }
                    break;
                case R.id.tv_check_point_last_check:
                    // The record screen gets a new CheckRecord with only its id set, namely the
                    // point's last record id.
                    if (!TextUtils.isEmpty(mData.getLastCheckTime())) {
                        CheckRecord record = new CheckRecord();
                        record.setRecordId(mData.getLastRecordId());
                        DtlZHCheckRecordAty.start(mContext, record, DtlZHCheckRecordAty.class);
                    }
                    break;
                default:
                    // Any other view id, which here is the row itself, lands in this branch.
                    if (mShowHidden) {
                        Intent intent = new Intent(mContext, ListZHCheckHiddenRecordAty.class);
                        intent.putExtra("searchId", mData.getPointId());
                        intent.putExtra("searchType", 1);
                        intent.putExtra("ZHCheckItemType", 1);
                        // The title is the text shown in the name view, which is the formatted
                        // type and point name.
                        intent.putExtra("title", name.getText().toString());
                        mContext.startActivity(intent);
                    } else {
                        DtlZHCheckPatrolPointAty.start(mContext, mData, DtlZHCheckPatrolPointAty.class);
                    }
                    break;
            }
        }
    }
}
