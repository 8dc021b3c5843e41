/*
 * Full-screen list of payment methods that reports the tapped one to a listener. Before building
 * the list it makes sure two built-in entries, member balance and food card, are present, matching
 * by MethodName and inserting any missing one near the front. Item taps call onSelectPayMethod
 * with the bean at that position but do not dismiss; a tap on fl_top dismisses.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solvomex.R
import com.solvomex.activity.adapter.RvOtherPaymethodsAdapter
import com.solvomex.activity.bean.PayMethodBean
import com.solvomex.sys.utils.OnRvItemClickListener
import com.solvomex.sys.utils.StringUtils
import java.util.ArrayList

class OtherPayMethodsDialog : Dialog {
    var onSelectPayMethodListener: OnSelectPayMethodListener? = null

    constructor(context: Context, payMethodBeans: ArrayList<PayMethodBean>) : this(
        context,
        R.style.normal_dialog_theme,
        payMethodBeans
    )

    constructor(context: Context, themeResId: Int, payMethodBeans: ArrayList<PayMethodBean>) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_other_paymothods)

        val memberBalancePayMethod = PayMethodBean()
        memberBalancePayMethod.MethodName = StringUtils.getString(R.string.string_pay_type_member_balance)
        memberBalancePayMethod.IsTop = "N"
        memberBalancePayMethod.ZJF = "H"

        val foodCardPayMethod = PayMethodBean()
        foodCardPayMethod.MethodName = StringUtils.getString(R.string.string_pay_type_foodcard)
        foodCardPayMethod.IsTop = "N"
        foodCardPayMethod.ZJF = "M"

        // This inserts into the caller's list, so the caller also sees the added entries; member
        // balance goes to index 0 when it is absent.
        if (payMethodBeans.filter { it.MethodName == memberBalancePayMethod.MethodName }.size == 0) {
            payMethodBeans.add(0, memberBalancePayMethod)
        }

        // Index 1 works on an empty input because the member entry was just added at 0; if member
        // balance was already present elsewhere, food card still lands at index 1 of the existing
        // order.
        if (payMethodBeans.filter { it.MethodName == foodCardPayMethod.MethodName }.size == 0) {
            payMethodBeans.add(1, foodCardPayMethod)
        }

        findViewById<RecyclerView>(R.id.rv_other_methods).layoutManager = LinearLayoutManager(context)
        val rvOtherPaymethodsAdapter = RvOtherPaymethodsAdapter(payMethodBeans)
        findViewById<RecyclerView>(R.id.rv_other_methods).adapter = rvOtherPaymethodsAdapter

        rvOtherPaymethodsAdapter.setOnRvItemClickListener(object : OnRvItemClickListener {
            override fun OnItemClick(position: Int) {
                if (onSelectPayMethodListener != null) {
                    // position indexes payMethodBeans, the same list given to the adapter, so it
                    // includes the inserted entries.
                    onSelectPayMethodListener!!.onSelectPayMethod(payMethodBeans[position])
                }
            }
        })

        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        findViewById<FrameLayout>(R.id.fl_top).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@OtherPayMethodsDialog.dismiss()
            }
        })
    }

    interface OnSelectPayMethodListener {
        fun onSelectPayMethod(payMethodBean: PayMethodBean)
    }
}
