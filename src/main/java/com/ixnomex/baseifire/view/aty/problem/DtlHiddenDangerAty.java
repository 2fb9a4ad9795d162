/*
 * Shows one hidden danger in detail and hosts the controls for handling it. getDtlPresenter
 * creates the presenter, onDownloadInfoAtFirst requests the danger by the id of mInputTModel, and
 * updateUI shows each downloaded HiddenDanger. The main content sits in a DragLayout whose under
 * view, the full step list, is built the first time it is needed; the same step adapter also feeds
 * the inline step list. When TaskDangerHandler reports a change, the detail is downloaded again,
 * so updateUI can run many times on the same views.
 */
package com.ixnomex.baseifire.view.aty.problem;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.view.DtlAbsAty;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.plan.ListAbsStepAdapter;
import com.ixnomex.commom.DragLayout;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.HiddenDanger;
import com.ixnomex.presenter.model.ManageStep;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.todo.TaskDangerHandler;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.DateFmtUtil;
import com.ixnomex.utils.StringUtil;

import java.util.List;

public class DtlHiddenDangerAty extends DtlAbsAty<HiddenDanger>{

    /**
     * One adapter instance backs both the inline task list and the drawer list, so filling it once
     * updates both lists.
     */
    private ListDangerStepAdapter mStepAdapter;
    //隐患基本信息
    private TextView mState;
    private TextView mIdentifier;
    private TextView mTime;
    private TextView mType;
    private TextView mAddress;
    private TextView mCity;
    private TextView mMobile;
    private TextView mEmail;
    private TextView mDescribe;
    //任务步骤
    private ImageView mStepMore;
    private ListView mDetailListView;
    //事件处理步骤
    private DragLayout mDragLayout;
    //事件处理UI
    private TaskDangerHandler mTaskDangerHandler;
    //图片
    private SelectPhotoView mSelectPhotoView;

