/*
 * Lets the user pick a reason from a grid and, on confirm, sends the caller's MultipleTCBean to a
 * Handler. The init block runs initLayout, initView, initListener and processLogic in that order,
 * since each step uses what the one before set up: the content view, then the found views, then
 * the grid that gets its adapter. The reasons come from the JSON stored in SaveUtils.dataInfo. A
 * grid tap writes the chosen reason name straight into the caller's bean; confirming adds the
 * login user's ID and password and posts it.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.solvomex.R
import com.solvomex.activity.adapter.SelectReseaonAdapter
import com.solvomex.activity.bean.BackReasonBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.activity.bean.MultipleTCBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SelectReseasonPopupWindow(
    private val mContext: Activity,
    private val bdb: MultipleTCBean,
    private val mHandler: Handler
) : PopupWindow(), View.OnClickListener {
    private var imageView_close: ImageView? = null
    private var button_determine: Button? = null
    private var gridView_reseaon: GridView? = null
    private lateinit var popupView: View
    private var selectReseaonAdapter: SelectReseaonAdapter? = null
    private var dataInfoBean: DataInfoBean? = null
    private var WBackReason: List<BackReasonBean>? = null
    private fun initLayout() {
        val inflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popup_window_select_reseaon, null)
        contentView = popupView
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.Animation
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    private fun initView() {
        imageView_close = popupView.findViewById<View>(R.id.imageView_close) as ImageView
        button_determine = popupView.findViewById<View>(R.id.button_determine) as Button
        gridView_reseaon = popupView.findViewById<View>(R.id.gridView_reseaon) as GridView
    }

    private fun initListener() {
        imageView_close!!.setOnClickListener(this)
        button_determine!!.setOnClickListener(this)
        // Marks the tapped cell as the adapter's selector and refreshes the grid so it is redrawn;
        // TCReason is set even if the popup is later closed without confirming.
        gridView_reseaon!!.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            if (selectReseaonAdapter != null) selectReseaonAdapter!!.selector = position
            if (selectReseaonAdapter != null) selectReseaonAdapter!!.notifyDataSetChanged()
            bdb.TCReason = (parent.adapter.getItem(position) as BackReasonBean).WReasonName
        }
    }

    private fun processLogic() {
        val gson = Gson()
        val type = object : TypeToken<DataInfoBean?>() {}.type
        // If the stored JSON is parsed to null, WBackReason is null and the adapter receives null.
        dataInfoBean = gson.fromJson(SaveUtils.dataInfo, type)
        WBackReason = dataInfoBean?.WBackReason
        selectReseaonAdapter = SelectReseaonAdapter(WBackReason, mContext)
        gridView_reseaon!!.adapter = selectReseaonAdapter
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when (v.id) {
            R.id.button_determine -> {
                // A negative selector means no reason is chosen yet, and only a toast is shown; a
                // missing adapter counts as 0 and goes on.
                if ((selectReseaonAdapter?.selector ?: 0) < 0) Utils.Toastshow(
                    mContext,
                    "请选择原因!"
                ) else {
                    // With no login bean these become the text "null", since toString on a null
                    // value gives that.
                    bdb.UserID =
                        SaveUtils.getLoginBean()?.UserID.toString()
                    bdb.UserPWD =
                        SaveUtils.getLoginBean()?.UserPass.toString()
                    // The bean travels under the key "BackDishBean" in the message data, with what
                    // set to 6.
                    bundle.putSerializable("BackDishBean", bdb)
                    val msg = Message()
                    msg.data = bundle
                    msg.what = 6
                    mHandler.sendMessage(msg)
                    dismiss()
                }
            }
            // Closes without sending anything.
            R.id.imageView_close -> dismiss()
        }
    }

    init {
        initLayout()
        initView()
        initListener()
        processLogic()
    }
}
