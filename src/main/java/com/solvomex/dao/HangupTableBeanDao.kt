/*
 * Inserts, lists and deletes rows of TableBeans, one at a time by entity or all at once. An insert
 * with an existing primary key throws under Room's default abort strategy.
 */
package com.solvomex.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.solvomex.activity.bean.TableBean

@Dao
interface HangupTableBeanDao {

    @Insert
    fun insertHangupTable(tableBean: TableBean)

    @Query("select * from TableBeans")
    fun getAllHangupTable(): List<TableBean>?

    @Delete
    fun deleteSingleHangupTableBean(tableBean: TableBean)

    @Query("delete from TableBeans")
    fun deleteAllHangupTable()
}
