package com.solvomex.activity.bean;

/**
 * 菜品做法
 */
public class RequestBean {

	/**
	 * Listed in DataInfoBean.WRequest, which starts as an empty list.
	 */
	public String WRequestID; // 做法id
	public String WRequestName; // 做法名称
}
