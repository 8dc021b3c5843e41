/*
 * Result of an ID-card check: a selection value and a message.
 */
package com.solvomex.activity.bean;

/**
 * 验证身份证返回实体类
 */
public class CardBean {

	public String Select;
	public String MessageInfo;
}
