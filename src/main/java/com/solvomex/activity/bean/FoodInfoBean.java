package com.solvomex.activity.bean;

import java.io.Serializable;

/**
 * 菜品实体类
 */
public class FoodInfoBean implements Serializable {

	public String BigImg; // 大图片路径
	public String CategoryID; // 小类ID（菜品）
	public String CategoryName; // 小类名称（菜品）
	public String CookRoomNo; // 厨房ID
	public String DishID; // 菜品ID
	public String DishName; // 菜品名称
	public String DishPrice; // 菜品价格
	/**
	 * Client-side defaults are all text: quantity "0", an empty remark and sale-out flag "N".
	 */
	public String DishQuantity = "0"; // 菜品数量（客户端用）
	public String DishMark = ""; // 菜品备注（客户端用）
	public String SaleOutFlag = "N";// 停售（客户端用）
	public String DishUnit; // 菜品单位
	public String DishZJF; // 菜品助记符
	public String GroupDishFlag;
	public String RecommendDish; // 推荐菜品
	public String Remark; // 备注
	public String SmallImg; // 小图片路径
	public String SpecialFlag; // 特价

	/**
	 * False for every new dish until set.
	 */
	public boolean isHead = false;


}
