/*
 * Each test takes one DAO from an in-memory AppDataBase and checks what a repeated key does on
 * insert, which row counts updates return, and what deletes remove. On a repeated key, the cart
 * ignores the new row, parked orders throw, and parked tables replace the older row.
 */
package com.solvomex.dao

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.HangUpOrderBean
import com.solvomex.activity.bean.TableBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Room rules the cart and the parked (hung-up) orders rest on, through the committed _Impl classes. */
@RunWith(RobolectricTestRunner::class)
class RoomDaoTest {

    /**
     * JUnit builds a new instance for each test, so every test starts with an empty database;
     * allowMainThreadQueries lets the DAO calls run on the test thread, which Room otherwise
     * refuses.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * DishRequest is left at the bean's default, the empty string checked further down.
     */
    private fun food(id: String, qty: String) = FoodSelectedBean().apply { DishID = id; DishName = "dish $id"; DishQuantity = qty }

    @Test
    fun cartIsKeyedByDishId() {
        val dao = db.foodBeanDao()
        dao.insertFoodBean(food("D1", "1"))
        dao.insertFoodBean(food("D2", "2"))
        // This repeat of D1 neither throws nor replaces anything, so D1 keeps quantity 1.
        dao.insertFoodBean(food("D1", "5"))
        assertEquals(listOf("D1" to "1", "D2" to "2"), dao.getAllFoodBean().map { it.DishID to it.DishQuantity })

        // Updates return the number of rows changed: 1 for D1 and 0 for the unknown D9, which
        // getFood reports as null.
        assertEquals(1, dao.updateSingleFoodNumber("D1", "3"))
        assertEquals("3", dao.getSingleFoodNumber("D1"))
        assertEquals(0, dao.updateSingleFoodNumber("D9", "3"))
        assertNull(dao.getFood("D9"))

        dao.updateSingleFoodDishRequest("D2", "less salt")
        assertEquals("less salt", dao.getFood("D2")!!.DishRequest)
        assertEquals("", dao.getFood("D1")!!.DishRequest)
        assertEquals(2, dao.updateAllFoodsDishRequest("spicy"))
        assertEquals(listOf("spicy", "spicy"), dao.getAllFoodBean().map { it.DishRequest })

        // updateSingleFood matches on the key, so the fetched D2 with quantity 7 changes one row,
        // while a D9 bean changes none.
        val changed = dao.getFood("D2")!!.apply { DishQuantity = "7" }
        assertEquals(1, dao.updateSingleFood(changed))
        assertEquals("7", dao.getSingleFoodNumber("D2"))
        assertEquals(0, dao.updateSingleFood(food("D9", "1")))

        dao.deleteSingleFoodWithId("D1")
        assertEquals(listOf("D2"), dao.getAllFoodBean().map { it.DishID })
        // Deletes by the bean's key; changed still holds D2, the last row left.
        dao.deleteSingleFood(changed)
        assertTrue(dao.getAllFoodBean().isEmpty())
    }

    @Test
    fun parkedOrdersKeepTheirFoodsPerTable() {
        val dao = db.hangupOrderDao()
        val order = HangUpOrderBean().apply {
            tableNumberId = "T1"; tableName = "Table 1"; customNumber = "4"
            // The food list is stored with the order and read back with the same dishes,
            // quantities and order.
            orderFoodBeans = arrayListOf(food("D1", "2"), food("D2", "1"))
        }
        dao.insertHangUpFoodBean(order)
        val parked = dao.getTableIdHangUpFoodBean("T1")!!.single()
        assertEquals("4", parked.customNumber)
        assertEquals(listOf("D1" to "2", "D2" to "1"), parked.orderFoodBeans.map { it.DishID to it.DishQuantity })

        // a second order for the same table is refused and the first one stays
        order.customNumber = "6"
        // Unlike the cart, this insert fails with SQLiteConstraintException; runCatching keeps the
        // test running so the stored row can still be checked.
        assertTrue(runCatching { dao.insertHangUpFoodBean(order) }.exceptionOrNull() is SQLiteConstraintException)
        assertEquals(listOf("4"), dao.getAllHangUpFoodBean()!!.map { it.customNumber })

        // Moves the order from T1 to T2 together with its two foods; a second move from T1 finds
        // no row and returns 0.
        assertEquals(1, dao.updateHangUpSingleTableNumberId("T1", "T2"))
        assertTrue(dao.getTableIdHangUpFoodBean("T1")!!.isEmpty())
        assertEquals(2, dao.getTableIdHangUpFoodBean("T2")!!.single().orderFoodBeans.size)
        assertEquals(0, dao.updateHangUpSingleTableNumberId("T1", "T3"))

        dao.deleteHangUpSingleOrder(dao.getTableIdHangUpFoodBean("T2")!!.single())
        assertTrue(dao.getAllHangUpFoodBean()!!.isEmpty())
    }

    @Test
    fun parkedTablesAreKeyedByTableNo() {
        val dao = db.hangupTableBeanDao()
        fun table(no: String, name: String) = TableBean().apply { TableNo = no; TableName = name; TableStatus = "2" }
        dao.insertHangupTable(table("T1", "old"))
        dao.insertHangupTable(table("T2", "two"))
        dao.insertHangupTable(table("T1", "new"))
        // A repeated TableNo replaces the older row, so T1 now holds the name new; the rows are
        // compared as a set because their order is not checked.
        assertEquals(setOf("T1" to "new", "T2" to "two"), dao.getAllHangupTable()!!.map { it.TableNo to it.TableName }.toSet())

        // Deletion goes by TableNo alone, so a bean with an empty name still removes the stored
        // T2.
        dao.deleteSingleHangupTableBean(table("T2", ""))
        assertEquals(listOf("T1"), dao.getAllHangupTable()!!.map { it.TableNo })
        dao.deleteAllHangupTable()
        assertTrue(dao.getAllHangupTable()!!.isEmpty())
    }
}
