/*
 * Member-card lookup reply: success flag, error text and a list of member records.
 */
package com.solvomex.activity.bean;

import java.util.List;

/**
 * desc 会员卡信息
 */
public class Card_Vip {

	public String Error;

	public boolean Result;

	public List<FoodDate> memberMessage;


	/**
	 * Every member field is text, including points and balance.
	 */
	public class FoodDate {			/*  会员卡信息*/

		public String Integral;

		public String MemberBirthday;

		public String MemberCardNo;

		public String MemberName;

		public String MemberNo;

		public String Money;
	}
}
