/*
 * Shows a fixed-height dropdown of financial type names and passes a tapped row to a
 * caller-supplied listener. The constructor inflates the layout, sizes the window to the given
 * width and 300dp high, and sets an adapter over the passed list. The adapter's click position
 * indexes back into that same list, so the list must stay in the adapter's order.
 */
package com.solvomex.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.adapter.UploadOrderNameTypeAdapter
import com.solvomex.activity.bean.FinancialTypeNameItemBean
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.OnRvItemClickListener

import java.util.ArrayList

class UploadOrderNamePopupWindow(context: Context, popWidth: Int, financialTypeNames: ArrayList<FinancialTypeNameItemBean>) : PopupWindow(context) {

    var popWidth : Int
    var uploadOrderNameTypeAdapter : UploadOrderNameTypeAdapter? = null
    var onSelectOrderNameTypeListener: OnSelectOrderNameTypeListener? = null

    init {
        this.popWidth = popWidth
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_popop_upload_order, null, false)
        contentView = inflate
        width = this.popWidth
        // dp2px converts 300dp to pixels for the screen density, e.g. 900 px at a density of 3.
        height =  DensityUtils.dp2px(context, 300F).toInt()
        //设置弹出窗体的背景
        val dw = ColorDrawable(0)
        setBackgroundDrawable(dw)
        //点击外面消失
        this.isOutsideTouchable = true
        // Focusable, so the tap that closes it from outside does not also reach the name row.
        isFocusable = true

        val rvUploadNameType = inflate.findViewById<RecyclerView>(R.id.rv_upload_name_type)
        rvUploadNameType.layoutManager = LinearLayoutManager(context)

        uploadOrderNameTypeAdapter = UploadOrderNameTypeAdapter(financialTypeNames)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.rv_upload_name_type)
        recyclerView.adapter = uploadOrderNameTypeAdapter
        // The listener is read at click time, so onSelectOrderNameTypeListener may be assigned
        // after construction; selecting a row does not dismiss the window here.
        uploadOrderNameTypeAdapter?.onRvItemClickListener = object : OnRvItemClickListener{
            override fun OnItemClick(postion: Int) {
                if (onSelectOrderNameTypeListener != null) {
                    onSelectOrderNameTypeListener?.onSelectOrderNameType(financialTypeNames[postion])
                }
            }
        }
    }

    interface OnSelectOrderNameTypeListener{
        fun onSelectOrderNameType(nameTypeBean : FinancialTypeNameItemBean)
    }
}
