/*
 * Holds the add-dish request fields plus the dishes to add, each as a FoodSelectedBeanToServer.
 */
package com.solvomex.activity.bean;

import java.util.List;

/**
 * 加菜需要传入的bean
 */
public class AddDishBean {

	public String TableNo;
	public String ConsumerNum;
	public String UserID;
	public String UserPWD;
	public String IsPrint;

	public List<FoodSelectedBeanToServer> Dish;
}
