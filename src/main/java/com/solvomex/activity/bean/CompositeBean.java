/*
 * Describes one set meal: its header fields (ID, name, price, unit, quantity, kitchen print,
 * flags), its fixed dishes in FixedDishInfo and its selectable groups in ComposeDishInfo.
 * FixedDish and GroupComposeDish carry the same dish fields, and GroupComposeDish adds AddPrice
 * and selectedNum. lstDishInfo holds GroupComposeDish items, the same element type as
 * FoodSelectedBeanToServer.lstDishInfo, so items can move from one list to the other unchanged.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 套餐内容和套餐列表
 */
public class CompositeBean implements Serializable {

	/**
	 * Quantities here are int, while the meal-level DishQuantity is a String. DishRequest defaults
	 * to empty text, not null.
	 */
	public static class FixedDish implements Serializable {

		public String BigImg;
		public String CategoryID;
		public String CategoryName;
		public String ComposeName;
		public int ComposeNum;
		public String CookRoomNo;
		public String DishID; // 菜品ID
		public String DishName; // 菜品名称
		public String DishPrice; // 菜品价格
		public int DishQuantity;
		public String DishRequest = ""; // 菜品口味
		public String DishUnit; // 菜品单位
		public String DishZJF; // 菜品助记符
		public String GroupDishFlag;
		public String GroupDishId; // 套餐组ID
		public String RecommendDish; // 是否推荐
		public String Remark; // 菜品备注
		public String SmallImg;
		public String SpecialFlag;
		public boolean ischecked;

	}

	/**
	 * Left null until assigned, unlike lstDishInfo.
	 */
	public ArrayList<FixedDish> FixedDishInfo;


	/**
	 * 可选套餐的内容
	 */
	public static class ComposeDish implements Serializable {

		public String ComposeId;
		public String ComposeName;
		public int ComposeNum;
		public String GroupDishFlag;
		public String SpecialFlag;

		/**
		 * Left null until assigned, so callers must check it before looping.
		 */
		public List<GroupComposeDish> GroupComposeDishInfo;

		/**
		 * 套餐中的某个菜品
		 */
		public static class GroupComposeDish implements Serializable {

			public String AddPrice;// 加价
			public String BigImg; // 大图片路径
			public String CategoryID; // 菜品大类ID
			public String CategoryName; // 菜品大类名称
			public String ComposeName; // 套餐名称
			public int ComposeNum; // 套餐数量
			public String CookRoomNo; // 厨房ID
			public String DishID; // 菜品ID
			public String DishName; // 菜品名称
			public String DishPrice; // 菜品价格
			/**
			 * Defaults to 1, so an item added without setting a quantity still counts as one.
			 */
			public int DishQuantity = 1; // 菜品数量
			public String DishRequest = ""; // 菜品口味
			public String DishUnit; // 菜品单位
			public String DishZJF; // 菜品助记符
			public String GroupDishFlag;
			public String GroupDishId; // 套餐ID
			public String RecommendDish = ""; // 推荐菜
			public String Remark; // 备注
			public String SmallImg; // 小图片路径
			public String SpecialFlag; // 是否特价
			public boolean ischecked;// 是否被选中

			/**
			 * Starts at 0 and is kept apart from DishQuantity.
			 */
			public int selectedNum = 0; // 已选份数
		}

	}

	/**
	 * Also null until assigned.
	 */
	public ArrayList<ComposeDish> ComposeDishInfo; // 可选菜品列表

	/**
	 * Defaults to a fixed set-meal category name unless overwritten.
	 */
	public String CategoryName = "套餐类"; // 套餐类别名称

	/**
	 *  套餐ID
	 */
	public String GroupDishId; // 套餐ID

	/**
	 * 套餐名称
	 */
	public String GroupDishName; // 套餐名称
	/**
	 *套餐价格
	 */
	public String GroupDishPrice = "0.00";
	/**
	 * 套餐单位
	 */
	public String DishUnit; // 套餐单位

	/**
	 * 套餐数量
	 */
	public String DishQuantity;
	/**
	 * 套餐厨房打印
	 */
	public String CookRoomNo = "";
	/**
	 * 是否可改
	 */
	public String GroupDishFlag;
	/**
	 * 是否特价
	 */
	public String SpecialFlag;
	/**
	 * 是否套餐
	 */
	public String IsComposeDish = "true";

	/**
	 * Starts as an empty list, so callers can add items without a null check.
	 */
	public ArrayList<ComposeDish.GroupComposeDish> lstDishInfo = new ArrayList<>();

}
