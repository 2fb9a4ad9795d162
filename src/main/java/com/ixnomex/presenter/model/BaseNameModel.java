/*
 * Single-method contract; implementers return their base name as a string.
 */
package com.ixnomex.presenter.model;

public interface BaseNameModel {

	
	/**
	 * 获取表格名称
	 */
	String getBaseName();
}
