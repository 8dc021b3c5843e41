/*
 * Reply to a member consumption query: result, error text and amount.
 */
package com.solvomex.activity.bean;

/**
 * desc 会员消费记录
 */
public class Card_Foods {

	public String result;
	public String error;
	public String Money;
}
