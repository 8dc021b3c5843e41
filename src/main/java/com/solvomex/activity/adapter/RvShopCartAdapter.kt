/*
 * Binds shopping-cart dish entries to RecyclerView rows that show quantity, name, price and a
 * taste-request button. For composite dishes, the entry's lstDishInfo JSON is parsed into group
 * items for LvShopCarCompositeItemsAdapter, and tapping the name header expands or collapses that
 * sub-list. Row taps are not handled here. They are forwarded to two optional listeners, along
 * with the bound position and entry, and the listeners are read when a click fires, not when the
 * row is bound. DishMark decides whether a row offers +/- buttons or a tappable weight field.
 */
package com.solvomex.activity.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.activity.bean.FoodSelectedBean
import com.solvomex.sys.utils.Utility
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The list is read live on every bind and by getItemCount, so changes to it appear only once the
 * RecyclerView is told to rebind.
 */
class RvShopCartAdapter(var foodSelectedBeans: ArrayList<FoodSelectedBean>) :
    RecyclerView.Adapter<RvShopCartAdapter.ViewHolder>() {


    /**
     * Both listeners are optional, and while one is null the taps routed to it are silently
     * dropped.
     */
    var onChangeDeleteFoodListener: OnChangeDeleteFoodListener? = null
    var onChangeTasteListener: OnChangeTasteListener? = null

    /**
     * Receives taps on the taste button, with the row position and the entry bound at that time.
     */
    interface OnChangeTasteListener {
        fun onChangeFoodTaste(
            position: Int,
            foodInfoBean: FoodSelectedBean
        )
    }


    /**
     * onChangeFood gets isAdd true from the plus image and false from the minus image,
     * onDeleteFood comes from the delete text, and onChangeWeightFood fires only for entries whose
     * DishMark is "1" when their quantity is tapped.
     */
    interface OnChangeDeleteFoodListener {
        fun onChangeFood(
            position: Int,
            foodInfoBean: FoodSelectedBean,
            isAdd: Boolean
        )

        fun onDeleteFood(
            position: Int,
            foodInfoBean: FoodSelectedBean
        )

        fun onChangeWeightFood(
            position: Int,
            foodInfoBean: FoodSelectedBean
        )
    }


    /**
     * Keeps no view references, so every child view is looked up with findViewById on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.shop_car_list_item, parent, false)

        return ViewHolder(view)

    }

    /**
     * Every click lambda set here captures i and reads foodSelectedBeans[i] when it runs.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        // IsComposeDish is text parsed with toBoolean, so only "true" in any letter case counts;
        // null or any other text takes the plain-dish branch.
        if (foodSelectedBeans[i].IsComposeDish?.toBoolean() == true) {
            viewHolder.itemView.findViewById<ImageView>(R.id.iv_arrow_details).visibility =
                View.VISIBLE
            // The adapter stays null when lstDishInfo is null, so assigning it below clears any
            // sub-items left from the row this holder showed before.
            var adapter: LvShopCarCompositeItemsAdapter? = null
            val lvCompositeItems =
                viewHolder.itemView.findViewById<ListView>(R.id.lv_composite_items)
            if (foodSelectedBeans[i].lstDishInfo != null) {
                adapter = LvShopCarCompositeItemsAdapter(
                    Gson().fromJson(
                        foodSelectedBeans[i].lstDishInfo,
                        object :
                            TypeToken<List<CompositeBean.ComposeDish.GroupComposeDish>>() {}.type
                    )
                )
            }
            lvCompositeItems.adapter = adapter
            Utility.setListViewHeightBasedOnChildren(viewHolder.itemView.findViewById(R.id.lv_composite_items))
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_dish_name).isClickable = true
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_dish_name)
                .setOnClickListener {
                    // Visible becomes gone with a down arrow, and anything else becomes visible
                    // with an up arrow. This branch never resets visibility, so a recycled row
                    // starts in whatever state the layout or its previous bind left it.
                    if (viewHolder.itemView.findViewById<ListView>(R.id.lv_composite_items).visibility == View.VISIBLE) {
                        viewHolder.itemView.findViewById<ListView>(R.id.lv_composite_items).visibility =
                            View.GONE
                        viewHolder.itemView.findViewById<ImageView>(R.id.iv_arrow_details)
                            .setImageResource(R.drawable.icon_arrow_down_orange)

                    } else {
                        viewHolder.itemView.findViewById<ListView>(R.id.lv_composite_items).visibility =
                            View.VISIBLE
                        viewHolder.itemView.findViewById<ImageView>(R.id.iv_arrow_details)
                            .setImageResource(R.drawable.icon_arrow_up_orange)

                    }
                }
        }else{
            // Plain dishes have no sub-items, so the header does not react and the arrow is
            // hidden. A list left open by a composite dish bound earlier to this holder is
            // collapsed, with its arrow pointing down again.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_dish_name).isClickable = false
            viewHolder.itemView.findViewById<ImageView>(R.id.iv_arrow_details).visibility =
                View.GONE
            viewHolder.itemView.findViewById<ImageView>(R.id.iv_arrow_details)
                .setImageResource(R.drawable.icon_arrow_down_orange)
            viewHolder.itemView.findViewById<ListView>(R.id.lv_composite_items).visibility =
                View.GONE
        }
        viewHolder.itemView.findViewById<TextView>(R.id.textView_num)
            ?.setText(foodSelectedBeans[i].DishQuantity);
        viewHolder.itemView.findViewById<TextView>(R.id.textView_DishName)
            ?.setText(foodSelectedBeans[i].DishName);
        // The price comes from the dish_price string resource, with DishPrice as its format
        // argument.
        viewHolder.itemView.findViewById<TextView>(R.id.textView_price)?.setText(
            viewHolder.itemView.context.getString(
                R.string.dish_price,
                foodSelectedBeans[i].DishPrice
            )
        )
        // Only an exactly empty request shows the fixed default label; any other value, null
        // included, is shown as the button text.
        if ("" == foodSelectedBeans[i].DishRequest) {
            viewHolder.itemView.findViewById<Button>(R.id.button_requst)
                ?.setText("口味");
        } else {
            viewHolder.itemView.findViewById<Button>(R.id.button_requst)
                ?.setText(foodSelectedBeans[i].DishRequest);
        }

        viewHolder.itemView.findViewById<Button>(R.id.button_requst)?.setOnClickListener {
            if (onChangeTasteListener != null) {
                onChangeTasteListener?.onChangeFoodTaste(i, foodSelectedBeans[i])
            }
        }
        // These tags hold the bound position on the views, but nothing in this adapter reads them
        // back.
        viewHolder.itemView.findViewById<Button>(R.id.button_requst)?.tag = i
        viewHolder.itemView.findViewById<TextView>(R.id.tv_delete)?.setOnClickListener {
            onChangeDeleteFoodListener?.onDeleteFood(i, foodSelectedBeans[i])
        }
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_add)?.setOnClickListener {
            onChangeDeleteFoodListener?.onChangeFood(i, foodSelectedBeans[i], true)
        }
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_reduce)
            ?.setOnClickListener {
                onChangeDeleteFoodListener?.onChangeFood(i, foodSelectedBeans[i], false)
            }
        viewHolder.itemView.findViewById<TextView>(R.id.tv_delete)?.tag = i;
        viewHolder.itemView.findViewById<TextView>(R.id.textView_num)?.tag = i;
        // A DishMark of "1" makes a weighed dish: its unit is shown and the +/- buttons are hidden
        // with INVISIBLE, which keeps their space in the layout.
        if ("1" == foodSelectedBeans[i].DishMark) {
            viewHolder.itemView.findViewById<TextView>(R.id.textView_nuit)
                ?.text = foodSelectedBeans[i].DishUnit;
            viewHolder.itemView.findViewById<TextView>(R.id.textView_nuit)?.visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_reduce)?.visibility =
                View.INVISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_add)?.visibility =
                View.INVISIBLE

            /**
             * 按重量称量
             */
            viewHolder.itemView.findViewById<TextView>(R.id.textView_num).setOnClickListener {
                // For a weighed dish, tapping the shown quantity asks the listener to edit the
                // weight instead of stepping a count.
                onChangeDeleteFoodListener?.onChangeWeightFood(i, foodSelectedBeans[i])

            }

        } else {
            // Count-based dishes hide the unit and show the +/- buttons; tapping the number
            // does nothing.
            viewHolder.itemView.findViewById<TextView>(R.id.textView_nuit)?.visibility =
                View.INVISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_reduce)?.visibility =
                View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_add)?.visibility =
                View.VISIBLE
            // The click listener has to be cleared because a recycled holder may still carry the
            // weight listener set while it showed a weighed dish.
            viewHolder.itemView.findViewById<TextView>(R.id.textView_num).setOnClickListener(null)
        }

    }

    /**
     * Counts one row per cart entry; composite sub-items live inside their row's ListView and add
     * no rows here.
     */
    override fun getItemCount(): Int {
        return foodSelectedBeans.size
    }
}
