/*
 * Shows a full-screen popup for editing one dish's request text, seeded with the dish name, its
 * current request and a row of preset tags built from the JSON held in SaveUtils.dataInfo. A tag
 * click, the add button or the keyboard's search action each append a word plus a space to
 * foodSelectedBean.DishRequest and to textView_requst together, so the label keeps mirroring the
 * bean's text. The clean link empties both. Close and confirm both notify the optional adapter and
 * dismiss, so a list showing the same bean redraws with the edited text.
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
import com.solvomex.activity.adapter.MyexpandableAdapter
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.widget.Tag
import com.solvomex.activity.widget.TagListView
import com.solvomex.activity.widget.TagView
import com.solvomex.sys.utils.SaveUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The adapter may be null, in which case closing only dismisses the popup and nothing is
 * refreshed.
 */
class CompositeRequstPopupWindowS(private val mContext: Activity, foodSelectedBeans: CompositeBean.ComposeDish.GroupComposeDish, private val adapter: MyexpandableAdapter?) : PopupWindow(),
        View.OnClickListener, TagListView.OnTagClickListener {
    /**
     * This default is replaced in init by the caller's object, so every edit lands on the caller's
     * bean rather than on a copy.
     */
    var foodSelectedBean: CompositeBean.ComposeDish.GroupComposeDish = CompositeBean.ComposeDish.GroupComposeDish()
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
     * This is parsed once at construction, and its WRequest list alone decides which preset tags
     * appear.
     */
    private val dataInfoBean: DataInfoBean

    init {
        this.foodSelectedBean = foodSelectedBeans
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popup_window_shopcar_requst, null)
        imageView_close = popupView.findViewById<View>(R.id.imageView_close) as ImageView
        textView_DishName = popupView.findViewById<View>(R.id.textView_DishName) as TextView
        textView_requst = popupView.findViewById<View>(R.id.textView_requst) as TextView
        textView_clean = popupView.findViewById<View>(R.id.textView_clean) as TextView
        tagview = popupView.findViewById<View>(R.id.tagview1) as TagListView

        button_add_request = popupView.findViewById<View>(R.id.button_add_request) as Button
        button_determine = popupView.findViewById<View>(R.id.button_determine) as Button
        editText_add_tag = popupView.findViewById<View>(R.id.editText_add_tag) as EditText


        imageView_close.setOnClickListener(this)
        textView_clean.setOnClickListener(this)

        button_add_request.setOnClickListener(this)
        button_determine.setOnClickListener(this)
        tagview.setOnTagClickListener(this)
        editText_add_tag.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v:TextView? , actionId:Int , event:KeyEvent? ):Boolean {

                // A matching action is consumed when it carries a KeyEvent or is the search key of
                // the on-screen keyboard, which sends none. Any other action returns false so the
                // default handling still runs.
                if ((actionId == EditorInfo.IME_NULL || actionId ==EditorInfo.IME_ACTION_SEARCH)
                        && (event != null || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    val temp=editText_add_tag.getText().toString()
                    // The duplicate test is a substring match on the whole request text. For
                    // example, "ice" is skipped once "no ice " is already there.
                    if (!foodSelectedBean.DishRequest.contains(temp)) {
                        // Appending the word with a trailing space keeps the bean's text equal to
                        // the label. For example, "spicy " + "mild" gives "spicy mild ".
                        foodSelectedBean.DishRequest = foodSelectedBean.DishRequest + temp + " "
                        textView_requst.append(temp + " ")
                        // The field is cleared and the keyboard hidden only when a word was added;
                        // on a duplicate the typed text stays, though the action is still
                        // consumed.
                        editText_add_tag.setText("")
                        val imm = mContext
                                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(editText_add_tag.getWindowToken(), 0)
                    }
                    return true
                }
                return false
            }


        })

        val gson = Gson()
        val type = object : TypeToken<DataInfoBean>() {

        }.type
        // The TypeToken gives Gson the target type to build DataInfoBean from the stored string.
        dataInfoBean = gson.fromJson<DataInfoBean>(SaveUtils.dataInfo, type)
        val tags = ArrayList<Tag>()
        for (i in 0 until dataInfoBean.WRequest.size) {
            val tag = Tag()
            // Each tag's id is its index in WRequest, and every tag starts checked.
            tag.setId(i)
            tag.setChecked(true)
            tag.title = dataInfoBean.WRequest.get(i).WRequestName
            tags.add(tag)
        }
        tagview.setTags(tags)
        textView_DishName.text = foodSelectedBeans.DishName
        // The label starts from the bean's text so that later appends to both stay in step.
        textView_requst.text = foodSelectedBeans.DishRequest
        // 设置PopupWindow的View
        contentView = popupView
        // 设置PopupWindow弹出窗体的宽
        width = ViewGroup.LayoutParams.MATCH_PARENT

        // 设置PopupWindow弹出窗体的高
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置PopupWindow弹出窗体可点击
        isFocusable = true

        // 设置PopupWindow弹出窗体动画效果
        animationStyle = R.style.Animation
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(-0x50000000)
        // 设置PopupWindow弹出窗体的背景
        setBackgroundDrawable(dw)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Edits are already written to the bean as they happen, so closing keeps them and only
            // refreshes the list.
            R.id.imageView_close -> {
                adapter?.notifyDataSetChanged()
                dismiss()
            }
            R.id.textView_clean -> {
                // Both the bean and the label are emptied, so the next added word starts a fresh
                // request.
                foodSelectedBean.DishRequest = ""
                textView_requst.text = ""
            }

            R.id.button_add_request -> {
                // This does the same as the keyboard action in init, but triggered by the button.
                val temp=editText_add_tag.getText().toString()
                if (!foodSelectedBean.DishRequest.contains(temp)) {
                    foodSelectedBean.DishRequest = foodSelectedBean.DishRequest + temp + " "
                    textView_requst.append(temp + " ")
                    editText_add_tag.setText("")
                    val imm = mContext
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText_add_tag.getWindowToken(), 0)
                }
            }

            // Confirm behaves exactly like close: it refreshes the adapter and dismisses.
            R.id.button_determine -> {
                adapter?.notifyDataSetChanged()
                dismiss()
            }
            else -> {
            }
        }

    }

    /**
     * A null tag is ignored. Unlike the typed paths, this leaves the input field and keyboard
     * untouched.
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
