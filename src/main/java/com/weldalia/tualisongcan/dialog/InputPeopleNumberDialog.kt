/*
 * Asks for a head count in an edit field and hands the entered text to a listener on confirm.
 * Confirm checks the field in order: empty text sets one error on the field, text that
 * StringUtilsKotlin.parseInt turns into 0 sets another, and anything else is passed on as the raw
 * string before the dialog dismisses. show and dismiss are overridden so the keyboard opens with
 * the field selected and focused, and closes together with the dialog.
 */
package com.weldalia.tualisongcan.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.solvomex.R
import com.solvomex.sys.utils.DensityUtils
import com.solvomex.sys.utils.KeyBoardUtils
import com.solvomex.sys.utils.StringUtils
import com.wl.orderwaiterkotlin.utils.StringUtilsKotlin

class InputPeopleNumberDialog : Dialog, View.OnClickListener {
    var onChangePeopleNumListener: OnChangePeopleNumListener? = null

    constructor(context: Context) : this(context, R.style.normal_dialog_theme)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        setContentView(R.layout.layout_dialog_input_people_num)
        DensityUtils.setDialogWidowWidth(window, context)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)


    }

    override fun onClick(view: View?) {
        if (view == findViewById<TextView>(R.id.tv_confirm)) {
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_people_num).text.toString())) {
                StringUtils.setEdittextError(
                    findViewById<EditText>(R.id.et_people_num),
                    StringUtils.getString(R.string.string_please_input_people_num)
                )
            } else if (StringUtilsKotlin.parseInt(findViewById<EditText>(R.id.et_people_num).text.toString()) == 0) {
                StringUtils.setEdittextError(
                    findViewById<EditText>(R.id.et_people_num),
                    StringUtils.getString(R.string.string_people_num_cant_be_zero)
                )
            } else {
                if (onChangePeopleNumListener != null) {
                    onChangePeopleNumListener!!.changePoepleNum(findViewById<EditText>(R.id.et_people_num).text.toString())
                }
                this.dismiss()
            }


        }
    }

    /**
     * The field is set up before super.show, so its text is already selected and focused when the
     * window appears.
     */
    override fun show() {
        findViewById<EditText>(R.id.et_people_num).selectAll()
        findViewById<EditText>(R.id.et_people_num).isFocusable = true
        findViewById<EditText>(R.id.et_people_num).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.et_people_num).requestFocus()
        KeyBoardUtils.openKeybord(findViewById<EditText>(R.id.et_people_num), context)
        super.show()
    }

    override fun dismiss() {
        KeyBoardUtils.closeKeybord(findViewById<EditText>(R.id.et_people_num), context)
        super.dismiss()
    }


    interface OnChangePeopleNumListener {
        fun changePoepleNum(peopleNum: String)
    }

}
