/*
 * Shows a pre-order cart screen for the table passed in the intent. onCreate reads the serialized
 * TableBean, sets up the list and toolbar, then calls setRvShopcardAdapter. That method fills a
 * RvShopCartAdapter with ten generated items and wires its delete and taste listeners. The taste
 * listener opens a SelectTasteDialog and keeps it in selectTasteDialog so that onDestroy can
 * cancel it. Back navigation hands the same tableBean to StartOrderDishActivity and finishes this
 * screen.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.StartOrderDishActivity
import com.solvomex.activity.adapter.RvShopCartAdapter
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.StringUtils
import com.weldalia.tualisongcan.dialog.SelectTasteDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import java.util.ArrayList
import kotlin.random.Random

class PreOrderActivity : KotlinBaseActivity(), View.OnClickListener {
    var rvShopcartAdapter: RvShopCartAdapter? = null
    var tableBean: TableBean? = null
    /**
     * Holds the most recently opened taste dialog; each taste change replaces the reference, and
     * onDestroy cancels only the one stored here.
     */
    var selectTasteDialog: SelectTasteDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_order)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        // Null when the extra is absent; the null-safe reads below then leave the table name empty
        // and pass null on to StartOrderDishActivity.
        tableBean = intent.getSerializableExtra("TableBean") as TableBean?
        findViewById<RecyclerView>(R.id.rv_shopcart).apply {
            layoutManager = LinearLayoutManager(this@PreOrderActivity)
        }
        findViewById<TextView>(R.id.tv_table_num).text = tableBean?.TableName
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_preorder)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Toolbar navigation starts the ordering screen with an empty consumer count and
                // the push-food flag off, then finishes so this activity leaves the back stack.
                val intent = Intent(this@PreOrderActivity, StartOrderDishActivity::class.java)
                intent.putExtra("TableBean", tableBean)
                intent.putExtra("ConsumerNum", "")
                intent.putExtra("TRANS_IS_PUSH_FOOD", false)
                startActivity(intent)
                finish()
            }
        })
        findViewById<ImageView>(R.id.iv_camera).setOnClickListener(this)
        setRvShopcardAdapter()
    }

    fun setRvShopcardAdapter(){
        // sample cart items with random quantities and prices
        var fakeList: ArrayList<FoodSelectedBean> = ArrayList()
        for (i in 1..10){
            var fakeBean:FoodSelectedBean=FoodSelectedBean()
            // The upper bound of nextInt is exclusive, so quantities run 1 to 18, name suffixes 1
            // to 28 and prices 10 to 89, all stored as strings; DishID follows the loop index, id1
            // to id10.
            fakeBean.DishQuantity=Random.nextInt(1, 19).toString()
            fakeBean.DishName="dishname"+ Random.nextInt(1, 29)
            fakeBean.DishID="id"+i
            fakeBean.DishPrice=Random.nextInt(10,90).toString()
            fakeList.add(fakeBean)
        }
        rvShopcartAdapter = RvShopCartAdapter(fakeList)
        findViewById<RecyclerView>(R.id.rv_shopcart).apply {
            adapter = rvShopcartAdapter
        }
        rvShopcartAdapter?.onChangeDeleteFoodListener = object :
            RvShopCartAdapter.OnChangeDeleteFoodListener {
            // On deletion the whole list is redrawn rather than a single row.
            override fun onDeleteFood(position: Int, foodInfoBean: FoodSelectedBean) {
                rvShopcartAdapter?.notifyDataSetChanged()
            }

            override fun onChangeFood(
                position: Int,
                foodInfoBean: FoodSelectedBean,
                isAdd: Boolean
            ) {
            }

            override fun onChangeWeightFood(position: Int, foodInfoBean: FoodSelectedBean) {
            }
        }
        rvShopcartAdapter?.onChangeTasteListener = object : RvShopCartAdapter.OnChangeTasteListener{
            override fun onChangeFoodTaste(position: Int, foodInfoBean: FoodSelectedBean) {
                // The dish's current request text seeds the dialog, with null replaced by an empty
                // string.
                selectTasteDialog = SelectTasteDialog(this@PreOrderActivity, foodInfoBean.DishRequest ?: "", foodInfoBean, false)
                selectTasteDialog?.onSelectTasteListener = object : SelectTasteDialog.OnSelectTasteListener {
                    override fun onOrderSelectTaste(taste: String) {}
                    override fun onFoodSelectTaste(foodSelectedBean: FoodSelectedBean, taste: String) {
                        // The chosen taste is written into the bean the dialog returns. Then only
                        // the tapped row is rebound, using the position captured from
                        // onChangeFoodTaste.
                        foodSelectedBean.DishRequest = taste
                        rvShopcartAdapter?.notifyItemChanged(position)
                    }
                }
                selectTasteDialog?.show()
            }
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is compared by reference with the camera icon, which is the only view
        // that gets this activity as its click listener.
        if(v==findViewById<ImageView>(R.id.iv_camera)){
            skipActivity(ScanQrCodeActivityNew::class.java)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the last taste dialog if one was opened; nothing happens when none was.
        selectTasteDialog?.cancel()
    }
}
