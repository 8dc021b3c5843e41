/*
 * Reads and writes the FoodSelectedBeans table of selected dishes and addresses single rows by
 * dishId. dish_count and dish_need are stored and passed as strings, not numbers.
 */
package com.solvomex.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.solvomex.activity.bean.FoodSelectedBean

@Dao
interface FoodBeanDao {

    /**
     * Uses Room's default abort strategy, so inserting a row whose primary key already exists
     * throws.
     */
    @Insert
    fun insertFoodBean(foodBean: FoodSelectedBean)

    @Query("select * from FoodSelectedBeans")
    fun getAllFoodBean(): List<FoodSelectedBean>

    @Delete(FoodSelectedBean::class)
    fun deleteSingleFood(foodBean: FoodSelectedBean)

    @Query("delete from FoodSelectedBeans where dishId = :foodId")
    fun deleteSingleFoodWithId(foodId: String)

    @Query("delete from FoodSelectedBeans")
    fun deleteAllFoodBean()

    /**
     * Matches the row by primary key and returns how many rows changed, which is 0 when none
     * matched.
     */
    @Transaction
    @Update
    fun updateSingleFood(foodBean: FoodSelectedBean): Int

    /**
     * Returns null when no row has this dishId.
     */
    @Transaction
    @Query("select * from FoodSelectedBeans where dishId = :dishId")
    fun getFood(dishId: String): FoodSelectedBean?

    @Transaction
    @Query("select dish_count from FoodSelectedBeans where dishId = :dishId")
    fun getSingleFoodNumber(dishId: String): String?

    @Transaction
    @Query("update FoodSelectedBeans set dish_count = :dishCount where dishId = :dishId")
    fun updateSingleFoodNumber(dishId: String, dishCount: String): Int

    @Transaction
    @Query("update FoodSelectedBeans set dish_need = :dishRequest where dishId = :dishId")
    fun updateSingleFoodDishRequest(dishId: String, dishRequest: String): Int

    /**
     * Has no where clause, so every selected dish gets the same request text; returns the number
     * of rows changed.
     */
    @Transaction
    @Query("update FoodSelectedBeans set dish_need = :dishRequest")
    fun updateAllFoodsDishRequest(dishRequest: String): Int
}
