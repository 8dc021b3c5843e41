/*
 * Shows the dishes already ordered for one table and sends an urge request for either the whole
 * table or the dishes the user picked. The table arrives as a serializable TableBean extra.
 * onCreate wires up the list and three view models with their observers, then asks
 * QueryTableAccountViewModel for that table's dishes; the result fills AccountTableModel and the
 * adapter. Each row tap toggles both selectedAccountTableModel and the adapter's own selection,
 * then rebuilds strDishIDS from the adapter. On confirm, an empty strDishIDS urges the whole
 * table; otherwise the selected beans are sent as JSON, and either answer ends in a dialog.
 */
package com.solvomex.activity.oprate

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.ReminderdishListAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.UrgeFoodUpdateBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.ToastUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.QueryTableAccountViewModel
import com.solvomex.viewmodel.UrgeDishViewModel
import com.solvomex.viewmodel.UrgeTableViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

class FastReminderDishActivity : KotlinBaseActivity(), View.OnClickListener {
    private val mContent = this
    lateinit var queryTableAccountViewModel: QueryTableAccountViewModel
    lateinit var urgeTableViewModel: UrgeTableViewModel
    lateinit var urgeDishViewModel: UrgeDishViewModel
    private var reminderdishListAdapter: ReminderdishListAdapter? = null
    /**
     * Rows currently shown, replaced by each query result and possibly set to null by it; the
     * row-tap handler indexes into it by position.
     */
    private var AccountTableModel: List<AccountTableBean>? = ArrayList()
    /**
     * Beans the user has tapped on, in tap order; this is the payload for a per-dish urge.
     */
    private val selectedAccountTableModel = ArrayList<AccountTableBean>()
    private var tb: TableBean? = null
    /**
     * Comma-joined copy of the adapter's selection; an empty value makes confirm urge the whole
     * table.
     */
    private var strDishIDS=""
    companion object {
        private var TAG: String? = "FastReminderDishActivit"
    }
    /**
     * Only starts the query; the rows come back later through the baseResultLiveData observer
     * registered in onCreate.
     */
    private fun SelectAccountTable(strTableNo: String) {
        queryTableAccountViewModel.queryTableAccount(strTableNo)
    }
/**
 * * 催菜
 * @param flag 判断是整桌还是菜品 0:整桌，1:菜品
 * @param TableNo 餐桌桌号
 * @param dishNameIDS 菜品ID
 */
     private fun reminderDish(flag: Int, TableNo: String,dishNameIDS:String) {
        // A flag other than 0 or 1 sends nothing.
        if (flag == 0) {
            // 整桌催菜
            urgeTableViewModel.urgeTable(TableNo,SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserPass.toString())
        }else if (flag==1){
            // Each selected row becomes one UrgeFoodUpdateBean, and the whole list goes to the
            // server as a single JSON string.
            var list = ArrayList<UrgeFoodUpdateBean>()
            for (i in 0 until selectedAccountTableModel.size) {
                var urgeFoodUpdate = UrgeFoodUpdateBean()
                urgeFoodUpdate.dishID=selectedAccountTableModel.get(i).AccountDishID
                urgeFoodUpdate.dishName=selectedAccountTableModel.get(i).AccountTableName
                urgeFoodUpdate.dishQuantity=selectedAccountTableModel.get(i).AccountTableNum
                urgeFoodUpdate.dishUnit=selectedAccountTableModel.get(i).AccountTableUnit
                urgeFoodUpdate.sort=selectedAccountTableModel.get(i).Sort
                list.add(urgeFoodUpdate)
            }
            val dishJson = Gson().toJson(list)
            // If there is no login bean, both credentials become the string "null", because
            // toString is called on a nullable value.
            urgeDishViewModel.urgeDish(TableNo,dishJson,SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserPass.toString())
        }
    }
    override fun onClick(paramView: View) {
        when (paramView.getId()) {
            //确定按钮
            R.id.button_determine ->{
                // This check comes first, so a null or empty query result never leads to an urge
                // request.
                if (AccountTableModel==null||AccountTableModel?.size==0){
                    Utils.Toastshow(this, "桌台没有点菜!")
                }else if (""==strDishIDS){
                    // No row is selected in the adapter, so the whole table is urged.
                    reminderDish(0,tb?.TableNo.toString(),"")
                    ToastUtils.showToast(this, R.string.string_selected_meals_tourge)
                }else{
                    // The branch is chosen from the adapter's selection string, but the payload
                    // comes from selectedAccountTableModel; the same tap handler updates both.
                    reminderDish(1,tb?.TableNo.toString(),strDishIDS)
                }
            }
                //返回
            R.id.imageView_back -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "initLayout: fastreminder")
        setContentView(R.layout.activity_fast_reminder_dish)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        var imageview_back = findViewById<ImageView>(R.id.imageView_back)
        imageview_back.setOnClickListener(this)
        var button_determine = findViewById<Button>(R.id.button_determine)
        button_determine.setOnClickListener(this)
        var listView_dish = findViewById<ListView>(R.id.listView_dish)
        listView_dish.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // The position is used directly as an index into AccountTableModel, the list last
                // passed to the adapter's setList.
                val selectedModel = AccountTableModel ?.get(position)
                // A second tap deselects the row, so it leaves the list that is sent.
                if (selectedModel != null && !selectedAccountTableModel.remove(selectedModel)) {
                    selectedAccountTableModel.add(selectedModel)
                }
                reminderdishListAdapter?.setItemClick(position)
                reminderdishListAdapter?.notifyDataSetChanged()
                // Rebuilt from scratch on every tap; if the selector list holds 5 and 7, the
                // string becomes "5,7," with a trailing comma, and it stays empty when nothing is
                // selected.
                strDishIDS=""
                for (i in 0 until (reminderdishListAdapter?.getSelectorList()?.size ?: 0)){
                    strDishIDS=strDishIDS+reminderdishListAdapter?.getSelectorList()?.get(i)+","
                }
            }

        })
        // The launching intent must carry a TableBean under this key; without one, the non-null
        // cast throws.
        tb = intent.getSerializableExtra("TableBean") as TableBean
        val textView = findViewById<TextView>(R.id.textView_title)
        textView.text = "催菜"
        // The adapter starts with the empty initial list and receives real rows later through
        // setList.
        reminderdishListAdapter = AccountTableModel?.let { ReminderdishListAdapter(it, mContent,1) }
        var listview_dish = findViewById<ListView>(R.id.listView_dish)
        listview_dish.adapter = reminderdishListAdapter
        // ViewModelProviders scopes these view models to this activity, so the same instances are
        // returned across configuration changes.
        queryTableAccountViewModel = ViewModelProviders.of(this)[QueryTableAccountViewModel::class.java]
        urgeTableViewModel = ViewModelProviders.of(this)[UrgeTableViewModel::class.java]
        urgeDishViewModel = ViewModelProviders.of(this)[UrgeDishViewModel::class.java]

        lifecycle.addObserver(queryTableAccountViewModel)
        lifecycle.addObserver(urgeTableViewModel)
        lifecycle.addObserver(urgeDishViewModel)

        // AccountTableModel is replaced even by null, which makes confirm report that the table
        // has no dishes; in that case the adapter keeps its previous list but is still
        // invalidated.
        queryTableAccountViewModel.baseResultLiveData.observe(this, Observer<SelectAccountTableBean?> { t ->
            AccountTableModel=t?.AccountTableModel
            if (t?.AccountTableModel!=null){
                reminderdishListAdapter?.setList(t.AccountTableModel)
            }
            reminderdishListAdapter?.notifyDataSetInvalidated()
            // A null result counts as a failure here as well.
            if (t?.Result != true) {
                Utils.Toastshow(mContent, t?.StrInfo)
            }

        })
        // All three view models share the same status and error observers, so the query and both
        // urge requests report progress and errors the same way.
        queryTableAccountViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        queryTableAccountViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        // A null result or a null Result flag is shown as a failure dialog.
        urgeTableViewModel.baseResultLiveData.observe(this, Observer<ResultBean?> { t ->
            Utils.showUserDefinedDialog(mContent,t?.ErrorInfo,t?.Result?:false)
        })
        urgeTableViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        urgeTableViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        urgeDishViewModel.baseResultLiveData.observe(this, Observer<ResultBean?> { t ->
            Utils.showUserDefinedDialog(mContent,t?.ErrorInfo,t?.Result?:false)
        })
        urgeDishViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        urgeDishViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        // The query is sent only after every observer is attached, and only when the table has a
        // number.
        tb?.TableNo?.let { SelectAccountTable(it) }
    }

}
