/*
 * Lists the orders that were put on hold and stored in the local database, and lets the user
 * resume one of them. onCreate loads every stored HangUpOrderBean through the DAO into listitem,
 * which backs the adapter. Tapping a row copies that order's table, diner count and dishes into an
 * Intent for StartOrderDishActivity, deletes the stored record and closes this screen. The list is
 * read only once, so it shows the database as it was when the screen was created.
 */
package com.solvomex.activity.oprate

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.adapter.HangUpAdapter
import com.solvomex.activity.bean.HangUpOrderBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.HangUpOrderDao
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

import java.io.Serializable
import java.util.ArrayList

/**
 * @Description 挂起表单
 */
class HangUpActivity : KotlinBaseActivity(),View.OnClickListener {

    /**
     * Assigned in onCreate; it must be set before the list is read or any row is clicked.
     */
    lateinit var hangupTableFoodBeanDao: HangUpOrderDao
    /**
     * Backs the list adapter, and row positions index straight into it.
     */
    var listitem : ArrayList<HangUpOrderBean> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hangup)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        hangupTableFoodBeanDao= AppDataBase.getDatabase(this).hangupOrderDao()

        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<ListView>(R.id.listview_hangup).setOnItemClickListener(object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val intent = Intent(this@HangUpActivity, StartOrderDishActivity::class.java)
                var tableBen = TableBean()
                // Only the table name and number are carried over; all other TableBean fields keep
                // their defaults.
                tableBen.TableName = listitem[position].tableName
                tableBen.TableNo=listitem[position].tableNumberId
                //点菜、菜品、桌位、就餐人数
                intent.putExtra("TableBean", tableBen as Serializable)
                intent.putExtra("ConsumerNum", listitem[position].customNumber)
                intent.putExtra("TRANS_HANGUP_FOODS", listitem[position].orderFoodBeans as Serializable)
                startActivity(intent)
                // Deletes by position in a second, freshly queried list, so the DAO must return
                // records in the same order as listitem; for example, tapping row 2 removes
                // element 2 of the new query result.
                hangupTableFoodBeanDao.deleteHangUpSingleOrder(hangupTableFoodBeanDao.getAllHangUpFoodBean()!![position])
                // Finishing drops this screen from the back stack, so leaving the ordering screen
                // does not return to a list that still shows the resumed order.
                finish()
            }
        })
        findViewById<TextView>(R.id.textView_title).setText("挂起")
        listitem = hangupTableFoodBeanDao.getAllHangUpFoodBean() as ArrayList<HangUpOrderBean>
        val adapter = HangUpAdapter(listitem, this)
        findViewById<ListView>(R.id.listview_hangup).adapter = adapter
        setGloadView(findViewById<ListView>(R.id.listview_hangup))
        // An empty database shows the empty placeholder; otherwise the loaded state is shown.
        if(listitem.size==0)
            showHolderEmpty()
        else
            showHolderLoadSuccess()
    }

    override fun onClick(paramView: View) {
        when(paramView.id){
            R.id.imageView_back ->{
                finish()
            }
        }
    }

}
