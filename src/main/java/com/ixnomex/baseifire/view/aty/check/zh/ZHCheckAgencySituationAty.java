/*
 * Shows one agency's self-check summary and lets the user drill into lists, add check points or
 * scan QR codes to start a patrol, with what is offered depending on the session's
 * CHECK_POINT_MODIFY and CHECK_POINT_CHECK permissions. onCreate builds the views, and setListener
 * then starts three loads: agency statistics, prompt counts and the list of check records. Their
 * callbacks fill mData and mInfoData, redraw the tiles and, after the record list loads, build one
 * scan button per record. Scans go through the shared mOnScanListener, which fetches the rule's
 * photo limits before opening the scan-check screen, so mRuleId and mScanTitle must be set first.
 */
package com.ixnomex.baseifire.view.aty.check.zh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckAgencyStatInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPointRuleInfoPresenter;
import com.ixnomex.baseifire.presenter.check.zh.ZHCheckPromptInfoPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.adapter.check.zh.GridZHCheckRecordAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshTaskGridInfoAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckRecordInfo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.InterfaceUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ViewProUtil;

import java.util.List;

/**
 * Implements View.OnClickListener so that one onClick handles all seven summary tiles wired up in
 * setListener.
 */
public class ZHCheckAgencySituationAty extends BaseActivity implements View.OnClickListener {

    private TextView mTvZhCheckAgencyName;
    private TextView mTvZhCheckUser;
    private TextView mTvZhCheckPoint;
    private TextView mTvZhCheckDisqualifiedPoint;
    private TextView mTvZhCheckOvertimePoint;
    /**
     * The deal block whose visibility controls whether the prompt counts are loaded and whether
     * onClick waits for mInfoData.
     */
    private LinearLayout mLlytDeal; // llyt_point_deal

    private TextView mTvDealState;
    private TextView mTvZhCheckNeedDeal;
    private TextView mTvZhCheckNotBindQrcode;

    private ListView mListZhCheckRecord;
    /**
     * Container for the per-rule scan buttons that createView fills; it is shown only with the
     * CHECK_POINT_CHECK permission.
     */
    private LinearLayout mLlytScan;

    private ZHCheckAgencyStatInfoPresenter mPresenter;
    private GridZHCheckRecordAdapter mAdapter;

    /**
     * Last agency statistics from getDataListener; while it is null, onClick ignores every tile
     * tap.
     */
    private CheckAgencyStatInfo mData;

