/*
 * Brings up the app, starts StubServer and points both address settings at it, grants the
 * permissions, builds LoginActivity and pumps the main looper. It then measures the decor view and
 * draws it into a bitmap. The server is stopped in a finally block, so a failure while drawing or
 * writing still frees its port.
 */
package com.solvomex

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.solvomex.activity.LoginActivity
import com.solvomex.sys.utils.SaveUtils
import com.tencent.mmkv.MMKV
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer
import java.io.File

/**
 * The README's start command (not part of the test run): starts the back-end replacement and the app under
 * Robolectric, opens the launcher with the server-address setting pointing at the replacement, writes a PNG of
 * the screen to target/screen.png and prints the screen's visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        println("${app.javaClass.name} started: ${app.packageName}")
        // stub.port is read from the system property of that name and is 0 when unset; the port
        // actually in use is read back from server.port.
        val server = StubServer.start(Integer.getInteger("stub.port", 0))
        try {
            // Both settings are written before LoginActivity is built, so the screen already
            // points at the server when it starts.
            SaveUtils.IP = "127.0.0.1:${server.port}"
            MMKV.defaultMMKV().putString("MMKV_TDL_URL_KEY", "http://127.0.0.1:${server.port}/")
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            // About two seconds in all: twenty 100 ms sleeps, each followed by running whatever
            // the main looper has queued.
            repeat(20) { Thread.sleep(100); ShadowLooper.idleMainLooper() }
            val root = activity.window.decorView
            // The exact 1080x1920 measure and layout match the bitmap, so the whole screen is
            // drawn into it.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/screen.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${activity.javaClass.simpleName} against ${SaveUtils.IP}; screen written to ${png.absolutePath}")
            printTexts(root)
        } finally {
            server.stop()
        }
    }

    /**
     * Walks depth first, and a view that is not shown is skipped together with its whole subtree.
     * A TextView with blank text prints its hint in brackets instead, so an empty field with the
     * hint User prints [User].
     */
    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && (view.text.isNotBlank() || !view.hint.isNullOrBlank())) {
            println(if (view.text.isNotBlank()) view.text else "[${view.hint}]")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
