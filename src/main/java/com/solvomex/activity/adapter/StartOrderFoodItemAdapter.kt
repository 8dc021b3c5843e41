/*
 * Binds a sectioned ordering list. View type 1 rows show a dish with one of three control panels:
 * weighing, sold out, or a plus/minus count. View type 2 rows show a category header. bindData
 * picks the panel from DishMark and SaleOutFlag, then setFoodStatusVisible hides every panel and
 * reveals only the chosen one. Taps on the add, minus and weighing controls go, with the bound
 * model and position, to nullable listeners, so the hosting screen owns quantity changes and must
 * rebind rows to show them.
 */
package com.solvomex.activity.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.solvomex.R
import com.solvomex.activity.bean.FoodInfoBean
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.StringUtils
import com.solvomex.view.stickyitemdecoration.RecyclerViewAdapter
import com.solvomex.view.stickyitemdecoration.RecyclerViewHolder
import com.solvomex.view.stickyitemdecoration.StickyHeadEntity

class StartOrderFoodItemAdapter(foodBeanList: List<StickyHeadEntity<FoodInfoBean>>) : RecyclerViewAdapter<FoodInfoBean, StickyHeadEntity<FoodInfoBean>>(foodBeanList) {


    /**
     * Holds the same list reference that was handed to the base adapter; reassigning this property
     * later does not change what the base adapter was constructed with.
     */
    var foodBeanList: List<StickyHeadEntity<FoodInfoBean>> = foodBeanList
    /**
     * When null, add and minus taps are silently ignored.
     */
    var onAddMinusFoodListener: OnAddMinusFoodListener? = null
    var onClickWeighingFoodListener: OnClickWeighingFoodListener? = null

    interface OnAddMinusFoodListener {
        /**
         * ivButton is the row's add icon view, passed along with the model and the bound position.
         */
        fun onAddFood(foodInfoBean: FoodInfoBean?,position: Int,ivButton: ImageView)
        fun onMinusFood(foodInfoBean: FoodInfoBean?,position: Int)
    }

    /**
     * 称重
     */
    interface OnClickWeighingFoodListener {
        fun onClickWeighingFood(foodInfoBean: FoodInfoBean?,position: Int)
    }

    override fun bindData(
            holder: RecyclerViewHolder,
            viewType: Int,
            position: Int,
            model: FoodInfoBean
    ) {
        // Type 1 is a dish row and type 2 a sticky category header, matching the layouts chosen in
        // getItemLayoutId; any other type binds nothing.
        when(holder.itemViewType){
            1 ->{
                // Weighed dishes take priority: a DishMark of "1" shows the weighing panel even
                // when SaleOutFlag is "Y".
                if ("1" == (model.DishMark)){ //取的是称重
                    setFoodStatusVisible(
                            holder,
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_weighing_food)
                    )
                    if (0.0  .equals(model.DishQuantity.toDouble())){ //没有选中
                        holder.itemView.findViewById<TextView>(R.id.tv_weighing_food).text = StringUtils.getString(R.string.string_weighing)
                    }else{ //已选择重量
                        // For example, DishQuantity "0.5" yields the already-chosen label followed
                        // by "0.5" and then the DishUnit text.
                        holder.itemView.findViewById<TextView>(R.id.tv_weighing_food).text = StringUtils.getString(R.string.string_already_choose) + model.DishQuantity + model.DishUnit
                    }
                }else{
                    if ("Y" == (model.SaleOutFlag)){ //售完
                        setFoodStatusVisible(
                                holder,
                                holder.itemView.findViewById<LinearLayout>(R.id.ll_sold_out)
                        )
                    }else{ //增加减少数量加减菜
                        setFoodStatusVisible(
                                holder,
                                holder.itemView.findViewById<LinearLayout>(R.id.ll_add_minus_food_num)
                        )
                        //减号和数量，菜品数量>0才显示
                        holder.itemView.findViewById<ImageView>(R.id.iv_minus).visibility = if (model.DishQuantity.toDouble() > 0) View.VISIBLE else View.GONE
                        // The minus icon and the count appear only for a positive quantity: "2"
                        // shows both with the text "2", while "0" hides both.
                        holder.itemView.findViewById<TextView>(R.id.tv_number).visibility = if (model.DishQuantity.toDouble() > 0) View.VISIBLE else View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tv_number).text = model.DishQuantity
                    }
                }

                holder.itemView.findViewById<TextView>(R.id.tv_food_name).text = model.DishName
                holder.itemView.findViewById<TextView>(R.id.tv_food_price).text =  model.DishPrice
                // Listeners are reattached on every bind so each click carries this bind's model
                // and position; the minus and weighing listeners are set even while those controls
                // are hidden.
                holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener {
                    onAddMinusFoodListener?.onAddFood(model,position,holder.itemView.findViewById<ImageView>(R.id.iv_add))
                }
                holder.itemView.findViewById<ImageView>(R.id.iv_minus).setOnClickListener {
                    onAddMinusFoodListener?.onMinusFood(model,position)
                }

                holder.itemView.findViewById<TextView>(R.id.tv_weighing_food).setOnClickListener {
                    onClickWeighingFoodListener?.onClickWeighingFood(model,position)
                }
            }
            2 ->{
                holder.setText(R.id.stock_category_name,model.CategoryName)
            }
        }
    }

    /**
     * Rows are recycled, so all three panels are hidden first; otherwise a panel shown for an
     * earlier dish could stay visible beside the new one.
     */
    fun setFoodStatusVisible(holder: RecyclerViewHolder, selectView : View) {
        holder.itemView.findViewById<LinearLayout>(R.id.ll_weighing_food).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.ll_add_minus_food_num).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.ll_sold_out).visibility = View.GONE
        selectView.visibility = View.VISIBLE

        val params = holder.itemView.findViewById<View>(R.id.view_bottom_line).layoutParams as LinearLayout.LayoutParams
        // The divider's top margin is 0 under the sold-out panel and 15dp converted to pixels
        // under the weighing or plus/minus panel.
        params.setMargins(0,if(selectView == holder.itemView.findViewById<LinearLayout>(R.id.ll_sold_out))0 else DensityUtils.dp2px(holder.itemView.context,15F).toInt() ,0,0)
        holder.itemView.findViewById<View>(R.id.view_bottom_line).layoutParams = params
    }


    /**
     * Returns 0 for any view type other than 1 or 2.
     */
    override fun getItemLayoutId(viewType: Int): Int {
        return when (viewType) {
            1 -> {
                R.layout.rv_start_order_food_item_layout
            }
            2 -> {
                R.layout.item_stock_sticky_head
            }
            else -> 0
        }
    }

    class ViewHolder
    internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
