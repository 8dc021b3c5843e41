/*
 * Shows the dishes already ordered for one table and its bill total, then hands the table number
 * and amount to PaymentMethodActivity. onCreate reads the TableBean extra, wires the list adapter
 * and QueryTableAccountViewModel, and registers the observers before it sends the account query.
 * The result observer fills the list through setListitem, writes the total and sets isnext. The
 * Next click checks isnext, reads the total back out of the money TextView and starts the payment
 * screen.
 */
package com.solvomex.activity.oprate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.PaymentMethodActivity
import com.solvomex.activity.adapter.AlreadyOrderAdapter
import com.solvomex.activity.bean.AccountTableBean
import com.solvomex.activity.bean.SelectAccountTableBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.ToastUtils
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.QueryTableAccountViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

/**
 * 手机端 Activity
 */
class MobileCheckoutActivity : KotlinBaseActivity(), View.OnClickListener {

    private var alreadyOrderAdapter: AlreadyOrderAdapter? = null
    private var tableBean: TableBean? = null
    /**
     * Backing list first handed to the adapter; setListitem replaces this reference with each
     * response list.
     */
    private var AccountTableModel = ArrayList<AccountTableBean>()
    /**
     * Gates the Next button. It becomes true once a response carries both a dish list and a
     * non-blank AllMoney, and nothing in this class sets it back to false.
     */
    private var isnext: Boolean = false
    lateinit var queryTableAccountViewModel: QueryTableAccountViewModel

    /**
     * 查询已点菜
     */
    private fun SelectAccountTable(strTableNo: String) {
        queryTableAccountViewModel.queryTableAccount(strTableNo)
    }

    /**
     * 接收服务器返回数据 刷新界面
     */
    fun setListitem(list: List<AccountTableBean>) {
        AccountTableModel = list as ArrayList<AccountTableBean>
        alreadyOrderAdapter?.setList(list)
        alreadyOrderAdapter?.notifyDataSetInvalidated()
    }

    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back//返回
            -> finish()
            R.id.next//下一步，转到支付方式界面
            -> if (isnext) {
                val intent2 = Intent(this, PaymentMethodActivity::class.java)
                intent2.putExtra("tableNO", tableBean?.TableNo)
                // The amount comes from the displayed text, not the response. Everything after its
                // first four characters is sent, so the checkout_price format must put exactly
                // four characters before the amount, and the text must be at least that long.
                val totalPrice =
                    findViewById<TextView>(R.id.textView_money).text.toString().trim { it <= ' ' }.substring(4)
                intent2.putExtra("price", totalPrice)
                startActivity(intent2)
            } else
                ToastUtils.showToast(mContext, "没有请求到账单数据请检查接口是否畅通")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_mobile_checkout)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        mContext = this

        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val params: ViewGroup.LayoutParams = findViewById<TextView>(R.id.next).layoutParams
        // The Next button takes a third of the display width, e.g. a 1080 px wide display gives
        // 360 px.
        params.width = wm.defaultDisplay.width / 3 // 这里是设置 宽度

        findViewById<TextView>(R.id.next).layoutParams = params
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<TextView>(R.id.next).setOnClickListener(this)

        alreadyOrderAdapter = AlreadyOrderAdapter(AccountTableModel, this)
        findViewById<ListView>(R.id.listView_dish).adapter = alreadyOrderAdapter
        // The non-null cast requires the launching intent to carry a TableBean under the key
        // "TableBean".
        tableBean = intent.getSerializableExtra("TableBean") as TableBean
        //桌号
        findViewById<TextView>(R.id.textView_table).text = tableBean?.TableName
        findViewById<TextView>(R.id.textView_title).text = "结账"
        queryTableAccountViewModel = ViewModelProviders.of(this).get(QueryTableAccountViewModel::class.java)
        lifecycle.addObserver(queryTableAccountViewModel)
        //obsever
        queryTableAccountViewModel.baseResultLiveData.observe(this, Observer<SelectAccountTableBean> {
            if (it?.AccountTableModel != null)
                setListitem(it.AccountTableModel)
            // The total is shown only when a list arrived and AllMoney is non-blank; AllMoney is
            // parsed to a double and passed through makeDoubleDecimalTwo before it is placed into
            // checkout_price.
            if (it?.AccountTableModel != null && "" != StringUtil.trimToEmpty(it.AllMoney)) {
                findViewById<TextView>(R.id.textView_money).text =
                    getString(R.string.checkout_price, StringUtil.makeDoubleDecimalTwo(StringUtil.stringParseDouble(it.AllMoney)))
                isnext = true
            } else {
                // Any other response, including a null one, shows a 0.00 total, leaves isnext
                // unchanged and opens a dialog with the response's StrInfo text.
                findViewById<TextView>(R.id.textView_money).text = getString(R.string.checkout_price, "0.00")
                Utils.showUserDefinedDialog(mContext, it?.StrInfo, true)
            }
        })
        //logicObserver
        queryTableAccountViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        //logicObserver
        queryTableAccountViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // The observers are registered above first, so the answer to this query has somewhere to
        // go; with no TableNo no query is made and the list stays empty.
        tableBean?.TableNo?.let { SelectAccountTable(it) }
    }

    //当前上下文
    var mContext: MobileCheckoutActivity? = null
}
