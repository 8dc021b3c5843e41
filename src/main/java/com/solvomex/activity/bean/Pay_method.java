/*
 * A chosen payment method and the amount paid with it, both as text.
 */
package com.solvomex.activity.bean;

/**
 * 选中支付方式
 */
public class Pay_method {

	public String PayStyle;
	public String PayMoney;
}
