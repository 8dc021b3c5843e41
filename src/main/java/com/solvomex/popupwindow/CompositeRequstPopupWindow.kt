/*
 * Shows a full-screen popup for editing the free-text request string of one selected dish.
 * Requests come from text the user types (the add button or a keyboard action) or from preset
 * tags. The tags are built from the WRequest list that Gson parses out of SaveUtils.dataInfo.
 * Every add path first checks that the bean's DishRequest does not already contain the text, then
 * appends the text and a space to both DishRequest and the request TextView, which keeps the two
 * in step. Confirm posts the bean and position to the caller's Handler as message 1 and then
 * dismisses; close only dismisses.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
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
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.activity.widget.Tag
import com.solvomex.activity.widget.TagListView
import com.solvomex.activity.widget.TagView
import com.solvomex.sys.utils.SaveUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * position is not used for anything here except being returned in the confirm message, so the
 * receiver can tell which entry the bean belongs to.
 */
class CompositeRequstPopupWindow(private val mContext: Activity, private val mHandler: Handler, foodSelectedBean: FoodSelectedBean,private val position:Int) : PopupWindow(), View.OnClickListener,TagListView.OnTagClickListener {

    /**
     * The empty bean is only a starting value; init replaces it with the caller's object, so every
     * edit below changes the caller's instance in place.
     */
    var foodSelectedBean=FoodSelectedBean()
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
     * Parsed once in init; only its WRequest list is read, to build the preset tags.
     */
    private val dataInfoBean:DataInfoBean

    init {
        this.foodSelectedBean=foodSelectedBean
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popup_window_shopcar_requst, null)

        imageView_close = popupView.findViewById(R.id.imageView_close) as ImageView

        textView_DishName = popupView.findViewById(R.id.textView_DishName) as TextView
        textView_requst = popupView.findViewById(R.id.textView_requst) as TextView
        textView_clean = popupView.findViewById(R.id.textView_clean) as TextView
        tagview=popupView.findViewById(R.id.tagview1) as TagListView
        button_add_request= popupView.findViewById(R.id.button_add_request) as Button
        button_determine=popupView.findViewById(R.id.button_determine) as Button
        editText_add_tag=popupView.findViewById(R.id.editText_add_tag) as EditText

       imageView_close.setOnClickListener(this@CompositeRequstPopupWindow)
        textView_clean.setOnClickListener(this@CompositeRequstPopupWindow)
        button_add_request.setOnClickListener(this@CompositeRequstPopupWindow)
        button_determine.setOnClickListener(this@CompositeRequstPopupWindow)
        tagview.setOnTagClickListener(this@CompositeRequstPopupWindow)
        editText_add_tag.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Other than the on-screen keyboard's search key, which sends no KeyEvent, only
                // actions that come with a key event are consumed here.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning true consumes the action even when nothing is appended, so a
                    // duplicate leaves the typed text in the field and the keyboard open.
                    if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val s=editText_add_tag.getText().toString()

                        // This is a substring check on the space-joined string: empty input always
                        // matches and is never added, and with "no spicy " already present, typing
                        // "spicy" is skipped too.
                        if (!foodSelectedBean.DishRequest.contains(s)){
                            // The trailing space is the only separator between requests.
                            foodSelectedBean.DishRequest=foodSelectedBean.DishRequest+ s +" "

                            // The view is appended to rather than reset from the bean, so the two
                            // stay equal only while every change goes through these same paths.
                            textView_requst.append(s+" ")
                            editText_add_tag.setText("")

                            //隐藏软键盘
                            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(editText_add_tag.getWindowToken(), 0)
                        }
                        return true
                    }
                }
                return false
            }

        })

        val gson=Gson()
        // The anonymous TypeToken subclass hands the DataInfoBean type to Gson.
        val type= object : TypeToken<DataInfoBean>(){}.type
        Log.d(TAG,"CompositeRequstPopupWindow:datainfo"+SaveUtils.dataInfo)
        dataInfoBean =gson.fromJson<DataInfoBean>(SaveUtils.dataInfo,type)

        val mData=ArrayList<Tag>()
        // Tag ids are indexes into WRequest and every tag starts checked; a click reads only the
        // title.
        for (i in 0 until dataInfoBean.WRequest.size){
            val tag=Tag()
            tag.id=i
            tag.isChecked=true
            tag.title=dataInfoBean.WRequest[i].WRequestName
            mData.add(tag)
        }
        tagview.setTags(mData)
        textView_DishName.setText(foodSelectedBean.DishName)
        // Starts from the request string the caller passed in, so reopening continues from earlier
        // edits.
        textView_requst.setText(foodSelectedBean.DishRequest)

        contentView = popupView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Focusable so the EditText inside the popup can take keyboard input.
        isFocusable = true
        animationStyle = R.style.Animation
        // ARGB colour with alpha 0xb0, drawn behind the full-screen content.
        setBackgroundDrawable(ColorDrawable(0xb0000000.toInt()))
    }

    override fun onClick(v: View) {
        when(v.id){

            R.id.textView_clean -> {
                // Clearing resets both the bean and the view; this is the only way to remove a
                // request once it is added.
                foodSelectedBean.DishRequest=""
                textView_requst.setText(foodSelectedBean.DishRequest)

            }
            R.id.button_add_request -> {
                val s=editText_add_tag.getText().toString()

                // Same rule and steps as the keyboard action in init; change both together.
                if (!foodSelectedBean.DishRequest.contains(s)){

                    foodSelectedBean.DishRequest=foodSelectedBean.DishRequest+ s +" "
                    textView_requst.append(s+" ")
                    editText_add_tag.setText("")

                    //隐藏软键盘
                    val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText_add_tag.getWindowToken(), 0)
                }
            }

            R.id.button_determine-> {
                val bundle=Bundle()
                // The key names and what = 1 form the contract with whatever handles mHandler's
                // messages.
                bundle.putSerializable("foodSelectedBean", foodSelectedBean)
                bundle.putInt("position",position)
                val msg=Message()
                msg.what=1
                msg.data=bundle
                mHandler.sendMessage(msg)

                // sendMessage only queues the message, so the receiver handles it after this click
                // returns and the popup is gone.
                dismiss()
            }
            // Close sends nothing, but edits already made stay in the caller's bean because the
            // object is shared.
            R.id.imageView_close -> dismiss()


        }
    }

    /**
     * A null tag is ignored. Titles use the same substring rule, but unlike typed text, the input
     * field and keyboard are left as they are.
     */
    override fun onTagClick(tagView: TagView, tag: Tag?) {
        if (tag!=null){
            if (!foodSelectedBean.DishRequest.contains(tag.title)){
                foodSelectedBean.DishRequest=foodSelectedBean.DishRequest+ tag.title +" "

                textView_requst.append(tag.title+" ")

            }

        }
    }


    companion object {

        /**
         * Tag for the dataInfo debug line logged in init.
         */
        private var TAG="CompositeRequstPopupWin"


    }

}
