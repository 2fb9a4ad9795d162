package com.ixnomex.commom.dragdrop;

/**
 * 拖动Listview的Item接口
 * **/
public interface DragNDropListener {
	/**
	 * 是否允许拖动
	 * **/
	public boolean onPick(int[] position);
	/**
	 * 放下拖动的Item
	 * **/
	abstract public boolean onDrop(int[] start, int[] to);
	/**
	 * 拖动的回调
	 * **/
	public void onDrag(float x, float y);
	/**
	 * 拖动失败
	 * **/
	public void onDropError(int errorCode);

}
