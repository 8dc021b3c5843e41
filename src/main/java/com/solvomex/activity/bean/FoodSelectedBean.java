package com.solvomex.activity.bean;

import java.io.Serializable;

/**
 * 菜品被选中后的实体类(供客户端使用)
 */
public class FoodSelectedBean implements Serializable {

    public String CategoryID; // 菜品大类ID
    public String CookRoomNo; // 厨房ID
    public String DishName; // 菜品名称
    public String DishPrice; // 菜品价格
    public String DishQuantity; // 菜品数量
    public String DishUnit; // 菜品单位
    public String GroupDishFlag;
    public String SpecialFlag; // 是否特价

    public String DishID = ""; // 菜品ID(套餐内容字段)
    /**
     * Set content here is a single String, unlike the list in FoodSelectedBeanToServer, and it
     * starts empty.
     */
    public String lstDishInfo = ""; // 套餐内容(套餐内容字段)
    public String IsComposeDish = "false";// 是否有套餐数据，true表示有
    public String DishRequest = ""; // 菜品口味
    public String DishMark = ""; // 菜品备注
    public String hangupTableId = "";//寄单需要的字段
}
