/*
 * Identifies one dish to hurry along: ID, name, quantity, unit and sequence number. All are
 * strings behind plain getters and setters, with no checks.
 */
package com.solvomex.activity.bean;

/**
 * desc 催菜
 */
public class UrgeFoodUpdateBean {

    private String DishID; // 菜品编号
    private String DishName; // 菜品名称
    private String DishQuantity; // 菜品数量
    private String DishUnit; // 菜品单位
    private String Sort; // 菜品序号（大单时用）

    public String getDishID() {
        return DishID;
    }

    /**
     * Each setter stores the value as given, including null. Nothing is trimmed or validated.
     */
    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public String getDishName() {
        return DishName;
    }

    public void setDishName(String dishName) {
        DishName = dishName;
    }

    /**
     * Quantity is kept as text, so callers must parse it themselves before doing any arithmetic.
     */
    public String getDishQuantity() {
        return DishQuantity;
    }

    public void setDishQuantity(String dishQuantity) {
        DishQuantity = dishQuantity;
    }

    public String getDishUnit() {
        return DishUnit;
    }

    public void setDishUnit(String dishUnit) {
        DishUnit = dishUnit;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }
}
