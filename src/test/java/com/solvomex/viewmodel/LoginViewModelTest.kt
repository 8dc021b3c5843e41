package com.solvomex.viewmodel

import android.os.Looper
import com.solvomex.R
import com.solvomex.activity.bean.LoginBean
import com.solvomex.model.BaseModel
import com.solvomex.sys.utils.SaveUtils
import com.solvomex.sys.utils.StringUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.ServerSocket

/** LoginViewModel → LoginModel → BaseModel → Retrofit against the in-process back-end replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {

    private var server: StubServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun startServer() {
        server = StubServer.start(0)
        SaveUtils.IP = "127.0.0.1:${server!!.port}"
    }

    /** Lets the io thread answer and the main looper deliver, until the status leaves LOADING. */
    private fun awaitStatus(vm: BaseViewModel<*>): String {
        val end = System.currentTimeMillis() + 15000
        while (vm.queryStatus == "QUERYSTATUSLOADING" && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return vm.queryStatus
    }

    @Test
    fun logsInWithTheRightPassword() {
        startServer()
        val vm = LoginViewModel()
        vm.startLogin("1001", "123456")
        assertEquals("QUERYSTATUSSUCCESS", awaitStatus(vm))
        val bean = vm.baseResultLiveData.value!!
        assertEquals("1001", bean.UserID)
        assertEquals("123456", bean.UserPass)
        assertEquals("S001", bean.ShopNo)
    }

    @Test
    fun aWrongPasswordIsAFailedResultWithTheServerMessage() {
        startServer()
        val vm = LoginViewModel()
        vm.startLogin("1001", "wrong")
        assertEquals("QUERYSTATUSFAILED", awaitStatus(vm))
        assertEquals("用户名或密码错误", vm.errorMsgLiveData.value)
        assertNull(vm.baseResultLiveData.value)
    }

    @Test
    fun anUnreachableServerGivesTheNetworkErrorText() {
        val closedPort = ServerSocket(0).use { it.localPort }
        SaveUtils.IP = "127.0.0.1:$closedPort"
        val vm = LoginViewModel()
        vm.startLogin("1001", "123456")
        assertEquals("QUERYSTATUSFAILED", awaitStatus(vm))
        assertEquals(StringUtils.getString(R.string.string_normal_net_error), vm.errorMsgLiveData.value)
    }

    @Test
    fun aFailedResultWithoutMessageFallsBackToTheNetworkErrorText() {
        val vm = BaseViewModel<LoginBean>()
        assertFalse(BaseModel(vm).vertifyResult(false, null))
        assertEquals("QUERYSTATUSFAILED", vm.queryStatus)
        assertEquals(StringUtils.getString(R.string.string_normal_net_error), vm.errorMsg)
    }
}
