package com.solvomex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.solvomex.activity.IndexActivity
import com.solvomex.activity.bean.LoginBean
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.T
import com.solvomex.viewmodel.LoginViewModel
import com.tencent.mmkv.MMKV
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/**
 * Base of the job tests: the back-end replacement runs in-process on a free loopback port, the app's
 * server-address and version-check settings point at it, and the permissions the login screen asks for are granted.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {

    lateinit var server: StubServer
    val app: MyApp get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server = StubServer.start(0)
        SaveUtils.IP = "127.0.0.1:${server.port}"
        MMKV.defaultMMKV().putString("MMKV_TDL_URL_KEY", "http://127.0.0.1:${server.port}/")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    /** The app drops a toast within two seconds (wall time) of the previous one; a user takes that long between tests. */
    @Before
    fun noToastThrottle() {
        T.lastClickTime = 0
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Lets the app's io threads answer and the main looper deliver until [done] holds. */
    fun waitUntil(what: String = "the app", timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    /** Logs in through the app's own view model and stores the login as LoginActivity does. */
    fun loginAs(user: String, password: String): LoginBean {
        val vm = LoginViewModel()
        vm.startLogin(user, password)
        waitUntil("login") { vm.queryStatus != "QUERYSTATUSLOADING" }
        val bean = vm.baseResultLiveData.value ?: error("login failed: ${vm.errorMsgLiveData.value}")
        SaveUtils.setLoginBean(bean)
        return bean
    }

    /** Logs in and opens the table screen once its grid shows and its loads on resume are done. */
    fun index(user: String = "1001", pass: String = "123456"): IndexActivity = indexController(user, pass).get()

    fun indexController(user: String = "1001", pass: String = "123456"): ActivityController<IndexActivity> {
        loginAs(user, pass)
        val controller = Robolectric.buildActivity(IndexActivity::class.java).setup()
        val index = controller.get()
        // the resume chain ends with a second table load after the menu download
        waitUntil("tables") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            index.getAllDishInfoViewModel.baseResultLiveData.value != null &&
                index.getTableStatusInfoViewModel.queryStatus != "QUERYSTATUSLOADING" &&
                (index.findViewById<RecyclerView>(R.id.rv_table).adapter?.itemCount ?: 0) > 0
        }
        return controller
    }

    /** The shown view under this one whose text is [text]. */
    fun View.byText(text: String): View? {
        if (isShown && this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).byText(text)?.let { return it }
        return null
    }

    /** Taps the drawer item titled [title] on the table screen. */
    fun drawer(index: Activity, title: Int) {
        index.findViewById<View>(R.id.imageView_more).performClick()
        val rv = index.findViewById<RecyclerView>(R.id.rv_drawerlayout)
        val pos = index.resources.getStringArray(R.array.strings_home_drawer).indexOf(index.getString(title))
        rv.scrollToPosition(pos)
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 600, 1920)
        T.lastClickTime = 0
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<View>(R.id.tv_function).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The message of the latest showing dialog that has one. */
    fun dialogMessage(): String? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<TextView>(R.id.tv_message) != null }
        ?.findViewById<TextView>(R.id.tv_message)?.text?.toString()

    /** A QR code picture of [text], to hold in front of the scanner. */
    fun qr(text: String): String {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("qrcode", ".png").also { ImageIO.write(img, "png", it); it.deleteOnExit() }.path
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent ?: Intent(app, type)).setup().get()

    /** Opens the screen that [from] started last, with the intent the app built. */
    fun follow(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        return launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }
}
