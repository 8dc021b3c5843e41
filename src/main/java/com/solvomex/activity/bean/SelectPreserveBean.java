package com.solvomex.activity.bean;

/**
 * desc 查询本店是否已经被预定了
 */
public class SelectPreserveBean {

	/**
	 * Hour and minute are held as separate text fields, not as one time value.
	 */
	public String ArriveHour;      //预定时间－小时
	public String ArriveMinute;     //预定时间－分钟
	public String ConsumerName;     //客户名称
	public String ConsumerNum;     //客户编号
	public String OperateTime;     //预定时间
	public String Operator;     //预定人
	public String Phone;     //预定电话
	public String TableNo;     //预定桌位
}
