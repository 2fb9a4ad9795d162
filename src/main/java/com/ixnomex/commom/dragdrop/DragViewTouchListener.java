package com.ixnomex.commom.dragdrop;

import android.view.MotionEvent;

/**
 * 辨别手指属于点击或是拖动
 * **/
public interface DragViewTouchListener {
	/**
	 * 寻找点击拖动区域所属于哪一项
	 * **/
	public int viewIdHitPosition(MotionEvent event, int resId);
}
