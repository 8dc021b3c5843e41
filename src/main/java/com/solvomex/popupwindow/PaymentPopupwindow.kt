/*
 * A bottom popup that records one payment toward an order split across several payment methods.
 * The constructor inflates the layout, shows or hides the card-number row based on the method
 * name, and works out the unpaid remainder as the order price minus every PayMoney already in
 * payList. When the pay button is pressed for "美食卡" or a "会员" method, it first asks the host
 * PaymentMethodActivity to look the card up through Card_number, parses the reply into food or
 * vip, and then runs Judge; other methods go straight to Judge. Judge checks the amount, card
 * balance and card number, then does one of three things: adds to an existing entry with the same
 * PayStyle, starts the scanner with request code 111, or appends a new PayMethod. It then closes
 * the popup. payList is the caller's own list and is changed in place.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.PaymentMethodActivity
import com.solvomex.activity.ScanQrCodeActivity
import com.solvomex.activity.bean.CardBean
import com.solvomex.activity.bean.Card_Foods
import com.solvomex.activity.bean.Card_Vip
import com.solvomex.activity.bean.PayMethod
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.LogUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin
import java.math.BigDecimal

/**
 * names is the payment method label and is rewritten during the flow, prices is the order total as
 * a decimal string, info "1" selects the scanner path for new entries, and payList holds the
 * payments made so far.
 */
class PaymentPopupwindow(context: Activity, private var names: String?, private val prices: String, private val info: String, var payList: ArrayList<PayMethod>) : PopupWindow(context), View.OnClickListener {
    /**
     * Set by casting the constructor's Activity, so passing any other Activity type throws
     * ClassCastException; Card_number, methodlist and startActivityForResult are all reached
     * through it.
     */
    private val mContext: PaymentMethodActivity
    private var manager: WindowManager? = null
    private var popupView: View? = null
    private var payment_name: TextView? = null
    private var payment_price: EditText? = null
    private var card_marks: LinearLayout? = null
    private var card_mark: EditText? = null
    private var payment_bt: Button? = null
    private var iv_camera: ImageView? = null
    /**
     * Unrounded remainder; doubleValues holds its two-decimal form.
     */
    private var num: Double? = null

    /**
     * food and vip are filled only by a successful card lookup in onClick; Judge reads food.Money
     * and vip[0] when it checks balances.
     */
    internal var food: Card_Foods? = null
    internal var vip: List<Card_Vip> = ArrayList()
    /**
     * Sum of the PayMoney values already in payList, accumulated once while the popup is set up.
     */
    private var countprice = 0.0
    /**
     * Remainder rounded to two decimals; Judge uses it as the payment amount when the amount field
     * is left empty.
     */
    private var doubleValues = 0.0
    /**
     * Number of '.' characters in the typed amount; more than one rejects the input.
     */
    private var iscount = 0

    /**
     * Set when the payment was added to an existing entry with the same PayStyle, so no new entry
     * is appended; cleared at the end of Judge's completing paths.
     */
    private var isselect = false

    private var dialog: AlertDialog? = null

    private val gson = Gson()




    /**
     * Callback passed to PaymentMethodActivity.Card_number: onSuccess receives a CardBean whose
     * Select decides how MessageInfo is parsed, and onFailure's text is shown in a dialog.
     */
    interface Card {
        fun onSuccess(fromJson: CardBean)
        fun onFailure(string: String)
    }

    /**
     * Order matters: initLayout creates popupView, initView looks up its children, and
     * initListener configures those views.
     */
    init {
        mContext = context as PaymentMethodActivity
        initLayout()
        initView()
        initListener()
        processLogic()

    }

    /**
     * Full-width popup one quarter of the screen height tall; for a 1920-pixel-tall display the
     * height is 480 pixels.
     */
    private fun initLayout() {

        manager = mContext.windowManager




        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = mInflater.inflate(R.layout.payment_popupwindow, null)
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        contentView = popupView
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)        //设置宽度
        setHeight(height / 4)     //设置高度

