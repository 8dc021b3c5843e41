/*
 * Lets the user pick a table, grouped by floor, and then either open an empty table for a party or
 * go straight to pre-ordering for a table already in use. On create, the screen asks the
 * table-status view model for floor data, and its observer fills a horizontal floor strip and a
 * four-column table grid; picking a floor refilters the grid through setTableInfo. The confirm
 * button branches on the picked table's status: an empty table opens the people-count dialog,
 * whose callback asks the open-table view model to open it, and that view model's result reloads
 * status and moves on to ShopCarActivity. selectTableBean and customerNum are shared state that
 * skipToPreOrder reads when it builds the intent.
 */
package com.solvomex.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.adapter.RvFloorAdapter
import com.solvomex.activity.adapter.RvTableAdapter
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.OnRvItemLongClickListener
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.ToastUtils
import com.solvomex.view.TableSpaceItemDecoration
import com.solvomex.viewmodel.GetTableStatusInfoViewModel
import com.solvomex.viewmodel.OpenATableViewModel
import com.weldalia.tualisongcan.dialog.InputPeopleNumberDialog
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_select_table.*

class SelectTableActivity : KotlinBaseActivity() {

    var rvTableAdapter: RvTableAdapter?=null
    var rvFloorAdapter: RvFloorAdapter?=null
    lateinit var openATableViewModel: OpenATableViewModel
    lateinit var getTableStatusInfoViewModel: GetTableStatusInfoViewModel
    // Set only by tapping a grid item, and reset to null on every setTableInfo, so the confirm
    // button never acts on a pick from a previous filter.
    var selectTableBean:TableBean?=null
    // Per-floor groups as last delivered; the floor adapter is built on this same list, so it is
    // cleared and refilled in place rather than replaced.
    private var tablesInfoBeans = ArrayList<TablesInfoBean>()
    // Flattened tables shown in the grid; RvTableAdapter holds this same list, and click positions
    // index straight into it.
    var tableBeans = ArrayList<TableBean>()
    // Party size from the dialog; it stays empty when the user goes straight to pre-order for an
    // occupied table, and is sent as ConsumerNum.
    private var customerNum = "";

