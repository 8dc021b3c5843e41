/*
 * Looks up reservation records by phone number and lists them. onCreate attaches the click
 * handlers and the text watcher, then processLogic builds the adapter, gets
 * QueryPreserveViewModel, subscribes refreshData to its results and sends a first query with the
 * field's current text. Later queries come from the search button, which first requires
 * isPhoneNumberValid to pass, or from the watcher whenever the field is cleared to blank.
 */
package com.solvomex.activity.oprate

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solvomex.R
import com.solvomex.activity.adapter.SelectPreserveAdapter
import com.solvomex.activity.bean.SelectPreserveBean
import com.solvomex.sys.utils.Utils
import com.solvomex.viewmodel.QueryPreserveViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import java.util.regex.Pattern

/**
 * @ClassName:     预订查询页面
 */
@Suppress("DEPRECATION")
class PredetermineActivity : KotlinBaseActivity(), View.OnClickListener {

    private var selectPreserveAdapter: SelectPreserveAdapter? = null
    /**
     * Latest list from the server; it starts empty so the adapter is built with a non-null list
     * before the first response.
     */
    private var selectPreserveBeans: List<SelectPreserveBean>? = arrayListOf()
    private var mContext: Activity? = null
    lateinit var queryPreserveViewModel: QueryPreserveViewModel

    /**
     * 根据电话号码查询Preserve记录
     */
    private fun selectPreserve() {
        queryPreserveViewModel.getPreserveOrder(findViewById<EditText>(R.id.editText_phone).text.toString())
    }

    /**
     * Only onTextChanged acts. Clearing the field re-sends the query with the blank text, which
     * the search button cannot do because a blank number fails validation.
     */
    internal var mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // 当删除 最后一个 查询输入框时候 直接刷新 显示数据
            if (findViewById<EditText>(R.id.editText_phone).text.toString().trim { it <= ' ' }.isEmpty()) {
                selectPreserve()
            }
        }

        override fun afterTextChanged(arg0: Editable) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.popup_window_select_preserve)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        mContext = this
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<Button>(R.id.button_determine).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.RelativeLayout1).setOnClickListener(this)
        findViewById<EditText>(R.id.editText_phone).addTextChangedListener(mTextWatcher)
        processLogic()
    }

    protected fun processLogic() {
        findViewById<TextView>(R.id.textView_title).text = "预订查询"
        selectPreserveAdapter = SelectPreserveAdapter(selectPreserveBeans, this)

        queryPreserveViewModel = ViewModelProviders.of(this).get(QueryPreserveViewModel::class.java)
        lifecycle.addObserver(queryPreserveViewModel)
        queryPreserveViewModel.baseResultLiveData.observe(this, Observer {
            refreshData(it)
        })

        queryPreserveViewModel.queryStatusLiveData.observe(this, gLoadingQueryStatusObserver)
        queryPreserveViewModel.errorMsgLiveData.observe(this, errorMsgObserver)

        setGloadView(findViewById<ListView>(R.id.listView_preserve))
        // The query is sent before the adapter is attached to the ListView on the next line;
        // refreshData works on the adapter object itself, so it does not depend on that
        // attachment.
        selectPreserve()
        this.findViewById<ListView>(R.id.listView_preserve).adapter = selectPreserveAdapter
    }

    /**
     * 刷新预订信息
     */
    fun refreshData(selectPreserveBeans: List<SelectPreserveBean>?) {
        // A null or empty result still shows the toast and replaces the stored list. For null,
        // setList is skipped, so the adapter keeps its previous rows while
        // notifyDataSetInvalidated still runs.
        if (selectPreserveBeans == null || selectPreserveBeans.size == 0) {
            Utils.Toastshow(mContext, "没有预订信息!")
        }
        this.selectPreserveBeans = selectPreserveBeans
        if (selectPreserveBeans != null) {
            selectPreserveAdapter?.setList(selectPreserveBeans)
        }
        selectPreserveAdapter?.notifyDataSetInvalidated()
    }

    override fun onClick(paramView: View) {
        when (paramView.id) {
            R.id.imageView_back//返回
            -> finish()
            R.id.button_determine//查询按钮
            -> {
                //电话号码格式不正确时不能进行查询操作
                if (!isPhoneNumberValid(findViewById<EditText>(R.id.editText_phone).text.toString())) {
                    Utils.Toastshow(mContext, "请输入正确的电话号码")
                    return
                }
                selectPreserve()
            }
            R.id.RelativeLayout1//点击隐藏软键盘
            -> {
                // Tapping the surrounding layout hides the soft keyboard opened for the phone
                // field.
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.editText_phone).windowToken, 0)
            }
        }
    }

    companion object {
        /**
         * 判断手机号码是否是Valid
         */
        fun isPhoneNumberValid(phoneNumber: String): Boolean {
            var isValid = false
            // The whole string must match one form. The first is an 11-digit mobile number
            // beginning 13, 15, 17 or 18 (13812345678). The second is an area code such as 010 or
            // 021 followed by eight digits (010-12345678). The third is a four-digit area code
            // whose second digit is 3-9, followed by seven or eight digits (0571-1234567). The
            // hyphen after the area code is optional. Both landline forms may also end with a
            // hyphen and a one-to-four-digit extension (0571-1234567-12).
            val expression = ("((^(13|15|17|18)[0-9]{9}$)|(^0[1,2]{1}\\d{1}-?\\d{8}$)" + "|(^0[3-9]{1}\\d{2}-?\\d{7,8}$)|(^0[1,2]{1}\\d{1}-?\\d{8}-(\\d{1,4})$)"
                    + "|(^0[3-9]{1}\\d{2}-?\\d{7,8}-(\\d{1,4})$))")
            val pattern = Pattern.compile(expression)
            val matcher = pattern.matcher(phoneNumber)
            if (matcher.matches()) {
                isValid = true
            }
            return isValid
        }
    }
}
