/*
 * Shows the bill for one table by reading the TableBean from the launching intent, querying
 * QueryTableAccountViewModel with its table number and rendering the result. The ViewModel's
 * result LiveData drives the rest: its account list feeds the AlreadyOrderAdapter behind the
 * ListView, and its entries and AllMoney fill the item-count and total fields. All observers are
 * attached in onCreate before the query is started. The back image finishes the activity.
 */
package com.solvomex.activity.oprate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.adapter.AlreadyOrderAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.QueryTableAccountViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import java.text.DecimalFormat

class BillActivity : KotlinBaseActivity(), View.OnClickListener {
    private val mContext = this
    private var alreadyOrderAdapter: AlreadyOrderAdapter? = null
    private var tableBean: TableBean? = null
    /**
     * Holds the most recent account list delivered by the ViewModel; it is null until the first
     * result arrives.
     */
    private var AccountTableModel: ArrayList<AccountTableBean>? = null
    lateinit var  queryTableAccountViewModel: QueryTableAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bill)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        // The launching intent must carry a TableBean under the "TableBean" key, or this cast
        // throws.
        tableBean = intent.getSerializableExtra("TableBean") as TableBean
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        alreadyOrderAdapter = AlreadyOrderAdapter(AccountTableModel, this)
        val textView: TextView = findViewById(R.id.textView_title)
        textView.text = tableBean?.TableName + "账单"

        queryTableAccountViewModel = ViewModelProviders.of(this).get(QueryTableAccountViewModel::class.java)
        lifecycle.addObserver(queryTableAccountViewModel)
        // Runs on each result: it refreshes the list, then shows either the computed totals or
        // zeros plus the server message.
        queryTableAccountViewModel.baseResultLiveData.observe(this, object : Observer<SelectAccountTableBean> {
                override fun onChanged(data: SelectAccountTableBean?) {
                    data?.AccountTableModel?.let {
                        setListitem(it)
                    }
                    if (data != null && data.AccountTableModel != null && "" != StringUtil.trimToEmpty(data.AllMoney)) {
                        // Dishes marked "1" count once, the rest by their quantity
                        var i = 0
                        // Example: one entry with DishMark "1" and quantity "2.5" adds 1, and
                        // another with quantity "2.5" adds 2, because toFloat().toInt() truncates.
                        // Together they display 3.
                        for (j in data.AccountTableModel!!.indices) {
                            i += if (data.AccountTableModel!![j].DishMark == "1") {
                                1
                            } else {
                                data.AccountTableModel!![j].AccountTableNum.toFloat().toInt()
                            }
                        }
                        val textView1: TextView = findViewById(R.id.textview1)
                        textView1.text = "" + i
                        try {
                            val df = DecimalFormat("0.00")
                            // Always two decimals, e.g. "12.5" becomes "12.50".
                            val AllMoney = df.format(data.AllMoney.toDouble())
                            val textView2: TextView = findViewById(R.id.textview2)
                            textView2.text = AllMoney
                        } catch (e: Exception) {
                            val textView1: TextView = findViewById(R.id.textview1)
                            textView1.text = "0"
                            val textView2: TextView = findViewById(R.id.textview2)
                            textView2.text = "0.00"
                        }

                    } else {
                        val textView1: TextView = findViewById(R.id.textview1)
                        textView1.text = "0"
                        val textView2: TextView = findViewById(R.id.textview2)
                        textView2.text = "0.00"
                        Utils.showUserDefinedDialog(mContext, data?.StrInfo, true)
                    }
                }
            })
        queryTableAccountViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        queryTableAccountViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        // The query only starts when the table number is non-null, and only after all observers
        // are registered.
        tableBean?.TableNo?.let {
            SelectAccountTable(it)
        }
        val list: ListView = findViewById(R.id.list)
        list.adapter = alreadyOrderAdapter
        alreadyOrderAdapter?.notifyDataSetInvalidated() // 刷新数据

    }

    override fun onClick(v: View) {
        if (v.id == R.id.imageView_back) {
            finish()
        }
    }

    private fun SelectAccountTable(strTableNo: String) {
        queryTableAccountViewModel.queryTableAccount(strTableNo)
    }

    fun setListitem(AccountTableModel: List<AccountTableBean>) {
        // Keeps the list so the activity field matches what the adapter shows.
        this.AccountTableModel = AccountTableModel as  ArrayList<AccountTableBean>
        alreadyOrderAdapter?.setList(AccountTableModel) // 提交数据
        // Invalidating forces the ListView to redraw with the list just handed to the adapter.
        alreadyOrderAdapter?.notifyDataSetInvalidated()
    }

    fun showToast(str: String) {
        Utils.Toastshow(mContext, str)
    }

}
