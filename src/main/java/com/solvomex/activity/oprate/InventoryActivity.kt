/*
 * Shows the dishes that are sold out, fetched through QuerySaleOutViewModel. onCreate connects the
 * view model's result, status and error LiveData to this activity, starts the query and then
 * attaches a SoldOutAdapter. Each result that arrives through the observer goes to refreshData,
 * which hands the list to the adapter and sets the tip text. Because the query starts before the
 * adapter exists, refreshData has to cope with a null adapter.
 */
package com.solvomex.activity.oprate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.SoldOutAdapter
import com.solvomex.activity.bean.SoldOutBean
import com.solvomex.viewmodel.QuerySaleOutViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

/**
 * 估清菜单
 */
class InventoryActivity : KotlinBaseActivity(), View.OnClickListener {

    /**
     * Holds the latest query result; it stays null until the first result arrives.
     */
    private var soldOutBeans: List<SoldOutBean>? = null
    private var soldOutAdapter: SoldOutAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_window_sold_out)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.RelativeLayout1).setOnClickListener(this)
        findViewById<TextView>(R.id.textView_title).setText("沽清查询")
        querySaleOutViewModel = ViewModelProviders.of(this).get(QuerySaleOutViewModel::class.java)
        // Registers the view model as a lifecycle observer so that it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(querySaleOutViewModel)
        val soldOutQueryObserver = Observer<List<SoldOutBean>> { t ->
            soldOutBeans = t
            refreshData(soldOutBeans)
        }

        setGloadView(findViewById<ListView>(R.id.listView_sold_out))
        // LiveData delivers results only while this activity is at least started, and it drops the
        // observer once the activity is destroyed.
        querySaleOutViewModel.baseResultLiveData.observe(this, soldOutQueryObserver)
        querySaleOutViewModel.queryStatusLiveData.observe(this, gLoadingQueryStatusObserver)
        querySaleOutViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // Runs before the adapter is built. A result delivered before that point only updates
        // soldOutBeans, and the adapter constructor below then receives that list.
        soldOut()
        soldOutAdapter = SoldOutAdapter(soldOutBeans,this)
        findViewById<ListView>(R.id.listView_sold_out).adapter=soldOutAdapter
    }

    /**
     * Stores the list, passes it to the adapter when both are present, and then invalidates the
     * adapter so the ListView redraws.
     */
    fun refreshData(soldOutBeans: List<SoldOutBean>?) {
        this.soldOutBeans = soldOutBeans
        if (soldOutBeans != null&&soldOutAdapter != null) {
            soldOutAdapter!!.setList(soldOutBeans)
        }
        soldOutAdapter?.notifyDataSetInvalidated()
        // A null result shows the none-sold-out message and a non-empty list shows the heading; an
        // empty list leaves the tip text unchanged.
        if (soldOutBeans == null)
            findViewById<TextView>(R.id.textView_tips).setText("没有沽清菜品!")
        else if(soldOutBeans.size>0)
            findViewById<TextView>(R.id.textView_tips).setText("以下是沽清菜品:")
    }
    /**
     * Assigned in onCreate before any observer is registered or any query is started.
     */
    lateinit var querySaleOutViewModel: QuerySaleOutViewModel

    private fun soldOut() {
        querySaleOutViewModel.querySaleOut("")
    }

    override fun onClick(paramView: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        when (paramView.id) {
            R.id.imageView_back -> {
                finish()
            }
        }
    }
}
