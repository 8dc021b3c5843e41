/*
 * Looks up a member card by number, shows that member's details and hands the chosen member back
 * to the calling screen. A number arrives in one of three ways: typed and queried, broadcast from
 * the scan screen to the receiver registered in onCreate, or passed in as a MemberBean extra at
 * start. Each path puts the number in the input field and calls getMemberInfo on the view model.
 * Results come back through baseResultLiveData to showMemberInfo, which stores the member and
 * enables confirm. Typed and scanned lookups first call initShowingResult, so confirm only works
 * once the newest lookup has succeeded.
 */
package com.solvomex.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.solvomex.R
import com.solvomex.activity.bean.MemberBean
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.StringUtils
import com.solvomex.viewmodel.GetMemberInfoViewModel
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

import kotlinx.android.synthetic.main.activity_membercard.*

class MembercardActivity : KotlinBaseActivity(), View.OnClickListener {


    // The member that confirm returns; it is set only by showMemberInfo and cleared by
    // initShowingResult.
    var memberInfoBean: MemberBean? = null
    // Used only to seed the first lookup from the starting intent.
    var transMemberInfoBean: MemberBean? = null

    lateinit var getMemberInfoViewModel: GetMemberInfoViewModel

    var transQrcode = ""


    // Handles ACTION_SCREEN_QRCODE broadcasts. The code goes into the number field first, so the
    // lookup reads it back from there, just as a typed query does.
    var broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

            transQrcode = intent?.getStringExtra(AppConstants.TRANS_QRCODE).toString()

            et_membercard_number.setText(transQrcode)
            // Clearing before the lookup means that if it fails, the previous member cannot still
            // be confirmed.
            initShowingResult()
            getMemberInfoViewModel.getMemberInfo(et_membercard_number.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membercard)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        tv_title.text = StringUtils.getString(R.string.string_member_card)
        index_toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        iv_camera.setOnClickListener(this)

        // 注册广播接收者
        var intentfilter = IntentFilter()
        intentfilter.addAction(AppConstants.ACTION_SCREEN_QRCODE)
        // Paired with unregisterReceiver in onDestroy; the receiver stays active for the
        // activity's whole life.
        registerReceiverNotExported(broadcastReceiver, intentfilter)

        getMemberInfoViewModel =
            ViewModelProviders.of(this).get(GetMemberInfoViewModel::class.java)
        // Lets the view model receive this activity's lifecycle events.
        this.lifecycle.addObserver(getMemberInfoViewModel)
        // Each successful result replaces the member shown and re-enables confirm.
        getMemberInfoViewModel.baseResultLiveData.observe(this, object : Observer<MemberBean> {
            override fun onChanged(t: MemberBean?) {

                showMemberInfo(t!!)
            }
        })
        getMemberInfoViewModel.errorMsgLiveData.observe(this, errorMsgObserver)
        getMemberInfoViewModel.queryStatusLiveData.observe(this, queryStatusObserver)

        // 获取传过来的会员信息
        transMemberInfoBean =
            intent.getSerializableExtra("TRANS_MEMBERINFO_BEAN") as MemberBean?
        if (transMemberInfoBean != null) {
            // 更新界面，显示原有的值

            et_membercard_number.setText(transMemberInfoBean!!.Data.MemberCardNo)

            // This prefilled lookup skips initShowingResult because nothing has been shown yet.
            getMemberInfoViewModel.getMemberInfo(transMemberInfoBean?.Data?.MemberCardNo ?: "")
        }

        tv_query_membercard_number.setOnClickListener(this)
    }

    override fun onClick(view: View) {


        // One listener serves camera, query and confirm, chosen by comparing the clicked view.
        if (view == iv_camera) { // 扫描

            skipActivity(ScanQrCodeActivityNew::class.java)

        } else if (view == tv_query_membercard_number) { // 查询

            // An empty field marks an error on the input instead of sending a query.
            if (TextUtils.isEmpty(et_membercard_number.text.toString())) {
                StringUtils.setEdittextError(
                    et_membercard_number,
                    StringUtils.getString(R.string.string_please_input_membercard_number)
                )
            } else {
                // 点击了查询
                initShowingResult()
                getMemberInfoViewModel.getMemberInfo(et_membercard_number.text.toString())

            }

        } else if (view == tv_sure) { // 确认

            var intent = Intent()
            // Returns the member shown.
            intent.putExtra("TRANS_MEMBERINFO_BEAN", memberInfoBean)
            // 是否不打折
            var discount = cb_not_discount.isChecked
            intent.putExtra("TRANS_IS_DISCOUNT", discount)
            // 是否不积分
            var integralary = cb_not_intergal.isChecked
            intent.putExtra("TRANS_IS_INTEGRAL", integralary)
            // Result code 101 carries the member plus both checkbox states, stored as they are
            // under these keys.
            setResult(101, intent)
            finish()
        }

    }


    // 初始化显示
    // The member shown before is dropped with its fields, and confirm waits for the next lookup
    // to succeed, so it never returns a member the screen no longer shows.
    private fun initShowingResult() {
        memberInfoBean = null
        tv_sure.setOnClickListener(null)
        tv_card_name.text = ""
        tv_card_type.text = ""
        tv_card_birthday.text = ""
        tv_card_balance.text = ""
        tv_card_bind_shop.text = ""
        tv_card_status.text = ""
        tv_card_intergral.text = ""
        tv_discount_rate.text = ""
    }


    override fun onDestroy() {
        super.onDestroy()

        // Without this, the registered receiver would keep a reference to the destroyed activity.
        unregisterReceiver(broadcastReceiver)
    }

    fun showMemberInfo(memberBean: MemberBean) {

        // Kept so confirm returns exactly the bean whose fields are on screen.
        memberInfoBean = memberBean

        tv_card_name.text = memberBean.Data.MemberName
        tv_card_type.text = memberBean.Data.CardStyleName
        tv_card_birthday.text = memberBean.Data.MemberBirthday
        tv_card_balance.text = memberBean.Data.MemberBalance
        tv_card_bind_shop.text = memberBean.Data.OrganizationName
        tv_card_status.text = memberBean.Data.MemberStatus
        tv_card_intergral.text = memberBean.Data.MemberIntegral
        tv_discount_rate.text = memberBean.Data.MemberNowDiscount

        // Confirm only responds while a looked-up member is shown, so it cannot return before a
        // member was loaded.
        tv_sure.setOnClickListener(this)
    }
}
