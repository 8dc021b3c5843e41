package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账单样式桌位详细信息
 */
public class AccountTableBean implements Serializable {

	/**
	 * An item is one dish on the bill; quantities and prices are held as text.
	 */
	public String AccountDishID; // 菜品ID
	public String AccountDishPrice; // 菜品售价
	public String AccountTableName;// 菜品名称
	public String AccountTableNum; // 点菜数量
	public String IsComposeDish; // 是否套餐

	public String AccountTableUnit; // 菜品单位
	public List<composeDishLst> ComposeDishLst; // 套餐数组
	public String Sort; // 菜品序号
	/**
	 * A new item starts with an empty remark, not null.
	 */
	public String DishMark=""; // 菜品备注
	public boolean isSelect = false;

	/**
	 * This is an inner class, so each instance belongs to an enclosing AccountTableBean.
	 */
	public class composeDishLst implements Serializable {

		public String DishID; // 菜品ID
		public String DishPrice; // 菜品售价
		public String DishName;// 菜品名称
		public String DishQuantity; // 获取选择套餐数量
		public String DishRequest; // 菜品口味
		public String DishUnit; // 菜品单位
		public String GroupDishFlag; // 是否能够修改
		public String SpecialFlag;
		public String CookRoomNo;
	}
}
