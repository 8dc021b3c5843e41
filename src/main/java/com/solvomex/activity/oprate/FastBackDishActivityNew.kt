/*
 * Lets staff refund dishes on one table, either the chosen items or the whole table. onCreate
 * reads the TableBean extra and sets up four lifecycle-observing ViewModels, whose LiveData feed
 * the observers defined here. It then requests the download data and the table's ordered dishes.
 * The account result fills AccountTableModel and the index-aligned Greenscount and GreensTag lists
 * used by NewBackDishListAdapter. Both buttons open reason popups that receive mHandler, and
 * messages posted back to it send the per-dish or whole-table refund; its ResultBean is shown in a
 * dialog.
 */
package com.solvomex.activity.oprate

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.adapter.NewBackDishListAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.BackDishBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.MultipleTCBean
import com.solvomex.activity.bean.ResultBean
import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.popupwindow.AllSelectReseasonPopupWindow
import com.solvomex.popupwindow.SelectReseasonPopupWindow
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.PinnedHeaderExpandableListView
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.ToastUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.GetDownloadDataInfoViewModel
import com.solvomex.viewmodel.QueryTableAccountViewModel
import com.solvomex.viewmodel.RefundDishViewModel
import com.solvomex.viewmodel.RefundWholeTableViewModel
import com.google.gson.Gson
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

/**
 * Also acts as the click listener for the back, whole-table and selected-dish buttons, all
 * registered in onCreate.
 */
class FastBackDishActivityNew : KotlinBaseActivity(), View.OnClickListener {

     lateinit var getDownloadDataInfoViewModel: GetDownloadDataInfoViewModel
     lateinit var queryTableAccountViewModel: QueryTableAccountViewModel
     lateinit var refundWholeTableViewModel: RefundWholeTableViewModel
     lateinit  var refundDishViewModel: RefundDishViewModel
    /**
     * Context reference for the anonymous observers, where a plain this would mean the observer
     * object.
     */
    private  val mContent: FastBackDishActivityNew = this
     private var backDishListAdapter: NewBackDishListAdapter? = null
    private var selectReseasonPopupWindow: AllSelectReseasonPopupWindow? = null
    private var selectReseasonPopupWindows: SelectReseasonPopupWindow? = null
    /**
     * The table's ordered dishes. It starts empty, so a click before the query answers shows the
     * no-dishes toast. It becomes null when the response carries no list.
     */
    private var AccountTableModel: List<AccountTableBean>? = ArrayList()
    /**
     * Reused per-dish refund request: created in onCreate, its DishBackLst rebuilt on every
     * confirm click, and nulled in onDestroy so that later handler messages send nothing.
     */
    private var mult: MultipleTCBean? = null
    private var tb: TableBean? = null
    /**
     * Whole-table request object; the click handler sets only its TableNo before passing it to the
     * reason popup.
     */
    private val bdb = BackDishBean()
    /**
     * Display quantity per dish, kept at the same index as AccountTableModel and appended in the
     * account observer.
     */
    var Greenscount =arrayListOf<String>()
    /**
     * Flag per dish at the same index; it is true only for whole quantities other than 1.
     */
    var GreensTag  = arrayListOf<Boolean>()

    private val dishName = ""

    /**
     * 查询餐桌上的点菜数据
     *
     * @param strTableNo 发送到服务器的餐桌编号
     */
    private fun SelectAccountTable(strTableNo: String) {

        // The answer arrives in selectAccountTableBeanObserver registered in onCreate.
        queryTableAccountViewModel.queryTableAccount(strTableNo)

    }

    /**
     * 将选中的需要退订的数据发送到后台进行退订
     */
    private fun backDish(mult: MultipleTCBean?) {
        // 退订菜品
        LogUtils.d("returnDish", "object:" + Gson().toJson(mult))
        // 退订菜品
        // The server receives mult serialized as JSON, including TableNo and DishBackLst.
        refundDishViewModel.refundDish(Gson().toJson(mult))
    }

    private fun AllbackDish(bdb: BackDishBean) {
        // Credentials come from the stored login; if no login bean is saved, both become the text
        // "null" through Kotlin's nullable toString.
        refundWholeTableViewModel.refundWholeTable(bdb.TableNo, SaveUtils.getLoginBean()?.UserID.toString(), SaveUtils.getLoginBean()?.UserPass.toString(), bdb.TCReason)
    }

