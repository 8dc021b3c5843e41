/*
 * One payment line: method number, method name and amount.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayMethod implements Serializable {

	public String PayMoneyNumber = "0.0"; // 支付方式编号
	public String PayStyle; // 支付方式名称
	public String PayMoney; // 支付金额
}
