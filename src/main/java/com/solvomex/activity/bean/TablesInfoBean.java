/*
 * The tables on one floor. Table starts as an empty list.
 */
package com.solvomex.activity.bean;

import java.util.ArrayList;

/**
 * 多楼层桌位信息
 */
public class TablesInfoBean {

	public String Floor; //楼层序号


	public ArrayList<TableBean> Table = new ArrayList<>();
}
