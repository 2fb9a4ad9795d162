/*
 * Hosts the mesh task screen inside the frame_task FrameLayout. At construction it picks which
 * child to add from the session's operate permissions: the task situation if
 * RECEIVE_MESH_TASK_SITUATION is granted, otherwise the current task if RECEIVE_MESH_TASK_CURRENT
 * is granted, otherwise neither. changeBottomGuide switches between the two children by visibility
 * and creates the current-task child on first demand. getData, lastLayer and clean forward to
 * whichever children exist.
 */
package com.ixnomex.baseifire.view.element.mesh;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.element.ElementBase;
import com.ixnomex.baseifire.view.element.plan.PermissionV2;
import com.ixnomex.presenter.view.OnLoadDataListener;

public class ElementTask extends ElementBase {

    private ElementTaskSituation mTaskSituation;
    private ElementCurrentTask mCurrentTask;
    private FrameLayout mRootLayout;

    public ElementTask(Context context, int id, OnLoadDataListener dataListener) {
        super(context, id, dataListener);
        initialize();
    }

    private void initialize() {
        mRootLayout = mElement.findViewById(R.id.frame_task);
        if (hasPermission(PermissionV2.RECEIVE_MESH_TASK_SITUATION)) {          //任务概览权限
            mTaskSituation = new ElementTaskSituation(mContext, R.layout.aty_mesh_task_situation, mOnLoadDataListener);
            mRootLayout.addView(mTaskSituation.getElement());
        } else {
            if (hasPermission(PermissionV2.RECEIVE_MESH_TASK_CURRENT)) {       //当前任务权限
                mCurrentTask = new ElementCurrentTask(mContext, R.layout.aty_mesh_task_current, mOnLoadDataListener);
                mRootLayout.addView(mCurrentTask.getElement());
            }
        }
    }

    /**
     * Guide 1 shows the situation and hides the current task if that was ever built. Guide 2
     * builds and adds the current task on first use, shows it, hides the situation and fetches the
     * current task's data. Any other value changes nothing.
     */
    public void changeBottomGuide(int bottomGuide) {
        switch (bottomGuide) {
            case 1:              //任务概览
                mTaskSituation.getElement().setVisibility(View.VISIBLE);
                if (mCurrentTask != null) {
                    mCurrentTask.getElement().setVisibility(View.GONE);
                }
                break;
            case 2:           //当前任务
                if (mCurrentTask == null) {
                    mCurrentTask = new ElementCurrentTask(mContext, R.layout.aty_mesh_task_current,
                            mOnLoadDataListener);
                    mRootLayout.addView(mCurrentTask.getElement());
                }
                mCurrentTask.getElement().setVisibility(View.VISIBLE);
                mTaskSituation.getElement().setVisibility(View.GONE);
                mCurrentTask.getData();
                break;
            default:
                break;
        }
    }

    public void getData() {
        // Only the visible child is refreshed. A visible situation takes priority; otherwise the
        // current task reloads if it exists. With no child added, nothing happens.
        if (mTaskSituation != null && mTaskSituation.getElement().getVisibility() == View.VISIBLE) {
            mTaskSituation.refreshData();
        } else if (mCurrentTask != null){
            mCurrentTask.refreshData();
        }
    }

    private boolean hasPermission(int funCode) {
        return SessionProxy.hasOperatePermission(funCode);
    }

    public boolean lastLayer() {
        // Returns true only when the situation exists, is visible, and its own lastLayer reports
        // that it stepped back a level. The current task never takes part.
        return mTaskSituation != null && mTaskSituation.getElement().getVisibility() == View.VISIBLE
                && mTaskSituation.lastLayer();
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }

    public void clean() {
        // Each child is null-checked separately because either one may never have been created.
        if (mTaskSituation != null) {
            mTaskSituation.clean();
        }
        if (mCurrentTask != null) {
            mCurrentTask.clean();
        }
    }
}
