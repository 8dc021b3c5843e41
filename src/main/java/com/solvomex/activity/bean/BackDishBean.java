/*
 * Holds one return-dish request (dish, quantity, unit, reason, table, user) and can copy itself
 * field by field.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;

/**
 * 菜品退菜请求bean
 */
public class BackDishBean implements Serializable, Cloneable {

	/**
	 * Makes a shallow copy via Object.clone. The class implements Cloneable, so the catch branch
	 * is not reached in practice.
	 */
	@Override
	public Object clone() {
		BackDishBean o = null;
		try {
			o = (BackDishBean) super.clone();
		} catch (CloneNotSupportedException e) {

		}
		return o;
	}

	public String DishID; // 菜品ID
	public String DishQuantity; // 菜品数量
	public String DishUnit; // 菜品单位
	public String TCReason; // 退菜原因
	public String TableNo; // 桌号
	public String UserID; // 用户ID
	public String UserPWD; // 用户密码

}
