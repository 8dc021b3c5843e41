/*
 * Runs a QR-code scanner screen and returns what it decodes to the caller through setResult.
 * onCreate builds a CaptureHelper over the surface, viewfinder and torch views. It then registers
 * this activity as the helper's callback and configures QR-only decoding with beep and vibration.
 * The lifecycle overrides forward pause, resume, destroy and touch events to the helper.
 * onResultCallback picks the result code and payload from the intent flags and from the names and
 * doubleValues extras read in onCreate.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.solvomex.R
import com.solvomex.sys.utils.StringUtils
import com.king.zxing.CaptureHelper
import com.king.zxing.DecodeFormatManager
import com.king.zxing.OnCaptureCallback
import com.king.zxing.ViewfinderView
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

class ScanQrCodeActivity : KotlinBaseActivity(), OnCaptureCallback {
    val TAG: String = "ScanQrCodeActivity"
    lateinit var mCaptureHelper: CaptureHelper
    /**
     * Read from intent.flags in onCreate; the value 1 selects the 102 path in onResultCallback,
     * and any other value selects the 101 path.
     */
    private var flags: Int = -1
    /**
     * This and doubleValues are echoed back to the caller only with a non-empty result on the 101
     * path.
     */
    private var names: String? = null
    private var doubleValues: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                this@ScanQrCodeActivity.finish()
            }
        })
        flags = intent.flags
        names = intent.getStringExtra("names")
        doubleValues = intent.getStringExtra("doubleValues")
        mCaptureHelper = CaptureHelper(
            this,
            findViewById<SurfaceView>(R.id.surfaceView),
            findViewById<ViewfinderView>(R.id.viewfinderView),
            findViewById<ImageView>(R.id.ivTorch)
        )
        mCaptureHelper?.setOnCaptureCallback(this)
        mCaptureHelper?.onCreate()
        // Beep and vibration are enabled, vertical codes are off, decoding is limited to QR
        // formats and continuous scanning is disabled.
        mCaptureHelper!!.playBeep(true)
            .vibrate(true)
            .supportVerticalCode(false)
            .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
            .continuousScan(false)
        findViewById<ImageView>(R.id.ivTorch).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_scan_qrcode)
        findViewById<ViewfinderView>(R.id.viewfinderView).setLabelText(
            StringUtils.getString(
                R.string.string_qrcode_hint_defult
            )
        )
    }

    override fun onDestroy() {
        // The helper is released before super.onDestroy; in onResume the order is reversed, with
        // super running first.
        mCaptureHelper?.onDestroy()
        super.onDestroy()
    }

    //退出时过渡动画
    override fun onPause() {
        // Runs on every pause, not only on finish, so any transition away from this screen uses
        // this animation pair.
        overridePendingTransition(
            R.anim.anim_right_in,
            R.anim.anim_left_out
        )
        mCaptureHelper?.onPause()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        mCaptureHelper?.onResume()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touch events go to the helper first, but the return value always comes from super, so
        // the helper's own result is not used.
        mCaptureHelper?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * 接收扫码结果，按 intent 的 flags 返回结果码 102 或 101。
     */
    override fun onResultCallback(result: String): Boolean {//判断调那个页面
        // Example: flags 1 with result "abc" returns code 102 with result=abc. Flags 0 with "abc"
        // returns 101 with result, names and doubleValues. An empty result sets 101 with the "*1*"
        // marker in either mode.
        if (flags == 1) {
            if (!TextUtils.isEmpty(result)) {//如果扫描到了结果 传下个页面
                val data = Intent()
                data.putExtra("result", result)
                setResult(102, data) //通过 onActivityResult 返回给调用方
                finish()
            } else {
                // This branch sets the result without calling finish, so the screen stays open.
                val it = Intent(this, PaymentMethodActivity::class.java)
                it.putExtra("result", "*1*")
                setResult(101, it)
            }
        } else {
            if (!TextUtils.isEmpty(result)) {//如果扫描到了结果 传下个页面
                // The intent names PaymentMethodActivity but is only handed to setResult and never
                // started, so the component just labels the returned data.
                val it = Intent(this, PaymentMethodActivity::class.java)
                it.putExtra("result", result)
                it.putExtra("names",names)
                it.putExtra("doubleValues", doubleValues)
                setResult(101, it)
                finish()
            } else {
                val it = Intent(this, PaymentMethodActivity::class.java)
                it.putExtra("result", "*1*")
                setResult(101, it)
            }
        }
        // Returns true on every branch.
        return true
    }
}
