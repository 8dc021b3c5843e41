/*
 * A dish small category and the dishes in it.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 菜品小类
 */
public class FoodSmallClassBean implements Serializable {

	/**
	 * Starts at 0 and is not derived from the size of DishBasicList.
	 */
	public int foodCategoryNums = 0;

	public String SmallCategoryID; // 小类ID
	public String SmallCategoryName; // 小类名称
	public List<FoodInfoBean> DishBasicList; // 菜品实体类
}
