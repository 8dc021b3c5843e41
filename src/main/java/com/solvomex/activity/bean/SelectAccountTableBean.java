/*
 * Bill lookup reply for a table: the total, the print text, a success flag and the dish lines as
 * AccountTableBean.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 有账桌位实体类
 */
public class SelectAccountTableBean implements Serializable {

	public String AllMoney; // 合计
	public String StrInfo; // 打印信息
	public boolean Result; // 是否成功
	public List<AccountTableBean> AccountTableModel;
}
