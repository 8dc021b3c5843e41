/*
 * Shows a two-pane dish menu for one table: a category list beside a single list that interleaves
 * category headers and dishes. The chosen quantities are kept in a local table through
 * foodBeanDao. Dishes are added by plus and minus taps, by typing a 3 or 5 character code, through
 * a search popup that hands back through mHandler, by a weighing dialog, or by voice recognition
 * matched against dish names. Each of these paths changes DishQuantity on the shared FoodInfoBean
 * row, refreshes the list and then calls addMinusFood, which writes the table and recounts the
 * cart badge and the per-category totals. Broadcasts from other screens edit the same rows and
 * table, and onDestroy empties the table.
 */
package com.solvomex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.solvomex.activity.CompositeMode
import com.solvomex.activity.ShopCarActivity
import com.solvomex.activity.adapter.RvStartOrderCategoryAdapter
import com.solvomex.activity.adapter.StartOrderFoodItemAdapter
import com.solvomex.activity.bean.FoodInfoBean
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.FoodSmallClassBean
import com.solvomex.activity.bean.TableBean
import com.solvomex.dao.AppDataBase
import com.solvomex.dao.FoodBeanDao
import com.solvomex.dialog.FoodResultListDialog
import com.solvomex.dialog.WeighingFoodWeightDialog
import com.solvomex.popupwindow.SearchPopupWindow
import com.solvomex.sys.utils.AnimUtil
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.view.stickyitemdecoration.OnStickyChangeListener
import com.solvomex.view.stickyitemdecoration.StickyHeadContainer
import com.solvomex.view.stickyitemdecoration.StickyHeadEntity
import com.solvomex.view.stickyitemdecoration.StickyItemDecoration
import com.solvomex.viewmodel.GetAllDishInfoViewModel
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.LexiconListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONObject
import org.json.JSONTokener

import rx.Observable

/**
 * Expects the extras TableBean and ConsumerNum, and optionally TRANS_IS_PUSH_FOOD,
 * TRANS_IS_PRE_ORDER, TRANS_PRE_ORDER_KEY_ID and TRANS_HANGUP_FOODS; a missing TableBean makes the
 * cast in onCreate throw.
 */
class StartOrderDishActivity : KotlinBaseActivity(), View.OnClickListener {
    /**
     * Read from TRANS_IS_PUSH_FOOD; it adds a suffix to the title and is forwarded to the cart
     * screen and the search popup.
     */
    var isPushFoodFlag = false
    lateinit var tableBean: TableBean
    lateinit var customNumber: String
    /**
     * Total shown on the cart badge. updateCategoryAndFoodNums rebuilds it from scratch, and
     * searchPopupWindow passes its current value to the popup.
     */
    private var foodNums = 0
    lateinit var foodBeanDao: FoodBeanDao
    /**
     * When true, setCategroyAndFoodAdapterData copies quantities already stored in the table back
     * onto the menu rows.
     */
    var isPreOrder = false
    var rvFoodItemAdapter: StartOrderFoodItemAdapter? = null
    var rvCategoryAdapter: RvStartOrderCategoryAdapter? = null
    lateinit var getAllDishInfoViewModel: GetAllDishInfoViewModel
    /**
     * Flattened menu with one entry per category header (itemType 2), each followed by that
     * category's dishes (itemType 1); it backs rvFoodItemAdapter and is searched by DishID in code
     * entry and in the broadcast handlers.
     */
    var foodHeaderBeanList: ArrayList<StickyHeadEntity<FoodInfoBean>> = ArrayList<StickyHeadEntity<FoodInfoBean>>()
    /**
     * Header and dish beans in display order, from which foodHeaderBeanList is built.
     */
    var foodItemBeanList: ArrayList<FoodInfoBean> = ArrayList()
    /**
     * Positions of header entries in the flattened list; the n-th entry belongs to the n-th
     * category, which lets the scroll listener map a header position back to a category index.
     */
    var categoryPositionList: ArrayList<Int> = ArrayList()
    /**
     * Categories delivered by the view model, each holding its DishBasicList; their
     * foodCategoryNums counters are rewritten by updateCategoryAndFoodNums.
     */
    var foodCategoryBeanList: ArrayList<FoodSmallClassBean> = ArrayList<FoodSmallClassBean>()
    var weighingFoodWeightDialog: WeighingFoodWeightDialog? = null
    private var searchPopupWindow: SearchPopupWindow? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Set when the user closes the voice card or the screen stops; the delayed restart in
     * printResult checks it and does nothing while it is true.
     */
    var isClickedCloseListening = false
    var mIat: SpeechRecognizer? = null
    var foodResultListDialog: FoodResultListDialog? = null
    private val mIatResults = LinkedHashMap<String, String>()
    /**
     * Dishes passed in through TRANS_HANGUP_FOODS; their quantities are applied only once the menu
     * lists have been built.
     */
    var hangupfoodSelectBeans = ArrayList<FoodSelectedBean>()
    var preOrderKeyId = ""

