package com.solvomex.activity.bean;

import java.io.Serializable;

/**
 * 登录返回的内容
 */
public class LoginBean implements Serializable {

	/**
	 * Result is a boolean, but every authority and flag below is held as text, so compare those
	 * with equals.
	 */
	public boolean Result; // 验证是否成功

	public String Message; // 错误提示

	public String ShopNo; // 店号

	public String UserID; // 用户ID

	public String UserName; // 用户名称

	public String UserPass; // 用户密码

	public String OrganizationName; // 单位名称

	public String RoleName; // 角色名称

	/**
	 * The discount is text and needs parsing before use in arithmetic.
	 */
	public String RoleDiscount; // 角色折扣

	public String MobilePayPower; // 刷卡权限

	public String LoginFlag; // 登录标识

	public String MobileAuthorize; // 启用Pad客户端登录认证

	public String SystemTime;// 系统时间

	public String MenuVersion; // 菜品字典更新版本号

	public String DoShiftAuthority; // 交班权限

	public String OutlayAuthority; // 支出权限

	public String ReturnDishAuthority; // 退菜权限

	public String GiftDishAuthority; // 赠菜权限

	public String OtherIncomeAuthority; // 其它收入权限

	public String BankBillAuthority; // 银行账单权限
}
