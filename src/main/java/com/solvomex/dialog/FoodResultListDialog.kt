/*
 * Shows a fixed-width list of FoodInfoBean results in a RecyclerView and reports the position of
 * the tapped row to a listener. The close icon or a tap outside closes it. The adapter is created
 * in onCreate, so rvFoodResultDialogAdapter stays null until the dialog is first shown.
 */
package com.solvomex.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.adapter.RvFoodResultDialogAdapter
import com.solvomex.activity.bean.FoodInfoBean
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.OnRvItemClickListener

class FoodResultListDialog(var contexts: Context, var voiceResultList: ArrayList<FoodInfoBean>) : AlertDialog(contexts, R.style.FinalsDialogs), View.OnClickListener {

    var onFoodItemClickListener: OnFoodItemClickListener? = null
    var rvFoodResultDialogAdapter: RvFoodResultDialogAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_dialog_food_result)
        if (window != null) {
            window!!.setLayout(DensityUtils.dp2px(context, 300f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        findViewById<RecyclerView>(R.id.rv_food_result_list)!!.layoutManager = LinearLayoutManager(contexts)
        rvFoodResultDialogAdapter = RvFoodResultDialogAdapter(voiceResultList)
        findViewById<RecyclerView>(R.id.rv_food_result_list)!!.adapter = rvFoodResultDialogAdapter
        // The caller's listener is read at click time, so it can be set before or after show; with
        // none set, a tap does nothing. The position indexes voiceResultList, the list the adapter
        // was given.
        rvFoodResultDialogAdapter?.onItemClickListener = object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                onFoodItemClickListener?.onFoodImtemClick(position)
            }
        }
        findViewById<ImageView>(R.id.iv_close_dialog)!!.setOnClickListener(this)
        setCanceledOnTouchOutside(true)
    }

    /**
     * Only the close icon is registered with this handler; any other id falls through and does
     * nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close_dialog -> {
                dismiss()
            }
        }
    }

    interface OnFoodItemClickListener {
        fun onFoodImtemClick(position: Int)
    }
}
