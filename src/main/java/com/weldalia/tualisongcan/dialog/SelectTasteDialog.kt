/*
 * Lets the user build a taste note for either a whole order or a single food, combining preset
 * requests from a grid with free text. Selected tastes are kept in tasteHashSet and shown
 * space-joined in the tv_taste_content view by updateSelectTasteContent, which both grid item
 * clicks and the add button call. Confirming reads that view's text and passes it to
 * onOrderSelectTaste when isWholeOrder is set, or else to onFoodSelectTaste for the given food,
 * then dismisses.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.solvomex.R
import com.solvomex.activity.adapter.RvRequestAdapter
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.bean.RequestBean
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T

class SelectTasteDialog : Dialog, View.OnClickListener {
    interface OnSelectTasteListener {
        fun onOrderSelectTaste(taste: String)

        fun onFoodSelectTaste(foodSelectedBean: FoodSelectedBean, taste: String)
    }

    var onSelectTasteListener: OnSelectTasteListener? = null

    constructor(context: Context, originalTaste: String, foodSelectedBean: FoodSelectedBean?,
                isWholeOrder: Boolean) : this(context, originalTaste, foodSelectedBean,
            isWholeOrder, R.style.normal_dialog_theme) {
    }

    constructor(
            context: Context, originalTaste: String,
            foodSelectedBean: FoodSelectedBean?,
            isWholeOrder: Boolean,
            @StyleRes themeResId: Int
    ) : super(context, themeResId) {
        // Property initializers run before this body, so requestBeans already exists here, and the
        // foodSelectedBean and isWholeOrder assignments below are not reset by their defaults.
        requestBeans.addAll(SaveUtils.dataInfoBean.WRequest)
        setContentView(R.layout.layout_select_taste_dialog)
        this.foodSelectedBean = foodSelectedBean
        this.isWholeOrder = isWholeOrder
        // A prefilled taste goes into the set as one entry, even if it already holds several
        // space-joined tastes.
        if (!TextUtils.isEmpty(originalTaste)) {
            findViewById<TextView>(R.id.tv_taste_content).text = originalTaste
            tasteHashSet.add(originalTaste)
        }
        if (this.foodSelectedBean != null) {
            findViewById<TextView>(R.id.tv_food_name).text =
                    this.foodSelectedBean?.DishName
        } else {
            findViewById<TextView>(R.id.tv_food_name).text =
                    StringUtils.getString(R.string.string_order_taste)
        }
        findViewById<RecyclerView>(R.id.rv_optional_requirements)
                .layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        rvRequestAdapter = RvRequestAdapter(requestBeans)
        findViewById<RecyclerView>(R.id.rv_optional_requirements)
                .adapter = rvRequestAdapter
        // Tapping a preset appends its WRequestName through the same path as typed text, so
        // duplicates are rejected the same way.
        rvRequestAdapter?.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                LogUtils.d("xuanzhongle", "taste:" + requestBeans[position].WRequestName)
                updateSelectTasteContent(requestBeans[position].WRequestName)
            }
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clear).setOnClickListener(this)
    }

    var requestBeans = ArrayList<RequestBean>()
    var tasteHashSet = HashSet<String>()
    var resultTaste = ""

    // Food whose taste is edited; null shows the order taste title.
    var foodSelectedBean: FoodSelectedBean? = null

    // true: order taste, false: food taste
    var isWholeOrder = false
    var rvRequestAdapter: RvRequestAdapter? = null

    /**
     * Adds a taste only if the shown text does not already contain it as a substring and the set
     * accepts it; because of short-circuiting, the set is not touched when the text check fails.
     * For example, with " Spicy" shown, "Spicy" or "Spic" is refused with a toast, while "Less
     * salt" rebuilds the text as " Spicy Less salt" or " Less salt Spicy", since HashSet order is
     * not fixed.
     */
    fun updateSelectTasteContent(inputTaste: String) {
        if (!findViewById<TextView>(R.id.tv_taste_content).text
                        .contains(inputTaste) && tasteHashSet.add(inputTaste)) {
            // Rebuilt from scratch each time, which also drops any stale value left after a clear.
            resultTaste = ""
            for (tasteSelected in tasteHashSet) {
                resultTaste += " $tasteSelected"
                findViewById<TextView>(R.id.tv_taste_content).text = resultTaste
            }
        } else {
            T.showShort(context, inputTaste
                    + StringUtils.getString(R.string.string_taste_exists))
        }
    }

    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.iv_close)) {
            dismiss()
        } else if (v == findViewById<TextView>(R.id.tv_add)) {
            // Empty input shows an error on the field instead of adding; accepted input clears the
            // field afterwards.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_input_taste).text)) {
                StringUtils.setEdittextError(findViewById<EditText>(R.id.et_input_taste),
                        StringUtils.getString(R.string.string_input_text))
            } else {
                updateSelectTasteContent(findViewById<EditText>(R.id.et_input_taste)
                        .text.toString())
                findViewById<EditText>(R.id.et_input_taste).setText("")
            }
        } else if (v == findViewById<TextView>(R.id.tv_sure)) {
            if (isWholeOrder) {
                onSelectTasteListener?.onOrderSelectTaste(
                        findViewById<TextView>(R.id.tv_taste_content)
                                .text.toString())
            } else {
                // For a food taste with no food given, nothing is reported, but the dialog still
                // closes.
                foodSelectedBean?.let {
                    onSelectTasteListener?.onFoodSelectTaste(it,
                            findViewById<TextView>(R.id.tv_taste_content)
                                    .text.toString())
                }
            }
            dismiss()
        } else if (v == findViewById<TextView>(R.id.tv_clear)) {
            // Clears both the set and the view, so tastes that were refused before can be added
            // again.
            tasteHashSet.clear()
            findViewById<TextView>(R.id.tv_taste_content).text = ""
        }
    }
}
