/*
 * Shows a full-screen, focusable search popup over every table of every floor passed in, filtering
 * them as the user types and reporting the tapped table. The constructor inflates the layout,
 * wires the toolbar back arrow and the search box, then runs an empty query so the list starts
 * with all tables. Each keystroke calls fuzzyQuery, which rebuilds queryTableBeans in place and
 * hands it to setList. The adapter holds that same list, so after the first build a refresh is
 * enough. A row tap passes the matching TableBean to onSelectTableBeanListener and closes the
 * popup.
 */
package com.solvomex.popupwindow

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.adapter.RvSearchTableAdapter
import com.solvomex.activity.bean.TableBean
import com.solvomex.activity.bean.TablesInfoBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils

class SearchTablePopupWindow(var activity: Activity, tablesInfoBeans: List<TablesInfoBean>) :
    PopupWindow() {
    var popupView: View
    var tableFloorBeans: ArrayList<TablesInfoBean>
    /**
     * Declared above init so it already exists when init runs fuzzyQuery(""); the adapter keeps
     * this same object, so it is cleared and refilled, never replaced.
     */
    private var queryTableBeans: MutableList<TableBean> = mutableListOf()
    var rvSearchTableAdapter: RvSearchTableAdapter? = null
    var onSelectTableBeanListener: OnSelectTableBeanListener? = null

    /**
     * The first call builds the adapter over queryTableBeans and attaches it; later calls only
     * notify it. The click listener is set again each time.
     */
    fun setList() {
        if (rvSearchTableAdapter == null) {
            rvSearchTableAdapter =
                RvSearchTableAdapter(queryTableBeans)
            val rv = popupView.findViewById<RecyclerView>(R.id.rv_tables)
            rv.adapter = rvSearchTableAdapter
        } else {
            rvSearchTableAdapter!!.notifyDataSetChanged()
        }
        rvSearchTableAdapter!!.setOnRvItemClickListener(object : OnRvItemClickListener {
            // position indexes the filtered list: after typing "5", position 0 is the first match,
            // not the first table of the first floor.
            override fun OnItemClick(position: Int) {
                if (onSelectTableBeanListener != null) onSelectTableBeanListener!!.onSelectTableBean(
                    queryTableBeans[position]
                )
                dismiss()
            }
        })
    }

    /**
     * 模糊查询
     */
    private fun fuzzyQuery(string: String) {
        // Cleared first so earlier matches do not pile up.
        queryTableBeans.clear()
        for (j in tableFloorBeans.indices) {
            for (i in tableFloorBeans[j].Table.indices) {
                if (TextUtils.isEmpty(string)) {
                    queryTableBeans.add(tableFloorBeans[j].Table[i])
                } else {
                    // Case-insensitive substring test on name or number: "a1" matches a TableNo of
                    // "A12".
                    val nameMatches =
                        tableFloorBeans[j].Table[i].TableName.contains(string, ignoreCase = true)
                    val numberMatches =
                        tableFloorBeans[j].Table[i].TableNo.contains(string, ignoreCase = true)
                    if (nameMatches || numberMatches) queryTableBeans.add(tableFloorBeans[j].Table[i])
                }
            }
        }
        setList()
    }

    interface OnSelectTableBeanListener {
        fun onSelectTableBean(tableBean: TableBean?)
    }

    init {
        // The caller must pass an ArrayList or this cast throws; the caller's list is kept, not
        // copied.
        tableFloorBeans = tablesInfoBeans as ArrayList<TablesInfoBean>
        val inflater =
            activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        popupView = inflater.inflate(R.layout.popup_window_searchtable, null)
        contentView = popupView
        width = LinearLayout.LayoutParams.MATCH_PARENT
        height = LinearLayout.LayoutParams.MATCH_PARENT
        isFocusable = true
        animationStyle = R.style.Animation
        setBackgroundDrawable(ColorDrawable(-0x50000000))
        val index_toolbar = popupView.findViewById<Toolbar>(R.id.index_toolbar)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        val tv_title = popupView.findViewById<TextView>(R.id.tv_title)
        tv_title.text = StringUtils.getString(R.string.string_search_table)
        val rv_tables = popupView.findViewById<View>(R.id.rv_tables) as RecyclerView
        rv_tables.layoutManager = LinearLayoutManager(activity)
        val et_search = popupView.findViewById<EditText>(R.id.et_search)
        et_search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                fuzzyQuery(et_search.text.toString())
            }
        })
        // Shows all tables and creates the adapter, after the layout manager is set.
        fuzzyQuery("")
    }
}
