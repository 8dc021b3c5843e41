package com.solvomex

import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: runs the app under Robolectric (not part of the test run). */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        println("${app.javaClass.name} started: ${app.packageName}")
    }
}
