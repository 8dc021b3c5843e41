/*
 * A full-screen popup for searching the dish lists passed in as ScDishInfo and handing a chosen
 * dish to the screen that opened it. The constructors store their inputs and then call initLayout,
 * initView, initListener and processLogic in that order, because views must be found before
 * listeners and the adapter are attached. Each edit to the search box runs fuzzyQuery, which
 * filters and sorts matches and passes them through setList into the adapter. Tapping a result
 * sends the dish to the caller's Handler, raises the local badge count and shakes the cart icon.
 * Tapping the cart icon checks foodBeanDao for stored items before opening ShopCarActivity.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.ShopCarActivity
import com.solvomex.activity.adapter.FuzzyQueryAdapter
import com.solvomex.activity.bean.FoodInfoBean
import com.solvomex.activity.bean.FoodSmallClassBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.FoodBeanDao
import com.solvomex.sys.utils.Utils

class SearchPopupWindow : PopupWindow,View.OnClickListener {
    private var mContext: Activity? = null
    private var mHandler: Handler? = null
    private var tableBean: TableBean? = null
    private var customerNum: String? = null
    private var popupView: View? = null
    private var imageView_shopcar: ImageView? = null
    private var textView_num: TextView? = null
    private var button_search: Button? = null
    private var listView_result: ListView? = null
    private var editText_search: EditText? = null
    /**
     * Starts empty, so the adapter built in processLogic shows no rows until the first query.
     */
    private var foodInfoBeans: List<FoodInfoBean> = ArrayList<FoodInfoBean>()
    private var fuzzyQueryAdapter: FuzzyQueryAdapter? = null
    lateinit var  foodBeanDao: FoodBeanDao
    lateinit var ScDishInfo: List<FoodSmallClassBean>
    /**
     * Badge count shown on the cart icon. It starts from the caller's value and only grows by one
     * per tapped result here; it is never re-read from foodBeanDao.
     */
    private var sum: Int = 0
    /**
     * Passed to ShopCarActivity as the TRANS_IS_PUSH_FOOD extra.
     */
    var isPushFoodFlag : Boolean = false


    /**
     * This constructor fetches the DAO itself and leaves tableBean, customerNum and isPushFoodFlag
     * at their defaults, so the cart intent carries null table and customer extras.
     */
    constructor(mContext: Activity, mHandler: Handler,ScDishInfo: List<FoodSmallClassBean>, sum:Int) {
        this.mContext = mContext
        this.mHandler = mHandler
        this.ScDishInfo = ScDishInfo
        this.sum=sum
        this.foodBeanDao = AppDataBase.getDatabase(mContext).foodBeanDao()
        initLayout()
        initView()
        initListener()
        processLogic()
    }

    /**
     * The caller supplies the DAO and the table and customer values that are forwarded when the
     * cart screen is opened.
     */
    constructor(mContext: Activity, mHandler: Handler,ScDishInfo: List<FoodSmallClassBean>
                , tableBean: TableBean, customerNum: String, sum: Int
                , foodBeanDao: FoodBeanDao
                , isPushFoodFlag: Boolean) {
        this.mContext = mContext
        this.mHandler = mHandler
        this.tableBean=tableBean
        this.customerNum=customerNum
        this.ScDishInfo = ScDishInfo
        this.sum=sum
        this.foodBeanDao=foodBeanDao
        this.isPushFoodFlag=isPushFoodFlag
        Log.d(TAG, "SearchPopupWindow: scDishInfoSize:${this.ScDishInfo.size}")
        initLayout()
        initView()
        initListener()
        processLogic()
    }

    /**
     * Inflated without a parent and set to fill the screen; isFocusable lets the search EditText
     * take keyboard input inside the popup.
     */
    private fun initLayout() {
        popupView =
            (mContext?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.popup_window_search,null)
        contentView = popupView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.Animation
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        Log.d(TAG, "initView: initLayout" + popupView)
    }

    /**
     * These non-null casts throw if an id is missing from the layout. The shake animation is
     * loaded here because initListener attaches its listener next.
     */
    private fun initView() {
        Log.d(TAG, "initView: searchpop")
        imageView_shopcar = popupView?.findViewById(R.id.imageView_shopcar) as ImageView
        textView_num = popupView?.findViewById(R.id.textView_num) as TextView
        button_search = popupView?.findViewById(R.id.button_search) as Button
        editText_search = popupView?.findViewById(R.id.editText_search) as EditText
        listView_result = popupView?.findViewById(R.id.listView_result) as ListView
        shake = AnimationUtils.loadAnimation(mContext,R.animator.shake)
    }

    private fun initListener() {
        imageView_shopcar?.setOnClickListener(this)
        popupView?.findViewById<View>(R.id.close_popwin)?.setOnClickListener(this)
        button_search?.setOnClickListener(this)
        // Every change to the text reruns the search, including the programmatic clear after a
        // result is tapped.
        editText_search?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                fuzzyQuery(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
        listView_result?.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                // The dish is read from the adapter, so it matches the row the user sees.
                val searchfoodInfoBean = parent.adapter.getItem(position) as FoodInfoBean
                val bundle = Bundle()
                bundle.putSerializable("FoodInfoBean", searchfoodInfoBean)
                bundle.putInt("DishQuantity",1)
                // The handler receives what 2 with the dish under "FoodInfoBean" and a quantity of
                // 1 under "DishQuantity"; what happens to the cart is up to that handler.
                val message = Message()
                message.data = bundle
                message.what = 2
                mHandler?.sendMessage(message)
                // Does not restart the shake while it is already running, so rapid taps do not cut
                // it short.
                if(!isAnimaStart){
                    shakeAnim()
                }
                textView_num?.visibility= View.VISIBLE
                // For example, a sum of 3 becomes 4, and the badge shows "4".
                sum+=1
                textView_num?.text = "" + sum.toString()
                Utils.Toastshow(mContext, searchfoodInfoBean.DishName + "已加入购物车!")
                // Clearing the box fires afterTextChanged with empty text, which empties the
                // result list.
                editText_search?.setText("")
            }
        }
        // Keeps isAnimaStart true only between the start and end of the shake.
        shake?.setAnimationListener(object : Animation.AnimationListener{
            override fun onAnimationStart(animation: Animation) {
                isAnimaStart = true
            }

            override fun onAnimationEnd(animation: Animation) {
                isAnimaStart = false
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    private var isAnimaStart: Boolean = false
    private var shake:Animation? = null

    /**
     * Shows the starting badge and binds the adapter to the still-empty foodInfoBeans.
     */
    private fun processLogic() {
        setSum()
        fuzzyQueryAdapter = mContext?.let { FuzzyQueryAdapter(foodInfoBeans, it) }
        listView_result?.adapter = fuzzyQueryAdapter
    }

    /**
     * Only redraws from the stored sum. Zero or less hides the badge with INVISIBLE, which keeps
     * its layout space.
     */
    fun setSum(){
        if(sum>0) {
            textView_num?.visibility= View.VISIBLE
            textView_num?.text = "" + sum.toString()
        }else {
            textView_num?.visibility= View.INVISIBLE
        }
    }

    /**
     * Replaces the adapter's data and invalidates the list so the ListView rebuilds its rows.
     */
    fun setList(foodInfoBeans: List<FoodInfoBean>) {
        Log.d(TAG, "setList: size"+foodInfoBeans.size)
        this.foodInfoBeans = foodInfoBeans
        fuzzyQueryAdapter?.setList(foodInfoBeans)
        fuzzyQueryAdapter?.notifyDataSetInvalidated()
    }

    /**
     * Scans every dish in every small class and keeps those whose DishID, DishZJF or DishName
     * contains the upper-cased query. The fields are compared as stored. The contains check stops
     * a dish that matches on several fields from being added more than once. For example, "ab"
     * becomes "AB" and matches a dish whose DishZJF is "ABC".
     */
    private fun fuzzyQuery(searchText: String?) {
        var fuzzyFoodInfoBean: FoodInfoBean = FoodInfoBean()
        val currFoodInfoBeans = ArrayList<FoodInfoBean>()
        // A null or empty query skips the scan, but the empty list still goes through sorting and
        // setList, so the results are cleared.
        if (searchText != null && "" != searchText) {
            for (i in ScDishInfo.indices) {
                for (k in ScDishInfo[i].DishBasicList.indices) {
                    if (ScDishInfo[i].DishBasicList[k].DishID.contains(searchText.toUpperCase())) {
                        fuzzyFoodInfoBean = ScDishInfo[i].DishBasicList[k]
                        if (!currFoodInfoBeans.contains(fuzzyFoodInfoBean))
                            currFoodInfoBeans.add(fuzzyFoodInfoBean)
                    }
                    if (ScDishInfo[i].DishBasicList[k].DishZJF.contains(searchText.toUpperCase())) {
                        fuzzyFoodInfoBean = ScDishInfo[i].DishBasicList[k]
                        if (!currFoodInfoBeans.contains(fuzzyFoodInfoBean))
                            currFoodInfoBeans.add(fuzzyFoodInfoBean)
                    }
                    if (ScDishInfo[i].DishBasicList[k].DishName.contains(searchText.toUpperCase())) {
                        fuzzyFoodInfoBean = ScDishInfo[i].DishBasicList[k]
                        if (!currFoodInfoBeans.contains(fuzzyFoodInfoBean))
                            currFoodInfoBeans.add(fuzzyFoodInfoBean)
                    }
                }

            }
        }
        // Two-character queries list matches by descending DishID, all others ascending
        if(searchText?.length == 2 )
            // DishID is compared as a string, so "9" sorts after "10".
            currFoodInfoBeans.sortWith(Comparator { o1, o2 -> o2.DishID.compareTo(o1.DishID) })
        else
            currFoodInfoBeans.sortWith(Comparator { o1, o2 -> o1.DishID.compareTo(o2.DishID) })

        setList(currFoodInfoBeans)
    }

    /**
     * The Handler binds to the calling thread's looper, so the animation starts on that thread's
     * next message pass.
     */
    private fun shakeAnim(){
        val handler = Handler()
        handler.post(object :Runnable{
            override fun run() {
                imageView_shopcar?.startAnimation(shake)
            }
        })
    }
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imageView_shopcar -> {
                // Whether the cart is empty is decided from the database rows, not from the badge
                // count.
                if(foodBeanDao.getAllFoodBean().size==0){
                    Utils.Toastshow(mContext,"购物车是空的哦~")
                }else {
                    // The extras come from the fields set by the constructor, so they are null
                    // when the short constructor was used.
                    val intent2 = Intent(mContext, ShopCarActivity::class.java)
                    intent2.putExtra("TableBean", tableBean)
                    intent2.putExtra("ConsumerNum", customerNum)
                    intent2.putExtra("TRANS_IS_PUSH_FOOD", isPushFoodFlag)
                    mContext?.startActivity(intent2)
                }

            }

            R.id.close_popwin -> {
                    this.dismiss()
            }

            // Runs the same query that the text watcher has already run for the current text.
            R.id.button_search -> {
                if (editText_search?.text.toString() == null && "" == editText_search?.text.toString())
                    return
                fuzzyQuery(editText_search?.text.toString())
            }

        }
    }

    companion object {
        /**
         * Log tag used by the constructor and the init and list methods.
         */
        private var TAG = "SearchPopupWindow"
        private  var cachedDishInfo: List<FoodSmallClassBean> = ArrayList<FoodSmallClassBean>()
    }
}
