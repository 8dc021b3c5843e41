/*
 * Provides one shared Room database holding the selected-food, hung-up-order and table entities,
 * and hands out a DAO for each of them. Callers go through getDatabase, which builds the database
 * once from the application context and returns that same instance afterwards.
 */
package com.solvomex.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.HangUpOrderBean
import com.solvomex.activity.bean.TableBean

/*
*  Room Database
* */
@Database(entities = [FoodSelectedBean::class, HangUpOrderBean::class, TableBean::class], version = 2, exportSchema = false)
abstract class AppDataBase : RoomDatabase() {
    /*
    * 方法
    * */
    abstract fun foodBeanDao(): FoodBeanDao

    abstract fun hangupOrderDao(): HangUpOrderDao

    abstract fun hangupTableBeanDao(): HangupTableBeanDao

    companion object {

        /*
        * 单例DB
        * */
        @Volatile
        private var INSTANCE: AppDataBase? = null

        fun getDatabase(context: Context): AppDataBase {
            INSTANCE?.let {
                return it
            }
            return synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(context.applicationContext, AppDataBase::class.java, "app_database")
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
