/*
 * Shows a searchable list of grid-inspection tasks, with a header of count tabs that filter it and
 * a batch mode for cancelling, reporting, forwarding or closing the selected tasks. onCreate reads
 * the intent, builds the adapter and, when the task type has a header, asks a presenter for
 * per-category counts; update() writes those counts into the tabs and onClick/selectText move the
 * highlight and the adapter's search type. The right button's popup, or its only item, calls
 * showFooter, which puts the chosen action into the second footer slot and switches the adapter to
 * multi-select. Footer actions confirm through a dialog, call the matching presenter with the
 * joined task ids, then refresh and leave selection mode. A scan button validates a QR code and
 * opens the task detail, and location updates feed distances to the adapter while the activity is
 * resumed.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridTaskPresenter;
import com.ixnomex.baseifire.presenter.mesh.ListMeshPolicePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshQRCodeValidatePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskCancelPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskClosePresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskListInfoPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskReportPresenter;
import com.ixnomex.baseifire.presenter.mesh.MeshTaskTurnPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListSingleAbsAty;
import com.ixnomex.baseifire.view.SelListDialog;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.baseifire.view.adapter.mesh.ListMeshingTaskAdapter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.map.LocationService;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格化任务列表
 */
public class ListMeshingTaskAty extends ListSingleAbsAty<GridTask> implements View.OnClickListener {
    /**
     * Intent extra keys a caller uses to configure the list; MENU_PERMISSION is read in
     * onGetMenus, TASK_TYPE picks the header and IS_ADDRESS turns on location updates.
     */
    public static final String MENU_PERMISSION = "MenuPermission";
    public static final String SEARCH_TYPE = "SearchType";
    public static final String SEARCH_ID = "searchId";
    public static final String TASK_TYPE = "TaskType";
    public static final String IS_ADDRESS = "isAddress";
    /**
     * Item ids of the right-button popup; mOnMenuItemClickListener maps each one to its footer id
     * (1 to MENU_CANCELLATION, 2 to MENU_REPORT, 4 to MENU_TURN, 8 to MENU_CLOSE).
     */
    private static final int CANCELLATION = 1;
    private static final int REPORT = 2;
    private static final int TURN = 4;
    private static final int CLOSE = 8;
    /**
     * Values of the TASK_TYPE extra; each of the four selects a header layout in getHeadView, and
     * 2, 3 and 4 also force the adapter's starting grid task type to 11 in onCreate.
     */
    public static final int TASK_RECORD = 1;
    public static final int TASK_CHECKED = 2;
    public static final int TASK_QUALIFIED = 3;
    public static final int TASK_COMPLETE = 4;
    public static final String SEARCH_GRID_TASK_TYPE = "SearchGridTaskType";
    /**
     * 当前的点击的筛选
     */
    public static final int TOP_CHECKED = 1;
    public static final int TOP_QUALIFIED = 2;
    public static final int TOP_ORDINARY = 3;
    public static final int TOP_SERVICE = 4;
    /**
     * Index in mMenuList of the footer entry that showFooter replaces, and also the popup-size
     * threshold: more than one item shows the popup, exactly one runs directly.
     */
    public static final int REPLACE_MENU_ID = 1;
    /**
     * Footer menu ids, matched in onMenuClick and relabelled with the selection count in
     * updateSelectCount.
     */
    public static final int MENU_ALL = 1;
    public static final int MENU_CANCELLATION = 2;
    public static final int MENU_REPORT = 3;
    public static final int MENU_TURN = 4;
    public static final int MENU_CLOSE = 5;

    /**
     * Permission value from the MENU_PERMISSION extra; it stays 0 until onGetMenus has read it, so
     * permission checks made earlier see 0.
     */
    private int MenuPermission;
    private TextView mTvCloseDoor;
    private TextView mTvFirstQualified;
    private TextView mTvReviewQualified;
    private TextView mTvToClose;
    private TextView mTvToFeedback;
    private TextView mTvToReport;
    private TextView mTvToReview;
    private TextView mTvToTurn;
    private TextView mTvClosed;
    private View mViewChecked;
    private View mViewComplete;
    private View mViewQualified;
    private View mViewRecord;
    private LinearLayout.LayoutParams headParams;
    private int mSearchType;
    private long mSearchId;
    private int mTaskType;
    private String mStartDate;
    private String mEndDate;
    private ListMeshingTaskAdapter mAdapter;
    private MeshTaskListInfoPresenter mPresenter;
    /**
     * Header tab to start on in record mode (TOP_* value from the "Select" extra, default
     * TOP_CHECKED); update() also reads it to pick the starting count.
     */
    private int mSelected;
    private boolean isAddress;
    /**
     * Set to true in onCreate and cleared after the first location fix, so the list is refreshed
     * for distances once per activity instance.
     */
    private boolean isFrist;

    /**
     * 当前选中的指标
     */
    private TextView mCurrentText;
    /**
     * Label and count of the highlighted tab; selectText needs both to redraw that tab
     * unhighlighted when another tab is picked.
     */
    private String mCurrentString;
    /**
     * 当前具体数量
     */
    private int mCurrentCount;

    /**
     * 各种类型的数量
     */
    private GridTask mData;

    /**
     * 用于判断查询的任务的类型
     */
    private int mTaskInfoGridType;

