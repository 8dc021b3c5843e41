/*
 * Asks for the weight of a dish sold by weight and hands a valid weight to a listener that adds it
 * to the shop cart. Unlike the other dialogs here, the views are set up in the init block, so show
 * and dismiss can reach the weight field at any time. show selects the preset weight and opens the
 * keyboard, and dismiss closes the keyboard.
 */
package com.solvomex.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.KeyBoardUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T

class WeighingFoodWeightDialog(context: Context, themeResId: Int, foodName: String, foodUnit: String, foodPrice: String, foodWeight: String) :
        Dialog(context, themeResId) {

    /**
     * If this stays null, the add button still checks the input but passes the weight on to no
     * one.
     */
    var onAddWeighingFoodToShopCart: OnAddWeighingFoodToShopCart? = null

    init {
        setContentView(R.layout.layout_dialog_weighing_food_weight)
        DensityUtils.setDialogWidowWidth(window, context)
        findViewById<TextView>(R.id.tv_food_name).text = foodName
        findViewById<TextView>(R.id.tv_food_unit).text = foodUnit
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        findViewById<AppCompatEditText>(R.id.et_food_weight).setText(foodWeight)
        // foodPrice must parse as a Double, or construction throws NumberFormatException. For
        // price "12.5" and unit "kg", the text is the money format applied to the two-decimal
        // price, then the slash string, then "kg".
        findViewById<TextView>(R.id.tv_food_price).text = String.format(StringUtils.getString(R.string.string_money_format_zn), StringUtils.makeDoubleDecimalTwo(foodPrice.toDouble())) + StringUtils.getString(R.string.string_slash) + foodUnit
        findViewById<TextView>(R.id.tv_add_to_shop_cart).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // An empty field and text that is no number, such as a lone ".", both ask for a weight.
                if (findViewById<AppCompatEditText>(R.id.et_food_weight).text.toString().toDoubleOrNull() == null) {
                    T.showShort(context, StringUtils.getString(R.string.string_please_input_weight))
                } else {
                    // Inputs that parse to zero, such as "0", "0.0" or "00.000", are refused with
                    // a hint.
                    if (java.lang.Double.valueOf(0.0).equals(java.lang.Double.valueOf(findViewById<AppCompatEditText>(R.id.et_food_weight).text.toString().toDouble()))) {
                        T.showShort(context, StringUtils.getString(R.string.string_hint_weight_must_not_equal_to_zero))
                    } else {
                        if (onAddWeighingFoodToShopCart != null) {
                            // The dialog stays open after the callback, and the listener decides
                            // whether to dismiss it.
                            onAddWeighingFoodToShopCart?.onAddWeighingFood(findViewById<AppCompatEditText>(R.id.et_food_weight).text.toString().toDouble())
                        }
                    }
                }
            }
        })
    }

    /**
     * Builds the same dialog with the normal_dialog_theme style.
     */
    constructor(context: Context, foodName: String, foodUnit: String, foodPrice: String, foodWeight: String) : this(context, R.style.normal_dialog_theme, foodName, foodUnit, foodPrice, foodWeight)

    override fun show() {
        // Selecting all the text first lets typing replace the preset weight instead of adding to
        // it.
        findViewById<AppCompatEditText>(R.id.et_food_weight).selectAll()
        findViewById<AppCompatEditText>(R.id.et_food_weight).isFocusable = true
        findViewById<AppCompatEditText>(R.id.et_food_weight).isFocusableInTouchMode = true
        findViewById<AppCompatEditText>(R.id.et_food_weight).requestFocus()
        KeyBoardUtils.openKeybord(findViewById<AppCompatEditText>(R.id.et_food_weight), context)
        super.show()
    }

    override fun dismiss() {
        // Closes the keyboard that show opened before the dialog itself is dismissed.
        KeyBoardUtils.closeKeybord(findViewById<AppCompatEditText>(R.id.et_food_weight), context)
        super.dismiss()
    }

    interface OnAddWeighingFoodToShopCart {
        fun onAddWeighingFood(foodWeight: Double)
    }
}
