/*
 * Turns the function groups returned for a scanned QR code into clickable tile views and routes
 * each tapped function to the screen its entrance code selects. load hands the code and the
 * caller's listeners to a ScanSituationPresenter; cleanUselessData then keeps only entrance codes
 * listed in mSkips, and createGroupView builds one view per group. A default entrance, kept in
 * static fields and persisted through MyShared, lets checkDefSkip jump straight to a saved
 * function, and a long press on a tile sets it. skip2Eentrance builds an Intent, copies the
 * function's data object into its extras and starts the target screen.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ScanSituationPresenter;
import com.ixnomex.baseifire.view.aty.check.DtlCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.DtlCheckPointAty;
import com.ixnomex.baseifire.view.aty.check.ListCheckPatrolRecordAty;
import com.ixnomex.baseifire.view.aty.check.ScanCheckAty;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckAgencyAty;
import com.ixnomex.baseifire.view.aty.check.zh.DtlZHCheckPatrolPointAty;
import com.ixnomex.baseifire.view.aty.check.zh.ListZHCheckPatrolRecordAty;
import com.ixnomex.baseifire.view.aty.check.zh.ZHScanCheckAty;
import com.ixnomex.baseifire.view.aty.mesh.DtlMeshTaskAty;
import com.ixnomex.baseifire.view.aty.mesh.ListMeshingTaskAty;
import com.ixnomex.baseifire.view.aty.problem.AddHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.problem.ListHiddenDangerAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSAgencyAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyAty;
import com.ixnomex.baseifire.view.aty.scheck.DtlCheckSmallAgencyRecordAty;
import com.ixnomex.baseifire.view.aty.scheck.FormAty;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanSituationHelper {

    /**
     * Entrance codes matched against ScanSituationInfo.Func.getEntrance(); skip2Eentrance switches
     * on them to pick a target screen.
     */
    private static final int SKIP_TYPE_MESH_CHECK = 10;
    private static final int SKIP_TYPE_POINT_CHECK = 20;
    private static final int SKIP_TYPE_POINT_CHECK_ZH = 30;
    private static final int SKIP_TYPE_SMALL_CHECK = 40;
    private static final int SKIP_TYPE_SUPERVISION_CHECK = 50;
    private static final int SKIP_TYPE_ADD_SMALL_AGENCY = 60;
    private static final int SKIP_TYPE_ADD_KEY_AGENCY = 70;
    private static final int SKIP_TYPE_ADD_POINT = 80;
    private static final int SKIP_TYPE_HIDDEN_REPORT = 90;
    private static final int SKIP_TYPE_DTL_SMALL_AGENCY = 100;
    private static final int SKIP_TYPE_DTL_CHECK_AGENCY = 110;
    private static final int SKIP_TYPE_DTL_ZH_CHECK_AGENCY = 120;
    private static final int SKIP_TYPE_DTL_CHECK_POINT = 130;

    private static final int SKIP_TYPE_RECORD_MESH = 140;
    private static final int SKIP_TYPE_RECORD_SMALL_CHECK_AGENCY = 150;
    private static final int SKIP_TYPE_RECORD_SUPERVISION_AGENCY = 160;
    private static final int SKIP_TYPE_RECORD_CHECK_AGENCY = 170;
    private static final int SKIP_TYPE_RECORD_CHECK_POINT = 180;
    private static final int SKIP_TYPE_RECORD_HIDDEN_REPORT = 190;

    private static final int SKIP_TYPE_ADD_DEVICE = 200;
    private static final int SKIP_TYPE_DEVICE_INFO = 210;
    private static final int SKIP_TYPE_SUB_DEVICE_INFO = 230;
    private static final int SKIP_TYPE_DEVICE_ALARM = 240;

    private static final int SKIP_TYPE_CHANGE_QRCODE = 4;

    /**
     * Whitelist used by cleanUselessData: functions whose entrance is not in this array are
     * dropped before display. It holds 18 of the codes above; for example 50, 70, 140 and 230 are
     * absent, so such functions never appear as tiles.
     */
    private static final Integer[] mSkips = new Integer[]{SKIP_TYPE_MESH_CHECK, SKIP_TYPE_POINT_CHECK, SKIP_TYPE_POINT_CHECK_ZH,
        SKIP_TYPE_SMALL_CHECK, SKIP_TYPE_ADD_SMALL_AGENCY, SKIP_TYPE_ADD_POINT, SKIP_TYPE_HIDDEN_REPORT, SKIP_TYPE_DTL_SMALL_AGENCY,
        SKIP_TYPE_DTL_CHECK_AGENCY, SKIP_TYPE_DTL_ZH_CHECK_AGENCY, SKIP_TYPE_DTL_CHECK_POINT, SKIP_TYPE_RECORD_SMALL_CHECK_AGENCY,
        SKIP_TYPE_RECORD_CHECK_AGENCY, SKIP_TYPE_RECORD_CHECK_POINT, SKIP_TYPE_RECORD_HIDDEN_REPORT, SKIP_TYPE_ADD_DEVICE, SKIP_TYPE_DEVICE_INFO,
            SKIP_TYPE_DEVICE_ALARM};
    /**
     * MyShared keys under which the default entrance id and title survive restarts.
     */
    private final static String KEY_DEFENTRANCEID = "KEY_DEFENTRANCEID";
    private final static String KEY_DEFENTRANCENAME = "KEY_DEFENTRANCENAME";

    /**
     * Replaced by every load call.
     */
    private ScanSituationPresenter mPresenter;


    /**
     * Context of the last navigation; skip2Eentrance sets it before any startActivity call that
     * uses it.
     */
    private Context mContext;
    /**
     * Loaded once when the class is initialised, so every instance shares the saved default; the
     * stored long is narrowed to int, and the value is 0 when nothing has been saved.
     */
    private static int mDefEntranceId = (int) MyShared.getLong(KEY_DEFENTRANCEID, 0);
    private static String mDefEntranceName = MyShared.getString(KEY_DEFENTRANCENAME, "");
    private OnLoadDataListener mOnLoadDataListener;

    /**
     * Starts fetching the function groups for qrCode; a new presenter is built on each call, and
     * results go to the given listeners rather than being returned.
     */
    public void load(String qrCode, Context context, OnLoadDataListener onLoadDataListener, OnListDataListener<ScanSituationInfo> onListDataListener) {
        mPresenter = new ScanSituationPresenter(context, onLoadDataListener, onListDataListener, qrCode);
        mPresenter.load();
    }

    /**
     * Updates the shared static default and persists it, so later checkDefSkip calls in any
     * instance, and after a restart, use it. The int id is stored through saveLong and read back
     * with a cast.
     */
    public static void setDefEntrance(int entranceId, String entranceName) {
        mDefEntranceId = entranceId;
        mDefEntranceName = entranceName;
        MyShared.saveLong(KEY_DEFENTRANCEID, mDefEntranceId);
        MyShared.saveString(KEY_DEFENTRANCENAME, mDefEntranceName);
    }

    /**
     * Clears both the stored keys and the in-memory copy; the id becomes 0, which is none of the
     * entrance codes declared in this class.
     */
    public static void delDefEntrance() {
        MyShared.remove(KEY_DEFENTRANCEID);
        MyShared.remove(KEY_DEFENTRANCENAME);
        mDefEntranceId = 0;
        mDefEntranceName = "";
    }

    public static int getDefEntranceId() {
        return mDefEntranceId;
    }

    public static String getDefEntranceName() {
        return mDefEntranceName;
    }


    /**
     * Scans groups in order, and functions within each group in order, then navigates to the first
     * function whose entrance equals the saved default and returns true so the caller can skip
     * showing the list. Returns false when no function matches. Each group must have a non-null
     * function list.
     */
    public boolean checkDefSkip(final Context context, OnLoadDataListener onLoadDataListener, final List<ScanSituationInfo> data, final String qrCode) {
        this.mOnLoadDataListener = onLoadDataListener;
        for (int i = 0; i < data.size(); i++) {
            ScanSituationInfo group = data.get(i);
            for (int j = 0; j < group.getFuncList().size(); j++) {
                ScanSituationInfo.Func func = group.getFuncList().get(j);
                if (mDefEntranceId == func.getEntrance()) {
                    skip2Eentrance(context, func, qrCode);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Filters in place and returns the same list: functions whose entrance is not in mSkips are
     * removed, then groups left with no functions are removed. For example, a group with entrances
     * 10 and 50 keeps only 10, and a group holding just 140 disappears. Null or empty input is
     * returned untouched.
     */
    public List<ScanSituationInfo> cleanUselessData(List<ScanSituationInfo> data) {
        List<Integer> mSkip = Arrays.asList(mSkips);
        if (data != null && data.size() > 0) {
            List<ScanSituationInfo> uGroups = new ArrayList<>();
            for (ScanSituationInfo group : data) {
                List<ScanSituationInfo.Func> uFuncs = new ArrayList<>();
                for (ScanSituationInfo.Func func : group.getFuncList()) {
                    if (mSkip.indexOf(func.getEntrance()) < 0) {
                        uFuncs.add(func);
                    }
                }
                // Collected first and removed after the loop so the list is not modified while the
                // for-each iterates it.
                group.getFuncList().removeAll(uFuncs);
                if (group.getFuncList().size() == 0) {
                    uGroups.add(group);
                }
            }
            data.removeAll(uGroups);
        }
        return data;
    }

    /**
     * Builds one view per group, in data order, for the caller to add to its container; returns
     * null, not an empty list, for null or empty data. Tiles sit in rows of equal-weight cells,
     * and pattern 2 groups get the record layout, an HTML title and 1px gray dividers.
     */
    public List<View> createGroupView(final Context context, List<ScanSituationInfo> data, final String qrCode) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            final ScanSituationInfo scanSituation = data.get(i);
            View item;
            LinearLayout llyt_group, llyt_child;
            TextView tv_name;
            item = View.inflate(context, R.layout.item_group_scan, null);
            llyt_group = (LinearLayout) item.findViewById(R.id.llyt_group);
            tv_name = (TextView) item.findViewById(R.id.tv_group_name);
            // Only groups after the first get a 5dp top gap, so the first sits flush with the top.
            if (i > 0) {
                LinearLayout.LayoutParams paramus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramus.setMargins(0, DisplayUtil.dip2px(5), 0, 0);
                llyt_group.setLayoutParams(paramus);
            }
            tv_name.setText(scanSituation.getGroupName());
            LinearLayout llyt_line = null;
            if (scanSituation.getFuncList() != null) {
                // Groups with a null function list get only their header.
                for (int j = 0; j < scanSituation.getFuncList().size(); j++) {
                    // pattern 1: three per row, otherwise two per row
                    int oneaRow = scanSituation.getPattern() == 1 ? 3 : 2;
                    // A new row starts whenever j is a multiple of the row size; j = 0 always
                    // starts one, so llyt_line is set before the first addView. With 5 functions
                    // in pattern 1 (3 per row), rows start at j = 0 and 3, and the second row
                    // holds 2 cells.
                    if (j % oneaRow == 0) {
                        llyt_line = new LinearLayout(context);
                        LinearLayout.LayoutParams paramus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The weight sum equals the row size and each cell has weight 1, so a
                        // short last row keeps cell widths equal and leaves the rest empty.
                        llyt_line.setWeightSum(oneaRow);
                        llyt_line.setOrientation(LinearLayout.HORIZONTAL);
                        llyt_line.setLayoutParams(paramus);
                        // Pattern 2 puts a horizontal divider above every row, including the
                        // first.
                        if (scanSituation.getPattern() == 2) {
                            llyt_group.addView(getLine(context, true));
                        }
                        llyt_group.addView(llyt_line);
                    }
                    View childItem;
                    if (scanSituation.getPattern() == 2) {
                        childItem = View.inflate(context, R.layout.item_child_record_scan, null);
                    } else {
                        childItem = View.inflate(context, R.layout.item_child_scan, null);
                    }
                    // Width 0 with weight 1 lets the row split its width by weight.
                    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    layoutparams.weight = 1;
                    childItem.setLayoutParams(layoutparams);
                    final ScanSituationInfo.Func myFunc = scanSituation.getFuncList().get(j);
                    LazyImageView iv_icon = (LazyImageView) childItem.findViewById(R.id.iv_scan_icon);
                    TextView tv_title = (TextView) childItem.findViewById(R.id.tv_scan_title);
                    iv_icon.setPath(myFunc.getIcon());
                    if (scanSituation.getPattern() == 2) {
                        // Pattern 2 titles are formatted from a string resource with title, value
                        // and description, then parsed as HTML; other patterns show the plain
                        // title.
                        tv_title.setText(Html.fromHtml(context.getString(R.string.html_scan_prompt, myFunc.getTitle(), myFunc.getValue(), myFunc.getDesc())));
                    } else {
                        tv_title.setText(myFunc.getTitle());
                    }
                    childItem.setBackground(context.getResources().getDrawable(R.drawable.selector_press_normal));
                    // Captures myFunc and qrCode, so each tile navigates with its own function.
                    childItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            skip2Eentrance(context, myFunc, qrCode);
                        }
                    });
                    // A long press asks for confirmation; on confirm it stores this function as
                    // the default, shows a toast and opens the function at once. Returning true
                    // consumes the long press so the click listener does not also fire.
                    childItem.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            DialogHelper.showDialog(context, context.getString(R.string.set_def_content), String.format(context.getString(R.string.set_def_title), myFunc.getTitle()), new DialogHelper.DialogSuccessListener() {
                                @Override
                                public void onDialogConfirm() {
                                    setDefEntrance(myFunc.getEntrance(), myFunc.getTitle());
                                    ToastUtil.showToast(context, R.string.err_save_success);
                                    skip2Eentrance(context, myFunc, qrCode);
                                }
                            });
                            return true;
                        }
                    });
                    llyt_line.addView(childItem);
                    // A vertical divider goes after each pattern 2 cell whose index plus one is
                    // not a multiple of the row size. With 2 per row, j = 0 gets one and j = 1
                    // does not; a lone last cell at j = 4 also gets one.
                    if ((j + 1) % oneaRow != 0 && scanSituation.getPattern() == 2) {
                        llyt_line.addView(getLine(context, false));
                    }
                }
            }
            views.add(item);
        }
        return views;
    }

    /**
     * Works in two passes. The first switch builds an Intent with fixed extras; for 30 and 200 it
     * instead starts the screen directly and leaves intent null. If an intent exists, the second
     * pass merges the function's data into its extras and launches it, through the target class's
     * start helper with dtlDataChangeListener for some codes, or with startActivity otherwise.
     * Codes without a case in the first switch leave intent null, and nothing opens.
     */
    private void skip2Eentrance(final Context context, ScanSituationInfo.Func func, final String qrCode) {
        mContext = context;
        Intent intent = null;
        Intent skipIntent = null;
        Object data = func.getData();
        switch (func.getEntrance()) {
            case SKIP_TYPE_MESH_CHECK:
                intent = new Intent(context, DtlMeshTaskAty.class);
                intent.putExtra("byScan", true);
                break;
            case SKIP_TYPE_POINT_CHECK:
                intent = new Intent(context, ScanCheckAty.class);
                break;
            case SKIP_TYPE_POINT_CHECK_ZH:
                // The point check screen gets a CheckPoint built from the scanned code and marked
                // bound, with ruleId taken from the function's data (0 if absent). It also gets
                // minimum photo counts that default to 1.
                CheckPoint checkPoint = new CheckPoint();
                checkPoint.setQrCode(qrCode);
                checkPoint.setIsBind(1);
                checkPoint.setRuleId(getDataValue(data, "ruleId", 0));
                ListAbsAty.ListTransfer<CheckPoint> checkPointListTransfer = new ListAbsAty.ListTransfer<CheckPoint>();
                checkPointListTransfer.inputModel = checkPoint;
                checkPointListTransfer.title = func.getTitle();
                Intent extraIntent = new Intent();
                extraIntent.putExtra("KEY_MIN_PHOTO_QUALIFIED", getDataValue(data, "photoNumQualified", 1));
                extraIntent.putExtra("KEY_MIN_PHOTO_DISQUALIFIED", getDataValue(data, "photoNum", 1));
                ZHScanCheckAty.start(context, checkPointListTransfer, extraIntent, ZHScanCheckAty.class);
                break;
            case SKIP_TYPE_SMALL_CHECK:
                intent = new Intent(context, FormAty.class);
                intent.putExtra("KEY_FORM_TYPE", 1);
                intent.putExtra("KEY_ENABLE_MODIFY", true);
                break;
            case SKIP_TYPE_ADD_SMALL_AGENCY://60
                intent = new Intent(context, DtlCheckSAgencyAty.class);
                intent.putExtra("KEY_ADD_MODE", true);
                break;
            case SKIP_TYPE_ADD_KEY_AGENCY://70
                intent = new Intent(context, DtlAgencyAty.class);
                intent.putExtra("KEY_ADD_MODE", true);
                break;
            case SKIP_TYPE_ADD_POINT://80
                intent = new Intent(context, DtlCheckPointAty.class);
                intent.putExtra("KEY_ADD_MODE", true);
                intent.putExtra("KEY_ENABLE_MODIFY", true);
                break;
            case SKIP_TYPE_DTL_SMALL_AGENCY://100
                intent = new Intent(context, DtlCheckSmallAgencyAty.class);
                break;
            case SKIP_TYPE_HIDDEN_REPORT:
                intent = new Intent(context, AddHiddenDangerAty.class);
                break;
            case SKIP_TYPE_DTL_CHECK_AGENCY:
                // agencyType 202 selects the non-ZH screen and any other value selects the ZH
                // variant; the patrol point and record cases below use the same split.
                if (func.getAgencyType() == 202) {
                    intent = new Intent(context, DtlCheckAgencyAty.class);
                } else {
                    intent = new Intent(context, DtlZHCheckAgencyAty.class);
                }
                break;
            case SKIP_TYPE_DTL_CHECK_POINT:
                if (func.getAgencyType() == 202) {
                    intent = new Intent(context, DtlCheckPatrolPointAty.class);
                } else {
                    intent = new Intent(context, DtlZHCheckPatrolPointAty.class);
                }
                break;
            case SKIP_TYPE_RECORD_CHECK_AGENCY:
                if (func.getAgencyType() == 202) {
                    intent = new Intent(context, ListCheckPatrolRecordAty.class);
                } else {
                    intent = new Intent(context, ListZHCheckPatrolRecordAty.class);
                }
                // Opens the same record lists as the point-record case below; the two are told
                // apart by searchType, 1 here and 3 there, and the point case also sets isSingle.
                intent.putExtra("searchType", 1);
                intent.putExtra("searchCheckRecordType", 1);
                break;
            case SKIP_TYPE_RECORD_SMALL_CHECK_AGENCY:
                intent = new Intent(context, DtlCheckSmallAgencyRecordAty.class);
                intent.putExtra("searchCheckAgencyType", 1);
                break;
            case SKIP_TYPE_RECORD_CHECK_POINT:
                if (func.getAgencyType() == 202) {
                    intent = new Intent(context, ListCheckPatrolRecordAty.class);
                } else {
                    intent = new Intent(context, ListZHCheckPatrolRecordAty.class);
                }
                intent.putExtra("searchType", 3);
                intent.putExtra("searchCheckRecordType", 1);
                intent.putExtra("isSingle", true);
                break;
            case SKIP_TYPE_RECORD_MESH:
                intent = new Intent(context, ListMeshingTaskAty.class);
                intent.putExtra("SearchGridTaskType", 2);
                intent.putExtra("SearchType", 3);
                intent.putExtra("TaskType", 1);
                break;
            case SKIP_TYPE_RECORD_HIDDEN_REPORT:
                intent = new Intent(context, ListHiddenDangerAty.class);
                break;
            case SKIP_TYPE_ADD_DEVICE:
                // Here getDataValue receives the scanned qrCode, a String, so the String overload
                // parses the code itself as JSON. If the code is not JSON or lacks a key, the type
                // falls back to "unknow" and the user code to an empty string.
                Device device = new Device();
                device.setTypeStr(getDataValue(qrCode, "device_type", "unknow"));
                device.setUserCode(getDataValue(qrCode, "device_no", ""));

                DtlDeviceAty.start(context, true, device, null, DtlDeviceAty.class);
                break;
            case SKIP_TYPE_DEVICE_ALARM:
            case SKIP_TYPE_DEVICE_INFO:
            case SKIP_TYPE_SUB_DEVICE_INFO:
                // A classless Intent serves only to carry the merged extras; the second switch
                // gives it a target.
                intent = new Intent();
                break;
        }
        if (intent != null) {
            // Extras from the function data are added after the fixed ones above and overwrite any
            // extras with the same key.
            skipIntent = getSkipIntent(intent, data);
            switch (func.getEntrance()) {
                case SKIP_TYPE_MESH_CHECK:
                    DtlMeshTaskAty.start(context, null, dtlDataChangeListener, DtlMeshTaskAty.class, skipIntent);
                    break;
                case SKIP_TYPE_SMALL_CHECK:
                    FormAty.start(context, null, dtlDataChangeListener, FormAty.class, skipIntent);
                    break;
                case SKIP_TYPE_SUPERVISION_CHECK:
                    break;
                case SKIP_TYPE_ADD_SMALL_AGENCY:
                    DtlCheckSAgencyAty.start(context, null, dtlDataChangeListener, DtlCheckSAgencyAty.class, skipIntent);
                    break;
                case SKIP_TYPE_ADD_KEY_AGENCY:
                    DtlAgencyAty.start(context, null, dtlDataChangeListener, DtlAgencyAty.class, skipIntent);
                    break;
                case SKIP_TYPE_ADD_POINT:
                    DtlCheckPointAty.start(context, null, dtlDataChangeListener, DtlCheckPointAty.class, skipIntent);
                    break;
                case SKIP_TYPE_DEVICE_INFO:
                case SKIP_TYPE_SUB_DEVICE_INFO:
                    DtlDeviceAty.start(context, null, dtlDataChangeListener, DtlDeviceAty.class, skipIntent);
                    break;
                case SKIP_TYPE_DEVICE_ALARM:
                    // The merged userCode string is moved under KEY_SEARCH_CONTENT, the key
                    // SearchAbsAty.defSearchContent reads as its prefilled query.
                    skipIntent.putExtra("KEY_SEARCH_CONTENT", skipIntent.getStringExtra("userCode"));
                    skipIntent.removeExtra("userCode");
                    skipIntent.setClass(context, SearchAlarmEventAty.class);
                    mContext.startActivity(skipIntent);
                    break;
                default:
                    // Entrances with no start helper, such as the plain list and detail screens,
                    // open with a normal startActivity.
                    mContext.startActivity(skipIntent);
                    break;
            }
        }
    }

    /**
     * Serialises obj with Gson and reads key from the resulting JSON. A null obj serialises to the
     * JSON literal null, which fails to parse as an object, so defVal comes back.
     */
    private <T> T getDataValue(Object obj, String key, T defVal) {
        String from = new Gson().toJson(obj);
        return getDataValue(from, key, defVal);
    }

    /**
     * Picks the accessor by defVal's runtime class, so the default decides the result type: a
     * String default uses getString, an Integer default getInt, and likewise for Long, Double and
     * Boolean. A missing key, bad JSON or an unconvertible value throws inside the try and yields
     * defVal. For {"ruleId":7} with default 0 the result is 7; for {} it is 0. A null defVal also
     * lands in the catch, so null is returned.
     */
    private <T> T getDataValue(String from, String key, T defVal) {
        try {
            JSONObject json = new JSONObject(from);
            if (String.class.getName().equals(defVal.getClass().getName())) {
                return (T) json.getString(key);
            } else if (int.class.getName().equals(defVal.getClass().getName()) || Integer.class.getName().equals(defVal.getClass().getName())) {
                return (T) Integer.valueOf(json.getInt(key));
            } else if (long.class.getName().equals(defVal.getClass().getName()) || Long.class.getName().equals(defVal.getClass().getName())) {
                return (T) Long.valueOf(json.getLong(key));
            } else if (double.class.getName().equals(defVal.getClass().getName()) || Double.class.getName().equals(defVal.getClass().getName())) {
                return (T) Double.valueOf(json.getDouble(key));
            } else if (boolean.class.getName().equals(defVal.getClass().getName()) || Boolean.class.getName().equals(defVal.getClass().getName())) {
                return (T) Boolean.valueOf(json.getBoolean(key));
            } else {
                // Other default types are only logged, and control falls through to return defVal.
                LogUtil.loge("scanHelper", "Type error!!! not support from[" + json.get(key).toString() + "] to [ " + defVal.getClass().getName() + "]");
            }
        } catch (Exception e) {
            LogUtil.loge("scanHelper", "Error to get value for " + key);
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * Copies the top-level fields of data into intent extras after a Gson round trip. Only Double
     * and String values are copied; other value types are skipped. A Double whose key contains
     * "Id" after the first character becomes a long, and any other Double becomes a truncated int:
     * agencyId 12.0 gives 12L, level 2.7 gives 2, and a key of exactly "Id" gives an int. Null
     * data returns the intent unchanged, and a parse failure returns it with whatever extras were
     * already added.
     */
    private Intent getSkipIntent(Intent intent, Object data) {
        if (data == null) {
            return intent;
        }
        String json = new Gson().toJson(data);
        JSONObject jData;
        try {
            jData = new JSONObject(json);
            Iterator<String> iterator = jData.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = jData.get(key);
                if ((key.indexOf("Id") > 0) && (obj instanceof Double)) {
                    intent.putExtra(key, ((Double) obj).longValue());
                } else if ((key.indexOf("Type") > 0) && (obj instanceof Double)) {
                    intent.putExtra(key, ((Double) obj).intValue());
                } else if ((key.indexOf("Version") > 0) && (obj instanceof Double)) {
                    intent.putExtra(key, ((Double) obj).intValue());
                } else if ((obj instanceof Double)) {
                    intent.putExtra(key, ((Double) obj).intValue());
                }
                if (obj instanceof String) {
                    intent.putExtra(key, (String) obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;

    }

    /**
     * Passed to every start helper call above; both callbacks are empty, so changes made on the
     * opened screen are not reported back here.
     */
    private DtlAbsTransferAty.OnDtlDataChangeListener<BaseModel> dtlDataChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<BaseModel>() {
        @Override
        public void onDataChanged(BaseModel model) {

        }

        @Override
        public void onDataAdd(BaseModel model) {

        }
    };

    /**
     * Builds a 1-pixel dark gray divider: full width and 1px tall when horizontal, 1px wide and
     * full height otherwise.
     */
    private View getLine(Context context, boolean horizontal) {
        LinearLayout.LayoutParams paramus;
        if (horizontal) {
            paramus = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        } else {
            paramus = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        View view = new View(context);
        view.setLayoutParams(paramus);
        view.setBackgroundColor(context.getResources().getColor(R.color.darkgray));
        return view;
    }

    /**
     * Flattens the top-level keys of a JSON object string into a map, with nested objects and
     * arrays kept as org.json values. Returns null if the string does not parse as an object.
     */
    public static Map<String, Object> getMapForJson(String jsonStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<String, Object>();
            while (keyIter.hasNext()) {
                key = keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a JSON array of objects into one map per element. Returns null if the string is not
     * an array; if an element is not an object, the cast throws and the maps built so far are
     * returned.
     */
    public static List<Map<String, Object>> getlistForJson(String jsonStr) {
        JSONArray jsonArray = null;
        JSONObject jsonObject;
        List<Map<String, Object>> list = null;
        try {
            jsonArray = new JSONArray(jsonStr);
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = (JSONObject) jsonArray.get(i);
                list.add(getMapForJson(jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
