/*
 * Runs a presenter's request as a numbered task through MultiTaskTool and hands the outcome to the
 * view. startTask asks the current state object under one lock: the idle state raises
 * mCurrentTaskId, schedules a BridgeTask and moves to the update state, while the update state
 * ignores new starts unless onParamChanged was called first. BridgeTask calls back into doTask,
 * and subclasses finish by calling postResult or postListResult. Those deliver only while the task
 * id is still current, and they return the presenter to idle. cancel and destory raise the id, so
 * a late result is dropped.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixnomex.baseifire.api.ApiError;
import com.ixnomex.baseifire.api.ApiImpl;
import com.ixnomex.commom.MultiTaskTool;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;

import java.util.List;

/**
 * Runs one background task at a time and posts its result to the UI thread.
 */
public abstract class BasePresenter implements IPresenter {
    /**
     * One handler on the main looper, shared by every presenter, so all view callbacks below run
     * on the UI thread.
     */
    private static Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Read once when the class is initialised, so all presenters share the same API object.
     */
    protected static ApiImpl mApiImpl = SessionProxy.getInstance().mApiImpl;
    protected Context mContext;
    protected OnLoadDataListener mILoadDataListener;
    /**
     * Id of the newest task; results carrying any other id are discarded. Both starting and
     * cancelling increment it, so an id is not reused within one presenter.
     */
    private long mCurrentTaskId = 0;
    private State mIdleState = new IdleState();
    private State mUpdaState = new UpdateState();
    private State mCurState = mIdleState;
    /**
     * Cleared only by UpdateState.startTask; a start made while idle leaves it set.
     */
    private boolean isParamChange = false;

    protected BasePresenter(Context context, OnLoadDataListener iLoadDataListener) {
        mContext = context;
        mILoadDataListener = iLoadDataListener;
    }

    public void setContext(Context context, OnLoadDataListener iLoadDataListener) {
        mContext = context;
        mILoadDataListener = iLoadDataListener;
    }

    protected static long getLoginUserId() {
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        return info.getUserId();
    }

    protected static int getLoginUserType() {
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        return (int) info.getUserType();
    }

    protected static long getLoginAgencyId() {
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        return info.getAgencyId();
    }

    protected static long getLoginGridId() {
        SessionProxy.SessionInfo info = SessionProxy.getInstance().getSessionInfo();
        return info.getGridId();
    }

    @Override
    public void destory() {
        cancel();
    }

    /**
     * Acts only in the update state: it raises the id so the running task's result is discarded,
     * hides loading and returns to idle. While idle it only logs.
     */
    public void cancel() {
        cancel(mCurrentTaskId);
    }

    private void cancel(long taskId) {
        // The lock is the State class object, so it is shared by every presenter instance, not
        // just this one.
        synchronized (State.class) {
            mCurState.cancel(taskId);
        }
    }

    protected void onParamChanged() {
        isParamChange = true;
    }

    protected boolean isParamChanged() {
        return isParamChange;
    }

    /**
     * Returns the new task id, or -1 when a task is already running and no parameter change was
     * flagged.
     */
    protected long startTask() {
        synchronized (State.class) {
            return mCurState.startTask();
        }
    }

    private void runTask(long taskId) {
        // A task queued before a cancel or restart sees a newer mCurrentTaskId here and skips
        // doTask entirely.
        if (taskId == mCurrentTaskId) {
            doTask(taskId);
        } else {
            LogUtil.logw("taskId is fall behind, not doTask " + taskId);
        }
    }

    protected abstract void doTask(long taskId);

    private void setSatate(State state) {
        synchronized (State.class) {
            LogUtil.logd("bp-setSatate from " + mCurState + " to " + state);
            mCurState = state;
        }
    }

