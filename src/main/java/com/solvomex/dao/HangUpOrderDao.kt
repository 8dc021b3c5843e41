/*
 * Stores hung-up orders in HangUpOrderBeans, lists them all or by tableNumberId, and deletes them
 * one at a time or all together.
 */
package com.solvomex.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.solvomex.activity.bean.HangUpOrderBean

@Dao
interface HangUpOrderDao {
    @Insert
    fun insertHangUpFoodBean(hangUpOrderBean: HangUpOrderBean)

    @Query("select * from HangUpOrderBeans")
    fun getAllHangUpFoodBean(): List<HangUpOrderBean>?

    @Query("select * from HangUpOrderBeans where tableNumberId = :tableNumberId")
    fun getTableIdHangUpFoodBean(tableNumberId: String): List<HangUpOrderBean>?

    @Delete
    fun deleteHangUpSingleOrder(hangUpOrderBean: HangUpOrderBean)

    @Query("delete from HangUpOrderBeans")
    fun deleteAllHangUpFoodBean()

    /**
     * Moves every order of the old table to the new one and returns the number of rows moved,
     * which is 0 if the old table had none.
     */
    @Query("update HangUpOrderBeans set tableNumberId=:newTableNumberId where tableNumberId=:oldTableNumberId")
    fun updateHangUpSingleTableNumberId(oldTableNumberId: String, newTableNumberId: String): Int
}
