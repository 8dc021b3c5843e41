/*
 * Configuration screen for the server IP. onCreate shows the app version and saved menu version
 * and prefills the last saved IP. Save checks the field, trims the text, stores it in SaveUtils.IP
 * and closes the screen.
 */
package com.solvomex.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.solvomex.R
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtil
import com.solvomex.sys.utils.StringUtils
import com.solvomex.sys.utils.T
import com.solvomex.sys.utils.Utils
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils
import kotlinx.android.synthetic.main.activity_init.*

class InitActivity : KotlinBaseActivity(), View.OnClickListener {

    // Returns the IP field's id for the base activity's keyboard handling.
    override fun hideSoftByEditViewIds(): IntArray {
        return intArrayOf(R.id.et_input_ip)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_save_init -> {
                // Blank input shows an error on the field. Nothing is stored and the screen stays
                // open.
                if (StringUtil.isBlank(et_input_ip.text.toString())) {
                    StringUtils.setEdittextError(
                        et_input_ip,
                        StringUtils.getString(R.string.string_please_write_ip)
                    )
                } else {
                    val ip = StringUtil.trim(et_input_ip.text.toString())
                    // The trimmed text replaces any earlier IP. No format check is made, so any
                    // non-blank text is accepted.
                    SaveUtils.IP = ip
                    T.showShort(
                        this,
                        StringUtils.getString(R.string.string_config_saved_success)
                    )
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_init)
        ImmerBarUtils.initImmerBar(this)
        bt_save_init?.setOnClickListener(this)
        tv_version_name.text =
            StringUtils.getString(R.string.string_version_title) + Utils.getVersionName(this)
      // When no menu version is saved, the string_null text fills the menu_version placeholder
      // instead.
      if(TextUtils.isEmpty(SaveUtils.menuVersion))  {
          tv_menu_version.text=getString(R.string.menu_version,StringUtils.getString(R.string.string_null))
      }else{
          tv_menu_version.text=getString(R.string.menu_version,SaveUtils.menuVersion)
      }

        // The field is filled only when an IP was saved earlier. Otherwise it is left as laid out.
        if (!TextUtils.isEmpty(SaveUtils.IP)) {
            et_input_ip.setText(SaveUtils.IP)
        }
    }


}