    /**
     * Shows only the error for a current task; loading and the update state are left as they are.
     */
    protected <T> void postProcess(final long taskId, final int errCode, final String msg) {
        LogUtil.logd("postProcess task id = " + taskId + "," + mCurrentTaskId);
        if (taskId == mCurrentTaskId) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    showError(msg, errCode);
                }
            });
        }
    }

    protected <T> boolean postResult(long taskId, int errCode, int msgResId, T data, OnGetDataListener<T>
            callback) {
        // Resolves the message through mContext, so a context must be set.
        return postResult(taskId, errCode, mContext.getString(msgResId), data, callback);
    }

    /**
     * Returns whether taskId is still the current task and, if so, goes back to idle before the UI
     * callback runs, so a startTask made from inside the callback launches a new task instead of
     * being ignored. The check and the change are made together under the state lock.
     */
    private boolean endIfCurrent(long taskId) {
        synchronized (State.class) {
            boolean isCurrent = taskId == mCurrentTaskId;
            if (isCurrent) {
                setSatate(mIdleState);
            }
            return isCurrent;
        }
    }

    protected <T> boolean postResult(final long taskId, final int errCode, final String msg, final T data,
                                     final OnGetDataListener<T> callback) {
        LogUtil.logd("postResult task id = " + taskId + "," + mCurrentTaskId);
        if (endIfCurrent(taskId)) {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    // Any code other than ApiError.ERROR_NONE counts as failure; the data still
                    // goes to onFailed, and the error is shown even when callback is null.
                    if (errCode != ApiError.ERROR_NONE) {
                        showError(msg, errCode);
                        if (callback != null) {
                            callback.onFailed(msg, errCode, data);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(msg, data);
                        }
                    }
                }
            });
            return true;
        } else {
            LogUtil.logw("task id no match abandon post");
            return false;
        }
    }

    protected <T> boolean postListResult(long taskId, int errCode, int msgResId, List<T> data, int operate,
                                         OnListDataListener<T> callback) {
        return postListResult(taskId, errCode, mContext.getString(msgResId), data, operate, callback);
    }

    /**
     * Delivers a list result on the UI thread, shortly delayed, if the task is still the current one.
     */
    protected <T> boolean postListResult(final long taskId, final int errCode, final String msg, final List<T> data,
                                         final int operate, final OnListDataListener<T> callback) {
        LogUtil.logd("postListResult task id = " + taskId + "," + mCurrentTaskId);
        if (endIfCurrent(taskId)) {
            // The state is already idle at this point, so a startTask made during the 100 ms delay
            // starts a new task before this result reaches the listener.
            mUIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (errCode != ApiError.ERROR_NONE) {
                        showError(msg, errCode);
                        if (callback != null) {
                            callback.onFailed(msg, errCode, operate);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(msg, data, operate);
                        }
                    }

                }
            }, 100);

            return true;
        } else {
            LogUtil.logw("task id no match abandon post");
            return false;
        }
    }

    private void showLoading() {
        if (mILoadDataListener != null) {
            mILoadDataListener.showLoading();
        }
    }

    private void hideLoading() {
        if (mILoadDataListener != null) {
            mILoadDataListener.hideLoading();
        }
    }

    private void showError(String msg, int errCode) {
        LogUtil.loge("bp-showError " + msg + "," + errCode);
        if (mILoadDataListener != null) {
            mILoadDataListener.showError(msg, errCode);
        }
    }

    /**
     * Reused runnables, so repeated show or hide posts allocate nothing new.
     */
    private Runnable mShowloadRunable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };
    private Runnable mHideloadRunable = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    private void postShowLoading() {
        // The listener is checked again when the runnable runs, because setContext may have
        // replaced it in between.
        if (mILoadDataListener != null) {
            mUIHandler.post(mShowloadRunable);
        }
    }

    private void postHideLoading() {
        if (mILoadDataListener != null) {
            mUIHandler.post(mHideloadRunable);
        }
    }

    private abstract class State {
        abstract long startTask();

        abstract void cancel(long taskId);

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    private class IdleState extends State {
        private BridgeTask curTask;

        @Override
        public synchronized long startTask() {
            // curTask is the last task started from idle. Cancelling it has an effect only when
            // the presenter is still in the update state with that id current, as happens when
            // UpdateState.startTask restarts after a parameter change.
            if (curTask != null) {
                curTask.cancel();
            }
            postShowLoading();
            // Example: task 1 is running, then onParamChanged and startTask are called; cancelling
            // task 1 raises the id to 2, this line raises it to 3, so task 3 runs and task 1's
            // result no longer matches.
            mCurrentTaskId++;
            curTask = new BridgeTask(BasePresenter.this, mCurrentTaskId);
            // The state changes only after scheduling, but both happen under the shared lock, so a
            // concurrent startTask waits and then sees the update state.
            MultiTaskTool.getInstance().addTask(0, curTask);
            setSatate(mUpdaState);
            return mCurrentTaskId;
        }

        @Override
        public void cancel(long taskId) {
            LogUtil.logw("IdleState cancel, do nothing");
        }
    }

    private class UpdateState extends State {

        @Override
        public synchronized long startTask() {
            if (isParamChange) {
                LogUtil.logw("UpdateState startTask, params changes restart.");
                isParamChange = false;
                // The restart calls the idle state directly while this state is still current, so
                // the cancel of the old task is handled by this state's cancel.
                return mIdleState.startTask();
            } else {
                LogUtil.logw("UpdateState startTask, ignore.");
                return -1;
            }
        }

        @Override
        public void cancel(long taskId) {
            // A stale id leaves the current task running, but the state still drops to idle below.
            if (taskId == mCurrentTaskId) {
                LogUtil.logw("UpdateState request is cancel, ignore the following result. cancel task id = " +
                        mCurrentTaskId);
                postHideLoading();
                mCurrentTaskId++;
            }
            setSatate(mIdleState);
        }
    }

    /**
     * Static, so it reaches the presenter only through its field; it keeps the id it was created
     * with, and runTask compares that id against the current one.
     */
    private static class BridgeTask implements Runnable {
        final BasePresenter presenter;
        final long taskId;

        BridgeTask(BasePresenter presenter, long taskId) {
            this.taskId = taskId;
            this.presenter = presenter;
        }

        @Override
        public void run() {
            presenter.runTask(taskId);
        }

        public void cancel() {
            presenter.cancel(taskId);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