    /**
     * Assigned in the init block, which runs during construction, so it is ready when onCreate
     * registers it.
     */
    lateinit var innerBroadcastReceiver: BroadcastReceiver
    /**
     * Only messages with what == 2 are handled. The bundle must carry a FoodInfoBean under the key
     * FoodInfoBean; its quantity is raised by one, so "2" becomes "3", and then persisted. The
     * handler is passed to SearchPopupWindow.
     */
    internal var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 2) {
                val b = msg.data
                val foodInfoBean = b.getSerializable("FoodInfoBean") as FoodInfoBean
                foodInfoBean.DishQuantity = (foodInfoBean.DishQuantity?.toInt()?.plus(1)).toString()
                rvFoodItemAdapter?.notifyDataSetChanged()
                addMinusFood(foodInfoBean, true)
            }
        }
    }

    /**
     * Reads the extras, registers the receiver, wires clicks and starts the dish query; the lists
     * and the recognizer are only built once baseResultLiveData delivers categories.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_order_dish)
        foodBeanDao = AppDataBase.getDatabase(this).foodBeanDao()
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        isPushFoodFlag = intent.getBooleanExtra("TRANS_IS_PUSH_FOOD", false)
        isPreOrder = intent.getBooleanExtra("TRANS_IS_PRE_ORDER", false)
        tableBean = intent.getSerializableExtra("TableBean") as TableBean
        customNumber = intent.getStringExtra("ConsumerNum")
        preOrderKeyId = intent.getStringExtra("TRANS_PRE_ORDER_KEY_ID") ?: ""
        LogUtils.d("preorderkeyid--orderdish", preOrderKeyId)
        LogUtils.d("startorderdisha", "activity---:$customNumber")
        //初始化已选菜品
        val foodSelectedBeans = intent.getSerializableExtra("TRANS_HANGUP_FOODS")
        // Cast only when the extra exists, so hangupfoodSelectBeans otherwise stays empty.
        if (foodSelectedBeans != null) {
            hangupfoodSelectBeans = foodSelectedBeans as ArrayList<FoodSelectedBean>
        }
        //内部广播
        var intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_ADD_MINUS_FOOD")
        intentFilter.addAction("order_dish_select_refresh")
        intentFilter.addAction("ACTION_DELETE_FOOD")
        intentFilter.addAction("ACTION_CLOSE_ORDER_MENU")
        // Registered before any data loads; the handlers only loop over foodHeaderBeanList, so an
        // empty list is tolerated.
        registerReceiverNotExported(innerBroadcastReceiver, intentFilter)

        //初始化title
        findViewById<TextView>(R.id.textView_title).text =
            tableBean.TableName + if (isPushFoodFlag) StringUtils.getString(R.string.string_push_food) else ""
        findViewById<TextView>(R.id.tv_composite).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_composite).setOnClickListener(this)

        //添加点击事件
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add_food_from_code).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_search_food_head).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_shop_cart).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(this)

        //recyclerview 布局
        findViewById<RecyclerView>(R.id.rv_category).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_food).layoutManager = LinearLayoutManager(this)
        // With no item animator, the frequent notifyItemChanged calls on quantity edits redraw
        // without change animations.
        findViewById<RecyclerView>(R.id.rv_food).itemAnimator = null

        // Added as a lifecycle observer, so the view model receives this activity's lifecycle
        // events.
        getAllDishInfoViewModel = ViewModelProviders.of(this).get(GetAllDishInfoViewModel::class.java)
        lifecycle.addObserver(getAllDishInfoViewModel)
        // The recognizer is set up here rather than at start because initVoiceParams walks every
        // dish in foodCategoryBeanList, which only exists after this callback.
        getAllDishInfoViewModel.baseResultLiveData.observe(this, Observer {
            foodCategoryBeanList = it as ArrayList<FoodSmallClassBean>
            initVoiceParams()
            setCategroyAndFoodAdapterData()
        })
        getAllDishInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)
        getAllDishInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        // Results come back through the three observers registered above.
        getAllDishInfoViewModel.getAllDishInfo()
    }


    /**
     * Creates the recognizer and configures cloud recognition with JSON results. It then calls
     * updateLexicon once per dish, passing the dish name as both the name and the content.
     */
    private fun initVoiceParams() {
        // A non-zero init code is logged and toasted; later uses of mIat all go through safe
        // calls.
        mIat = SpeechRecognizer.createRecognizer(this, InitListener { code ->
            if (code != 0) {
                LogUtils.d("startorderDishActivity", "语音初始化失败" + code)
                T.showShort(this, StringUtils.getString(R.string.string_voice_init_failed))
            } else {
                LogUtils.d("startorderDishActivity", "语音初始化成功")
            }
        })

        mIat?.setParameter("cloud_grammar", null)
        mIat?.setParameter("subject", null)
        //设置返回结果格式为json
        mIat?.setParameter("result_type", "json")
        //设置引擎类型为网络云端
        mIat?.setParameter("engine_type", "cloud")
        //设置语音输入语言为中文
        mIat?.setParameter("language", "zh_cn")
        //设置语音输入语言区域为普通话
        mIat?.setParameter("accent", "mandarin")
        // 设置语音前端点:静音超时时间
        mIat?.setParameter("vad_bos", "10000")
        // 设置语音后端点:后端点静音检测时间
        mIat?.setParameter("vad_eos", "10000")
        // 设置标点符号,设置为"0"返回结果无标点
        mIat?.setParameter("asr_ptt", "0")
        mIat?.setParameter("text_encoding", "utf-8")
        mIat?.setParameter("nunum", "0")
        var ret = 0
        // 将菜名作为用户热词上传
        for (foodSmallClassBean in foodCategoryBeanList) {
            for (foodInfoBean in foodSmallClassBean.DishBasicList) {
                val updatehotResult = object : LexiconListener {
                    override fun onLexiconUpdated(lexiconId: String?, error: SpeechError?) {
                        if (error != null) {
                            LogUtils.d("updateHotthing", "" + error.errorCode)
                        }
                    }
                }
                // A null recognizer yields -1, so the success log is skipped. The listener only
                // logs the error code of a failed update.
                ret = mIat?.updateLexicon(foodInfoBean.DishName, foodInfoBean.DishName, updatehotResult) ?: -1
                if (ret == 0) {
                    LogUtils.d("updateHotthingsuccess", "success" + foodInfoBean.DishName)
                }
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageView_back -> finish()
            R.id.tv_composite -> startActivity(Intent(this@StartOrderDishActivity, CompositeMode::class.java))

            // Code entry accepts only 3 or 5 characters. A 3-character code is looked up with
            // contains in DishID after its first two characters, and a 5-character code in the
            // whole DishID. Example: 345 matches DishID AB345 through the substring 345, but also
            // AB1345, because contains is not anchored.
            R.id.tv_add_food_from_code -> {
                val addFoodSelectedBeans = ArrayList<StickyHeadEntity<FoodInfoBean>>()
                if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_food_code).text.toString())) {
                    T.showShort(this, StringUtils.getString(R.string.string_warning_food_code_empty))
                } else {
                    if (findViewById<EditText>(R.id.et_food_code).text.toString().length != 3
                        && findViewById<EditText>(R.id.et_food_code).text.toString().length != 5
                    ) {
                        T.showShort(
                            this,
                            StringUtils.getString(R.string.string_warning_food_code_length_error)
                        )
                        // A code of the wrong length clears the field.
                        findViewById<EditText>(R.id.et_food_code).setText("")
                    } else {
                        var addFood: StickyHeadEntity<FoodInfoBean>? = null
                        for (foodInfo in foodHeaderBeanList) {
                            if (findViewById<EditText>(R.id.et_food_code).text.toString().length == 3
                                && foodInfo.data.DishID != null && foodInfo.data.DishID.substring(2)
                                    .contains(findViewById<EditText>(R.id.et_food_code).text.toString())
                            ) {
                                addFoodSelectedBeans.add(foodInfo)
                                addFood = foodInfo
                            } else if (findViewById<EditText>(R.id.et_food_code).text.toString().length == 5
                                && foodInfo.data.DishID != null && foodInfo.data.DishID
                                    .contains(findViewById<EditText>(R.id.et_food_code).text.toString())
                            ) {
                                addFoodSelectedBeans.add(foodInfo)
                                addFood = foodInfo
                            }
                        }
                        // Exactly one match is required; zero or several matches show the same
                        // error and leave the typed code in place.
                        if (addFoodSelectedBeans.size == 0 || addFoodSelectedBeans.size > 1) {
                            T.showShort(this, StringUtils.getString(R.string.string_food_code_error))
                        } else {
                            // Same increment as the other add paths, followed by persisting; the
                            // field is cleared only on success.
                            addFood?.data?.DishQuantity = (addFood?.data?.DishQuantity?.toInt()?.plus(1)).toString()
                            rvFoodItemAdapter?.notifyDataSetChanged()
                            addFood?.data?.let { addMinusFood(it, true) }
                            findViewById<EditText>(R.id.et_food_code).setText("")
                        }
                    }
                }
            }

            R.id.fl_shop_cart -> {
                // The cart opens only when the local table has at least one row; the table
                // decides, not the menu rows.
                if (foodBeanDao.getAllFoodBean().size == 0) {
                    T.showShort(this, StringUtils.getString(R.string.string_shopcart_empty))
                } else {
                    // Table, consumer number, push flag and pre-order key are forwarded so the
                    // cart works on the same order context.
                    val shopCartIntent = Intent(this, ShopCarActivity::class.java);
                    shopCartIntent.putExtra("TableBean", tableBean)
                    shopCartIntent.putExtra("ConsumerNum", customNumber)
                    shopCartIntent.putExtra("TRANS_IS_PUSH_FOOD", isPushFoodFlag)
                    shopCartIntent.putExtra("TRANS_PRE_ORDER_KEY_ID", preOrderKeyId)
                    startActivity(shopCartIntent)
                }
            }

            R.id.ll_search_food_head -> {
                Log.d("startorder", "onClick: startsearch")
                searchPopupWindow()
            }

            R.id.iv_voice -> {
                showVoiceDialog(true)
            }
        }
    }

    /**
     * Shows the voice card with a looping animation and starts a recognition session. isClick
     * plays the wake sound only for a user tap, not for the automatic restarts from
     * reStartVoiceListening.
     */
    private fun showVoiceDialog(isClick: Boolean) {
        // Cleared on every start, so that the restart scheduled by the next result is allowed to
        // run.
        isClickedCloseListening = false
        if (isClick) {
            playSound(R.raw.voice_wakeup_ring)
        }
        findViewById<LottieAnimationView>(R.id.voice_animd_view).setImageAssetsFolder("images")
        findViewById<LottieAnimationView>(R.id.voice_animd_view).setAnimation("aurora.json")
        findViewById<LottieAnimationView>(R.id.voice_animd_view).loop(true)
        findViewById<LottieAnimationView>(R.id.voice_animd_view).playAnimation()
        findViewById<CardView>(R.id.cardview_voice).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_close_dialog_voice).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing hides the card with the failure sound and sets the flag, so pending
                // restarts are skipped.
                stopVoiceListening(true)
                isClickedCloseListening = true
            }
        })
        mIat?.startListening(object : RecognizerListener {
            override fun onVolumeChanged(volume: Int, data: ByteArray?) {
            }

            override fun onBeginOfSpeech() {
            }

            override fun onEndOfSpeech() {
            }

            // Every result callback is matched against the menu; isLast is not consulted.
            override fun onResult(results: RecognizerResult, isLast: Boolean) {
                printResult(results)
            }

            override fun onError(error: SpeechError?) {
                // Any recognizer error ends listening with the failure sound; no restart is
                // scheduled from this path.
                stopVoiceListening(true)
            }

            override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            }
        })
    }


    /**
     * Joins the recognized words into one text. It then collects dishes whose getPingYin form
     * contains, or is contained in, the text's getPingYin form, and adds them or offers them for
     * choice.
     */
    fun printResult(results: RecognizerResult) {
        var voiceResultList = ArrayList<FoodInfoBean>()
        var text = results.resultString;
        var sn = StringBuffer()
        try {
            // Expected shape: an object with array ws, each element holding array cw whose first
            // entry has w. For example, two ws entries with w values ab and cd give abcd. On a
            // parse error, whatever was appended so far is kept.
            var resultJson = JSONObject(JSONTokener(text));
            var words = resultJson.getJSONArray("ws");
            for (i in 0..words.length() - 1) {
                sn.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_recognize_voice_text).text = sn.toString()
        // Matching runs only when the getPingYin form of the text is longer than 4 characters;
        // shorter utterances match nothing, and only the restart below happens.
        if (StringUtils.getPingYin(sn.toString()).length > 4) {
            for (i in foodCategoryBeanList.indices) {
                if (foodCategoryBeanList[i]?.DishBasicList == null) {
                    continue
                }
                for (j in foodCategoryBeanList[i]!!.DishBasicList.indices) {
                    // Matching works both ways: the utterance may include a whole dish name, or it
                    // may be a fragment of one. A null DishName falls back to the literal shown
                    // before comparison.
                    if (StringUtils.getPingYin(sn.toString())
                            .contains(
                                StringUtils.getPingYin(
                                    foodCategoryBeanList[i]!!.DishBasicList[j]?.DishName ?: "_*__*"
                                )
                            ) || StringUtils.getPingYin(
                            foodCategoryBeanList[i]?.DishBasicList?.get(j)?.DishName ?: "_*__*"
                        )
                            .contains(StringUtils.getPingYin(sn.toString()))
                    ) {
                        //单品沽清校验逻辑
                        if ("Y" != foodCategoryBeanList[i]!!.DishBasicList[j]?.SaleOutFlag) {
                            // Dishes with SaleOutFlag Y are left out; each sold-out match plays
                            // the failure sound and shows its own toast.
                            foodCategoryBeanList[i]!!.DishBasicList[j]?.let { voiceResultList.add(it) }
                        } else {
                            //单品无菜品时的提示音
                            playSound(R.raw.voice_failure_ring)
                            T.showShort(
                                this,
                                "" + foodCategoryBeanList[i]!!.DishBasicList[j]?.DishName + StringUtils.getString(
                                    R.string.string_saveout
                                )
                            )
                        }
                    }
                }
            }
        }
        // One match is added at once. Several matches open FoodResultListDialog, and the tapped
        // position is added. With none, nothing is added.
        if (voiceResultList.size == 1) {
            voiceAddFood(voiceResultList[0])
        } else if (voiceResultList.size > 0) {
            foodResultListDialog = FoodResultListDialog(this, voiceResultList)
            foodResultListDialog?.show()
            foodResultListDialog?.onFoodItemClickListener = object :
                FoodResultListDialog.OnFoodItemClickListener {
                override fun onFoodImtemClick(position: Int) {
                    voiceAddFood(voiceResultList[position])
                    foodResultListDialog?.dismiss()
                }
            }
        }
        //重启语音监听
        Observable.just(1).delay(2, TimeUnit.SECONDS).subscribe {
            if (isClickedCloseListening == false) {
                reStartVoiceListening()
            }
        }
    }


    /**
     * Raises the quantity on the shared menu row by one, refreshes the whole list, persists the
     * row and plays the success sound.
     */
    fun voiceAddFood(resultFood: FoodInfoBean) {
        resultFood.DishQuantity = (resultFood.DishQuantity?.toInt()?.plus(1)).toString()
        rvFoodItemAdapter?.notifyDataSetChanged()
        addMinusFood(resultFood, true)

        //成功加菜提示音
        playSound(R.raw.voice_success_ring)
    }

    /**
     * Builds both adapters from foodCategoryBeanList, links scrolling in both directions, then
     * applies hang-up and pre-order quantities; foodCategoryBeanList must already be set.
     */
    fun setCategroyAndFoodAdapterData() {
        findViewById<RecyclerView>(R.id.rv_food)
            .addItemDecoration(StickyItemDecoration(findViewById<StickyHeadContainer>(R.id.sticky_header_container), 2).apply {
                setOnStickyChangeListener(object : OnStickyChangeListener {
                    override fun onScrollable(offset: Int) {
                        findViewById<StickyHeadContainer>(R.id.sticky_header_container).scrollChild(offset)
                        findViewById<StickyHeadContainer>(R.id.sticky_header_container).visibility = View.VISIBLE
                    }

                    override fun onInVisible() {
                        findViewById<StickyHeadContainer>(R.id.sticky_header_container).reset()
                        findViewById<StickyHeadContainer>(R.id.sticky_header_container).visibility = View.INVISIBLE
                    }

                })
            })

        // 吸顶头部显示当前分类名
        findViewById<StickyHeadContainer>(R.id.sticky_header_container).setDataCallback(object :
            StickyHeadContainer.DataCallback {
            override fun onDataChange(pos: Int) {
                // Shows the CategoryName of the row at pos in the sticky header.
                var stickyRecord = rvFoodItemAdapter?.data?.get(pos)?.data
                findViewById<StickyHeadContainer>(R.id.sticky_header_container).findViewById<TextView>(R.id.tv_stock_name).text =
                    stickyRecord?.CategoryName
            }
        })

        //分类logic
        rvCategoryAdapter = RvStartOrderCategoryAdapter(foodCategoryBeanList)
        findViewById<RecyclerView>(R.id.rv_category).adapter = rvCategoryAdapter
        // The first category starts selected, matching the top of the dish list.
        rvCategoryAdapter?.updateSelectPosition(0)

        //分类头部与菜品展开为一个列表
        for (foodCategoryIndex in foodCategoryBeanList.withIndex()) {
            var categoryItemBean = FoodInfoBean()
            categoryItemBean.CategoryName = foodCategoryIndex.value.SmallCategoryName
            categoryItemBean.CategoryID = foodCategoryIndex.value.SmallCategoryID
            categoryItemBean.isHead = true
            foodItemBeanList.add(categoryItemBean)

            for (foodInfoBean in foodCategoryIndex.value.DishBasicList) {
                foodInfoBean.isHead = false
                foodItemBeanList.add(foodInfoBean)
            }
        }
        categoryPositionList.clear()
        // Sized to the flattened list; for the example, categoryPositionList becomes 0 and 3.
        foodHeaderBeanList = ArrayList<StickyHeadEntity<FoodInfoBean>>(foodItemBeanList.size)
        //遍历
        for (pos in foodItemBeanList.withIndex()) {
            // 记录分类头部所在位置
            if (pos.value.isHead) {
                categoryPositionList.add(pos.index)
            }
            // 类型 2 为分类头部，1 为菜品
            foodHeaderBeanList.add(
                StickyHeadEntity<FoodInfoBean>(
                    pos.value,
                    if (pos.value.isHead) 2 else 1,
                    pos.value.CategoryName
                )
            )

        }
        rvFoodItemAdapter = StartOrderFoodItemAdapter(foodHeaderBeanList)
        findViewById<RecyclerView>(R.id.rv_food).adapter = rvFoodItemAdapter
        findViewById<StickyHeadContainer>(R.id.sticky_header_container).visibility = View.VISIBLE

        // Tapping a category scrolls the first header with that CategoryID to the top, with zero
        // offset.
        rvCategoryAdapter?.onRvItemClickListener = object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                rvCategoryAdapter?.updateSelectPosition(position)
                for (foodInfo in foodHeaderBeanList.withIndex()) {
                    if (foodInfo.value.itemType == 2 && foodInfo.value.data.CategoryID.equals(
                            foodCategoryBeanList[position].SmallCategoryID
                        )
                    ) {
                        (findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                            foodInfo.index,
                            0
                        )
                        break
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_food).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            // Keeps the category list in step with the top visible row. A dish row (type 1) looks
            // up its category by CategoryID. A header row maps through categoryPositionList:
            // position 3 in the example gives index 1, category B. When nothing matches, the
            // selection stays.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                var layoutManager = findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager
                var firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                if (rvFoodItemAdapter != null && rvFoodItemAdapter?.getItemViewType(firstVisibleItemPosition) == 1) {
                    var topItemCategoryId = rvFoodItemAdapter?.data?.get(firstVisibleItemPosition)?.data?.CategoryID
                    var pos: IndexedValue<FoodSmallClassBean>? = null
                    for (it in foodCategoryBeanList.withIndex()) {
                        if (topItemCategoryId != null && topItemCategoryId.equals(it.value.SmallCategoryID)) {
                            pos = it
                            break
                        }
                    }
                    if (pos == null) {
                        super.onScrolled(recyclerView, dx, dy)
                        return
                    }
                    rvCategoryAdapter?.updateSelectPosition(pos.index)
                    findViewById<RecyclerView>(R.id.rv_category).scrollToPosition(pos.index)

                } else {
                    if (categoryPositionList.contains(((findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()))) {
                        rvCategoryAdapter?.updateSelectPosition(
                            categoryPositionList.indexOf((findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()))
                        findViewById<RecyclerView>(R.id.rv_category).scrollToPosition(
                            categoryPositionList.indexOf((findViewById<RecyclerView>(R.id.rv_food).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()))
                    }
                }

                super.onScrolled(recyclerView, dx, dy)
            }
        })

        rvFoodItemAdapter?.onAddMinusFoodListener = object :
            StartOrderFoodItemAdapter.OnAddMinusFoodListener {


            // Plus parses the quantity as Int and adds one, refreshes only this row and persists
            // it. It then plays the fly-to-cart animation from the tapped button to the cart icon.
            override fun onAddFood(foodInfoBean: FoodInfoBean?, position: Int, ivButton: ImageView) {
                foodInfoBean!!.DishQuantity = ((foodInfoBean.DishQuantity.toInt() + 1).toString())
                rvFoodItemAdapter?.notifyItemChanged(position)
                addMinusFood(foodInfoBean, true)
                AnimUtil.addCart(
                    ivButton,
                    findViewById<RelativeLayout>(R.id.rl_root),
                    findViewById<ImageView>(R.id.iv_shop_cart),
                    this@StartOrderDishActivity
                )

            }

            override fun onMinusFood(foodInfoBean: FoodInfoBean?, position: Int) {
                // Minus stops at zero: a quantity of 0 is left untouched and nothing is written.
                if (foodInfoBean!!.DishQuantity.toInt() != 0) {
                    foodInfoBean.DishQuantity = ((foodInfoBean.DishQuantity.toInt() - 1).toString())
                    rvFoodItemAdapter?.notifyItemChanged(position)
                    addMinusFood(foodInfoBean, true)
                }
            }
        }

        rvFoodItemAdapter?.onClickWeighingFoodListener = object :
            StartOrderFoodItemAdapter.OnClickWeighingFoodListener {
            // Weighed dishes open the weight dialog instead of stepping by one.
            override fun onClickWeighingFood(foodInfoBean: FoodInfoBean?, position: Int) {
                showWeighingFoodDialog(foodInfoBean!!, position)
            }
        }

        // Restores hang-up dishes. Each is copied into a fresh FoodInfoBean, its quantity is set
        // on every menu row with the same DishID, and the copy is persisted so the table and the
        // badge agree.
        for (foodSelectedBean in hangupfoodSelectBeans) {
            var item = FoodInfoBean()
            item.CookRoomNo = foodSelectedBean.CookRoomNo
            item.DishID = foodSelectedBean.DishID
            item.DishName = foodSelectedBean.DishName
            item.DishPrice = foodSelectedBean.DishPrice
            item.DishQuantity = foodSelectedBean.DishQuantity
            item.DishMark = foodSelectedBean.DishMark
            item.DishUnit = foodSelectedBean.DishUnit
            item.GroupDishFlag = foodSelectedBean.GroupDishFlag
            item.SpecialFlag = foodSelectedBean.SpecialFlag
            item.CategoryID = foodSelectedBean.CategoryID
            for (foodInfo in rvFoodItemAdapter?.data?.withIndex() ?: emptyList()) {
                if (!foodInfo.value.data.isHead) {
                    if (foodInfo.value.data.DishID == item.DishID) {
                        foodInfo.value.data.DishQuantity = item.DishQuantity
                        rvFoodItemAdapter?.notifyItemChanged(foodInfo.index)
                    }
                }
            }
            addMinusFood(item, true)
        }
        // Pre-order rows already in the table are copied onto the first menu row with the same
        // DishID and written again; rows with no menu match are left as they are.
        if (isPreOrder) {
            //初始化预点餐菜品
            for (foodbean in foodBeanDao.getAllFoodBean()) {
                var list = foodHeaderBeanList.filter {
                    it.data.DishID == foodbean.DishID
                }
                if (list.size > 0) {
                    list[0].data.DishQuantity = foodbean.DishQuantity
                    addMinusFood(list.get(0).data, true)
                }
            }
            rvFoodItemAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 菜品数量增减变化 存入数据库
     */
    private fun addMinusFood(fib: FoodInfoBean, isAdd: Boolean) {
        // Copies the menu row into a FoodSelectedBean with an empty DishRequest and upserts it by
        // DishID. An empty table gets a plain insert; otherwise the quantity update is tried
        // first, and an insert follows when it returns 0.
        var fsb = FoodSelectedBean()
        fsb.CookRoomNo = fib.CookRoomNo
        fsb.DishID = fib.DishID
        fsb.DishName = fib.DishName
        fsb.DishPrice = fib.DishPrice
        fsb.DishQuantity = fib.DishQuantity
        fsb.DishMark = fib.DishMark
        fsb.DishRequest = ""
        fsb.DishUnit = fib.DishUnit
        fsb.GroupDishFlag = fib.GroupDishFlag
        fsb.SpecialFlag = fib.SpecialFlag
        fsb.CategoryID = fib.CategoryID
        if (foodBeanDao.getAllFoodBean().size == 0) {
            foodBeanDao.insertFoodBean(fsb)
        } else {
            if (foodBeanDao.updateSingleFoodNumber(fsb.DishID, fsb.DishQuantity) == 0) {
                foodBeanDao.insertFoodBean(fsb);
            }
        }
        // Reads the stored quantity back and deletes the row when it equals the string_zero
        // resource; the badge and category totals are then recounted.
        val singleFoodNumber = foodBeanDao.getSingleFoodNumber(fsb.DishID)
        if (singleFoodNumber == StringUtils.getString(R.string.string_zero)) {
            foodBeanDao.deleteSingleFood(fsb)
        }
        updateCategoryAndFoodNums()
    }

    //更新菜品分类数据
    fun updateCategoryAndFoodNums() {
        // Recomputes from the table, not from the menu rows. Every count is zeroed first, so
        // calling it twice gives the same result.
        foodNums = 0
        for (foodCategory in foodCategoryBeanList) {
            foodCategory.foodCategoryNums = 0
        }
        for (foodbean in foodBeanDao.getAllFoodBean()) {
            var foodCategory = foodCategoryBeanList.firstOrNull {
                it.SmallCategoryID.equals(foodbean.CategoryID)
            }
            // Rows with DishMark 1 count as one item whatever their quantity and are never parsed
            // as Int; other rows add their quantity. Example: a DishMark 1 row holding 2.50 and
            // another row holding 3 give 1 + 3 = 4 on the badge. A row with no matching category
            // still counts toward the badge.
            if ("1".equals(foodbean.DishMark)) {
                if (foodCategory != null) {
                    foodCategory.foodCategoryNums++
                }
                foodNums++
            } else {
                if (foodCategory != null) {
                    foodCategory.foodCategoryNums = foodCategory.foodCategoryNums + foodbean.DishQuantity.toInt()
                }
                foodNums += foodbean.DishQuantity.toInt()
            }
        }
        // The badge is hidden and emptied when the total is zero.
        if (foodNums > 0) {
            findViewById<TextView>(R.id.tv_shopcart_num).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shopcart_num).text = foodNums.toString()

        } else {
            findViewById<TextView>(R.id.tv_shopcart_num).visibility = View.GONE
            findViewById<TextView>(R.id.tv_shopcart_num).text = ""
        }
        // Refreshes the category list so the foodCategoryNums just rewritten are shown.
        rvCategoryAdapter?.notifyDataSetChanged()
    }

    /**
     * 称重菜以及小数点菜品弹窗
     */
    private fun showWeighingFoodDialog(foodInfoBean: FoodInfoBean, position: Int) {
        // The dialog starts from the current name, unit, price and quantity. On confirm, the
        // weight is stored as the makeDoubleDecimalTwo string, the row is refreshed and the dialog
        // dismissed, and only then is the row persisted.
        weighingFoodWeightDialog = WeighingFoodWeightDialog(
            this,
            foodInfoBean.DishName,
            foodInfoBean.DishUnit, foodInfoBean.DishPrice, foodInfoBean.DishQuantity
        )
        weighingFoodWeightDialog?.show()
        weighingFoodWeightDialog?.onAddWeighingFoodToShopCart = object :
            WeighingFoodWeightDialog.OnAddWeighingFoodToShopCart {
            override fun onAddWeighingFood(foodWeight: Double) {
                foodInfoBean.DishQuantity = StringUtils.makeDoubleDecimalTwo(foodWeight)
                rvFoodItemAdapter?.notifyItemChanged(position)
                weighingFoodWeightDialog?.dismiss()
                addMinusFood(foodInfoBean, true)
            }
        }
    }

    /**
     * Empties the local food table, so selections do not outlive this screen. It then unregisters
     * the receiver and releases the recognizer, the dialogs and the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        weighingFoodWeightDialog?.cancel()
        foodBeanDao.deleteAllFoodBean()
        unregisterReceiver(innerBroadcastReceiver)
        mIat?.cancel()
        mIat?.destroy()
        foodResultListDialog?.cancel()
        mediaPlayer?.release();
    }

    /**
     * Handlers for the four actions registered in onCreate. Each one updates the local table and
     * the shared menu rows, then refreshes the list and the totals.
     */
    init {
        //定义内部广播
        innerBroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                when (intent.action) {
                    "ACTION_ADD_MINUS_FOOD" -> {
                        // Sets the matching menu row to the bean's quantity, and deletes the
                        // stored row for "0" or updates it otherwise. A DishID not on the menu
                        // changes neither the table nor any row, but the list is still refreshed
                        // and recounted.
                        val intentBean = intent.getSerializableExtra("BEAN_ADD_MINUS_FOOD") as
                                FoodSelectedBean
                        intent.getBooleanExtra("BEAN_IS_ADD_MINUS", false)
                        var rvFoodItemBean: StickyHeadEntity<FoodInfoBean>? = null
                        for (foodInfoBean in foodHeaderBeanList) {
                            if (foodInfoBean.data.DishID == null) {
                                continue
                            }
                            if (foodInfoBean.data.DishID != null && foodInfoBean.data.DishID == intentBean.DishID) {
                                rvFoodItemBean = foodInfoBean
                                break
                            }
                        }
                        var storedQuantity = foodBeanDao.getSingleFoodNumber(intentBean.DishID)
                        LogUtils.d(
                            "foodInfobean",
                            "foodinfobean:" + intentBean.DishName + "--" + intentBean.DishQuantity + "--rvFoodItemBean:" + rvFoodItemBean?.data?.DishName + "--quantity:" + rvFoodItemBean?.data?.DishQuantity + "--erwer:" + storedQuantity
                        )
                        if (rvFoodItemBean != null) {
                            rvFoodItemBean?.data?.DishQuantity = intentBean.DishQuantity
                            if (intentBean.DishQuantity == "0") {
                                foodBeanDao.deleteSingleFood(intentBean)
                            } else {
                                foodBeanDao.updateSingleFood(intentBean);
                            }
                        }
                        rvFoodItemAdapter?.notifyDataSetChanged()
                        updateCategoryAndFoodNums()
                    }
                    "ACTION_CLOSE_ORDER_MENU" -> {
                        // Lets another screen close this menu; onDestroy then clears the table.
                        finish()
                    }
                    "ACTION_DELETE_FOOD" -> {
                        //删除菜品
                        val intentBean = intent.getSerializableExtra("BEAN_ADD_MINUS_FOOD") as FoodSelectedBean
                        // Deletes the stored row and zeroes the first dish row with that DishID.
                        foodBeanDao.deleteSingleFood(intentBean)
                        for (foodinfobean in foodHeaderBeanList) {
                            if (foodinfobean.itemType == 1) {
                                if (intentBean.DishID == foodinfobean.data.DishID) {
                                    foodinfobean.data.DishQuantity = "0"
                                    break
                                }
                            }

                        }
                        rvFoodItemAdapter?.notifyDataSetChanged()
                        updateCategoryAndFoodNums()

                    }
                    "order_dish_select_refresh" -> {
                        // Clears the whole table and every dish quantity, leaving headers alone;
                        // category counts are zeroed here and again by updateCategoryAndFoodNums.
                        foodBeanDao.deleteAllFoodBean()
                        for (foodinfobean in foodHeaderBeanList) {
                            if (foodinfobean.itemType == 1) {
                                foodinfobean.data.DishQuantity = "0"
                            }
                        }
                        for (foodCategory in foodCategoryBeanList) {
                            foodCategory.foodCategoryNums = 0
                        }
                        rvCategoryAdapter?.notifyDataSetChanged()
                        rvFoodItemAdapter?.notifyDataSetChanged()
                        updateCategoryAndFoodNums()
                    }
                }
            }
        }
    }

    fun playSound(voiceRawId: Int) {
        // create returns null when the resource cannot be prepared, hence the safe call. Each
        // sound releases and replaces the previous player.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(this@StartOrderDishActivity, voiceRawId)
        mediaPlayer?.start();
    }

    /**
     * 关闭语音弹窗并停止监听
     */
    fun stopVoiceListening(isPlaySound: Boolean) {
        // Posted to the UI thread because it is called from the close button, from the
        // recognizer's onError and from onStop. Hides the card, resets the hint text and stops the
        // session, playing the failure sound only when asked.
        this.runOnUiThread(object : Runnable {
            override fun run() {
                findViewById<CardView>(R.id.cardview_voice).visibility = View.GONE
                findViewById<TextView>(R.id.tv_recognize_voice_text).text =
                    StringUtils.getString(R.string.string_voice_food_real_hint)
                mIat?.stopListening()
                if (isPlaySound) {
                    playSound(R.raw.voice_failure_ring)
                }
            }
        })
    }

    fun reStartVoiceListening() {
        // Stops the current session and starts a new one without the wake sound. It runs on the UI
        // thread because the delayed call from printResult arrives off it.
        this.runOnUiThread(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.tv_recognize_voice_text).text =
                    StringUtils.getString(R.string.string_voice_food_real_hint)
                mIat?.stopListening()
                showVoiceDialog(false)
            }
        })
    }


    private fun searchPopupWindow() {
        // Uppercases every DishZJF in place with the default locale before the popup gets the
        // list; opening the popup again leaves the values unchanged.
        for (i in foodCategoryBeanList.indices) {
            for (j in foodCategoryBeanList[i].DishBasicList.indices) {
                foodCategoryBeanList[i].DishBasicList[j].DishZJF = foodCategoryBeanList[i].DishBasicList[j].DishZJF
                    .uppercase(Locale.getDefault())
            }
        }
        // The popup gets mHandler, whose what == 2 branch persists a dish sent back in a message;
        // foodNums is the count at the moment of opening.
        searchPopupWindow = SearchPopupWindow(
            this, mHandler, foodCategoryBeanList,
            tableBean, customNumber, foodNums, foodBeanDao, isPushFoodFlag
        )
        // Lets the soft keyboard open and pan the window while the popup is shown.
        searchPopupWindow!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        searchPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        searchPopupWindow!!.showAtLocation(
            findViewById<RelativeLayout>(R.id.rl_root), Gravity.TOP, 0, 0
        )
        Log.d("spopwindow", "searchPopupWindow: " + searchPopupWindow?.isShowing)
    }

    override fun hideSoftByEditViewIds(): IntArray {
        // Returns only et_food_code to the base activity's hook.
        return intArrayOf(R.id.et_food_code)
    }

    override fun onStop() {
        // Stopping hides the voice card silently and sets the flag, so a restart already scheduled
        // by printResult does nothing.
        super.onStop()
        //onStop语音识别和弹窗 全部关闭
        stopVoiceListening(false)
        isClickedCloseListening = true

    }
}
