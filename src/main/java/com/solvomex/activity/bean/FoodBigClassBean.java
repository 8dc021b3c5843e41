/*
 * A dish big category with its small categories in ScDishInfo. Barbecue holds "0" or "1" as text.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 菜品大类（下有小类）
 */
public class FoodBigClassBean implements Serializable {

	public String Barbecue; // 是否烧烤(0-不显示在烧烤页面 1-显示)

	public String BigCategoryID; // 菜品大类ID
	public String BigCategoryName; // 菜品大类名称

	public String ShowNo;

	public List<FoodSmallClassBean> ScDishInfo;
}
