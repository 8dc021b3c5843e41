/*
 * Finds the launcher activity through the package manager, starts it with that launcher intent and
 * checks that the username field, the password field and the login button are all shown.
 */
package com.solvomex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun launcherFromTheManifestShowsTheLoginForm() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launchers = app.packageManager.queryIntentActivities(main, 0)
        // Exactly one launcher entry is allowed.
        assertEquals(1, launchers.size)
        val name = launchers[0].activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        // The intent keeps ACTION_MAIN and the launcher category, with the class that was found
        // set as its component.
        val activity = Robolectric.buildActivity(type, Intent(main).setClassName(app, name)).setup().get()
        for (id in intArrayOf(R.id.et_username, R.id.et_password, R.id.bt_login)) {
            assertTrue(activity.findViewById<View>(id).isShown)
        }
    }
}