        // Focusable so the EditTexts inside the popup can take keyboard input.
        isFocusable = true                    //设置焦点为可点击
        softInputMode = PopupWindow.INPUT_METHOD_NEEDED
        // This assignment replaces the one above, so the keyboard resizes the popup's window.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        animationStyle = R.style.Animation   //设置动画
         setBackgroundDrawable(mContext.resources.getDrawable(R.color.white))


    }

    /**
     * Each cast throws if the inflated layout holds a view of a different type under that id.
     */
    private fun initView() {
        payment_name = popupView!!.findViewById(R.id.payment_name) as TextView
        card_marks = popupView!!.findViewById(R.id.card_marks) as LinearLayout
        card_mark = popupView!!.findViewById(R.id.card_mark) as EditText
        payment_price = popupView!!.findViewById(R.id.payment_price) as EditText
        payment_bt = popupView!!.findViewById(R.id.payment_bt) as Button
        iv_camera = popupView!!.findViewById(R.id.iv_camera) as ImageView
    }

    /**
     * Besides wiring clicks, sets up the card row and the title from names, and computes the
     * remainder that becomes the amount hint.
     */
    private fun initListener() {
        iv_camera?.setOnClickListener(this)
        payment_bt?.setOnClickListener(this)

        //根据传过来的type（需要根据传过来的支付方式名称来显示）控制显示和隐藏


        if (names == "美食卡") {
            card_mark?.hint = "请输入美食卡号"
            card_marks?.visibility = View.VISIBLE

        } else if (names == "移动支付") {
            card_marks?.visibility = View.GONE

        } else if (names == "会员余额") {
            card_mark?.hint = "请输入会员卡号"
            // Shortened to "会员" so the title reads correctly and later contains("会员") checks
            // match; onClick turns it into "会员卡" for the lookup and Judge into "会员余额" for the
            // stored PayStyle.
            names = "会员"
            card_marks?.visibility = View.VISIBLE

        } else {
            card_marks?.visibility = View.GONE

        }
        payment_name?.text = names + "支付操作"

        //传进来的金额扣除已经支付的金额等于剩余的金额，显示


        for (i in payList.indices) {

            // Each PayMoney is a string; a value that is not numeric throws NumberFormatException
            // here.
            countprice += payList[i].PayMoney.toDouble()
        }
        //剩余金额
        num = prices.toDouble() - countprice
        // The double is rounded from its decimal text, not its exact binary value. Example: prices
        // "100" with PayMoney "30.5" and "20" gives countprice 50.5, num 49.5, hint "49.50" and
        // doubleValues 49.5.
        val bigDecimals = BigDecimal(num.toString())
        val bigDecimal = bigDecimals.setScale(2, BigDecimal.ROUND_HALF_UP)
        doubleValues = bigDecimal.toDouble()
        payment_price?.hint = "" + bigDecimal.toString()

    }

    private fun processLogic() {

    }

    /**
     * Builds a non-cancelable dialog showing message, whose only button routes back to onClick;
     * the dialog field holds the latest dialog, and that is the one the button dismisses.
     */
    private fun ShowDialog(message: String) {
        LogUtils.d("paymentpopupwindo", "showdialog$message")
        dialog = AlertDialog.Builder(mContext).create()
        val inflater = LayoutInflater.from(mContext)
        //加载这个布局
        val view = inflater.inflate(R.layout.xiadan_dialogs, null)
        //设置布局
        dialog?.setView(view)
        dialog?.setCancelable(false)//点击空白处不可退出
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.show()
        // Width is 300dp converted to pixels by DensityUtils, and height wraps the content.
        dialog?.window?.setLayout(DensityUtils.dp2px(mContext, 300f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        val textView = view.findViewById<View>(R.id.tv_info) as TextView//更改提示

        //确定取消按钮
        val one = view.findViewById<View>(R.id.linearlayout_queding) as LinearLayout//确定
        one.setOnClickListener(this)
        textView.text = message

    }

    /**
     * Handles the pay button, the dialog's confirm button and the camera icon.
     */
    override fun onClick(v: View) {
        when (v.id) {
            // Card methods need a card number and a lookup first. After setup names is "美食卡" or
            // "会员", and "会员卡" from an earlier press still matches contains("会员").
            R.id.payment_bt -> if (names == "美食卡" || names.toString().contains("会员")) {
                if (card_mark?.text.toString().trim { it <= ' ' } == "") {
                    ShowDialog("请输入" + names + "卡号")
                    return
                } else {
                    if (names.toString().contains("会员")) {
                        // The lookup is sent the name "会员卡", not "会员".
                        names = "会员卡"
                    }
                    // Judge runs only from onSuccess, so the food or vip data it checks comes from
                    // this lookup.
                    mContext.Card_number(names.toString(), card_mark?.text.toString(), object : Card {
                        override fun onSuccess(fromJson: CardBean) {
                            // A Select of "会员卡" means MessageInfo is a JSON list of Card_Vip;
                            // otherwise it is a single Card_Foods object.
                            if (fromJson.Select == "会员卡") {


                                // The anonymous TypeToken subclass keeps the generic
                                // List<Card_Vip> type so Gson can build the list.
                                val type = object : TypeToken<List<Card_Vip>>() {

                                }.type
                                val toList: List<Card_Vip> = gson.fromJson(fromJson.MessageInfo, type)
                                vip = toList


                            } else {
                                val type = object : TypeToken<Card_Foods>() {

                                }.type
                                food = gson.fromJson(fromJson.MessageInfo, type)


                            }
                            Judge()

                        }

                        override fun onFailure(string: String) {
                            ShowDialog(string)
                        }

                    })


                }
            } else {
                // Methods without a card number skip the lookup.
                Judge()

            }

            R.id.linearlayout_queding -> dialog?.dismiss()
            // Opens the scanner with request code 222; the result comes back to the host activity.
            R.id.iv_camera -> {
                val starter = Intent(mContext, ScanQrCodeActivity::class.java)
                starter.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                mContext.startActivityForResult(starter, 222)
            }
        }
    }

    /**
     * An empty amount field pays the whole remainder (doubleValues); a typed amount is checked
     * first. Both paths then merge into an existing entry, launch the scanner, or append an entry,
     * and finally dismiss.
     */
    fun Judge() {

        LogUtils.d("paymentpopupWind", "doublevalue" + doubleValues)
        LogUtils.d("paymentpopupWind", "payment_price" + payment_price?.text.toString())
        val inputvalue = payment_price?.text.toString().trim { it <= ' ' }
        if (inputvalue == "") {
            // A remainder of zero or less means nothing is left to pay, so a message is shown
            // instead.
            if (doubleValues > 0) {
                // Each entry in payList gets the card checks, and an entry whose PayStyle equals
                // the final method label is topped up.
                for (k in payList.indices) {
                    val payItem = payList[k]
                    if (names?.contains("美食卡") == true || names?.contains("会员") == true) {
                        for (m in payList.indices) {
                            // If some entry's PayStyle contains the current name, the typed card
                            // number must equal that entry's PayMoneyNumber. On a mismatch the
                            // message is shown and the popup closes.
                            if (payList[m].PayStyle.contains(names.toString())) {
                                if (card_mark?.text.toString().trim({ it <= ' ' }) != payList[m].PayMoneyNumber) {
                                    ShowDialog("只可以使用同一卡号的" + names)
                                    dismiss()
                                    return
                                }
                            }

                        }

                        // Example: food.Money "30" against a remainder of 49.5 shows the balance
                        // message and returns with payList unchanged.
                        if (names?.contains("美食卡") == true) {
                            if (StringUtilsKotlin.parseDouble(food?.Money) < doubleValues) {
                                ShowDialog("美食卡余额不足")
                                return

                            }
                        } else {
                            // Only the first Card_Vip and its first memberMessage are checked:
                            // Result false means the card was not found.
                            if (!vip[0].Result) {
                                ShowDialog("会员卡不存在")
                                return
                            } else {
                                if (vip[0].memberMessage[0].Money.toDouble() < doubleValues) {
                                    ShowDialog("会员卡余额不足")
                                    return
                                }

                            }

                        }

                    }

                    // Maps the name to its stored PayStyle label; "美食卡支付" still contains "美食卡" and
                    // "会员余额" still contains "会员", so later checks keep matching.
                    if (names.toString().contains("美食卡")) {
                        names = "美食卡支付"
                    } else if (names.toString().contains("会员")) {
                        names = "会员余额"
                    }
                    // Example: an existing entry of "20" plus a remainder of 49.5 becomes "69.50".
                    if (names == payItem.PayStyle) {
                        val payMoney = payItem.PayMoney.toDouble()
                        val bigDecimal = BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                        val restPayMoney = bigDecimal.add(BigDecimal(doubleValues).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                        payItem.PayMoney = restPayMoney
                        isselect = true
                    }
                }
                // No entry was topped up, so this is a new payment for the method.
                if (!isselect) {
                    // With info "1", only "支付宝" or "微信" present in the activity's methodlist open
                    // the scanner, passing the name and amount as extras; payList is not changed
                    // on this path.
                    if (info == "1") {
                        if (mContext.methodlist.contains(names) && (names == "支付宝" || names == "微信")) {
                            val starter = Intent(mContext, ScanQrCodeActivity::class.java)
                            starter.putExtra("names", names)
                            starter.putExtra("doubleValues", doubleValues.toString())
                            mContext.startActivityForResult(starter, 111)
                        }
                    } else {

                        // These checks repeat the ones in the loop because the loop never runs
                        // when payList is empty.
                        if (names.toString().contains("美食卡")) {
                            if (StringUtilsKotlin.parseDouble(food?.Money) < doubleValues) {
                                ShowDialog("美食卡余额不足")
                                return

                            }
                        } else if (names.toString().contains("会员")) {

                            if (!vip[0].Result) {
                                ShowDialog("会员卡不存在")
                                return
                            } else {
                                if (vip[0].memberMessage[0].Money.toDouble() < doubleValues) {
                                    ShowDialog("会员卡余额不足")
                                    return
                                }
                            }

                        }



                        if (names.toString().contains("美食卡")) {
                            names = "美食卡支付"
                        } else if (names.toString().contains("会员")) {
                            names = "会员余额"
                        }

                        // New entry holding the label, the amount and the trimmed card number.
                        val payMethod = PayMethod()
                        payMethod.PayStyle = names
                        payMethod.PayMoney = doubleValues.toString()
                        payMethod.PayMoneyNumber = card_mark?.text.toString().trim({ it <= ' ' })
                        payList.add(payMethod)
                    }
                }
                dismiss()

            } else {
                ShowDialog("没有未结金额~请确认输入金额")
            }
            // Cleared so the next Judge call starts without a stale merge flag.
            isselect = false
            return

        }
        // "." and "0." skip this block and reach the prompt at the end.
        if (inputvalue != "." && inputvalue.trim { it <= ' ' } != "0.") {
            val EveryNum = inputvalue.toCharArray()
            iscount = 0
            for (i in EveryNum.indices) {
                if (EveryNum[i] == '.') {
                    iscount++

                }
            }
            if (iscount > 1) {
                ShowDialog("输入的字符有误，请输入一个.号")
                iscount = 0
                return
            } else {
                val inputValue = inputvalue.toDouble()
                Log.d("paymentPopup", "ordervalue:" + doubleValues + "--inputvalue--" + inputValue)
                // With a remainder of 49.5, an input of 60 is rejected, 0 or a negative value is
                // rejected, and 15.5 goes on.
                if (inputValue > doubleValues) {
                    ShowDialog("金额已经超过结账金额，请确认输入金额")
                    return
                } else if (inputValue <= 0) {
                    ShowDialog("金额不能为0或者负数~")
                    return
                } else {

                    // Same checks and merge as the empty-field branch, but using the typed amount.
                    for (k in payList.indices) {
                        val payItem = payList[k]
                        if (names.toString().contains("美食卡") || names.toString().contains("会员")) {
                            for (m in payList.indices) {
                                if (payList[m].PayStyle.contains(names.toString())) {
                                    if (card_mark?.text.toString().trim({ it <= ' ' }) != payList[m].PayMoneyNumber) {
                                        ShowDialog("只可以使用同一卡号的" + names)
                                        dismiss()
                                        return
                                    }
                                }

                            }

                            if (names.toString().contains("美食卡")) {
                                if (StringUtilsKotlin.parseDouble(food?.Money) < inputValue) {
                                    ShowDialog("美食卡余额不足")
                                    return

                                }
                            } else {

                                if (!vip[0].Result) {
                                    ShowDialog("会员卡不存在")
                                    return
                                } else if (vip[0].memberMessage[0].Money.toDouble() < inputValue) {
                                    ShowDialog("会员卡余额不足")
                                    return
                                }

                            }

                        }

                        if (names.toString().contains("美食卡")) {
                            names = "美食卡支付"
                        } else if (names.toString().contains("会员")) {
                            names = "会员余额"
                        }

                        if (names == payItem.PayStyle) {
                            val payMoney = payItem.PayMoney.toDouble()

                            // Example: an existing "20" plus an input of 15.5 gives "35.50".
                            val restPayMoney = BigDecimal(payMoney).setScale(2, BigDecimal.ROUND_HALF_UP)
                                    .add(BigDecimal(inputValue).setScale(2, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
                            payItem.PayMoney = restPayMoney
                            isselect = true
                        }
                    }
                    if (!isselect) {
                        if (info == "1") {
                            if (mContext.methodlist.contains(names) && (names == "支付宝" || names == "微信")) {
                                val starter = Intent(mContext, ScanQrCodeActivity::class.java)
                                starter.putExtra("names", names)
                                starter.putExtra("doubleValues", inputValue.toString())
                                mContext.startActivityForResult(starter, 111)
                            }
                        } else {
                            if (names.toString().contains("美食卡")) {
                                if (StringUtilsKotlin.parseDouble(food?.Money) < inputValue) {
                                    ShowDialog("美食卡余额不足")
                                    return

                                }
                            } else if (names.toString().contains("会员")) {
                                if (!vip[0].Result) {
                                    ShowDialog("会员卡不存在")
                                    return
                                } else if (vip[0].memberMessage[0].Money.toDouble() < inputValue) {
                                    ShowDialog("会员卡余额不足")
                                    return

                                }
                            }


                            if (names.toString().contains("美食卡")) {
                                names = "美食卡支付"
                            } else if (names.toString().contains("会员")) {
                                names = "会员余额"
                            }

                            val payMethod = PayMethod()
                            payMethod.PayStyle = names
                            // Stored as the double's own text, such as "15.5", not in the
                            // two-decimal form that merged entries get.
                            payMethod.PayMoney = inputValue.toString()
                            payMethod.PayMoneyNumber = card_mark?.text.toString().trim({ it <= ' ' })
                            payList.add(payMethod)
                        }
                    }
                }
                dismiss()
                isselect = false
                return
            }
        }
        // Reached only for "." or "0." input.
        ShowDialog("请输入对应的支付金额")

    }


    /**
     * Fills the card number field from outside the popup; the next pay press reads it.
     */
    fun setcard_mark(text: String) {
        card_mark?.setText(text)


    }
}
