/*
 * Runs a Runnable repeatedly on a Handler: start posts the first message after a delay, and each
 * handled message runs the task and re-posts itself after mFrequncy milliseconds. The Handler is
 * created on the thread that first calls start, which needs a Looper, and the task runs on that
 * thread.
 */
package com.ixnomex.commom;

import android.os.Handler;
import android.os.Message;

import com.ixnomex.utils.LogUtil;

public class TimerHandler implements Handler.Callback{
    private static final int MIN_FREQUNCY = 500;
    private static final int MSG_TIMER = 520;

    private long mFrequncy;
    private Runnable mTask;
    private Handler mHandler;

    public TimerHandler(Runnable task) {
        mTask = task;
    }

    /**
     * 执行定时任务
     * @param frequncy 执行间隔
     * @return 是否已启动
     */
    public boolean start(long frequncy) {
        return start(frequncy, 0);
    }

    /**
     * 延迟时间后指行定时任务
     * @param frequncy 执行间隔
     * @param delay 首次执行的延迟
     * @return 是否已启动
     */
    public boolean start(long frequncy, long delay) {
        if (frequncy < MIN_FREQUNCY || mTask == null)
            return false;

        mFrequncy = frequncy;

        if (mHandler == null)
            mHandler = new Handler(this);
        // A pending tick is not duplicated; calling start again only changes the interval used
        // from the next tick on.
        if (!mHandler.hasMessages(MSG_TIMER))
            mHandler.sendEmptyMessageDelayed(MSG_TIMER, delay);

        LogUtil.loge("TimerHandler", "TimerHandler has start " + frequncy + "," + delay);
        return true;
    }

    public void pause() {
        if (mHandler != null)
            mHandler.removeMessages(MSG_TIMER);
    }

    public void resume(long delay) {
        if (mFrequncy < MIN_FREQUNCY || mTask == null || mHandler == null)
            return;

        mHandler.removeMessages(MSG_TIMER);
        mHandler.sendEmptyMessageDelayed(MSG_TIMER, delay);
    }

    public void stop() {
        if (mHandler != null)
            mHandler.removeMessages(MSG_TIMER);

        // Clearing the handler also ends the chain if stop is called from inside the task, and
        // makes resume do nothing until start is called again.
        mHandler = null;
        LogUtil.loge("TimerHandler", "TimerHandler has stop");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_TIMER) {
            mTask.run();
            if (mHandler != null)
                mHandler.sendEmptyMessageDelayed(MSG_TIMER, mFrequncy);
        }
        return true;
    }

}
