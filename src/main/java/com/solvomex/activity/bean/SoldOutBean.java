package com.solvomex.activity.bean;

/**
 * desc 沽清后的菜品列表内容
 */
public class SoldOutBean {

    public String CategoryID; // 菜品类别编号
    public String CategoryName; // 类别名称
    public String CookRoomNo; // 厨房打印
    public String DishID; // 菜品编号
    public String DishName; // 菜品名称
    public String DishPrice; // 售价1
    public String DishUnit; // 单位

    public String DishZJF; // 助记符
    public String GroupDishFlag; // 是否可改
    /**
     * The sale-out flag is text. FoodInfoBean defaults a field of the same name to "N".
     */
    public String SaleOutFlag; // 是否停售
    public String SpecialFlag; // 是否特价

}