    /**
     * Receives the category counts from MeshTaskListInfoPresenter; onClick does nothing until
     * mData is set here.
     */
    OnGetDataListener<GridTask> onGetDataListener = new OnGetDataListener<GridTask>() {
        @Override
        public void onSuccess(String msg, GridTask gridTask) {
            mData = gridTask;
            update();
        }
    };

    /**
     * Built lazily on the first right-button click and reused, so its items reflect MenuPermission
     * as it was at that moment.
     */
    private PopupMenu mPopMenu;
    private MeshTaskCancelPresenter cancelPresenter;
    private MeshTaskReportPresenter reportPresenter;
    private MeshTaskTurnPresenter turnPresenter;
    private MeshTaskClosePresenter closePresenter;
    /**
     * The list last returned by onGetMenus; showFooter replaces its entry at REPLACE_MENU_ID, so
     * it must hold at least two entries by then.
     */
    private List<Menu> mMenuList;

    /**
     * Each scan result is sent to MeshQRCodeValidatePresenter; only a validated task leads to the
     * detail screen.
     */
    private CaptureActivity.OnScanListener mOnScanListener = new CaptureActivity.OnScanListener() {
        @Override
        public void onScanSuccess(int i, String result) {
            new MeshQRCodeValidatePresenter(ListMeshingTaskAty.this, ListMeshingTaskAty.this, result, new OnGetDataListener<GridTask>() {
                @Override
                public void onSuccess(String s, GridTask gridTask) {
                    // A result code of 100 means the code matched a task, which is wrapped as a
                    // GridInspectTask for the detail screen; any other code shows the presenter's
                    // message as a toast.
                    if (gridTask.getResult() == 100) {
                        GridInspectTask gridInspectTask = new GridInspectTask(gridTask);
                        Intent intent = new Intent(ListMeshingTaskAty.this, DtlMeshTaskAty.class);
                        // The "byScan" extra tells DtlMeshTaskAty the task was opened from a scan.
                        intent.putExtra("byScan", true);
                        DtlMeshTaskAty.start(ListMeshingTaskAty.this, gridInspectTask, DtlMeshTaskAty.class, intent);
                    } else {
                        ToastUtil.showToast(ListMeshingTaskAty.this, s);
                    }
                }
            }).get();
        }

        @Override
        public boolean onScanFailed(int i, int i1, String s, String s1) {
            // Returning false leaves failure handling to CaptureActivity.
            return false;
        }
    };
    /**
     * Turns a popup choice into a footer action and multi-select mode; unknown ids are ignored but
     * still reported as handled.
     */
    private PopupMenu.OnMenuItemClickListener mOnMenuItemClickListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case CANCELLATION:
                    showFooter(MENU_CANCELLATION, getString(R.string.menu_select_cancellation));
                    break;
                case REPORT:
                    showFooter(MENU_REPORT, getString(R.string.menu_select_report));
                    break;
                case TURN:
                    showFooter(MENU_TURN, getString(R.string.menu_select_turn));
                    break;
                case CLOSE:
                    showFooter(MENU_CLOSE, getString(R.string.menu_select_close));
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Each fix updates the adapter's reference point; only the first fix, and only when distances
     * were asked for, triggers a refresh.
     */
    private LocationService.IOnLocationListener mIOnLocationListener = new LocationService.IOnLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            LogUtil.logd("MainAty onReceiveLocation" + bdLocation);
            mAdapter.setAddress(bdLocation.getLongitude(), bdLocation.getLatitude());
            if (isAddress && isFrist) {
                mAdapter.refresh();//仅在第一次定位到的时候刷新距离
                isFrist = false;
            }
        }

        @Override
        public void onExactLocation() {
        }
    };

    /**
     * Reads the intent, creates the adapter, sets up the batch-menu and search buttons, adds the
     * count header and starts loading counts, then hands the adapter to the base list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to grid task type 1 when the caller did not pass SearchGridTaskType.
        int searchGridTaskType = getIntent().getIntExtra(SEARCH_GRID_TASK_TYPE, 1);
        mSearchType = getIntent().getIntExtra(SEARCH_TYPE, 0);
        mSearchId = getIntent().getLongExtra(SEARCH_ID, 0);
        mTaskType = getIntent().getIntExtra(TASK_TYPE, 0);
        mStartDate = getIntent().getStringExtra("StartDate");
        mEndDate = getIntent().getStringExtra("EndDate");
        mSelected = getIntent().getIntExtra("Select", TOP_CHECKED);
        int gridTaskType;//搜索的GridTaskType
        // Checked, qualified and complete lists all start on type 11; e.g. TASK_TYPE 4 gives 11,
        // while TASK_TYPE 1 or 0 keeps the SearchGridTaskType extra.
        if (mTaskType != 0 && (mTaskType == TASK_COMPLETE || mTaskType == TASK_QUALIFIED || mTaskType == TASK_CHECKED)) {
            gridTaskType = 11;//跳到完成;已检;合格任务列表
        } else {
            gridTaskType = searchGridTaskType;
        }
        isAddress = getIntent().getBooleanExtra(IS_ADDRESS, false);
        isFrist = true;
        // The adapter is created once with the search scope and start type; later filter changes
        // go through setSearchGridTaskType.
        if (mAdapter == null) {
            mAdapter = new ListMeshingTaskAdapter(this, this, mSearchType, mSearchId, gridTaskType);
        }
        mAdapter.setTime(mStartDate, mEndDate);
        // Batch editing is offered only when a permission passes; otherwise the right button stays
        // as the base sets it and no selection listener is installed.
        if (hasPermission()) {
            setRigtBtnSrcId(R.mipmap.menu_edit);
            setRightBtnVisibility(View.VISIBLE);
            mAdapter.setOnItemSelectStateChangeListener(mTaskSelectStateChangeListener);
            List<Menu> list = onGetMenus();
            // The last footer entry decides the adapter's starting menu type; with permission
            // onGetMenus returns [MENU_ALL, MENU_CANCELLATION], so this is MENU_CANCELLATION.
            if (list.size() > 0) {
                Menu menu = list.get(list.size() - 1);
                mAdapter.setMenuType(menu.menuId);
            }
        }
        setSearchEnable(true);
        setSearchBtnSrcId(R.mipmap.barbtn_scan);
        setTitle(R.string.list_task);
        enableSearch(getString(R.string.search_hint_mesh_task));
        // The footer stays hidden until showFooter opens batch mode.
        mFooterLayout.setVisibility(View.GONE);
        // getHeadView must run before the presenter is built because it sets mTaskInfoGridType and
        // the starting tab; with a TASK_TYPE outside 1–4 there is no header, no count request, and
        // mData stays null.
        View view = getHeadView();
        if (view != null) {
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headParams.setMargins(DisplayUtil.dp2px(5), 0, DisplayUtil.dp2px(5), DisplayUtil.dp2px(5));
            mHeaderLayout.addView(view, headParams);
            mPresenter = new MeshTaskListInfoPresenter(ListMeshingTaskAty.this, this, mSearchType, mSearchId, mTaskInfoGridType, onGetDataListener);
            mPresenter.setTime(mStartDate, mEndDate);
            mPresenter.get();
        }
        // The adapter is passed to the base only after the header has set its starting search
        // type.
        super.setAdapter(mAdapter);
    }

    /**
     * True when any one of the four permission checks on MenuPermission passes; this decides both
     * the edit button and the footer entries.
     */
    private boolean hasPermission() {
        return hasPermission(MENU_ALL, MenuPermission) ||
                hasPermission(MENU_CANCELLATION, MenuPermission) ||
                hasPermission(MENU_TURN, MenuPermission) ||
                hasPermission(CLOSE, MenuPermission);
    }

    /**
     * Delegates the test of one permission type against the permission value to
     * Constant.PermissionBit.
     */
    private boolean hasPermission(int permissionType, int menuType) {
        return Constant.PermissionBit.hasPermission(permissionType, menuType);
    }

    /**
     * The search button acts as a scanner here; the result comes back through mOnScanListener with
     * request code 0.
     */
    @Override
    protected void onSearchBtnClick(View v) {
        super.onSearchBtnClick(v);
        CaptureActivity.scan(this, 0, mOnScanListener);
    }

    /**
     * Opens the batch-action popup, or runs its only action directly when just one action is
     * permitted.
     */
    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Items are added in the order cancel, report, turn, close, each guarded by its own
        // permission check, so the popup may hold zero to four items.
        if (mPopMenu == null) {
            mPopMenu = new PopupMenu(this, v);
            android.view.Menu menu = mPopMenu.getMenu();
            if (hasPermission(MENU_ALL, MenuPermission)) {
                menu.add(0, CANCELLATION, 0, getString(R.string.menu_select_cancellation));
            }
            if (hasPermission(MENU_CANCELLATION, MenuPermission)) {
                menu.add(0, REPORT, 1, getString(R.string.menu_select_report));
            }
            if (hasPermission(MENU_TURN, MenuPermission)) {
                menu.add(0, TURN, 1, getString(R.string.menu_select_turn));
            }
            if (hasPermission(CLOSE, MenuPermission)) {
                menu.add(0, CLOSE, 1, getString(R.string.menu_select_close));
            }
            mPopMenu.setOnMenuItemClickListener(mOnMenuItemClickListener);
        }
        // E.g. with only the report item present, size 1 is not above REPLACE_MENU_ID, so the
        // report action starts at once; with size 0 nothing happens.
        if (mPopMenu.getMenu().size() > REPLACE_MENU_ID) {
            mPopMenu.show();
        } else if (mPopMenu.getMenu().size() > 0) {
            //只有一项时直接执行该项
            mOnMenuItemClickListener.onMenuItemClick(mPopMenu.getMenu().getItem(0));
        }
    }

    /**
     * 用选中的操作替换底部第二个菜单,并进入多选模式
     *
     * @param menuId
     */
    private void showFooter(int menuId, String name) {
        // Shows the footer and swaps the action into mMenuList at REPLACE_MENU_ID, which throws if
        // onGetMenus returned fewer than two entries.
        mFooterLayout.setVisibility(View.VISIBLE);
        Menu menu = mMenuList.get(REPLACE_MENU_ID);
        Menu menu2 = new Menu();
        menu2.menuId = menuId;
        menu2.title = name;
        // The old entry's id is passed so the base can find the slot it replaces; since mMenuList
        // keeps the swapped entry, a later choice replaces the previous action.
        updateMenu(menu.menuId, menuId, menu2, name, 0);
        mMenuList.set(REPLACE_MENU_ID, menu2);
        // Click mode 2 is the multi-select mode that hideMenu undoes with mode 1, and the menu
        // type tells the adapter which action the selection is for.
        mAdapter.setClickMode(2);
        mAdapter.setMenuType(menuId);
    }

    /**
     * 根据任务类型,显示不同的头部
     *
     * @return
     */
    private View getHeadView() {
        View view = null;
        // Each task type inflates its own layout and wires its tabs to onClick; record mode reuses
        // the complete layout with different labels and counts.
        switch (mTaskType) {
            case TASK_RECORD: //网格化企业档案排查
                mViewRecord = View.inflate(this, R.layout.item_mesh_task_complete, null);
                mTvCloseDoor = mViewRecord.findViewById(R.id.tv_close_door);
                mTvFirstQualified = mViewRecord.findViewById(R.id.tv_task_first_qualified);
                mTvReviewQualified = mViewRecord.findViewById(R.id.tv_task_review_qualified);
                mTvClosed = mViewRecord.findViewById(R.id.tv_task_closed);
                mTvCloseDoor.setOnClickListener(this);
                mTvFirstQualified.setOnClickListener(this);
                mTvReviewQualified.setOnClickListener(this);
                mTvClosed.setOnClickListener(this);
                // Only record mode honours mSelected; a value outside TOP_CHECKED..TOP_SERVICE
                // highlights no tab and leaves mCurrentText null.
                switch (mSelected) {
                    case TOP_CHECKED:
                        mTvCloseDoor.setSelected(true);
                        mCurrentText = mTvCloseDoor;
                        mCurrentString = getString(R.string.mesh_enterprise_be_checked);
                        mAdapter.setSearchGridTaskType(ListMeshGridTaskPresenter.CHECKED);
                        break;
                    case TOP_QUALIFIED:
                        mTvFirstQualified.setSelected(true);
                        mCurrentText = mTvFirstQualified;
                        mCurrentString = getString(R.string.mesh_enterprise_normal);
                        mAdapter.setSearchGridTaskType(ListMeshGridTaskPresenter.QUALIFIED);
                        break;
                    case TOP_ORDINARY:
                        mTvReviewQualified.setSelected(true);
                        mCurrentText = mTvReviewQualified;
                        mCurrentString = getString(R.string.mesh_enterprise_ordinary);
                        mAdapter.setSearchGridTaskType(ListMeshGridTaskPresenter.HIDDEN_ORDINARY);
                        break;
                    case TOP_SERVICE:
                        mTvClosed.setSelected(true);
                        mCurrentText = mTvClosed;
                        mCurrentString = getString(R.string.mesh_enterprise_severe);
                        mAdapter.setSearchGridTaskType(ListMeshGridTaskPresenter.HIDDEN_SEVERE);
                        break;

                }
                // mTaskInfoGridType (1 record, 2 checked, 3 qualified, 4 complete) goes to
                // MeshTaskListInfoPresenter so the counts match the header.
                mTaskInfoGridType = 1;
                view = mViewRecord;
                break;
            case TASK_CHECKED: //已检任务列表
                mViewChecked = View.inflate(this, R.layout.item_mesh_task_checked, null);
                mTvCloseDoor = mViewChecked.findViewById(R.id.tv_close_door);
                mTvFirstQualified = mViewChecked.findViewById(R.id.tv_task_first_qualified);
                mTvToReview = mViewChecked.findViewById(R.id.tv_task_to_review);
                mTvReviewQualified = mViewChecked.findViewById(R.id.tv_task_review_qualified);
                mTvToReport = mViewChecked.findViewById(R.id.tv_task_to_report);
                mTvToTurn = mViewChecked.findViewById(R.id.tv_task_to_turn);
                mTvToFeedback = mViewChecked.findViewById(R.id.tv_task_to_feedback);
                mTvToClose = mViewChecked.findViewById(R.id.tv_task_to_close);
                mTvClosed = mViewChecked.findViewById(R.id.tv_task_closed);
                mTvCloseDoor.setOnClickListener(this);
                mTvFirstQualified.setOnClickListener(this);
                mTvToReview.setOnClickListener(this);
                mTvReviewQualified.setOnClickListener(this);
                mTvToReport.setOnClickListener(this);
                mTvToTurn.setOnClickListener(this);
                mTvToClose.setOnClickListener(this);
                mTvToFeedback.setOnClickListener(this);
                mTvClosed.setOnClickListener(this);
                mTaskInfoGridType = 2;
                view = mViewChecked;
                break;
            case TASK_QUALIFIED: //合格任务列表
                mViewQualified = View.inflate(this, R.layout.item_mesh_task_qualified, null);
                mTvCloseDoor = mViewQualified.findViewById(R.id.tv_close_door);
                mTvFirstQualified = mViewQualified.findViewById(R.id.tv_task_first_qualified);
                mTvReviewQualified = mViewQualified.findViewById(R.id.tv_task_review_qualified);
                mTvCloseDoor.setOnClickListener(this);
                mTvFirstQualified.setOnClickListener(this);
                mTvReviewQualified.setOnClickListener(this);
                mTaskInfoGridType = 3;
                view = mViewQualified;
                break;
            case TASK_COMPLETE: //完成任务列表
                mViewComplete = View.inflate(this, R.layout.item_mesh_task_complete, null);
                mTvCloseDoor = mViewComplete.findViewById(R.id.tv_close_door);
                mTvFirstQualified = mViewComplete.findViewById(R.id.tv_task_first_qualified);
                mTvReviewQualified = mViewComplete.findViewById(R.id.tv_task_review_qualified);
                mTvClosed = mViewComplete.findViewById(R.id.tv_task_closed);
                mTvCloseDoor.setOnClickListener(this);
                mTvFirstQualified.setOnClickListener(this);
                mTvReviewQualified.setOnClickListener(this);
                mTvClosed.setOnClickListener(this);
                mTaskInfoGridType = 4;
                view = mViewComplete;
                break;
        }
        // Every non-record header starts on the first-qualified tab with search type 11, matching
        // the start type onCreate gives these task types.
        if (mTvFirstQualified != null && mTaskType != TASK_RECORD) {
            mTvFirstQualified.setSelected(true);
            mCurrentText = mTvFirstQualified;
            mCurrentString = getString(R.string.mesh_task_first_qualified);
            mAdapter.setSearchGridTaskType(11);
        }
        return view;
    }

    /**
     * 已检;合格;完成;网格化企业档案排查
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Tab clicks are ignored until the counts have arrived, since selectText renders counts
        // from mData.
        if (mData == null) {
            return;
        }
        // Each tab maps to a search type code, and record mode uses different codes and counts for
        // the same views, e.g. tv_close_door gives 2 with the inspected count in record mode and
        // 21 with the skip count otherwise; a click on the tab already highlighted does nothing.
        switch (view.getId()) {
            case R.id.tv_close_door:
                if(mCurrentText != mTvCloseDoor) {
                    if (mTaskType == TASK_RECORD) {
                        selectText(mTvCloseDoor, mData.getTaskInspectedCount(), getString(R.string.mesh_enterprise_be_checked), 2);
                    } else {
                        selectText(mTvCloseDoor, mData.getTaskSkipCount(), getString(R.string.mesh_task_close_door), 21);
                    }
                }
                break;
            case R.id.tv_task_first_qualified:
                if(mCurrentText != mTvFirstQualified) {
                    if (mTaskType == TASK_RECORD) {
                        selectText(mTvFirstQualified, mData.getTaskQualifiedCount(), getString(R.string.mesh_enterprise_normal), 3);
                    } else {
                        selectText(mTvFirstQualified, mData.getTaskFirstQualifiedCount(), getString(R.string.mesh_task_first_qualified), 11);
                    }
                }
                break;
            case R.id.tv_task_to_review:
                if(mCurrentText != mTvToReview) {
                    selectText(mTvToReview, mData.getTaskSecondCount(), getString(R.string.mesh_task_to_review), 6);
                }
                break;
            case R.id.tv_task_review_qualified:
                if(mCurrentText != mTvReviewQualified) {
                    if (mTaskType == TASK_RECORD) {
                        selectText(mTvReviewQualified, mData.getTaskCommonCount(), getString(R.string.mesh_enterprise_ordinary), 19);
                    } else {
                        selectText(mTvReviewQualified, mData.getTaskSecondQualifiedCount(), getString(R.string.mesh_task_review_qualified), 12);
                    }
                }
                break;
            case R.id.tv_task_to_report:
                if(mCurrentText != mTvToReport) {
                    selectText(mTvToReport, mData.getTaskReportCount(), getString(R.string.mesh_task_to_report), 7);
                }
                break;
            case R.id.tv_task_to_turn: //需要转发给我的任务
                if(mCurrentText != mTvToTurn) {
                    selectText(mTvToTurn, mData.getTaskTransferCount(), getString(R.string.mesh_task_to_turn), 8);
                }
                break;
            case R.id.tv_task_to_feedback:
                if(mCurrentText != mTvToFeedback) {
                    selectText(mTvToFeedback, mData.getTaskFeedbackCount(), getString(R.string.mesh_task_to_feedback), 9);
                }
                break;
            case R.id.tv_task_to_close: //问题闭环
                if(mCurrentText != mTvToClose) {
                    selectText(mTvToClose, mData.getTaskCloseCount(), getString(R.string.mesh_task_to_close), 10);
                }
                break;
            case R.id.tv_task_closed:
                if(mCurrentText != mTvClosed) {
                    if (mTaskType == TASK_RECORD) {
                        selectText(mTvClosed, mData.getTaskSeriousCount(), getString(R.string.mesh_enterprise_severe), 20);
                    } else {
                        selectText(mTvClosed, mData.getTaskClosedCount(), getString(R.string.mesh_task_closed), 13);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选中具体指标
     *
     * @param text        选中的具体指标
     * @param newCount    具体指标选中的数量
     * @param newString   具体指标选中的字符串
     * @param searchType  具体指标选中的类型
     */
    public void selectText(TextView text, int newCount, String newString, int searchType) {
        // Highlights the new tab with its count, redraws the previous tab plain from the saved
        // count and label, then stores the new ones and reloads the list with the new type.
        text.setSelected(true);
        text.setText(getText(true, true, newCount, newString));
        // Needs mCurrentText to be set; e.g. first-qualified showing 5 and a click on to-review
        // with 3: to-review is drawn highlighted with 3, first-qualified plain with 5, and 3
        // becomes mCurrentCount.
        mCurrentText.setSelected(false);
        mCurrentText.setText(getText(false, true, mCurrentCount, mCurrentString));
        mCurrentText = text;
        mCurrentString = newString;
        mCurrentCount = newCount;
        mAdapter.setSearchGridTaskType(searchType);
        mAdapter.refresh();
    }

    /**
     * Writes the fetched counts into whichever header getHeadView inflated, keeping each tab's
     * highlight, and sets mCurrentCount for the tab highlighted at start.
     */
    private void update() {
        // getHeadView inflates at most one header, so exactly one branch runs when a header exists
        // and the tested view also tells which tab views were found.
        if (mViewComplete != null) {
            mTvCloseDoor.setText(
                    getText(mTvCloseDoor.isSelected(), true, mData.getTaskSkipCount(), getString(R.string.mesh_task_close_door)));
            mTvFirstQualified.setText(
                    getText(mTvFirstQualified.isSelected(), true, mData.getTaskFirstQualifiedCount(), getString(R.string.mesh_task_first_qualified)));
            mTvReviewQualified.setText(
                    getText(mTvReviewQualified.isSelected(), true, mData.getTaskSecondQualifiedCount(), getString(R.string.mesh_task_review_qualified)));
            mTvClosed.setText(
                    getText(mTvClosed.isSelected(), true, mData.getTaskClosedCount(), getString(R.string.mesh_task_closed)));
        } else if (mViewQualified != null) {
            mTvCloseDoor.setText(
                    getText(mTvCloseDoor.isSelected(), true, mData.getTaskSkipCount(), getString(R.string.mesh_task_close_door)));
            mTvFirstQualified.setText(
                    getText(mTvFirstQualified.isSelected(), true, mData.getTaskFirstQualifiedCount(), getString(R.string.mesh_task_first_qualified)));
            mTvReviewQualified.setText(
                    getText(mTvReviewQualified.isSelected(), true, mData.getTaskSecondQualifiedCount(), getString(R.string.mesh_task_review_qualified)));
        } else if (mViewChecked != null) {
            mTvCloseDoor.setText(
                    getText(mTvCloseDoor.isSelected(), true, mData.getTaskSkipCount(), getString(R.string.mesh_task_close_door)));
            mTvFirstQualified.setText(
                    getText(mTvFirstQualified.isSelected(), true, mData.getTaskFirstQualifiedCount(), getString(R.string.mesh_task_first_qualified)));
            mTvToReview.setText(
                    getText(mTvToReview.isSelected(), true, mData.getTaskSecondCount(), getString(R.string.mesh_task_to_review)));
            mTvReviewQualified.setText(
                    getText(mTvReviewQualified.isSelected(), true, mData.getTaskSecondQualifiedCount(), getString(R.string.mesh_task_review_qualified)));
            mTvToReport.setText(
                    getText(mTvToReport.isSelected(), true, mData.getTaskReportCount(), getString(R.string.mesh_task_to_report)));
            mTvToTurn.setText(
                    getText(mTvToTurn.isSelected(), true, mData.getTaskTransferCount(), getString(R.string.mesh_task_to_turn)));
            mTvToFeedback.setText(
                    getText(mTvToFeedback.isSelected(), true, mData.getTaskFeedbackCount(), getString(R.string.mesh_task_to_feedback)));
            mTvToClose.setText(
                    getText(mTvToClose.isSelected(), true, mData.getTaskCloseCount(), getString(R.string.mesh_task_to_close)));
            mTvClosed.setText(
                    getText(mTvClosed.isSelected(), true, mData.getTaskClosedCount(), getString(R.string.mesh_task_closed)));
        } else if (mViewRecord != null) {
            mTvCloseDoor.setText(
                    getText(mTvCloseDoor.isSelected(), true, mData.getTaskInspectedCount(), getString(R.string.mesh_enterprise_be_checked)));
            mTvFirstQualified.setText(
                    getText(mTvFirstQualified.isSelected(), true, mData.getTaskQualifiedCount(), getString(R.string.mesh_enterprise_normal)));
            mTvReviewQualified.setText(
                    getText(mTvReviewQualified.isSelected(), true, mData.getTaskCommonCount(), getString(R.string.mesh_enterprise_ordinary)));
            mTvClosed.setText(
                    getText(mTvClosed.isSelected(), true, mData.getTaskSeriousCount(), getString(R.string.mesh_enterprise_severe)));
            // Record mode starts on the tab chosen by mSelected, so its count becomes the current
            // count that selectText will later redraw.
            switch (mSelected) {
                case TOP_CHECKED:
                    mCurrentCount = mData.getTaskInspectedCount();
                    break;
                case TOP_QUALIFIED:
                    mCurrentCount = mData.getTaskQualifiedCount();
                    break;
                case TOP_ORDINARY:
                    mCurrentCount = mData.getTaskCommonCount();
                    break;
                case TOP_SERVICE:
                    mCurrentCount = mData.getTaskSeriousCount();
                    break;
            }
        }
        // Non-record headers start on first-qualified, so its count is the current one.
        if (mTvFirstQualified != null && mTaskType != TASK_RECORD) {
            mCurrentCount = mData.getTaskFirstQualifiedCount();
        }
    }

    /**
     * Picks the string resource by highlight and by isBr, then formats it as HTML with the count
     * and label; every call here passes isBr as true.
     */
    private Spanned getText(boolean isSelect, boolean isBr, int count, String string) {
        int res;
        if (isBr) {
            res = isSelect ? R.string.task_tangerine_br_gray : R.string.task_br_gray;
        } else {
            res = isSelect ? R.string.task_tangerine_gray : R.string.task_gray;
        }
        return StringUtil.formatHtml(this, res, count, string);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on each resume, so changes made in the detail screen show on
        // return.
        if (mAdapter != null) {
            mAdapter.refresh();
        }
        // Location updates run only while resumed and only when the caller asked for distances;
        // onPause stops the same listener.
        if (isAddress) {
            LocationService.getInstance().start(mIOnLocationListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isAddress) {
            LocationService.getInstance().stop(mIOnLocationListener);
        }
    }

    @Override
    protected void onItemClick(GridTask gridTask, DtlAbsTransferAty.OnDtlDataChangeListener<GridTask> onDtlDataChangeListener) {

    }

    /**
     * Each selection change relabels the footer actions with the new count.
     */
    private ListAbsSelectAdapter.OnItemSelectStateChangeListener mTaskSelectStateChangeListener = new ListAbsSelectAdapter.OnItemSelectStateChangeListener() {
        @Override
        public void onSelectStateChange(int position, boolean isSelected) {
            updateSelectCount();
        }
    };

    /**
     * Labels become "Title(n)" while n tasks are selected, e.g. three selected gives the cancel
     * label followed by "(3)"; with none the plain titles come back.
     */
    private void updateSelectCount() {
        int totalSelectCount = mAdapter.getSelectData().size();

        if (totalSelectCount > 0) {
            super.updateMenu(MENU_CANCELLATION, String.format("%s(%d)", getString(R.string.menu_select_cancellation), totalSelectCount));
            super.updateMenu(MENU_REPORT, String.format("%s(%d)", getString(R.string.menu_select_report), totalSelectCount));
            super.updateMenu(MENU_TURN, String.format("%s(%d)", getString(R.string.menu_select_turn), totalSelectCount));
            super.updateMenu(MENU_CLOSE, String.format("%s(%d)", getString(R.string.menu_select_close), totalSelectCount));
        } else {
            super.updateMenu(MENU_CANCELLATION, getString(R.string.menu_select_cancellation));
            super.updateMenu(MENU_REPORT, getString(R.string.menu_select_report));
            super.updateMenu(MENU_TURN, getString(R.string.menu_select_turn));
            super.updateMenu(MENU_CLOSE, getString(R.string.menu_select_close));
        }
    }

    @Override
    protected int getFooterType() {
        return 2;
    }

    /**
     * Also loads MenuPermission from the intent, so permission checks made after this see the
     * caller's value.
     */
    @Override
    protected List<Menu> onGetMenus() {
        MenuPermission = getIntent().getIntExtra(MENU_PERMISSION, 0);
        List<Menu> list = new ArrayList<>();
        Menu menu = new Menu();
        // Without permission the footer list stays empty; with it, select-all is first and the
        // cancellation entry sits at REPLACE_MENU_ID for showFooter to swap.
        if (hasPermission()) {
            menu.menuId = MENU_ALL;
            menu.title = getString(R.string.menu_select_all);
            list.add(menu);
            menu = new Menu();
            menu.menuId = MENU_CANCELLATION;
            menu.title = getString(R.string.menu_select_cancellation);
            list.add(menu);
        }
        mMenuList = list;
        return list;
    }

    /**
     * Select-all marks every item; the other actions confirm with the selected count, and
     * forwarding first fetches the list of users to forward to.
     */
    @Override
    protected void onMenuClick(Menu menu) {
        switch (menu.menuId) {
            case MENU_ALL:
                mAdapter.selectAll();
                break;
            case MENU_CANCELLATION://网格化任务下任务取消
                commonDialog(getString(R.string.mesh_task_cancellation_inquiry, mAdapter.getSelectData().size()),
                        getString(R.string.mesh_task_cancellation_reason), menu.menuId);
                break;
            case MENU_REPORT://批量上报
                commonDialog(getString(R.string.mesh_task_batch_report, mAdapter.getSelectData().size()),
                        getString(R.string.mesh_task_batch_report_desc), menu.menuId);
                break;
            case MENU_TURN://转发给选中的人员
                // With no selection, forwarding shows a toast instead of requesting the user list.
                if (mAdapter.getSelectData() != null && !mAdapter.getSelectData().isEmpty()) {
                    new ListMeshPolicePresenter(this, this, new OnGetDataListener<List<User>>() {
                        @Override
                        public void onSuccess(String s, List<User> user) {
                            showPoliceDialog(user);
                        }
                    }).get();
                } else {
                    ToastUtil.showToast(this, getString(R.string.err_detail_select, getString(R.string.mesh_task)));
                }
                break;
            case MENU_CLOSE://批量闭环
                commonDialog(getString(R.string.mesh_task_batch_close, mAdapter.getSelectData().size()),
                        getString(R.string.mesh_task_batch_close_desc), menu.menuId);
                break;
        }
    }

    /**
     * Asks for a reason or description only when tasks are selected, then sends the chosen action
     * for the selected task ids; otherwise it shows a toast asking to select tasks.
     */
    private void commonDialog(String titleStr, String hintStr, int mode) {
        if (mAdapter.getSelectData() != null && !mAdapter.getSelectData().isEmpty()) {
            DialogHelper.showInputDialog(this, titleStr, hintStr, new DialogHelper.InputDialogSuccessListener() {
                @Override
                public void onDialogConfirm(String content) {
                    // The cancel, report and close presenters are each created on first use and
                    // reused; task ids, and the description for report and close, are set again
                    // before every request.
                    if (mode == MENU_CANCELLATION) {
                        if (cancelPresenter == null) {
                            cancelPresenter = new MeshTaskCancelPresenter(ListMeshingTaskAty.this, ListMeshingTaskAty.this, reSendDownTask);
                        }
                        cancelPresenter.setTaskIds(getTaskIds());
                        cancelPresenter.get();
                    } else if (mode == MENU_REPORT) {
                        if (reportPresenter == null) {
                            reportPresenter = new MeshTaskReportPresenter(ListMeshingTaskAty.this, ListMeshingTaskAty.this, getDataListener);
                        }
                        reportPresenter.setTaskIds(getTaskIds());
                        reportPresenter.setDesc(content);
                        reportPresenter.get();
                    } else if (mode == MENU_CLOSE) {
                        if (closePresenter == null) {
                            closePresenter = new MeshTaskClosePresenter(ListMeshingTaskAty.this, ListMeshingTaskAty.this, getDataListener);
                        }
                        closePresenter.setTaskIds(getTaskIds());
                        closePresenter.setDesc(content);
                        closePresenter.get();
                    }
                }
            });
        } else {
            ToastUtil.showToast(this, getString(R.string.err_detail_select, getString(R.string.mesh_task))); //请选中任务
        }
    }

    /**
     * 获取选中所有的TaskId,以String类型返回
     *
     * @return
     */
    private String getTaskIds() {
        // Joins the selected tasks' ids, each turned into a string, using StringUtil.mergeItems.
        return StringUtil.mergeItems(mAdapter.getSelectData(), new StringUtil.IStringPicker<GridTask>() {
            @Override
            public String getString(GridTask task) {
                return task.getTaskId()+"";
            }
        });
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return super.getBottomGuide();
    }

    /**
     * Lets the user pick one user by name; the pick leads to the forwarding dialog.
     */
    private void showPoliceDialog(List<User> item) {
        SelListDialog.start(this, getString(R.string.list_police), item, new StringUtil.IStringPicker<User>() {
            @Override
            public String getString(User user) {
                return user.getName();
            }
        }, new SelListDialog.OnListSelectListener<User>() {
            @Override
            public void onListSelect(User user) {
                showTurnDialog(user);
            }
        });
    }

    /**
     * Confirms forwarding the selected tasks to the chosen user and sends it with the entered
     * reason.
     */
    private void showTurnDialog(User user) {
        DialogHelper.showInputDialog(this, getString(R.string.mesh_task_turn_inquiry, mAdapter.getSelectData().size(), user.getName()),
                getString(R.string.mesh_task_turn_reason), new DialogHelper.InputDialogSuccessListener() {
                    @Override
                    public void onDialogConfirm(String content) {
                        // Unlike the other actions, a new turn presenter is created for each
                        // confirmation; the target user's id is passed through setSearchId.
                        turnPresenter = new MeshTaskTurnPresenter(ListMeshingTaskAty.this, ListMeshingTaskAty.this, getDataListener);
                        turnPresenter.setTaskIds(getTaskIds());
                        turnPresenter.setSearchId(user.getUserId());
                        turnPresenter.setDesc(content);
                        turnPresenter.get();
                    }
                });
    }

    /**
     * 关闭底部导航栏和复位RecyclerView
     */
    private void hideMenu() {
        // Returns the adapter to click mode 1 and hides the footer; mMenuList keeps the swapped
        // action for the next showFooter.
        mAdapter.setClickMode(1);
        mFooterLayout.setVisibility(View.GONE);
    }

    /**
     * While tasks are being selected the back button leaves selection mode instead of running the
     * base behaviour.
     */
    @Override
    protected void onLeftBtnClick(View v) {
        if (mAdapter.isSelectionMode()) {
            hideMenu();
        } else {
            super.onLeftBtnClick(v);
        }
    }

    @Override
    protected int customTheme() {
        return R.style.Theme_CustomPopMenu;
    }

    /**
     * After a successful cancellation the list is reloaded and selection mode ends.
     */
    OnGetDataListener<Long> reSendDownTask = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String s, Long task) {
            mAdapter.refresh();
            hideMenu();
        }
    };

    /**
     * Shared by report, close and turn: a success reloads the list and ends selection mode.
     */
    OnGetDataListener<Long> getDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String s, Long task) {
            mAdapter.refresh();
            hideMenu();
        }
    };
}
