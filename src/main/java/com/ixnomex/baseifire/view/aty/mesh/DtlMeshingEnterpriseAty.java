/*
 * Shows the detail screen for one grid agency. onCreate takes the agency id from the model passed
 * into the screen and builds a presenter to load that agency's record. When the load succeeds, the
 * record is stored in mData and updateData fills every view from it. Taps on the address, phone,
 * grid user, last task and count tiles open a map, the dialer or list screens filtered by the
 * agency id, and all of them read mData. The edit button opens an editor whose callback copies the
 * changed fields into mData, redraws, and passes the change on to the screen that opened this one.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshEnterprisePresenter;
import com.ixnomex.baseifire.presenter.mesh.ListMeshGridTaskPresenter;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.ListAlarmEventAty;
import com.ixnomex.baseifire.view.ListDeviceCountAty;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class supplies mInputTModel (the record handed to this screen) and
 * mDtlDataChangeListener (the caller's change listener). This activity is also the click listener
 * for every tappable view.
 */
public class DtlMeshingEnterpriseAty extends DtlAbsTransferAty<GridAgency> implements View.OnClickListener{
    //状态 名称 地址 法人 电话 营业证
    private SelectPhotoView mPhotoEnterprise;
    /**
     * Placeholder image shown in place of mPhotoEnterprise when the record has no photos; after
     * updateData exactly one of the two is visible.
     */
    private ImageView mIvEnterDefault;

    private TextView mTvEnterpriseState;
    private TextView mTvEnterpriseName;
    private TextView mTvAddress;
    private TextView mTvEnterpriseMaster;
    private TextView mTvEnterpriseMobile;

    private TextView mTvBusinessLicense;    //营业执照

    //网格&网格员
    private TextView mTvGridName;
    private TextView mTvGridUserName;

    //最近任务
    private LinearLayout mLlytLastTask;

    /**
     * Status and date/inspector of the agency's most recent inspection task, or a "no task" text
     * when taskId is 0.
     */
    private TextView mTvLastTaskState;
    private TextView mTvLastTaskTime;

    /**
     * Count tiles: each shows a number over a label, and tapping one opens a list filtered to this
     * agency.
     */
    private TextView mTvChecked;
    private TextView mTvNormal;

    private TextView mTvOrdinary;
    private TextView mTvSevere;

    private TextView mTvDevices;
    private TextView mTvAlarm;

    private TextView mTvWarning;
    private TextView mTvFault;

    private ListView mList;

    /**
     * Agency id read in onCreate, 0 when no model was passed in; kept so onDataAdd can rebuild the
     * presenter for the same agency.
     */
    private long mAgencyId;
    /**
     * Last loaded record; null until the first successful load, and null again if a load returns
     * no record.
     */
    private GridAgency mData;

