/*
 * Generic single-result reply: a success flag, error text and info text.
 */
package com.solvomex.activity.bean;

/**
 * desc 单一结果
 */
public class ResultBean {

	public boolean Result;
	public String ErrorInfo;
	public String Info;

}
