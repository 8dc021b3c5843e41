/*
 * Checks that the application object on its own, with no activity started, is a MyApp held in
 * MyApp.instance. It also checks that the app has created its notification channel and has set up
 * GetRetrofitService.client.
 */
package com.solvomex

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.bralario.retrofit.GetRetrofitService
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyAppTest {

    @Test
    fun startsFromTheManifestWithChannelAndHttpClient() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        assertSame(MyApp::class.java, app.javaClass)
        assertSame(app, MyApp.instance)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // getNotificationChannel returns null when no channel with that id exists.
        assertNotNull(manager.getNotificationChannel(app.getString(R.string.string_channelld)))
        assertNotNull(GetRetrofitService.client)
    }
}
