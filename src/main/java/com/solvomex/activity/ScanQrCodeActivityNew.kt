/*
 * Runs a one-shot QR code scanner. The activity builds a CaptureHelper over the layout's camera
 * surface, viewfinder and torch views, passes its lifecycle and touch events to it, and gets
 * decoded text back through OnCaptureCallback. The scanned text leaves this screen only as a
 * broadcast, and the activity then closes. Every override uses the lateinit helper, so onCreate
 * must run first.
 */
package com.solvomex.activity

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.solvomex.R
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.StringUtils
import com.king.zxing.CaptureHelper
import com.king.zxing.DecodeFormatManager
import com.king.zxing.OnCaptureCallback
import com.king.zxing.ViewfinderView
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.ImmerBarUtils

class ScanQrCodeActivityNew: KotlinBaseActivity(),OnCaptureCallback {
    lateinit var mCaptureHelper: CaptureHelper
    var defaultTip: String? = null
    val TAG = "ScanQrCodeActivity"
    var requestType = 1//扫码来源
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)
        ImmerBarUtils.initImmerBar(this, R.color.orange_dark)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }
        defaultTip = StringUtils.getString(R.string.string_qrcode_hint_defult)
        // Built after setContentView because all three views come from that layout.
        mCaptureHelper =
            CaptureHelper(this, findViewById<SurfaceView>(R.id.surfaceView), findViewById<ViewfinderView>(R.id.viewfinderView), findViewById<ImageView>(R.id.ivTorch))
        mCaptureHelper.setOnCaptureCallback(this)
        mCaptureHelper.onCreate()
        // Each setter returns the helper, so the settings chain: only QR formats are decoded, and
        // scanning is not continuous.
        mCaptureHelper.playBeep(true)
            .vibrate(true)
            .supportVerticalCode(false)
            .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
            .continuousScan(false)

        findViewById<ImageView>(R.id.ivTorch).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_scan_qrcode)
        findViewById<ViewfinderView>(R.id.viewfinderView).setLabelText(defaultTip)
    }

    override fun onDestroy() {
        // The helper is released before the activity's own teardown.
        mCaptureHelper.onDestroy()
        super.onDestroy()
    }
    override fun onPause() {
        // The helper is paused before the activity and resumed after it, so its work stays inside
        // the resumed period.
        mCaptureHelper.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mCaptureHelper.onResume()
    }
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches go to the helper first, but the return value still comes from the default
        // handling.
        mCaptureHelper.onTouchEvent(event)
        return super.onTouchEvent(event)
    }
    override fun onResultCallback(result: String): Boolean {
        LogUtils.d(TAG, "onResultCallback:$result")
        // Any receiver registered for this action gets the text under TRANS_QRCODE. Returning true
        // marks the result as handled here.
        val intent = Intent(AppConstants.ACTION_SCREEN_QRCODE)
        intent.putExtra(AppConstants.TRANS_QRCODE, result)
        sendBroadcast(intent)
        finish()
        return true
    }


}
