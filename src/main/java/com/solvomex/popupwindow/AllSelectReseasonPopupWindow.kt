/*
 * Shows a full-screen popup in which the user picks one reason for a whole-table return, from the
 * WBackReason list parsed out of the SaveUtils.dataInfo JSON, and then passes the BackDishBean
 * back through the caller's Handler. init builds the popup in a fixed order: initView needs the
 * popupView that initLayout inflates, and processLogic installs the adapter whose selector the
 * item listener and onClick later use. A grid tap writes the reason name straight into the bdb
 * object the caller passed in, so that bean is changed even if the popup is then closed.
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
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.PopupWindow
import com.solvomex.R
import com.solvomex.activity.adapter.SelectReseaonAdapter
import com.solvomex.activity.bean.BackDishBean
import com.solvomex.activity.bean.BackReasonBean
import com.solvomex.activity.bean.DataInfoBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.Utils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * remarks: 全桌退单时，选择退菜原因的弹窗
 */
class AllSelectReseasonPopupWindow(private val mContext: Activity, private val bdb: BackDishBean, private val mHandler: Handler) : PopupWindow(), View.OnClickListener{
    private var popupView: View? = null
    private var imageView_close: ImageView? = null
    private var button_determine: Button? = null
    private var gridView_reseaon: GridView? = null
    private var selectReseaonAdapter: SelectReseaonAdapter? = null
    private var WBackReason: List<BackReasonBean>? = null
    private var dataInfoBean: DataInfoBean? = null


    init {
        initLayout()
        initView()
        initListener()
        processLogic()
    }

    /**
     * remarks: 加载弹窗布局
     */
    private fun initLayout() {
        val mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = mInflater.inflate(R.layout.popup_window_select_reseaon, null)
        contentView = popupView
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        // A focusable popup takes input focus away from the activity while it is shown.
        isFocusable = true
        animationStyle = R.style.Animation
        setBackgroundDrawable(ColorDrawable(-0x50000000))
    }

    /**
     * remarks: 获取控件对象
     */
    private fun initView() {
        // Casting to a non-null view type throws if an id is missing from the inflated layout, so
        // the layout must contain all three ids.
        imageView_close = this.popupView?.findViewById(R.id.imageView_close) as ImageView
        button_determine = this.popupView?.findViewById(R.id.button_determine) as Button
        gridView_reseaon = this.popupView?.findViewById(R.id.gridView_reseaon) as GridView
    }

    /**
     * remarks: 添加各控件监听事件
     * */
    private fun initListener() {
        imageView_close?.setOnClickListener(this)
        button_determine?.setOnClickListener(this)
        gridView_reseaon?.onItemClickListener = object: AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The adapter's selector records the tapped row, and onClick later reads it to
                // decide whether a reason was chosen; notifyDataSetChanged redraws the grid with
                // that row marked.
                selectReseaonAdapter?.selector = position
                selectReseaonAdapter?.notifyDataSetChanged()
                // The reason name comes from the adapter item at the tapped position, so the list
                // order and the grid positions must match.
                bdb.TCReason = (parent!!.adapter.getItem(position) as BackReasonBean).WReasonName
            }
        }
    }

    private fun processLogic() {
        val gson = Gson()
        val type = object : TypeToken<DataInfoBean>(){}.type
        // A null result from Gson leaves dataInfoBean and WBackReason null, and that null list is
        // handed to the adapter as it is.
        dataInfoBean = gson.fromJson<DataInfoBean>(SaveUtils.dataInfo,type)
        WBackReason = dataInfoBean?.WBackReason
        selectReseaonAdapter = SelectReseaonAdapter(WBackReason, mContext)
        gridView_reseaon?.adapter = selectReseaonAdapter
    }

    override fun onClick(v: View) {
        val bundle = Bundle()
        when(v.id){
            R.id.imageView_close ->
                dismiss()
            R.id.button_determine ->
                if((selectReseaonAdapter?.selector ?: 0) < 0){
                    Utils.Toastshow(mContext,"请选择原因!")
                }else{
                    // With no login bean, the safe call yields null, and toString turns it into
                    // the text "null" for both UserID and UserPWD.
                    bdb.UserID = SaveUtils.getLoginBean()?.UserID.toString()
                    bdb.UserPWD = SaveUtils.getLoginBean()?.UserPass.toString()
                    bundle.putSerializable("BackDishBean", bdb)
                    val message = Message()
                    message.data = bundle
                    // The Handler tells this result apart by what 7, while BackDishNumPopupWindow
                    // sends the same "BackDishBean" key with what 1.
                    message.what = 7
                    mHandler.sendMessage(message)
                    dismiss()
                }
        }
    }
}