    /**
     * 处理退菜原因弹窗发回的消息
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message codes: 1 reopens the per-dish reason popup, 6 sends the per-dish refund, and
            // 7 sends the whole-table refund built from the bundle.
            when (msg.what) {
                // 退订菜品填写原因确定按钮
                1 -> popupSelectReseasonWindow(mult)
                // 退订菜品确认按钮
                6 -> if (mult != null) {
                    // The refund is sent only when at least one dish was selected, so an empty
                    // confirm does nothing.
                    val size = mult?.DishBackLst?.size ?: 0
                    if (size > 0) backDish(mult)
                }
                // 全台退订菜品填写原因确定按钮
                7 -> {
                    val bundle = msg.data
                    // Uses the BackDishBean carried in the message, not the field bdb; the cast
                    // throws if the bundle lacks that key.
                    val bdb = bundle.getSerializable("BackDishBean") as BackDishBean
                    AllbackDish(bdb)
                }
            }
        }
    }

    private fun AllpopupSelectReseasonWindow(bean: BackDishBean) {
        // A new popup is built each time, with mHandler so it can post its result back; it is
        // centred using the title bar view as parent.
        selectReseasonPopupWindow =
            AllSelectReseasonPopupWindow(this@FastBackDishActivityNew, bean, mHandler)
        selectReseasonPopupWindow?.showAtLocation(
            findViewById<View>(R.id.layout_title_bar),
            Gravity.CENTER,
            0, 0
        )
    }

    /**
     * 获取菜品信息
     */
    private fun getDataInfo() {

        // The response is saved as JSON by dataInfoObserver.
        getDownloadDataInfoViewModel.getDownLoadDataInfo()
    }



    /**
     * 退订菜品选择原因dialog
     */
    private fun popupSelectReseasonWindow(bdb1: MultipleTCBean?) {
        // When bdb1 is null no popup is created and the safe call below shows nothing.
        selectReseasonPopupWindows =
            bdb1?.let { SelectReseasonPopupWindow(this@FastBackDishActivityNew, it, mHandler) }
        selectReseasonPopupWindows?.showAtLocation(
            findViewById<View>(R.id.layout_title_bar),
            Gravity.CENTER, 0, 0
        )
    }

