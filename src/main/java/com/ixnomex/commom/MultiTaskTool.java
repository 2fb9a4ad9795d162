/*
 * Runs Runnables on one of two fixed thread pools, 5 threads for API_POOL and 10 for FILE_POOL,
 * after a delay. addTask appends the task to that pool's queue in mTasks and posts a delayed
 * message to one background HandlerThread. When the message arrives, the handler takes the oldest
 * waiting task of that pool and hands it to the pool's executor. addTask, removeTask and getTask
 * are all synchronized, so the queues are only touched under the instance lock, while the handler
 * runs on its own thread.
 */
package com.ixnomex.commom;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixnomex.utils.LogUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *	多任务处理工具
 *
 */
public class MultiTaskTool {
	
	public static final int API_POOL = 0;
	public static final int FILE_POOL = 1;
	private static final int POOL_COUNT = 2;
	/**
	 * Offsets message codes so that pool 0 posts 100 and pool 1 posts 101; handleMessage subtracts
	 * it to recover the index.
	 */
	private static final int MSG_BASE = 100;
	
	private static MultiTaskTool mInstance;
	private ExecutorService[] mThreadPool = new ExecutorService[POOL_COUNT];
	/**
	 * One FIFO queue of waiting tasks per pool, at the same index as mThreadPool.
	 */
	private ArrayList<LinkedList<Runnable>> mTasks = new ArrayList<LinkedList<Runnable>>();
	private HandlerThread mPoolThread;
	private Handler mPoolThreadHander;
	
	public static synchronized MultiTaskTool getInstance() {
		
		if (mInstance == null) {
			mInstance = new MultiTaskTool(new int[]{5, 10});
		}
		
		return mInstance;
	}
	
	private MultiTaskTool(final int[] computCount) {
		
		for (int i = 0; i < POOL_COUNT; i++) {
			
			// Thread counts wrap over the array, so {5, 10} gives 5 and 10 threads, and {4} would
			// give both pools 4.
			mThreadPool[i] = Executors.newFixedThreadPool(computCount[i%computCount.length]);
			mTasks.add(new LinkedList<Runnable>());
		}
		
		mPoolThread = new HandlerThread("MulitTaskTool");
		mPoolThread.start();
		mPoolThreadHander = new Handler(mPoolThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				
				final int poolIndex = msg.what - MSG_BASE;
				// Each message starts at most one task, and it is the oldest in the queue rather
				// than the one that posted the message. A short-delay message can therefore launch
				// an earlier task that was queued with a longer delay. An empty queue yields null
				// and nothing runs.
				Runnable r = getTask(poolIndex);
				if (r != null) {
					
					switch (poolIndex) {
					
						case API_POOL: 
							LogUtil.logd(String.format("add task [%s] to pool[%d]", r.toString(), poolIndex));
							mThreadPool[API_POOL].execute(r);
							break;
						case FILE_POOL:
							LogUtil.logd(String.format("add task [%s] to pool[%d]", r.toString(), poolIndex));
							mThreadPool[FILE_POOL].execute(r);
							break;
					}
				}
			}
			
		};
	}
	
	/**
	 *  添加任务，任务默认缺省在FILE_POOL池中执行
	 *  
	 *  @param r 任务
	 *  
	 */
	public synchronized void addTask(Runnable r) {
		// Uses a 10 ms delay and does not skip duplicates.
		addTask(FILE_POOL, r, 10, false);
	}
	
	/**
	 *  添加任务到指定的线程池中执行
	 *  
	 *  @param poolIndex 线程池的索引
	 *  @param r 任务
	 *  
	 */
	public synchronized void addTask(int poolIndex, Runnable r) {
		addTask(poolIndex, r, 10, false);
	}
	
	/**
	 *  添加任务，任务默认缺省在FILE_POOL池中执行
	 *  
	 *  @param r 任务
	 *  @param delay 延时
	 *  @param avoidDuplicateTask 避免重复
	 *  
	 */
	public synchronized void addTask(Runnable r, long delay, boolean avoidDuplicateTask) {
		addTask(FILE_POOL, r, delay, avoidDuplicateTask);
	}
	
	/**
	 *  添加任务
	 *  
	 *  @param poolIndex 线程池的索引
	 *  @param r 任务
	 *  @param delay 延时
	 *  @param avoidDuplicateTask 避免重复
	 *  
	 */
	public synchronized void addTask(int poolIndex, Runnable r, long delay, boolean avoidDuplicateTask) {
		
		switch (poolIndex) {
		
			case API_POOL: 
				// Duplicates are found with contains, so equals decides, and only tasks still
				// waiting count; a task already handed to the executor can be queued again.
				if (!(avoidDuplicateTask && mTasks.get(API_POOL).contains(r))) {
					mTasks.get(API_POOL).add(r);
				}
				break;
			case FILE_POOL:
				if (!(avoidDuplicateTask && mTasks.get(FILE_POOL).contains(r))) {
					mTasks.get(FILE_POOL).add(r);
				}
				break;
		}

		// The message is posted even when the task was skipped as a duplicate or the index is
		// unknown; that extra message then finds the queue empty or starts the next task early.
		mPoolThreadHander.sendEmptyMessageDelayed(poolIndex+MSG_BASE, delay);
	}
	
	/**
	 *	删除一个任务
	 *
	 *	@param r 任务
	 *
	 */
	public synchronized void removeTask(Runnable r) {
		// Only the FILE_POOL queue is searched. The task's pending message still fires and then
		// starts the next waiting task, if there is one.
		mTasks.get(FILE_POOL).remove(r);
	}
	
	private synchronized Runnable getTask(int index) {
		
		Runnable r = null;
		
		switch (index) {
		
			case API_POOL: 
				if (!mTasks.get(API_POOL).isEmpty()) {
					r = mTasks.get(API_POOL).removeFirst();
				}
				break;
			case FILE_POOL:
				if (!mTasks.get(FILE_POOL).isEmpty()) {
					r = mTasks.get(FILE_POOL).removeFirst();
				}
				break;
		}
		
		return r;
	}

}
