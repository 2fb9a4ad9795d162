/*
 * A singleton that maps event names to lists of listeners. signal calls each listener for an event
 * in the order it was added, on the caller's thread. The map and its lists are not synchronized,
 * so only getInstance is guarded by a lock.
 */
package com.ixnomex.commom;

import com.ixnomex.utils.CommUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class NotifyCenter {
	//报警数量改变事件
	public static final String ALALRM_COUNT_CHANGE_EVENT = "ALALRM_COUNT_CHANGE_EVENT";
	
	private static NotifyCenter mIns;
	private HashMap<String, ArrayList<OnNotifyCenterListener>> mListeners = new HashMap<String, ArrayList<OnNotifyCenterListener>>();
	
	public static  synchronized NotifyCenter getInstance() {
		
		if (mIns == null) {
			mIns = new NotifyCenter();
		}
		return mIns;
	}
	
	public boolean signal(String event) {
		ArrayList<OnNotifyCenterListener> listenerList = mListeners.get(event);
		boolean haveListener = false;
		if (!CommUtil.isEmptyList(listenerList)) {
			
			haveListener = true;
			
			// signal iterates over a copy, so a listener can add or remove callbacks from inside
			// onNotify without changing the loop in progress.
			OnNotifyCenterListener[] listeners = new OnNotifyCenterListener[listenerList.size()];
			listenerList.toArray(listeners);
			
			for (OnNotifyCenterListener listener : listeners) {
				listener.onNotify(event);
			}
		}
		// True when at least one listener was registered for the event, false otherwise.
		return haveListener;
	}
	
	private NotifyCenter() {}
	
	public void addCallback(String event, OnNotifyCenterListener listener) {
		ArrayList<OnNotifyCenterListener> listenerList = mListeners.get(event);
		if (listenerList == null) {
			
			listenerList = new ArrayList<OnNotifyCenterListener>();
			mListeners.put(event, listenerList);
		}
		// A listener already in the list, by equals, is not added twice, so it is called only once
		// per signal.
		if (!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}
	
	public void removeCallback(String event, OnNotifyCenterListener listener) {
		ArrayList<OnNotifyCenterListener> listenerList = mListeners.get(event);
		// An unknown event gets an empty list stored for it, and the removal below then does
		// nothing.
		if (listenerList == null) {
			listenerList = new ArrayList<OnNotifyCenterListener>();
			mListeners.put(event, listenerList);
		}
		listenerList.remove(listener);
	}
	
	public static interface OnNotifyCenterListener {
		public void onNotify(String event);
	}
}
