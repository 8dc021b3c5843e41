package com.solvomex.activity.bean;

/**
 * 退菜原因
 */
public class BackReasonBean {

	/**
	 * Listed in DataInfoBean.WBackReason next to table and request data.
	 */
	public String WReasonID; // 退菜原因ID
	public String WReasonName; // 退菜原因名称
}
