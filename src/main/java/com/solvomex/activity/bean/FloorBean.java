/*
 * One floor entry: its number and its display title, both as text.
 */
package com.solvomex.activity.bean;

public class FloorBean {

	public String Floor; //楼层序号
	public String Title; //楼层名称
}
