/*
 * One ordered dish as sent to the server. Set meals carry their chosen items in lstDishInfo.
 */
package com.solvomex.activity.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 如果菜品数据被选中，则点菜后要发给服务器的实体类
 */
public class FoodSelectedBeanToServer implements Serializable{

    public String CategoryID; // 菜品大类ID
    public String CookRoomNo; // 厨房ID
    public String DishID; // 菜品ID
    public String DishName; // 菜品名称
    public String DishPrice; // 菜品价格
    public String DishQuantity; // 菜品数量
    public String DishUnit; // 菜品单位
    public String GroupDishFlag;
    public String SpecialFlag; // 是否特价

    /**
     * Starts empty, so a plain dish sends an empty list rather than null.
     */
    public ArrayList<CompositeBean.ComposeDish.GroupComposeDish> lstDishInfo = new ArrayList<CompositeBean.ComposeDish.GroupComposeDish>(); //套餐内容

    /**
     * This is a string, not a boolean: it stays "false" unless set to the text "true".
     */
    public String IsComposeDish = "false"; // 是否有套餐数据，true表示有
    /**
     * Taste and remark default to empty text, not null.
     */
    public String DishRequest = ""; // 菜品口味
    public String DishMark = ""; // 菜品备注
}
