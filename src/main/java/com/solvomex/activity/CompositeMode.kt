/*
 * Lists composite set meals. onCreate obtains a GetGroupDishComposeTitleViewModel, registers it as
 * a lifecycle observer, starts observing its result LiveData and only then asks it for the data.
 * Each emission rebuilds the list through initdata. Tapping a row opens ExpandableActivity with
 * the tapped position and the whole list. The companion keeps a reference to the newest screen.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.adapter.RvCompositeAdapter
import com.solvomex.activity.bean.CompositeBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils
import com.solvomex.viewmodel.GetGroupDishComposeTitleViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

class CompositeMode : KotlinBaseActivity() {

    lateinit var getGroupDishComposeTitleViewModel: GetGroupDishComposeTitleViewModel


    private var jsonbean: List<CompositeBean>? = null
    private var rvCompositeAdapter: RvCompositeAdapter? = null

    companion object {

        /**
         * Set in every onCreate, so it points at the newest CompositeMode; null before any
         * onCreate and once that screen is destroyed.
         */
        var intance: CompositeMode? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.omposite_layout)
        ImmerBarUtils.initImmerBar(this, R.color.tittle_bar_bg)
        intance = this
        val textViewTitle = findViewById<TextView>(R.id.textView_title)
        textViewTitle.text = StringUtils.getString(R.string.string_composite_set_meal)
        findViewById<ImageView>(R.id.imageView_back).setOnClickListener { finish() }
        val recyclerViewCompoSite = findViewById<RecyclerView>(R.id.rv_composite)
        recyclerViewCompoSite.layoutManager = LinearLayoutManager(this)
        // ViewModelProviders.of(this) returns the same ViewModel for this activity across
        // configuration changes, so a recreated screen reuses it.
        getGroupDishComposeTitleViewModel = ViewModelProviders.of(this).get(GetGroupDishComposeTitleViewModel::class.java)
        lifecycle.addObserver(getGroupDishComposeTitleViewModel)
        // The observer is registered before getGroupDishComposeTitle is called, so the result is
        // not missed. LiveData also redelivers the latest value to a new observer. The cast
        // requires the emitted List to be an ArrayList; any other List type throws
        // ClassCastException.
        getGroupDishComposeTitleViewModel.baseResultLiveData.observe(this, Observer { t ->
            jsonbean=t
            initdata(jsonbean as ArrayList<CompositeBean>)
        })
        getGroupDishComposeTitleViewModel.getGroupDishComposeTitle()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the finished screen is not held; a recreated one may already have replaced it.
        if (intance == this) intance = null
    }





    /**
     * 初始化数据展示列表
     *
     */
    protected fun initdata(compositedata: ArrayList<CompositeBean>) {
        // Each call builds a new adapter and listener, so every emission replaces the whole list
        // instead of updating it.
        rvCompositeAdapter = RvCompositeAdapter(compositedata)
        val rvCompositeRecyclerView = findViewById<RecyclerView>(R.id.rv_composite)
        rvCompositeRecyclerView.adapter = rvCompositeAdapter
        // 点击整栏控件跳到套餐内容信息
        rvCompositeAdapter?.onRvItemClickListener = object:OnRvItemClickListener{
            override fun OnItemClick(position: Int) {
                val intent = Intent(this@CompositeMode, ExpandableActivity::class.java)
                intent.putExtra("position", position)
                // The full list travels with the index, so ExpandableActivity must read the tapped
                // meal by that position. For example, position 2 selects the third CompositeBean.
                intent.putExtra("TRANS_COMPOSITEBEANS", compositedata)
                startActivity(intent)
            }

        }

    }
}
