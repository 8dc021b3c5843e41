package com.solvomex.activity.bean;

/**
 * 支付方式
 */
public class PayMethodBean {

	/**
	 * The first two fields default to empty text; MethodName starts null.
	 */
	public String IsTop = ""; // 是否排在前列
	public String ZJF = ""; // 支付方式助记符
	public String MethodName; // 支付方式名称
}