    private DtlMeshEnterprisePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_dtl_meshing_enterprise);
        setTitle(R.string.detail_enterprise);

        // initial must run before setListener, because setListener calls methods on the views that
        // initial looks up.
        initial();
        setListener();

        // With no input model the presenter is asked for agency id 0.
        mAgencyId = mInputTModel == null ? 0 : mInputTModel.getAgencyId();

        mPresenter = new DtlMeshEnterprisePresenter(this, this, mAgencyId, onGetDataListener);
        // Starts the load; the result arrives through onGetDataListener, which fills the views.
        mPresenter.get();
    }

    private void initial(){
        mPhotoEnterprise    = (SelectPhotoView) findViewById(R.id.photo_view);
        mIvEnterDefault     = (ImageView) findViewById(R.id.iv_default_photo);

        mTvEnterpriseState  = (TextView) findViewById(R.id.tv_enterprise_state);
        mTvEnterpriseName   = (TextView) findViewById(R.id.tv_enterprise_name);
        mTvAddress          = (TextView) findViewById(R.id.tv_address);
        mTvEnterpriseMaster = (TextView) findViewById(R.id.tv_enterprise_master);
        mTvEnterpriseMobile = (TextView) findViewById(R.id.tv_mobile);

        mTvBusinessLicense  = (TextView) findViewById(R.id.tv_business_license);

        mTvGridName         = (TextView) findViewById(R.id.tv_grid_name);
        mTvGridUserName     = (TextView) findViewById(R.id.tv_grid_user_name);

        mLlytLastTask       = (LinearLayout) findViewById(R.id.llyt_last_task);
        mTvLastTaskState    = (TextView) findViewById(R.id.tv_last_task_state);
        mTvLastTaskTime     = (TextView) findViewById(R.id.tv_last_task_time);

        mTvChecked  = (TextView) findViewById(R.id.tv_checked_num);
        mTvNormal   = (TextView) findViewById(R.id.tv_normal_num);
        mTvOrdinary = (TextView) findViewById(R.id.tv_ordinary_num);
        mTvSevere   = (TextView) findViewById(R.id.tv_severe_num);

        mTvDevices  = (TextView) findViewById(R.id.tv_device_num);
        mTvAlarm    = (TextView) findViewById(R.id.tv_alarm_num);

        mTvWarning  = (TextView) findViewById(R.id.tv_warning_num);
        mTvFault    = (TextView) findViewById(R.id.tv_fault_num);

        mList       = (ListView) findViewById(R.id.list_modifier);

        // The edit button appears only when the session holds the GRID_AGENCY_MODIFY permission;
        // its icon is set either way.
        setRightBtnVisibility(SessionProxy.hasOperatePermission(PermissionV2.GRID_AGENCY_MODIFY) ?
                View.VISIBLE : View.GONE);
        setRigtBtnSrcId(R.mipmap.menu_edit);
    }

    private void setListener(){
        // The photo view is display-only here: adding and deleting photos are both turned off.
        mPhotoEnterprise.enableAddPhoto(false);
        mPhotoEnterprise.enableDeletePhoto(false);

        mTvAddress.setOnClickListener(this);
        mTvEnterpriseMobile.setOnClickListener(this);

        mTvGridName.setOnClickListener(this);
        mTvGridUserName.setOnClickListener(this);

        mLlytLastTask.setOnClickListener(this);

        mTvChecked.setOnClickListener(this);
        mTvNormal.setOnClickListener(this);
        mTvOrdinary.setOnClickListener(this);
        mTvSevere.setOnClickListener(this);

        mTvDevices.setOnClickListener(this);
        mTvAlarm.setOnClickListener(this);

        mTvWarning.setOnClickListener(this);
        mTvFault.setOnClickListener(this);
    }

    @Override
    protected void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        // Passes onDataChangeListener so that saved edits come back through onDataChanged below.
        DtlMeshGridAgencyAty.start(this, mData, onDataChangeListener, DtlMeshGridAgencyAty.class);
    }

    //显示数据
    private void updateData(){
        //显示图片
        List<Photo> photos = mData.getPhotos();
        // A null or empty photo list falls back to the default image.
        if(photos == null || photos.size() <= 0){
            mPhotoEnterprise.setVisibility(View.GONE);
            mIvEnterDefault.setVisibility(View.VISIBLE);
        }else{
            // updateData runs after every load and every edit, so recycle is called before the new
            // URLs are added each time.
            mPhotoEnterprise.recycle();
            mPhotoEnterprise.setVisibility(View.VISIBLE);
            mIvEnterDefault.setVisibility(View.GONE);
            mPhotoEnterprise.addNetUrls(photos);                    //添加数据
        }

        //基本信息
        mTvEnterpriseState.setText(mData.getAgencyStatus());

        // Background colour is chosen by comparing the status text with the localized normal,
        // ordinary and severe strings; any other status leaves the background unchanged.
        if(mData.getAgencyStatus().equals(getString(R.string.mesh_enterprise_normal)))
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_normal));
        else if(mData.getAgencyStatus().equals(getString(R.string.mesh_enterprise_ordinary)))
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_ordinary));
        else if(mData.getAgencyStatus().equals(getString(R.string.mesh_enterprise_severe)))
            mTvEnterpriseState.setBackgroundColor(getResources().getColor(R.color.bg_mesh_enterprise_severe));

        mTvEnterpriseName.setText(mData.getAgencyName());
        mTvAddress.setText(mData.getAddress());
        mTvEnterpriseMaster.setText(mData.getContact());
        // The displayed number goes through protectPhoneNumber, while the dial action in onClick
        // uses the raw mobile from mData.
        mTvEnterpriseMobile.setText(StringUtil.protectPhoneNumber(mData.getMobile()));

        // A null or empty licence shows a "to upload" prompt instead.
        mTvBusinessLicense.setText(TextUtils.isEmpty(mData.getLicense()) ? getString(R.string.mesh_enterprise_to_upload) :
                mData.getLicense());

        //网格&网格员
        mTvGridName.setText(mData.getGridName());
        // Grid user id 0 selects the red icon; any other id selects the normal icon.
        mTvGridUserName.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(mData.getGridUserId() == 0 ? R.mipmap.icon_mesh_task_griduser_red :
                        R.mipmap.icon_mesh_task_griduser), null, null, null);
        mTvGridUserName.setText(mData.getGridUserName());

        //最近任务
        if(mData.getTaskId() != 0) {
            mTvLastTaskState.setText(mData.getTaskStatusName());
            mTvLastTaskTime.setText(mData.getLastInspectDate() + "-" + mData.getTaskUserName());
        } else {
            mTvLastTaskState.setText(getString(R.string.mesh_enterprise_no_check_task));
            mTvLastTaskTime.setText("");
        }

        // Every count tile uses the same HTML template, filled with the count and a label string.
        mTvChecked.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getTaskInspectedCount(),
                getString(R.string.mesh_enterprise_be_checked)));
        mTvNormal.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getTaskQualifiedCount(),
                getString(R.string.mesh_enterprise_normal)));
        mTvOrdinary.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getTaskCommonCount(),
                getString(R.string.mesh_enterprise_ordinary)));
        mTvSevere.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getTaskSeriousCount(),
                getString(R.string.mesh_enterprise_severe)));

        //设备
        mTvDevices.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getDeviceCount(),
                getString(R.string.block_devices)));
        mTvAlarm.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getAlertCount(),
                getString(R.string.block_alert)));

        mTvWarning.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getWarningCount(),
                getString(R.string.block_warning)));
        mTvFault.setText(StringUtil.formatHtml(this, R.string.html_blue_count_br_gray, mData.getFaultCount(),
                getString(R.string.block_fault)));

    }

    /**
     * mData is replaced even by a null result. In that case the views keep their previous content.
     * Clicks are ignored while mData is null.
     */
    OnGetDataListener<GridAgency> onGetDataListener = new OnGetDataListener<GridAgency>() {
        @Override
        public void onSuccess(String successMsg, GridAgency data) {
            mData = data;
            if(mData != null)
                updateData();
        }
    };

    /**
     * Only the name, address, coordinates, contact, mobile, grid id and grid user fields are
     * copied from the edited record; status, photos, task info and counts keep their loaded
     * values.
     */
    DtlAbsTransferAty.OnDtlDataChangeListener<GridAgency> onDataChangeListener = new OnDtlDataChangeListener<GridAgency>() {
        @Override
        public void onDataChanged(GridAgency changedGrid) {
            //企业信息修改后的回调, 更新其基本信息
            mData.setAgencyName(changedGrid.getAgencyName());
            mData.setAddress(changedGrid.getAddress());
            mData.setLng(changedGrid.getLng());
            mData.setLat(changedGrid.getLat());
            mData.setContact(changedGrid.getContact());
            mData.setMobile(changedGrid.getMobile());
            mData.setGridId(changedGrid.getGridId());
            mData.setGridUserId(changedGrid.getGridUserId());
            mData.setGridUserName(changedGrid.getGridUserName());
            // Redraws first, then hands the updated mData to the previous screen's listener, if
            // there is one.
            updateData();

            //企业信息修改后, 通知上一个activity进行更新
            if(mDtlDataChangeListener != null)
                mDtlDataChangeListener.onDataChanged(mData);
        }

        @Override
        public void onDataAdd(GridAgency changedGrid) {
            // Creates the presenter with the stored mAgencyId if it does not exist yet; the reload
            // then replaces mData through onGetDataListener.
            if(mPresenter == null)
                mPresenter = new DtlMeshEnterprisePresenter(DtlMeshingEnterpriseAty.this,
                        DtlMeshingEnterpriseAty.this, mAgencyId, onGetDataListener);
            mPresenter.get();
        }
    };

    @Override
    public void onClick(View v) {
        if(mData == null)
            return;
        switch (v.getId()){
            case R.id.tv_address:   //地址, 地图显示
                // MapHelper.show takes a list, so the record is wrapped in a one-element list, and
                // mGetModelLatLng supplies its coordinates.
                List<GridAgency> datas = new ArrayList<GridAgency>();
                datas.add(mData);
                MapHelper.show(this, datas, mGetModelLatLng);
                break;
            case R.id.tv_mobile:
                // An empty or null mobile starts no call.
                if(!TextUtils.isEmpty(mData.getMobile()))
                    CommUtil.callPhoneNumber(this, mData.getMobile());
                break;

            case R.id.llyt_last_task:
                if(mData != null && mData.getTaskId()!= 0){
                    // A task model is built from the agency record, but only when the record has a
                    // non-zero taskId.
                    GridInspectTask task = new GridInspectTask(mData);
                    DtlMeshTaskAty.start(this, task, DtlMeshTaskAty.class);
                }
                break;

            case R.id.tv_grid_user_name:
                if(mData != null) {
                    Intent intent = new Intent(this, DtlMeshGridUserAty.class);
                    // The grid user id is passed under the extra key "GridUserId".
                    intent.putExtra("GridUserId", mData.getGridUserId());
                    startActivity(intent);
                }
                break;

            case R.id.tv_checked_num://查看已检数
                // The four inspection tiles start ListMeshingTaskAty with the same TaskType,
                // SearchType 3 and agency searchId; only SearchGridTaskType and the initially
                // selected top tab differ.
                Intent intent = new Intent(this, ListMeshingTaskAty.class);
                intent.putExtra("TaskType", ListMeshingTaskAty.TASK_RECORD);
                intent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.CHECKED);            //已检状态
                intent.putExtra("SearchType", 3);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("Select", ListMeshingTaskAty.TOP_CHECKED);
                startActivity(intent);
                break;

            case R.id.tv_normal_num:    //合格数
                // Reuses the intent variable declared in the checked-count case, because
                // declarations in one switch case are in scope for the cases after it.
                intent = new Intent(this, ListMeshingTaskAty.class);
                intent.putExtra("TaskType", ListMeshingTaskAty.TASK_RECORD);
                intent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.QUALIFIED);
                intent.putExtra("SearchType", 3);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("Select", ListMeshingTaskAty.TOP_QUALIFIED);
                startActivity(intent);
                break;

            case R.id.tv_ordinary_num://一般隐患数
                intent = new Intent(this, ListMeshingTaskAty.class);
                intent.putExtra("TaskType", ListMeshingTaskAty.TASK_RECORD);
                intent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.HIDDEN_ORDINARY);            //一般
                intent.putExtra("SearchType", 3);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("Select", ListMeshingTaskAty.TOP_ORDINARY);
                startActivity(intent);
                break;

            case R.id.tv_severe_num:    //重大
                intent = new Intent(this, ListMeshingTaskAty.class);
                intent.putExtra("TaskType", ListMeshingTaskAty.TASK_RECORD);
                intent.putExtra("SearchGridTaskType", ListMeshGridTaskPresenter.HIDDEN_SEVERE);             //重大隐患
                intent.putExtra("SearchType", 3);
                intent.putExtra("searchId", mData.getAgencyId());
                intent.putExtra("Select", ListMeshingTaskAty.TOP_SERVICE);
                startActivity(intent);
                break;

            case R.id.tv_device_num:    //设备数
                // The device list is opened for this agency, passing both its id and its name.
                intent = new Intent(this, ListDeviceCountAty.class);
                intent.putExtra("agencyId", mData.getAgencyId());
                intent.putExtra("agencyName", mData.getAgencyName());
                startActivity(intent);
                break;

            case R.id.tv_alarm_num:     //报警数
                // skipEmergency is called with type 1 for alarms, 2 for warnings and 3 for faults,
                // together with that type's count.
                skipEmergency(1, mData.getAlertCount());
                break;

            case R.id.tv_warning_num:
                skipEmergency(2, mData.getWarningCount());
                break;

            case R.id.tv_fault_num:
                skipEmergency(3, mData.getFaultCount());
                break;

        }
    }

    /**
     * Opens the alarm event list for this agency. The top tab comes from
     * alarmType2Position(alarmType), and KEY_BACK_TO_HOME is false, so leaving the list does not
     * go to the home screen.
     */
    private void skipEmergency(int alarmType, int alarmCount){
        Intent intent = new Intent(this, ListAlarmEventAty.class);
        //顶部的初始位置
        intent.putExtra("KEY_TOP_INIT_POSITION", ListAlarmEventAty.alarmType2Position(alarmType));
        //不需要跳转回首页
        intent.putExtra("KEY_BACK_TO_HOME", false);
        //进行企业查询
        intent.putExtra("agencyId", mData.getAgencyId());
        intent.putExtra("agencyName", mData.getAgencyName());
        // When the count is 0 or less, the extra KEY_BOTTOM_INIT_POSITION is set to 1; otherwise
        // it is left unset and the target screen uses its own default.
        if(alarmCount <= 0)
            intent.putExtra("KEY_BOTTOM_INIT_POSITION", 1);
        startActivity(intent);
    }

    /**地图相关的事件*/
    private MapHelper.GetModelLatLng<GridAgency> mGetModelLatLng = new MapHelper.GetModelLatLng<GridAgency>() {

        @Override
        public ChgLatLng getLatLng(GridAgency o) {
            // Copies the record's lat and lng into a new ChgLatLng for each model the map asks
            // about.
            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = o.getLat();
            chgLatLng.lng = o.getLng();
            return chgLatLng;
        }
    };


    /**修改人信息*/
    class MobifierAdapter extends BaseAdapter{

        /**
         * Adapter over a list of records, each shown as one modifier row.
         */
        private Context mContext;
        private List<BaseModel> mDatas;
        public MobifierAdapter(Context context, List<BaseModel> data){
            this.mContext = context;
            this.mDatas = data;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list returns null; a position outside a non-null list throws from List.get.
            return mDatas == null ? null : mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View-holder pattern: each row layout is inflated once, its two text views are cached
            // in the tag, and recycled rows reuse them instead of calling findViewById again.
            if(convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_mesh_enterprise_modifier_record, null);
                viewHolder.modifier = (TextView) convertView.findViewById(R.id.tv_modifier);
                viewHolder.modifierContent = (TextView) convertView.findViewById(R.id.tv_modifier_content);

                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.modifier.setText(String.format("%s - %s(%s) - %s"));
            viewHolder.modifierContent.setText("");
            return null;
        }

        /**
         * Holds the two text views of one row: the modifier line and the content line.
         */
        class ViewHolder{
            TextView modifier;                  //修改人
            TextView modifierContent;
        }
    }
}