    var inputPeopleNumberDialog:InputPeopleNumberDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_table)
        textView_title.text = StringUtils.getString(R.string.string_preorder)
        imageView_back.visibility = View.VISIBLE
        textView_name?.visibility = View.GONE

        ImmerBarUtils.initImmerBar(this,R.color.orange_dark)
        getTableStatusInfoViewModel = ViewModelProviders.of(this).get(GetTableStatusInfoViewModel::class.java)
        openATableViewModel = ViewModelProviders.of(this).get(OpenATableViewModel::class.java)
        // Four columns, scrolling vertically.
        rv_table.layoutManager = GridLayoutManager(this,4,RecyclerView.VERTICAL,false)
        rv_table.addItemDecoration(TableSpaceItemDecoration(DensityUtils.dp2px(this, 10F).toInt()))
        lifecycle.addObserver(getTableStatusInfoViewModel)
        lifecycle.addObserver(openATableViewModel)
        // On each delivery, the data is copied into tablesInfoBeans. An empty list hides the floor
        // strip and leaves the grid as it was; otherwise the adapter is created once, then only
        // notified.
        val observer = Observer<List<TablesInfoBean>> { tableInfo ->
            if(tableInfo!=null){
                tablesInfoBeans.clear()
                tablesInfoBeans.addAll(tableInfo)
                if(tablesInfoBeans.size<1){
                    rv_floor.visibility = View.GONE
                }else{
                    rv_floor.visibility = View.VISIBLE
                    rv_floor.layoutManager = LinearLayoutManager(this@SelectTableActivity,RecyclerView.HORIZONTAL,false)
                    if(rvFloorAdapter==null){
                        rvFloorAdapter = RvFloorAdapter(tablesInfoBeans)
                        rv_floor.adapter = rvFloorAdapter
                    }else{
                        rvFloorAdapter?.notifyDataSetChanged()
                    }
                    // Every reload moves the floor selection back to position 0 and rebuilds the
                    // grid unfiltered to match, which drops any table picked before.
                    rvFloorAdapter?.selectPosition = 0
                    rvFloorAdapter?.notifyDataSetChanged()
                    setTableInfo("")
                    rvFloorAdapter?.onSelectFloorListener = object :RvFloorAdapter.OnSelectFloorListener{
                        override fun selectSingleFloor(floorName: String) {
                            setTableInfo(floorName)
                        }

                        override fun selectAllFloor() {
                            setTableInfo("")
                        }

                    }
                }
            }
        }
        // Runs after an open-table request returns: it reloads statuses, hands the selected table
        // and customerNum to pre-order, and shows the ErrorInfo text whatever the outcome.
        val baseResultObserver = Observer<ResultBean>{
            getTableStatusInfoViewModel.getTableStatusInfo()
            skipToPreOrder()
            ToastUtils.showToast(this,it?.ErrorInfo)
        }
        // Both view models report errors and query progress through the same two observers.
        getTableStatusInfoViewModel.baseResultLiveData.observe(this,observer)
        getTableStatusInfoViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        getTableStatusInfoViewModel.queryStatusLiveData.observe(this, this.queryStatusObserver)
        openATableViewModel.baseResultLiveData.observe(this,baseResultObserver)
        openATableViewModel.errorMsgLiveData.observe(this,errorMsgObserver)
        openATableViewModel.queryStatusLiveData.observe(this, this.queryStatusObserver)

        // The first load; its result arrives through the observer above.
        getTableStatusInfoViewModel.getTableStatusInfo()
        button_determine.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if(selectTableBean==null){
                    showNormalMessage(StringUtils.getString(R.string.string_please_select_table), false)
                    return
                }else{
                    // The empty-table check ignores case, but the two occupied statuses must match
                    // exactly; a status that matches none of the three does nothing and shows no
                    // message.
                    if(StringUtils.getString(R.string.string_status_empty).equals(selectTableBean?.TableStatus, true)){//空桌
                        showSelectCustomPopupWindow(selectTableBean)
                        return
                    }else if(StringUtils.getString(R.string.string_status_not_ordered)==selectTableBean?.TableStatus
                             ||StringUtils.getString(R.string.string_status_already_ordered)==selectTableBean?.TableStatus){//待点/已点
                        skipToPreOrder()
                        return
                    }
                }
            }

        })
        imageView_back.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

    }
    // An empty floor means every floor. With floor A holding 2 tables and B holding 3, "" fills
    // the grid with 5 tables in group order, and "B" fills it with B's 3. Every group whose Floor
    // equals the name is included, even if several share it.
    fun setTableInfo(floor:String){
        tableBeans.clear()
        if(TextUtils.isEmpty(floor)){
            for (tablesInfoBean in tablesInfoBeans){
                tableBeans.addAll(tablesInfoBean.Table)
            }
        }else{
            var filterList = ArrayList<TablesInfoBean>()
            for (tablesInfoBean in tablesInfoBeans){
                if(tablesInfoBean.Floor== floor){
                    filterList.add(tablesInfoBean)
                }
            }
            for (tablesInfoBean in filterList){
                tableBeans.addAll(tablesInfoBean.Table)
            }
        }

        if(rvTableAdapter ==null){
            rvTableAdapter = RvTableAdapter(tableBeans)
            rv_table.adapter = rvTableAdapter
        }else{
            rvTableAdapter?.notifyDataSetChanged()
        }
        // Each rebuild clears the adapter's highlighted position to -1, and the picked table with it.
        rvTableAdapter?.initSelectPosition(-1)
        selectTableBean = null
        // Listeners are set again on each rebuild. A tap only records the table; nothing is sent
        // until the confirm button is pressed.
        rvTableAdapter?.onRvItemClickListener = object:OnRvItemClickListener{
            override fun OnItemClick(position: Int) {
                selectTableBean = tableBeans.get(position)
            }

        }
        rvTableAdapter?.onLongRvItemClickListener = object :OnRvItemLongClickListener{
            override fun OnLongItemClick(position: Int) {

            }

        }
    }
    // Each call creates a new dialog, and onDestroy cancels only the most recent one.
    private fun showSelectCustomPopupWindow(tb:TableBean?){
        inputPeopleNumberDialog= InputPeopleNumberDialog(this)
        inputPeopleNumberDialog?.show()
        inputPeopleNumberDialog?.onChangePeopleNumListener = object: InputPeopleNumberDialog.OnChangePeopleNumListener {
            override fun changePoepleNum(peopleNum: String) {
                customerNum = peopleNum
                // These values come from Kotlin's toString on nullable values, so a missing table
                // or login gives the text "null" rather than an exception.
                var tableId = tb?.TableNo.toString()
                var tableName = tb?.TableName.toString()
                var waiterId = SaveUtils.getLoginBean()?.UserID.toString()
                var userPass = SaveUtils.getLoginBean()?.UserPass.toString()
                openATableViewModel.openATable(tableId,tableName,waiterId,userPass,customerNum,"N")
            }

        }
    }
    // The two boolean extras mark this as a pre-order and not a food push. The screen finishes so
    // that Back from the cart does not return here.
    fun skipToPreOrder(){
        val shopCarIntent = Intent(this, ShopCarActivity::class.java)
        shopCarIntent.putExtra("TableBean", selectTableBean)
        shopCarIntent.putExtra("ConsumerNum", customerNum)
        shopCarIntent.putExtra("TRANS_IS_PUSH_FOOD", false)
        shopCarIntent.putExtra("TRANS_IS_PRE_ORDER", true)
        startActivity(shopCarIntent)
        finish()
    }

    // Closes any open dialog so its window is not left attached to the destroyed activity.
    override fun onDestroy() {
        super.onDestroy()
        inputPeopleNumberDialog?.cancel()
    }


}