    private ZHCheckPromptInfoPresenter mInfoPresenter;
    /**
     * Last prompt counts from getInfoDataListener; stays null when the deal block is hidden,
     * because the prompt presenter is then never created.
     */
    private CheckPromptInfo mInfoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // assignViews must run before setListener, which reads the views' visibility and attaches
        // listeners to them.
        setContentView(R.layout.aty_zh_check_agency_situation);
        setTitle(R.string.block_chkself_major);
        assignViews();
        setListener();
        // Only users with CHECK_POINT_MODIFY get the add button that opens DtlZHCheckPointAty.
        if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY))
        {
            setRightBtnVisibility(View.VISIBLE);
            setRigtBtnSrcId(R.mipmap.barbtn_add);
        }
        // Scanning from the title bar is enabled with modify permission or with neither
        // permission, so a user who has only CHECK_POINT_CHECK does not get it and scans through
        // the per-rule buttons instead. This is the same condition that shows the deal block.
        setSearchEnable(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) || notPermission());
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads statistics, records and prompt counts whenever the screen comes back to the
        // front, so counts changed on a detail screen show up. The null checks cover the prompt
        // presenter, which is never created when the deal block is hidden.
        if (mPresenter != null)
            mPresenter.get();

        if (mAdapter != null)
            mAdapter.refresh();

        if (mInfoPresenter != null)
            mInfoPresenter.get();
    }

    @Override
    protected void onRightBtnClick(View btn) {
        super.onRightBtnClick(btn);
        // Opens the add form and passes mAddCallback, whose onDataAdd reloads this screen's
        // statistics and list.
        DtlZHCheckPointAty.start(this, true, null, mAddCallback, DtlZHCheckPointAty.class);
    }

    @Override
    protected void onSearchBtnClick(View btn) {
        super.onSearchBtnClick(btn);
        // This title-bar scan carries no rule. The scanned code becomes a CheckPoint with only its
        // QR code and isBind set to 1, and it goes straight to the patrol point detail. The
        // per-rule buttons instead take the rule lookup in mOnScanListener.
        CaptureActivity.scan(this, 0, new CaptureActivity.OnScanListener() {
            @Override
            public void onScanSuccess(int reqCode, String qrCode) {

                CheckPoint checkPoint = new CheckPoint();
                checkPoint.setQrCode(qrCode);
                checkPoint.setIsBind(1);
                DtlZHCheckPatrolPointAty.start(ZHCheckAgencySituationAty.this, checkPoint, null, DtlZHCheckPatrolPointAty.class);
            }

            @Override
            public boolean onScanFailed(int reqCode, int rspCode, String msg, String qrCode) {
                // Returns false on failure and does nothing else here.
                return false;
            }
        });
    }

    private void assignViews() {
        mTvZhCheckAgencyName = (TextView) findViewById(R.id.tv_zh_check_agency_name);
        mTvZhCheckUser = (TextView) findViewById(R.id.tv_zh_check_user);
        mTvZhCheckPoint = (TextView) findViewById(R.id.tv_zh_check_point);
        mTvZhCheckDisqualifiedPoint = (TextView) findViewById(R.id.tv_zh_check_disqualified_point);
        mTvZhCheckOvertimePoint = (TextView) findViewById(R.id.tv_zh_check_overtime_point);
        mLlytDeal = (LinearLayout) findViewById(R.id.llyt_point_deal);

        mTvDealState = (TextView) findViewById(R.id.tv_deal_state);
        mTvZhCheckNeedDeal = (TextView) findViewById(R.id.tv_check_need_deal);
        mTvZhCheckNotBindQrcode = (TextView) findViewById(R.id.tv_zh_check_not_bind_qrcode);
        mListZhCheckRecord = (ListView) findViewById(R.id.list_zh_check_record);
        mLlytScan = (LinearLayout) findViewById(R.id.llyt_scan_view);
    }

    /**
     * Builds one gradient scan button per check record and runs each time the adapter loads. It
     * returns early for a null or empty list and whenever the container already has children. The
     * buttons are therefore built only once, and later refreshes do not add, remove or relabel
     * them.
     */
    private void createView(List<ZHCheckRecordInfo> models) {
        if (models == null || models.size() <= 0)
            return;
        if (mLlytScan.getChildCount() != 0)
            return;
        for (ZHCheckRecordInfo scheduleModel : models) {
            TextView textView = (TextView) View.inflate(this, R.layout.btn_zh_check_gradient, null);
            ViewProUtil.setPadding(textView, R.dimen.edge_distance_big);
            // An invalid record is disabled and shows its message on a second line in brackets. A
            // record named "Day" with message "Not started" reads "Day\n(Not started)", while a
            // valid one reads just "Day".
            String messageStr = scheduleModel.isValid() ? "" : "\n(" + scheduleModel.getMessage() + ")";
            textView.setText(scheduleModel.getButtonName() + messageStr);
            textView.setEnabled(scheduleModel.isValid());
            // The record is kept in the tag so that the shared click listener can tell which rule
            // was tapped.
            textView.setTag(scheduleModel);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.barbtn_scan, 0, 0, 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZHCheckRecordInfo scheduleModel = (ZHCheckRecordInfo) v.getTag();
                    // Saves the rule id and the button's full text before scanning.
                    // mOnScanListener reads both fields when the scan returns, so a tap on another
                    // button before then changes which rule the scan uses.
                    mRuleId = scheduleModel.getRuleId();
                    mScanTitle = ((TextView) v).getText().toString();
                    CaptureActivity.scan(ZHCheckAgencySituationAty.this, 0, mOnScanListener);
                }
            });
            mLlytScan.addView(textView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Besides attaching listeners, this sets the visibility that depends on permissions and
     * creates and starts all three loaders. Visibility must be set first, because the prompt
     * presenter is created only if mLlytDeal ends up visible.
     */
    private void setListener() {
        mLlytScan.setVisibility(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK) ? View.VISIBLE : View.GONE);
        mLlytDeal.setVisibility(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) || notPermission() ? View.VISIBLE : View.GONE);
        // Modify permission selects the deal-reminder label, and any other case selects the "not
        // deal situation" label.
        mTvDealState.setText(getString(SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) ? R.string.zh_check_deal_remind : R.string.zh_check_not_deal_situation));
        mTvZhCheckAgencyName.setOnClickListener(this);
        mTvZhCheckUser.setOnClickListener(this);
        mTvZhCheckNeedDeal.setOnClickListener(this);
        mTvZhCheckNotBindQrcode.setOnClickListener(this);
        mTvZhCheckPoint.setOnClickListener(this);
        mTvZhCheckDisqualifiedPoint.setOnClickListener(this);
        mTvZhCheckOvertimePoint.setOnClickListener(this);

        // presenter
        mPresenter = new ZHCheckAgencyStatInfoPresenter(this, this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), getDataListener);
        mPresenter.get();

        if (mLlytDeal.getVisibility() == View.VISIBLE) {
            // Receives mRuleId at this point, while no scan button has been tapped yet, so it gets
            // the field's default value.
            mInfoPresenter = new ZHCheckPromptInfoPresenter(this, this, getInfoDataListener, mRuleId);
            mInfoPresenter.get();
        }

        // listview adapter
        mAdapter = new GridZHCheckRecordAdapter(this, this, SessionProxy.getInstance().getSessionInfo().getAgencyId(), 1);
        mAdapter.setSuccessListener(new ListMeshTaskGridInfoAdapter.OnLoadFailedListener() {
            @Override
            public void onLoad(long totalNum) {

            }

            @Override
            public void onSuccess() {
                ZHCheckAgencySituationAty.this.createView(mAdapter.getData());
            }

            @Override
            public void onFailed() {

            }
        });
        // Put in record mode only when the user has neither permission, before the first load.
        mAdapter.isRecord(notPermission());
        mAdapter.load();
        mListZhCheckRecord.setAdapter(mAdapter);

        // The count link inside a list row is live only with CHECK_POINT_CHECK, and without it no
        // count listener is set.
        if (SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK)) {
            mAdapter.setCountListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's record comes from the clicked view's tag, which the adapter is
                    // expected to set. Nothing happens when InterfaceUtil.isClick rejects the
                    // record's need-check count.
                    ZHCheckRecordInfo checkRecordInfo = (ZHCheckRecordInfo) v.getTag();
                    if (!InterfaceUtil.isClick(checkRecordInfo.getRecordNeedCheckCount()))
                        return;
                    Intent intent = new Intent(ZHCheckAgencySituationAty.this, ListZHCheckPatrolPointAty.class);
                    // Searches by the current user's id with searchType 2, unlike the agency tiles
                    // in onClick, which search by agency id with searchType 1.
                    intent.putExtra("searchId", SessionProxy.getInstance().getSessionInfo().getUserId());
                    intent.putExtra("searchType", 2);
                    intent.putExtra("searchCheckPointType", 6);
                    intent.putExtra("ZHCheckRuleId", checkRecordInfo.getRuleId());
                    intent.putExtra("ZHCheckRuleInterval", checkRecordInfo.getInterval());
                    StringBuilder sb = new StringBuilder();
                    String textStr;
                    // The title prefix depends on the interval string. "3600" gives
                    // zh_check_two_hour, "86400" gives zh_check_day, and any other value,
                    // including an unknown one, gives zh_check_month. A null interval would throw
                    // here, because equals is called on it.
                    if (checkRecordInfo.getInterval().equals("3600")) {
                        textStr = getString(R.string.zh_check_two_hour);
                    } else if (checkRecordInfo.getInterval().equals("86400")) {
                        textStr = getString(R.string.zh_check_day);
                    } else {
                        textStr = getString(R.string.zh_check_month);
                    }
                    // The title is the period text followed by the check_need_patrol string.
                    intent.putExtra("title", sb.append(textStr).append(getString(R.string.check_need_patrol)).toString());
                    intent.putExtra("ZHCheckShowProblem", true);
                    startActivity(intent);
                }
            });
        }
        mListZhCheckRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ZHCheckRecordInfo checkRecordInfo = mAdapter.getItem(position);
                // Taps on invalid records are ignored, which matches the disabled scan buttons
                // built for those records.
                if (!checkRecordInfo.isValid())
                    return;
                Intent intent = new Intent(ZHCheckAgencySituationAty.this, ZHCheckPointSituationAty.class);
                intent.putExtra("ZHCheckRuleId", checkRecordInfo.getRuleId());
                intent.putExtra("ZHCheckRuleInterval", checkRecordInfo.getInterval());
                intent.putExtra("title", checkRecordInfo.getTitleName());
                intent.putExtra("TargetAgencyId", SessionProxy.getInstance().getSessionInfo().getAgencyId());
                // Asks the point situation screen to start on its second top position (index 1).
                intent.putExtra("KEY_TOP_INIT_POSITION", 1);
                startActivity(intent);
            }
        });
    }

    // true when the user has neither the 2048 nor the 1024 operate permission
    private boolean notPermission() {
        return !SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_MODIFY) && !SessionProxy.hasOperatePermission(PermissionV2.CHECK_POINT_CHECK);
    }

    /**
     * Fills the four statistics tiles. Each gets a background from InterfaceUtil.isClickEffect and
     * a two-line HTML text whose template, blue or gray, InterfaceUtil.isTwoLineGray picks from
     * the count. The count and a label are then formatted into that template.
     */
    private void updateView(CheckAgencyStatInfo data) {
        mTvZhCheckAgencyName.setText(data.getAgencyName());
        mTvZhCheckUser.setBackgroundResource(InterfaceUtil.isClickEffect(data.getSecurityCount()));
        // The user tile reads mData, not the parameter, so getDataListener must assign mData
        // before it calls this method.
        int positionStr = InterfaceUtil.isTwoLineGray(mData.getSecurityCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray);
        mTvZhCheckUser.setText(StringUtil.formatHtml(this, positionStr, mData.getSecurityCount(), getString(R.string.check_point_user)));

        mTvZhCheckPoint.setBackgroundResource(InterfaceUtil.isClickEffect(data.getCheckPointCount()));
        int drawPointStr = InterfaceUtil.isTwoLineGray(data.getCheckPointCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray);
        mTvZhCheckPoint.setText(StringUtil.formatHtml(this, drawPointStr, data.getCheckPointCount(), getString(R.string.check_point)));

        mTvZhCheckDisqualifiedPoint.setBackgroundResource(InterfaceUtil.isClickEffect(data.getPointDangerCount()));
        int dangerPointStr = InterfaceUtil.isTwoLineGray(data.getPointDangerCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray);
        mTvZhCheckDisqualifiedPoint.setText(StringUtil.formatHtml(this, dangerPointStr, data.getPointDangerCount(), getString(R.string.check_disqualifity_point)));

        mTvZhCheckOvertimePoint.setBackgroundResource(InterfaceUtil.isClickEffect(data.getPointExpiredCount()));
        int overTimeStr = InterfaceUtil.isTwoLineGray(data.getPointExpiredCount(), R.string.html_blue_string_br_gray, R.string.html_string_br_gray);
        mTvZhCheckOvertimePoint.setText(StringUtil.formatHtml(this, overTimeStr, data.getPointExpiredCount(), getString(R.string.check_overtime_point)));
    }

    /**
     * Fills the need-deal and unbound-QR-code tiles with the same pattern as updateView, but with
     * the patrol-reminder templates. A null result leaves the tiles unchanged.
     */
    private void updateInfoData(CheckPromptInfo data) {
        if (data == null)
            return;
        mTvZhCheckNeedDeal.setBackgroundResource(InterfaceUtil.isClickEffect(data.getPointNeedDealCount()));
        int notPatrolStr = InterfaceUtil.isTwoLineGray(data.getPointNeedDealCount(), R.string.html_check_not_patrol, R.string.html_check_patrol_remind_gray);
        mTvZhCheckNeedDeal.setText(StringUtil.formatHtml(this, notPatrolStr, data.getPointNeedDealCount(), getString(R.string.zh_check_situation_grid_prompt_admin)));

        mTvZhCheckNotBindQrcode.setBackgroundResource(InterfaceUtil.isClickEffect(data.getPointUnbindQRcodeCount()));
        int drawQrCodeStr = InterfaceUtil.isTwoLineGray(data.getPointUnbindQRcodeCount(), R.string.html_check_not_patrol, R.string.html_check_patrol_remind_gray);
        mTvZhCheckNotBindQrcode.setText(StringUtil.formatHtml(this, drawQrCodeStr, data.getPointUnbindQRcodeCount(), getString(R.string.zh_check_situation_not_bind_qrcode)));
    }

    @Override
    public void onClick(View v) {
        // Tile taps do nothing until the statistics have loaded. When the deal block is visible,
        // they also wait for the prompt counts, because two of the tiles read mInfoData.
        if (mData == null)
            return;
        if (mLlytDeal.getVisibility() == View.VISIBLE && mInfoData == null)
            return;
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_zh_check_agency_name:
                // The agency id is cast to int for InterfaceUtil.isClick, and the detail screen
                // receives a fresh CheckAgencyStatInfo holding only that id.
                if (!InterfaceUtil.isClick((int) mData.getAgencyId()))
                    return;
                CheckAgencyStatInfo checkAgencyStatInfo = new CheckAgencyStatInfo();
                checkAgencyStatInfo.setAgencyId(mData.getAgencyId());
                DtlZHCheckAgencyAty.start(this, checkAgencyStatInfo, DtlZHCheckAgencyAty.class);
                break;
            // The need-deal and disqualified tiles both open the patrol point list with
            // searchCheckPointType 2. Only the need-deal tile adds ZHCheckShowHidden and a title.
            case R.id.tv_check_need_deal:
                if (!InterfaceUtil.isClick(mInfoData.getPointNeedDealCount()))
                    return;
                intent = new Intent(this, ListZHCheckPatrolPointAty.class);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("searchType", 1);
                intent.putExtra("searchCheckPointType", 2);
                intent.putExtra("ZHCheckShowHidden", true);
                intent.putExtra("title", getString(R.string.zh_check_situation_grid_prompt_admin));
                startActivity(intent);
                break;
            case R.id.tv_zh_check_user:
                if (!InterfaceUtil.isClick(mData.getSecurityCount()))
                    return;
                intent = new Intent(this, ListZHCheckUserAty.class);
                intent.putExtra("TargetAgencyId", mData.getAgencyId());
                startActivity(intent);
                break;
            case R.id.tv_zh_check_not_bind_qrcode:
                if (!InterfaceUtil.isClick(mInfoData.getPointUnbindQRcodeCount()))
                    return;
                intent = new Intent(this, ListZHCheckPatrolPointAty.class);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("searchType", 1);
                // Unbound QR codes use searchCheckPointType 8 and ask the list to show QR code
                // controls.
                intent.putExtra("searchCheckPointType", 8);
                intent.putExtra("ZHCheckShowQrcode", true);
                intent.putExtra("title", getString(R.string.check_no_bind));
                startActivity(intent);
                break;
            case R.id.tv_zh_check_point:
                if (!InterfaceUtil.isClick(mData.getCheckPointCount()))
                    return;
                intent = new Intent(this, ZHCheckPointSituationAty.class);
                intent.putExtra("TargetAgencyId", mData.getAgencyId());
                intent.putExtra("title", getString(R.string.check_point));
                // Opens the point situation screen for the whole agency with its info section
                // hidden. This differs from the row click in setListener, which passes a rule id
                // and interval.
                intent.putExtra("ZHCheckHideInfo", true);
                startActivity(intent);
                break;
            case R.id.tv_zh_check_disqualified_point:
                if (!InterfaceUtil.isClick(mData.getPointDangerCount()))
                    return;
                intent = new Intent(this, ListZHCheckPatrolPointAty.class);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("searchType", 1);
                intent.putExtra("searchCheckPointType", 2);
                startActivity(intent);
                break;
            case R.id.tv_zh_check_overtime_point:
                if (!InterfaceUtil.isClick(mData.getPointExpiredCount()))
                    return;
                intent = new Intent(this, ListZHCheckPatrolPointAty.class);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("searchType", 1);
                // Overtime points use searchCheckPointType 3 and get no explicit title.
                intent.putExtra("searchCheckPointType", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * Rule id of the scan button tapped last, set in createView's click listener and read when a
     * scan succeeds.
     */
    private long mRuleId;
    /**
     * Full text of the scan button tapped last, message line included, used as the title of the
     * scan-check screen.
     */
    private String mScanTitle;

    /**
     * Loading callbacks for the rule lookup after a scan. Loading is shown on this activity, and
     * an error shows a two-button dialog.
     */
    private OnLoadDataListener scanLoadListener = new OnLoadDataListener() {
        @Override
        public void showLoading() {
            ZHCheckAgencySituationAty.this.showLoading();
        }

        @Override
        public void hideLoading() {
            ZHCheckAgencySituationAty.this.hideLoading();
        }

        @Override
        public void showError(String msg, int reqCode) {
            DialogHelper.showDialog(ZHCheckAgencySituationAty.this, msg, null, false, "继续巡查", "退出巡查", new DialogHelper.DialogListener() {
                @Override
                public void onDialogConfirm() {
                    // The confirm button rescans with the same listener, so the saved mRuleId and
                    // mScanTitle still apply. The cancel and dismiss callbacks do nothing, which
                    // simply ends the scan flow.
                    CaptureActivity.scan(ZHCheckAgencySituationAty.this, 0, mOnScanListener);
                }

                @Override
                public void onDialogCancel() {

                }

                @Override
                public void onDialogDismiss() {

                }
            });
        }
    };

    /**
     * Passed to the add form. Only onDataAdd reloads the statistics and the list, while an edit
     * reported through onDataChanged changes nothing here.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint> mAddCallback = new DtlAbsTransferAty.OnDtlDataChangeListener<CheckPoint>() {
        @Override
        public void onDataChanged(CheckPoint data) {

        }

        @Override
        public void onDataAdd(CheckPoint data) {
            if (mPresenter != null)
                mPresenter.get();
            if (mAdapter != null)
                mAdapter.refresh();
        }
    };

    /**
     * Shared handler for the per-rule scan buttons and the error dialog's rescan. It first looks
     * up the rule for the scanned code and opens ZHScanCheckAty only if that lookup succeeds.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int reqCode, final String mQrCode) {
            ZHCheckPointRuleInfoPresenter zhCheckPointRuleInfoPresenter = new ZHCheckPointRuleInfoPresenter(ZHCheckAgencySituationAty.this, scanLoadListener, mQrCode,
                    new OnGetDataListener<ZHCheckPointRuleInfo>() {
                        @Override
                        public void onSuccess(String msg, ZHCheckPointRuleInfo data) {
                            CheckPoint checkPoint = new CheckPoint();
                            checkPoint.setQrCode(mQrCode);
                            checkPoint.setIsBind(1);
                            checkPoint.setRuleId(mRuleId);
                            ListAbsAty.ListTransfer<CheckPoint> transfer = new ListAbsAty.ListTransfer<>();
                            transfer.inputModel = checkPoint;
                            transfer.title = mScanTitle;
                            Intent intent = new Intent();
                            intent.putExtra("title", mScanTitle);
                            // The scan-check screen gets two minimum photo counts:
                            // photoNumQualified for a qualified result and photoNum for a
                            // disqualified one.
                            intent.putExtra("KEY_MIN_PHOTO_QUALIFIED", data.getPhotoNumQualified());
                            intent.putExtra("KEY_MIN_PHOTO_DISQUALIFIED", data.getPhotoNum());
                            ZHScanCheckAty.start(ZHCheckAgencySituationAty.this, transfer, intent, ZHScanCheckAty.class);
                        }
                    });
            // The rule id is set after construction and before get(), so the lookup uses the rule
            // of the button tapped last.
            zhCheckPointRuleInfoPresenter.setRuleId(mRuleId);
            zhCheckPointRuleInfoPresenter.get();
        }

        @Override
        public boolean onScanFailed(int reqCode, int rspCode, String msg, String qrCode) {
            return false;
        }
    };

    private OnGetDataListener<CheckAgencyStatInfo> getDataListener = new OnGetDataListener<CheckAgencyStatInfo>() {
        @Override
        public void onSuccess(String msg, CheckAgencyStatInfo data) {
            // mData must be set before updateView, which reads it for the user tile.
            mData = data;
            ZHCheckAgencySituationAty.this.updateView(data);
        }
    };

    private OnGetDataListener<CheckPromptInfo> getInfoDataListener = new OnGetDataListener<CheckPromptInfo>() {
        @Override
        public void onSuccess(String msg, CheckPromptInfo data) {
            // Setting mInfoData also unblocks onClick while the deal block is visible.
            mInfoData = data;
            updateInfoData(data);
        }
    };
}
