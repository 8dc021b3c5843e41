/*
 * Menu of three finance entries. Each tap checks the matching authority flag on the logged-in
 * user's LoginBean. If that flag allows it, the tap opens UploadFinancialActivity with the entry's
 * type label. Otherwise a warning is shown.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.solvomex.R
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_financial_thing.*

class FinancialThingActivity : KotlinBaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        setContentView(R.layout.activity_financial_thing)
        tv_title.text= StringUtils.getString(R.string.string_financial_thing)
        index_toolbar.setNavigationOnClickListener { finish() }
        fl_nonbusiness_income.setOnClickListener(this)
        fl_stores_spending.setOnClickListener(this)
        fl_financial_balance.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v == fl_nonbusiness_income -> {
                // If getLoginBean() returns null, the safe call yields null and toString() gives
                // "null". That fails checkAuthority, so with no stored login the entry stays
                // closed. The same holds for the other two entries.
                if (checkAuthority(SaveUtils.getLoginBean()?.OtherIncomeAuthority.toString())){
                    skipToUpload(StringUtils.getString(R.string.string_income))
                }

            }
            v == fl_stores_spending -> {
                if (checkAuthority(SaveUtils.getLoginBean()?.OutlayAuthority.toString())){
                    skipToUpload(StringUtils.getString(R.string.string_spending))
                }
            }
            v == fl_financial_balance -> {
                if (checkAuthority(SaveUtils.getLoginBean()?.BankBillAuthority.toString())){
                    skipToUpload(StringUtils.getString(R.string.string_balance))
                }
            }
        }
    }

    // The type sent is the localized label text, such as the resolved string_income, not a code.
    fun skipToUpload(type: String){
        val intent = Intent(
            this@FinancialThingActivity,
            UploadFinancialActivity::class.java
        )
        intent.putExtra("TRANS_IMAGE_ORDER_TYPE", type)
        startActivity(intent)
    }

    fun checkAuthority(authority: String): Boolean {
        // Only the exact string "1" grants access. "0", "true", "null" or an empty string all show
        // the warning and return false.
        if (authority == "1") {
            return true
        } else {
            showNormalMessage(StringUtils.getString(R.string.string_authority_normal_warning), false)
            return false
        }
    }
}
