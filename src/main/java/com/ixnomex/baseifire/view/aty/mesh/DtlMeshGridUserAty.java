/*
 * Shows a read-only summary of one grid user and links each figure to a more detailed screen.
 * onCreate binds the views, wires click handling and resolves the user id, then asks a
 * DtlMeshGridUserPresenter for the data. The success callback stores the result in mData, and
 * updateData fills every view. Taps do nothing until mData is set; after that they open task or
 * enterprise lists filtered by the user id, the dialer, a map or the trajectory list. The right
 * button opens an edit screen whose change callback copies the edited fields into mData and
 * redraws.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridUserPresenter;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridTaskPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.module.trajectory.TrajectoryListAty;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;

public class DtlMeshGridUserAty extends DtlAbsTransferAty<GridUser> implements View.OnClickListener {

    /**
     * Intent extra key for the user id.
     */
    public static final String GRID_USER_ID = "GridUserId";

    private DtlMeshGridUserPresenter mPresenter;
    /**
     * Null until the presenter's success callback arrives; onClick checks it before any use.
     */
    private GridUser mData;
    /**
     * Taken from the GRID_USER_ID extra, defaulting to 0, and replaced by the input model's user
     * id whenever an input model exists.
     */
    private long mGridUserId;
    private TextView mTvGridUserName;
    private TextView mTvGridUserType;
    private TextView mTvGridName;
    private TextView mTvEnterprise;
    private TextView mTvMobile;
    private TextView mTvAccount;
    private TextView mTvLastAddress;
    private TextView mTvLastTime;
    private TextView mTvWeekRecord;
    private TextView mTvMonthRecord;
    private TextView mTvSeasonRecord;
    private ProgressBar mBarProgress;
    private TextView mTvQulified;
    private TextView mTvChecked;
    private TextView mTvNotCheck;
    private TextView mTvEnterpristNormal;
    private TextView mTvEnterpriseOrdinary;
    private TextView mTvEnterpriseSevere;

    private TextView trajectory;

    /**
     * Read from the "StartDate" and "EndDate" extras, so these are null when the caller omits
     * them.
     */
    private String mStartDate;
    private String mEndDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initial(), because its findViewById calls need the inflated
        // views to exist.
        setContentView(R.layout.aty_dtl_grid_user);
        setTitle(R.string.mesh_user_detail);

        initial();
        setListener();

        mGridUserId = getIntent().getLongExtra(GRID_USER_ID, 0L);
        mStartDate = getIntent().getStringExtra("StartDate");
        mEndDate = getIntent().getStringExtra("EndDate");

        // An input model takes priority over the extra.
        if (mInputTModel != null) {
            mGridUserId = mInputTModel.getUserId();
        }

        // The presenter is created once, and get() requests the data immediately. The result
        // arrives through mOnGetDataListener.
        mPresenter = new DtlMeshGridUserPresenter(this, this, mGridUserId, mOnGetDataListener);
        mPresenter.get();
    }

    @Override
    public void onClick(View v) {
        // Guards every branch against taps made before the data has loaded.
        if (mData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_grid_trajectory:
                Intent trajectoryIntent = new Intent(DtlMeshGridUserAty.this, TrajectoryListAty.class);
                trajectoryIntent.putExtra("user_id", mData.getUserId());
                startActivity(trajectoryIntent);
                break;
            case R.id.tv_enterprise:
                Intent intent = new Intent(this, ListMeshingEnterpriseAty.class);
                // Each list screen gets SearchType 2 with the user's id as searchId. The extras in
                // the other cases differ only in which task or enterprise filter they add.
                intent.putExtra("SearchType", 2);
                intent.putExtra("searchId", mData.getUserId());
                startActivity(intent);
                break;
            case R.id.tv_mobile:
                // Dials the raw number, while the label shows it through protectPhoneNumber.
                CommUtil.callPhoneNumber(this, mData.getMobile());
                break;
            case R.id.tv_last_address:
                // MapHelper takes a list, so the single user is wrapped in one, and
                // mGetModelLatLng tells it how to read the coordinates.
                ArrayList<GridUser> data = new ArrayList<>();
                data.add(mData);
                MapHelper.show(this, data, mGetModelLatLng);
                break;

            case R.id.tv_week_record:
                Intent weekRecordIntent = new Intent(this, ListMeshingTaskAty.class);
                weekRecordIntent.putExtra("SearchType", 2);
                // The week, month and season views all open ListMeshingTaskAty and differ only in
                // the LAST_WEEK, LAST_MONTH or LAST_SEASON value from ListMeshGridTaskPresenter.
                weekRecordIntent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.LAST_WEEK);
                weekRecordIntent.putExtra("searchId", mData.getUserId());
                startActivity(weekRecordIntent);
                break;
            case R.id.tv_month_record:
                Intent monthRecordIntent = new Intent(this, ListMeshingTaskAty.class);
                monthRecordIntent.putExtra("SearchType", 2);
                monthRecordIntent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.LAST_MONTH);
                monthRecordIntent.putExtra("searchId", mData.getUserId());
                startActivity(monthRecordIntent);
                break;
            case R.id.tv_season_record:
                Intent seasonRecordIntent = new Intent(this, ListMeshingTaskAty.class);
                seasonRecordIntent.putExtra("SearchType", 2);
                seasonRecordIntent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.LAST_SEASON);
                seasonRecordIntent.putExtra("searchId", mData.getUserId());
                startActivity(seasonRecordIntent);
                break;

            case R.id.tv_qualified:
                Intent qualifiedIntent = new Intent(this, ListMeshingTaskAty.class);
                qualifiedIntent.putExtra("SearchType", 2);
                // The qualified and checked views filter with the TaskType extra, while the
                // unchecked view below uses SearchGridTaskType instead.
                qualifiedIntent.putExtra("TaskType", ListMeshingTaskAty.TASK_QUALIFIED);
                qualifiedIntent.putExtra("searchId", mData.getUserId());
                startActivity(qualifiedIntent);
                break;
            case R.id.tv_checked:
                Intent checkedIntent = new Intent(this, ListMeshingTaskAty.class);
                checkedIntent.putExtra("SearchType", 2);
                checkedIntent.putExtra("TaskType", ListMeshingTaskAty.TASK_CHECKED);
                checkedIntent.putExtra("searchId", mData.getUserId());
                startActivity(checkedIntent);
                break;
            case R.id.tv_not_check:
                Intent notCheckIntent = new Intent(this, ListMeshingTaskAty.class);
                notCheckIntent.putExtra("SearchType", 2);
                notCheckIntent.putExtra("SearchGridTaskType", 5);
                notCheckIntent.putExtra("searchId", mData.getUserId());
                startActivity(notCheckIntent);
                break;

            case R.id.tv_enterprise_normal:
                Intent normalEnterpriseIntent = new Intent(this, ListMeshingEnterpriseAty.class);
                // The three enterprise views open the same list with different
                // SearchGridAgencyType values, plus the same user filter.
                normalEnterpriseIntent.putExtra("SearchGridAgencyType", 4);
                normalEnterpriseIntent.putExtra("SearchType", 2);
                normalEnterpriseIntent.putExtra("searchId", mData.getUserId());
                startActivity(normalEnterpriseIntent);
                break;
            case R.id.tv_enterprise_ordinary:
                Intent ordinaryEnterpriseIntent = new Intent(this, ListMeshingEnterpriseAty.class);
                ordinaryEnterpriseIntent.putExtra("SearchGridAgencyType", 2);
                ordinaryEnterpriseIntent.putExtra("SearchType", 2);
                ordinaryEnterpriseIntent.putExtra("searchId", mData.getUserId());
                startActivity(ordinaryEnterpriseIntent);
                break;
            case R.id.tv_enterprise_severe:
                Intent severeEnterpriseIntent = new Intent(this, ListMeshingEnterpriseAty.class);
                severeEnterpriseIntent.putExtra("SearchGridAgencyType", 1);
                severeEnterpriseIntent.putExtra("SearchType", 2);
                severeEnterpriseIntent.putExtra("searchId", mData.getUserId());
                startActivity(severeEnterpriseIntent);
                break;
        }
    }

    private void initial() {
        mTvGridUserName = (TextView)findViewById(R.id.tv_grid_user_name);
        mTvGridUserType = (TextView)findViewById(R.id.tv_grid_user_type);
        mTvGridName = (TextView)findViewById(R.id.tv_grid_name);
        mTvEnterprise = (TextView)findViewById(R.id.tv_enterprise);
        trajectory = (TextView)findViewById(R.id.tv_grid_trajectory);
        mTvMobile = (TextView)findViewById(R.id.tv_mobile);
        mTvAccount = (TextView)findViewById(R.id.tv_user_account);
        mTvLastAddress = (TextView)findViewById(R.id.tv_last_address);
        mTvLastTime = (TextView)findViewById(R.id.tv_last_time);
        mTvWeekRecord = (TextView)findViewById(R.id.tv_week_record);
        mTvMonthRecord = (TextView)findViewById(R.id.tv_month_record);
        mTvSeasonRecord = (TextView)findViewById(R.id.tv_season_record);
        mBarProgress = (ProgressBar)findViewById(R.id.progress);
        mTvQulified = (TextView)findViewById(R.id.tv_qualified);
        mTvChecked = (TextView)findViewById(R.id.tv_checked);
        mTvNotCheck = (TextView)findViewById(R.id.tv_not_check);
        mTvEnterpristNormal = (TextView)findViewById(R.id.tv_enterprise_normal);
        mTvEnterpriseOrdinary = (TextView)findViewById(R.id.tv_enterprise_ordinary);
        mTvEnterpriseSevere = (TextView)findViewById(R.id.tv_enterprise_severe);
        // The edit button is visible only with the GRID_USER_MODIFY permission; otherwise it is
        // removed from the layout with GONE.
        setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_USER_MODIFY) ? View.VISIBLE : View.GONE);
        setRigtBtnSrcId(R.mipmap.menu_edit);
    }

    private void setListener() {
        // Registers this activity for every tappable view; onClick then dispatches by view id.
        mTvGridName.setOnClickListener(this);
        mTvEnterprise.setOnClickListener(this);
        trajectory.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);
        mTvLastAddress.setOnClickListener(this);
        mTvWeekRecord.setOnClickListener(this);
        mTvMonthRecord.setOnClickListener(this);
        mTvSeasonRecord.setOnClickListener(this);
        mTvQulified.setOnClickListener(this);
        mTvChecked.setOnClickListener(this);
        mTvNotCheck.setOnClickListener(this);
        mTvEnterpristNormal.setOnClickListener(this);
        mTvEnterpriseOrdinary.setOnClickListener(this);
        mTvEnterpriseSevere.setOnClickListener(this);
    }

    @Override
    protected void onRightBtnClick(View view) {
        // The base handler runs first. The edit screen is then opened with false, the current
        // mData and onDataChangeListener, which reports edits back here.
        super.onRightBtnClick(view);

        DtlMeshUserAty.start(this, false, mData, onDataChangeListener, DtlMeshUserAty.class);
    }

    OnDtlDataChangeListener<GridUser> onDataChangeListener = new OnDtlDataChangeListener<GridUser>() {
        @Override
        public void onDataAdd(GridUser data) {

        }

        @Override
        public void onDataChanged(GridUser data) {
            // Only the grid, user type and name fields are copied. Counts, position and contact
            // details in mData stay as loaded, and updateData then redraws every view.
            mData.setGridId(data.getGridId());
            mData.setGridName(data.getGridName());
            mData.setUserType(data.getUserType());
            mData.setUserTypeName(data.getUserTypeName());
            mData.setName(data.getName());
            updateData();
        }
    };

    private OnGetDataListener<GridUser> mOnGetDataListener = new OnGetDataListener<GridUser>() {
        @Override
        public void onSuccess(String msg, GridUser data) {
            // Replaces any earlier data wholesale, unlike onDataChanged, which merges selected
            // fields.
            mData = data;
            updateData();
        }
    };

    private void updateData() {
        mTvGridUserName.setText(mData.getName());
        mTvGridUserType.setText(mData.getUserTypeName());
        mTvGridName.setText(mData.getGridName());
        // Argument order follows each template: label then count here, but count then label for
        // the week, month and season records.
        mTvEnterprise.setText(StringUtil.formatHtml(this, R.string.html_blue_count,
                getString(R.string.mesh_user_enterprise), mData.getEnterpriseCount()));
        mTvMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));
        mTvAccount.setText(getString(R.string.user_account)+" : "+mData.getUserAccount());
        // A null or empty position shows the no-location message instead, and a null or empty
        // login time shows blank text.
        mTvLastAddress.setText(TextUtils.isEmpty(mData.getPosition()) ? getString(R.string.err_map_no_latlng) : mData.getPosition());
        mTvLastTime.setText(TextUtils.isEmpty(mData.getLoginTime()) ? "" : mData.getLoginTime());
        mTvWeekRecord.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray,
                mData.getTaskInWeekCount(), getString(R.string.mesh_grid_user_last_week)));
        mTvMonthRecord.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray,
                mData.getTaskInMonthCount(), getString(R.string.mesh_grid_user_last_month)));
        // The season figure uses the red template with the count of tasks expired in the quarter,
        // not a total.
        mTvSeasonRecord.setText(StringUtil.formatHtml(this, R.string.html_red_count_br_gray,
                mData.getTaskExpiredInQuarterCount(), getString(R.string.mesh_grid_user_last_season)));
        // One bar shows two figures against the total task count: primary progress is qualified
        // tasks and secondary progress is inspected tasks. Example: 10 tasks, 4 qualified and 7
        // inspected give a bar 40% filled, with a secondary layer reaching 70%.
        mBarProgress.setMax(mData.getTaskCount());
        mBarProgress.setProgress(mData.getTaskQualifiedCount());
        mBarProgress.setSecondaryProgress(mData.getTaskInspectedCount());
        mTvQulified.setText(StringUtil.formatHtml(this, R.string.html_gray_blue_count, getString(R.string.qualified), mData.getTaskQualifiedCount()));
        mTvChecked.setText(StringUtil.formatHtml(this, R.string.html_gray_blue_count, getString(R.string.checked), mData.getTaskInspectedCount()));
        mTvNotCheck.setText(StringUtil.formatHtml(this, R.string.html_gray_blue_count, getString(R.string.not_check), mData.getTaskUninspectedCount()));
        // Normal, ordinary and severe enterprises show the qualified, common and serious agency
        // counts respectively.
        mTvEnterpristNormal.setText(StringUtil.formatHtml(this, R.string.mesh_grid_enterprise_normal, mData.getAgencyQualifiedCount()));
        mTvEnterpriseOrdinary.setText(StringUtil.formatHtml(this, R.string.mesh_grid_enterprise_ordinary, mData.getAgencyCommonCount()));
        mTvEnterpriseSevere.setText(StringUtil.formatHtml(this, R.string.mesh_grid_enterprise_severe, mData.getAgencySeriousCount()));
    }

    private MapHelper.GetModelLatLng<GridUser> mGetModelLatLng = new MapHelper.GetModelLatLng<GridUser>() {
        @Override
        public ChgLatLng getLatLng(GridUser data) {
            // Builds a new ChgLatLng on each call and copies the user's latitude and longitude
            // into it.
            ChgLatLng chg = new ChgLatLng();
            chg.lat = data.getLat();
            chg.lng = data.getLng();
            return chg;
        }
    };
}
