/*
 * Binds each history record to a financial record row inflated from
 * rv_upload_financial_record_item. Three title labels are built by appending a string resource to
 * financialName. The record's type name, money, mark, image, time and operator fill the rest of
 * the row, and a change block appears only when the record has change text. Tapping the row's
 * image opens BigImageActivity with the record's image URL. Rows use UploadOrderNameTypeAdapter's
 * holder type, so every view is found with findViewById on each bind.
 */
package com.solvomex.activity.adapter

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.BigImageActivity
import com.solvomex.activity.bean.BaseHistoryOrderItemBean
import com.solvomex.sys.utils.StringUtils
import com.bralario.util.DateUtils
import com.bralario.util.ImageViewUtils

class RvUploadFinancialRecordAdapter(financialName: String,
                                     historyBeans: ArrayList<BaseHistoryOrderItemBean>)
    : RecyclerView.Adapter<UploadOrderNameTypeAdapter.ViewHolder>() {

    /**
     * Shared prefix for every row's three title labels; the same value is used for all positions.
     */
    var financialName: String
    /**
     * Held by reference, so edits to this list are seen by the next getItemCount or bind; position
     * indexes it directly.
     */
    var historyBeans: ArrayList<BaseHistoryOrderItemBean>
    var showBigImageListener: ShowBigImageListener? = null

    init {
        this.financialName = financialName
        this.historyBeans = historyBeans
    }

    interface ShowBigImageListener {
        fun showBigImage(imagePath:String)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent still
     * supplies the layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadOrderNameTypeAdapter.ViewHolder {
        return UploadOrderNameTypeAdapter.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.rv_upload_financial_record_item, parent, false))
    }

    override fun getItemCount(): Int {
        return historyBeans.size
    }

    /**
     * Every field is rewritten on each bind because a recycled row still shows the values of the
     * record it held before.
     */
    override fun onBindViewHolder(holder: UploadOrderNameTypeAdapter.ViewHolder, position: Int) {

        (holder.itemView.findViewById(R.id.tv_name_title) as TextView).text = financialName + StringUtils.getString(R.string.string_name_title)

        (holder.itemView.findViewById(R.id.tv_money_title) as TextView).text = financialName + StringUtils.getString(R.string.string_money)

        (holder.itemView.findViewById(R.id.tv_mark_title_name) as TextView).text = financialName + StringUtils.getString(R.string.string_mark)

        (holder.itemView.findViewById(R.id.tv_name) as TextView).text = historyBeans[position].typeName

        (holder.itemView.findViewById(R.id.tv_money) as TextView).text = historyBeans[position].money

        (holder.itemView.findViewById(R.id.tv_mark) as TextView).text = if (TextUtils.isEmpty(historyBeans[position].mark))
            // TextUtils.isEmpty is true for both null and "", so either case shows the string_null
            // text instead of a blank.
            StringUtils.getString(R.string.string_null) else historyBeans[position].mark

                ImageViewUtils.showImage(holder.itemView.context,
                        holder.itemView.findViewById(R.id.iv_order) as ImageView,
                        historyBeans[position].imageUrl,
                        R.drawable.picture_icon_placeholder,
                        R.drawable.icon_error_image)

        (holder.itemView.findViewById(R.id.tv_time) as TextView).text = DateUtils.getTransServerDate(historyBeans[position].operateTime)

        (holder.itemView.findViewById(R.id.tv_operator) as TextView).text = historyBeans[position].operator

        // Both branches set visibility because a recycled row keeps its old state; for example, a
        // row that showed a change would keep showing it when the next record's change is "".
        if(TextUtils.isEmpty(historyBeans[position].change)){
            (holder.itemView.findViewById(R.id.ll_change) as LinearLayout).visibility = View.GONE
        }else{
            (holder.itemView.findViewById(R.id.ll_change) as LinearLayout).visibility = View.VISIBLE
            (holder.itemView.findViewById(R.id.tv_change) as TextView).text = historyBeans[position].change
        }

        (holder.itemView.findViewById(R.id.iv_order) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The row's context must be an Activity; any other context makes this cast throw
                // ClassCastException.
                val intent = Intent(holder.itemView.context as Activity, BigImageActivity::class.java)
                // Reads the position captured when this row was bound and passes that record's
                // image URL under the key "TRANS_IMAGE_BIG".
                intent.putExtra("TRANS_IMAGE_BIG", historyBeans[position].imageUrl)
                // Scene transitions exist from API 21; on these versions iv_order is paired with
                // the transition name "siv_img", which the target must also use for the
                // shared-element animation to run.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    (holder.itemView.context as Activity).startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                            holder.itemView.context as Activity,
                            holder.itemView.findViewById(R.id.iv_order) as ImageView,
                            "siv_img").toBundle())
                } else {
                    (holder.itemView.context as Activity).startActivity(intent)
                }
            }
        })
    }

    class ViewHolder : RecyclerView.ViewHolder {

        constructor(itemView: View) : super(itemView) {

        }
    }
}