    @Override
    protected DtlAbsPresenter<HiddenDanger> getDtlPresenter() {
        // The activity itself is the load listener; downloadListener and uploadListener come from
        // the base class.
        return new DtlHiddenDangerPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<HiddenDanger> p) {
        // Without an input model nothing is downloaded, and the fields stay empty.
        if (mInputTModel != null) {
            p.download(mInputTModel.getDangerId());
        }
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        setTitle(getString(R.string.detail_danger));
        mDragLayout = new DragLayout(this);
        mDragLayout.setDragOrientation(DragLayout.DragOrientation.LEFT);
        mDragLayout.setDragViewZoomScale(1.0f);
        // User dragging is turned off, so the drawer opens only through the step-more button and
        // closes through the left button.
        mDragLayout.setUserMotionEnable(false);

        //主界面内容
        ViewGroup motionView = (ViewGroup) View.inflate(this, R.layout.aty_danger, null);
        ViewGroup dtlLayout = (ViewGroup) motionView.findViewById(R.id.lv_danger_detail);
        mDragLayout.setTopperView(motionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The drag layout is the content view, so the findViewById calls below still find the
        // views inflated into motionView.
        setContentView(mDragLayout);

        //设置基本信息
        mState = (TextView) findViewById(R.id.tv_danger_state);
        mIdentifier = (TextView) findViewById(R.id.tv_danger_identifier);
        mTime = (TextView) findViewById(R.id.tv_danger_time);
        mType = (TextView) findViewById(R.id.tv_danger_type);
        mAddress = (TextView) findViewById(R.id.tv_danger_address);
        mCity = (TextView) findViewById(R.id.tv_danger_city);
        mMobile = (TextView) findViewById(R.id.tv_danger_mobile);
        mEmail = (TextView) findViewById(R.id.tv_danger_email);
        LinearLayout photoLayout = (LinearLayout) findViewById(R.id.lv_danger_photos);
        mSelectPhotoView = new SelectPhotoView(this);
        mSelectPhotoView.enableAddPhoto(false);
        mSelectPhotoView.enableDeletePhoto(false);
        photoLayout.addView(mSelectPhotoView);
        mDescribe = (TextView) findViewById(R.id.tv_danger_describe);

        //设置步骤列表
        mStepAdapter = new ListDangerStepAdapter(this, this);
        mStepMore = (ImageView) findViewById(R.id.iv_danger_step_more);
        mStepMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer list is inflated and attached once, on the first click; later clicks
                // only open it again.
                if (mDetailListView == null) {
                    mDetailListView = (ListView) View.inflate(DtlHiddenDangerAty.this, R.layout.com_listview, null);
                    mDetailListView.setBackgroundResource(R.drawable.selector_item_corner);
                    mDetailListView.setAdapter(mStepAdapter);
                    FrameLayout.LayoutParams flayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // A small bottom margin keeps the drawer list off the bottom edge.
                    flayout.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.divide_distance_small);
                    mDragLayout.setUnderView(mDetailListView, flayout);
                }

                mDragLayout.open();
            }
        });
        LinearLayout taskLayout = (LinearLayout) motionView.findViewById(R.id.lv_danger_task_step);
        ListView taskListView = (ListView) View.inflate(this, R.layout.com_listview, null);
        taskListView.setAdapter(mStepAdapter);
        // This inline list shares mStepAdapter with the drawer list.
        taskLayout.addView(taskListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //初始化操作
        mTaskDangerHandler = new TaskDangerHandler();
        mTaskDangerHandler.setTHandleTypeChangeListener(mHandleTypeChangeListener);
        // The handling view is added only when an input model exists, and it is built from that
        // model and its button permissions.
        if (mInputTModel != null) {
            View handleView = mTaskDangerHandler.initWith(this, mInputTModel, mInputTModel.getButtonPermission());
            dtlLayout.addView(handleView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private DtlAbsTransferAty.OnDtlDataChangeListener<HiddenDanger> mHandleTypeChangeListener = new DtlAbsTransferAty.OnDtlDataChangeListener<HiddenDanger>() {
        @Override
        public void onDataAdd(HiddenDanger t) {

        }

        @Override
        public void onDataChanged(HiddenDanger t) {
            // A change reported by the handler triggers a fresh download, after which updateUI
            // redraws the screen with the new data.
            mDtlAbsPresenter.download();
        }
    };

    @Override
    protected void updateUI(HiddenDanger t) {
        mState.setText(t.getDangerStatusName());
        // A finished danger gets the finish state background, and any other danger gets the open
        // one.
        mState.setBackgroundResource(t.isFinish() ? R.mipmap.todo_state_finish: R.mipmap.todo_state);
        mIdentifier.setText(t.getDangerNo());
        String startTime = t.getReportTime();
        // The report time string is parsed into a date and then shown in the short format.
        mTime.setText(DateFmtUtil.formatShort(DateFmtUtil.parserString2Date(startTime)));
        mType.setText(t.getReportTypeName());
        mAddress.setText(t.getAddress());
        mCity.setText(t.getAgencyName());
        // The mobile number is passed through StringUtil.protectPhoneNumber before it is shown.
        mMobile.setText(StringUtil.protectPhoneNumber(t.getMobile()));
        mEmail.setText(t.getEmail());
        // updateUI runs again after each download, so the photos of the earlier one are removed first.
        mSelectPhotoView.recycle();
        List<Photo> photoList = t.getPhotos();
        if (!CommUtil.isEmptyList(photoList)) {
            for (Photo p : photoList) {
                mSelectPhotoView.addNetUrl(p.getUrl(), p.getPhotoId());
            }
        }
        mDescribe.setText(t.getDescribe());

        List<ManageStep> steps = t.getManageSteps();
        // Steps are replaced only when the new list has entries, so an empty or missing list
        // leaves the earlier steps on screen.
        if (!CommUtil.isEmptyList(steps)) {
            mStepAdapter.clean(false);
            mStepAdapter.addData(steps);
        }

        //刷新操作组件内容
        mTaskDangerHandler.updateData(t);
    }

    @Override
    protected void onLeftBtnClick(View view) {
        // While the drawer is open, the left button closes it instead of leaving the screen.
        if (mDragLayout.getStatus() == DragLayout.DragStatus.OPEN) {
            mDragLayout.close();
        } else {
            super.onLeftBtnClick(view);
        }
    }

    @Override
    protected HiddenDanger onInitRawEditModel() {
        // Returns an empty model because this screen only displays data.
        return new HiddenDanger();
    }

    @Override
    protected boolean collectInfo(HiddenDanger t, boolean doSave2Local) {
         // Always returns false, since nothing on this screen is collected for saving.
         return false;
    }

    class DtlHiddenDangerPresenter extends DtlAbsPresenter<HiddenDanger>{

        public DtlHiddenDangerPresenter(Context context, OnLoadDataListener loadDataListener, OnGetDataListener<HiddenDanger> downloadListener, OnGetDataListener<Long> uploadListener) {
            super(context, loadDataListener, downloadListener, uploadListener);
        }

        @Override
        protected void uploadTask(long taskId, HiddenDanger hiddenDanger) {

        }

        @Override
        protected void downloadTask(long taskId, long t) {
            // Fetches the detail by the danger id t for the logged-in user and agency, then posts
            // the response object, cast to HiddenDanger, to mDownloadListener.
            ApiResponse apiResponse = mApiImpl.getHiddenDangerDetail(getLoginUserId(), getLoginAgencyId(), t);
            postResult(taskId, apiResponse.getFlag(), apiResponse.getMsg(), (HiddenDanger) apiResponse.getObj(), mDownloadListener);
        }
    }

    private class ListDangerStepAdapter extends ListAbsStepAdapter{

        protected ListDangerStepAdapter(Context context, OnLoadDataListener loadDataListener) {
            super(context, loadDataListener);
        }

        @Override
        protected void setItemInfo(TextView item, ManageStep manageStep) {
            // Each row reads as manage time, user name and step name, separated by " - ".
            item.setText(String.format("%s - %s - %s", manageStep.getManageTime(), manageStep.getManageUserName(), manageStep.getStepName()));
        }
    }
}
