/*
 * Declares three single-bit int flags (bits 0, 1 and 2) that can be combined and tested with
 * bitwise operators.
 */
package com.ixnomex.baseifire.view.element.plan;

public class BusinessPermissionV2 {
	 public final static int SUPERVISE_BRIGADE = (1<<0);                	// 监管大队
	 public final static int SUPERVISE_DETACHMENT = (1<<1);             	// 监管支（分）队
	 public final static int SUPERVISE_CHECK_AGENCY = (1<<2);           	// 检测机构
}