    /**
     * Copies one ordered dish into a refund entry, keeping its ID, name, unit and Sort.
     */
    private fun getDishBackLst(bean: AccountTableBean): MultipleTCBean.dishBackLst {
        val db = MultipleTCBean.dishBackLst()
        db.DishID = bean.AccountDishID
        db.DishName = bean.AccountTableName
        // Drops a zero fraction, so "3.00" is sent as "3" while "1.50" stays "1.50".
        db.DishQuantity = bean.AccountTableNum.replace(".00", "")
        db.DishUnit = bean.AccountTableUnit
        db.Sort = bean.Sort
        return db
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView_back -> finish()
            // Whole-table refund needs a non-empty order list; it needs no item selection.
            R.id.button_determine -> if (AccountTableModel == null || (AccountTableModel?.size ?: 0) == 0) {
                Utils.Toastshow(this, "桌台没有点菜!")
            } else {
                // Nothing happens if no TableBean was read.
                tb?.let {
                    bdb.TableNo = it.TableNo
                    AllpopupSelectReseasonWindow(bdb)
                }
            }
            R.id.back_determine -> if (AccountTableModel == null || (AccountTableModel?.size ?: 0) == 0) {
                Utils.Toastshow(this, "桌台没有点菜!")
            } else {
                val size = AccountTableModel?.size
               // Cleared first so repeated clicks do not stack entries from earlier selections.
               mult?.DishBackLst?.clear()

                // The null and empty cases were rejected just above, so size is non-null here.
                for (i in 0 until (size!!)) {
                     // isSelect is the per-row choice the list adapter keeps on each bean.
                     if (AccountTableModel?.get(i)?.isSelect ?: false) {
                     mult?.DishBackLst?.add(AccountTableModel?.get(i)?.let { getDishBackLst(it) })

                      }
                }

                val hasSelectedDish = (mult?.DishBackLst?.size ?: 0) > 0
                if (hasSelectedDish) {
                 // The table number is set only once there is something to refund, just before the
                 // reason popup takes mult.
                 mult?.TableNo = tb?.TableNo
                   popupSelectReseasonWindow(mult)
                } else {
                    ToastUtils.showToast(this@FastBackDishActivityNew, "请选择退菜菜品！")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fast_back_dish_new)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        val  back_determine = findViewById<Button>(R.id.back_determine)
        back_determine.setOnClickListener(this)
        val backIv = findViewById<ImageView>(R.id.imageView_back)
        backIv.setOnClickListener(this)
        val button_determine = findViewById<Button>(R.id.button_determine)
        button_determine.setOnClickListener(this)
       // Must exist before any click, because the confirm handler fills it through safe calls.
       mult = MultipleTCBean()
        // Throws if the extra is absent, so the caller must always pass a TableBean.
        tb = intent.getSerializableExtra("TableBean") as TableBean
        val textView_title = findViewById<TextView>(R.id.textView_title)
        textView_title.text = "退菜(" + tb?.TableName + ")"
        // The adapter gets the initial list and the two count lists. The account observer later
        // replaces its data through setList.
        backDishListAdapter = NewBackDishListAdapter(
            AccountTableModel,
            this,
            1,
            Greenscount,
            GreensTag
        )

        val listView_dish = findViewById<PinnedHeaderExpandableListView>(R.id.listView_dish)
        listView_dish.setAdapter(backDishListAdapter)
        // Starts the flag list empty before any account result is appended.
        GreensTag.clear()


        //创建ViewModel并与该页面关联
        getDownloadDataInfoViewModel =
            ViewModelProviders.of(this)[GetDownloadDataInfoViewModel::class.java]

        queryTableAccountViewModel = ViewModelProviders.of(this)[QueryTableAccountViewModel::class.java]
        refundWholeTableViewModel = ViewModelProviders.of(this)[RefundWholeTableViewModel::class.java]
        refundDishViewModel = ViewModelProviders.of(this)[RefundDishViewModel::class.java]
        //将viewModel注册为生命周期观察者
        lifecycle.addObserver(getDownloadDataInfoViewModel)
        lifecycle.addObserver(queryTableAccountViewModel)
        lifecycle.addObserver(refundWholeTableViewModel)
        lifecycle.addObserver(refundDishViewModel)
        //获取到数据后更新UI
        val dataInfoObserver: Observer<DataInfoBean> =object : Observer<DataInfoBean> {
            override fun onChanged(dataInfoBean: DataInfoBean?) {
                // Stored globally as JSON text in SaveUtils; nothing else is done with it here.
                val dataInfoJson = Gson().toJson(dataInfoBean)
                //保存起来
                SaveUtils.dataInfo = dataInfoJson
            }
        }


        val selectAccountTableBeanObserver: Observer<SelectAccountTableBean> = object: Observer<SelectAccountTableBean> {
            override fun onChanged(t: SelectAccountTableBean?) {
                // A null list leaves AccountTableModel null, so both buttons show the no-dishes
                // toast.
                AccountTableModel = t?.AccountTableModel
                if(AccountTableModel!=null) {
                    // Checked non-null on the line above.
                    val size = AccountTableModel!!.size
                    for (i in 0 until size) {
                        val split =
                            AccountTableModel?.get(i)?.AccountTableNum?.split("\\.".toRegex())
                                ?.dropLastWhile { it.isEmpty() }
                                ?.toTypedArray()
                        // Quantities come as decimal text. "1.50" splits into ["1","50"], so its
                        // count stays "1.50" and its tag is false. "2.00" has a zero fraction, so
                        // its count becomes "2" and its tag true. "1.00" gives count "1" with tag
                        // false. A whole number such as "2" has no fraction and counts as "2.00".
                        if (StringUtilsKotlin.parseInt(split?.getOrNull(1)) > 0) {
                            AccountTableModel?.get(i)?.AccountTableNum?.let { Greenscount.add(it) }
                            GreensTag.add(false)
                        } else {
                            val parseInt =
                                StringUtilsKotlin.parseInt(
                                    AccountTableModel?.get(i)?.AccountTableNum?.replace(
                                        ".00",
                                        ""
                                    )
                                )
                            Greenscount.add("$parseInt")
                            GreensTag.add(if (parseInt == 1) false else true)

                        }
                    }
                }
                // The adapter is refreshed even when the list is null, so stale rows are redrawn.
                t?.AccountTableModel?.let { backDishListAdapter?.setList(it) }
                backDishListAdapter?.notifyDataSetInvalidated()
                // The server message is shown when the response is missing or its Result is false.
                if (t ==null || !t.Result)
                    Utils.Toastshow(mContent, t?.StrInfo)
            }

        }
        val resultBeanObserver: Observer<ResultBean?> = object :Observer<ResultBean?>{
            override fun onChanged(t: ResultBean?) {
                // Shared by both refund ViewModels; a null response counts as a failure in the
                // dialog.
                Utils.showUserDefinedDialog(mContent, t?.ErrorInfo, t?.Result ?: false)
            }

        }

        getDownloadDataInfoViewModel.baseResultLiveData
            .observe(this, dataInfoObserver)
        // The same queryStatusObserver and errorMsgObserver serve all four ViewModels, so loading
        // state and errors look the same for every request.
        getDownloadDataInfoViewModel
            .queryStatusLiveData
            .observe(this, queryStatusObserver)
        getDownloadDataInfoViewModel
            .errorMsgLiveData
            .observe(this, errorMsgObserver)
        queryTableAccountViewModel.baseResultLiveData
            .observe(this, selectAccountTableBeanObserver)
        queryTableAccountViewModel
            .queryStatusLiveData
            .observe(this, queryStatusObserver)
        queryTableAccountViewModel
            .errorMsgLiveData
            .observe(this, errorMsgObserver)
        refundWholeTableViewModel.baseResultLiveData
            .observe(this,resultBeanObserver )
        refundWholeTableViewModel
            .queryStatusLiveData
            .observe(this, queryStatusObserver)
        refundWholeTableViewModel
            .errorMsgLiveData
            .observe(this, errorMsgObserver)
        refundDishViewModel.baseResultLiveData
            .observe(this,resultBeanObserver )
        refundDishViewModel
            .queryStatusLiveData
            .observe(this, queryStatusObserver)
        refundDishViewModel
            .errorMsgLiveData
            .observe(this, errorMsgObserver)






        // 查询菜品信息
        getDataInfo()
        // 查询餐桌上的点菜数据
        SelectAccountTable(tb?.TableNo.toString())
    }

    /**
     * Drops the request and the count lists when the screen closes; a pending message finds mult
     * null and sends nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        mult = null
        Greenscount.clear()
        GreensTag.clear()
    }


}
