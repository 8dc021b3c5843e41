/*
 * Shows the same request-editing popup and layout, but for a CompositeBean.FixedDish. It edits
 * that object directly instead of reporting back through a Handler. Typed text (button or keyboard
 * action) and preset tags from the WRequest list in SaveUtils.dataInfo are appended to DishRequest
 * and the request TextView only when the current string does not already contain them. Clean
 * empties both. Confirm and close both ask the optional list adapter to redraw and then dismiss,
 * so edits made in the popup are kept either way.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.solvomex.R
import com.solvomex.activity.adapter.Expandable_Liseview_adapter
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.widget.Tag
import com.solvomex.activity.widget.TagListView
import com.solvomex.activity.widget.TagView
import com.solvomex.sys.utils.SaveUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * adapter may be null; in that case confirm and close only dismiss.
 */
class CompositeRequstPopupWindowP(private val mContext: Activity, foodSelectedBeans: CompositeBean.FixedDish, private val adapter: Expandable_Liseview_adapter?) : PopupWindow(), View.OnClickListener, TagListView.OnTagClickListener {

    /**
     * Replaced in init by the caller's FixedDish; every change below is made on that shared
     * object.
     */
    var foodSelectedBean = CompositeBean.FixedDish()
    private val popupView: View

    private val imageView_close: ImageView

    private val textView_DishName: TextView
    private val textView_requst: TextView
    private val textView_clean: TextView
    private val tagview: TagListView
    private val button_add_request: Button
    private val button_determine: Button

    private val editText_add_tag: EditText

    /**
     * Parsed once in init; only WRequest is used, to build the tags.
     */
    private val dataInfoBean: DataInfoBean

    init {
        this.foodSelectedBean = foodSelectedBeans
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popup_window_shopcar_requst, null)

        imageView_close = popupView.findViewById(R.id.imageView_close) as ImageView

        textView_DishName = popupView.findViewById(R.id.textView_DishName) as TextView
        textView_requst = popupView.findViewById(R.id.textView_requst) as TextView
        textView_clean = popupView.findViewById(R.id.textView_clean) as TextView
        tagview = popupView.findViewById(R.id.tagview1) as TagListView
        button_add_request = popupView.findViewById(R.id.button_add_request) as Button
        button_determine = popupView.findViewById(R.id.button_determine) as Button
        editText_add_tag = popupView.findViewById(R.id.editText_add_tag) as EditText

        imageView_close.setOnClickListener(this@CompositeRequstPopupWindowP)
        textView_clean.setOnClickListener(this@CompositeRequstPopupWindowP)
        button_add_request.setOnClickListener(this@CompositeRequstPopupWindowP)
        button_determine.setOnClickListener(this@CompositeRequstPopupWindowP)
        tagview.setOnTagClickListener(this@CompositeRequstPopupWindowP)
        editText_add_tag.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Other actions without a KeyEvent return false and are left to the default
                // handling; the on-screen keyboard's search key sends none.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // true is returned even when the text is a duplicate, so the field keeps its
                    // text and the keyboard stays open.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val s = editText_add_tag.text.toString()
                        // Substring check: if DishRequest is "less salt ", typing "salt" matches
                        // and is skipped, and empty input always matches.
                        if (!foodSelectedBean.DishRequest.contains(s)) {
                            foodSelectedBean.DishRequest = foodSelectedBean.DishRequest + s + " "

                            textView_requst.append("$s ")
                            editText_add_tag.setText("")

                            //隐藏软键盘
                            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(editText_add_tag.windowToken, 0)
                        }
                        return true
                    }
                }
                return false
            }

        })

        val gson = Gson()
        val type = object : TypeToken<DataInfoBean>() {

        }.type
        // Gson reads the stored JSON string into DataInfoBean using the captured type.
        dataInfoBean = gson.fromJson(SaveUtils.dataInfo, type)

        val mData = ArrayList<Tag>()
        // Each tag's id is its index in WRequest and all tags start checked; only the title
        // matters when one is clicked.
        for (i in 0 until dataInfoBean.WRequest.size) {
            val tag = Tag()
            tag.id = i
            tag.isChecked = true
            tag.title = dataInfoBean.WRequest[i].WRequestName
            mData.add(tag)
        }
        tagview.setTags(mData)
        textView_DishName.text = foodSelectedBean.DishName
        // Shows the dish's existing requests, so earlier edits carry over.
        textView_requst.text = foodSelectedBean.DishRequest

        contentView = popupView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the EditText can receive keyboard input.
        isFocusable = true
        animationStyle = R.style.Animation
        // -0x50000000 is the same 32-bit value as 0xB0000000, the colour the Handler-based popup
        // uses.
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    override fun onClick(v: View) {
        when (v.id) {

            R.id.textView_clean -> {
                // Empties both the bean and the view; nothing else removes a request.
                foodSelectedBean.DishRequest = ""
                textView_requst.text = foodSelectedBean.DishRequest

            }
            R.id.button_add_request -> {
                val s = editText_add_tag.text.toString()

                // Same rule as the keyboard action in init; keep the two paths alike.
                if (!foodSelectedBean.DishRequest.contains(s)) {

                    foodSelectedBean.DishRequest = foodSelectedBean.DishRequest + s + " "
                    textView_requst.append(s + " ")
                    editText_add_tag.setText("")

                    //隐藏软键盘
                    val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText_add_tag.windowToken, 0)
                }
            }

            R.id.button_determine -> {
                // Nothing is sent back: the adapter redraws from the FixedDish it already holds,
                // which was edited in place.
                adapter?.notifyDataSetChanged()
                dismiss()
            }
            R.id.imageView_close -> {
                // Close behaves exactly like confirm, so edits are never discarded.
                adapter?.notifyDataSetChanged()
                dismiss()
            }


        }
    }

    /**
     * Null tags are ignored; titles follow the same substring rule, and the input field is not
     * touched.
     */
    override fun onTagClick(tagView: TagView, tag: Tag?) {
        if (tag != null) {
            if (!foodSelectedBean.DishRequest.contains(tag.title)) {
                foodSelectedBean.DishRequest = foodSelectedBean.DishRequest + tag.title + " "

                textView_requst.append(tag.title + " ")

            }

        }
    }

}
