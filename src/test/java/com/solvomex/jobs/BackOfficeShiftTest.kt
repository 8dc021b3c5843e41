/*
 * Robolectric tests of the relief-shift screen, which is opened from the index drawer and run
 * against the test server, whose state each test seeds and then inspects. The first test seeds an
 * open shift and one settlement for it. It checks that the wide shift table scrolls its header
 * along with its rows, selects the shift to load its tender totals, and hands the shift over
 * through the confirmation dialog. It then checks that a second hand-over is refused, both before
 * and after the shift is reselected. The second test checks that a user without the authority gets
 * a warning and that no screen starts.
 */
package com.solvomex.jobs

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.widget.HorizontalScrollView
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.ReliefShiftActivity
import com.solvomex.sys.utils.T
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class BackOfficeShiftTest : JobTest() {

    /**
     * Fails with the screen's name when no view shows the text, so a missing row cannot pass
     * unnoticed.
     */
    private fun tap(a: Activity, text: String) =
        (a.window.decorView.byText(text) ?: error("no \"$text\" on ${a.javaClass.simpleName}")).performClick()

    /**
     * Logs in and picks the drawer entry, but does not wait for the new screen; callers hand the
     * returned index screen to follow().
     */
    private fun openShiftScreen(user: String, pass: String): Activity {
        val index = index(user, pass)
        drawer(index, R.string.string_tv_relief_shift)
        return index
    }

    /** Whether [text] shows on [root] within what its scroll views let be seen. */
    private fun seen(root: View, text: String) = root.byText(text)?.getGlobalVisibleRect(Rect()) == true

    /**
     * On this small screen the data table is wider than the viewport, so the first header is
     * visible before scrolling and the fifth header and the third row cell are visible only after
     * it.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // 1080x1920
    fun handOverShiftWithItsTenderTotals() {
        val index = openShiftScreen("1001", "123456")
        val shift = server.state.openShift("1001")
        // The settlement is tied to the shift by ShiftNo and holds one cash tender of 88.5, which
        // the screen shows below as "88.50".
        server.state.settlements.add(mutableMapOf("ShiftNo" to shift.ShiftNo, "cashierName" to server.state.user("1001").UserName,
            "payments" to listOf(mutableMapOf<String, Any>("PayStyle" to "现金", "PayMoney" to 88.5))))
        val screen = follow(index) as ReliefShiftActivity
        waitUntil("shifts") { screen.shiftCodes.isNotEmpty() }
        waitUntil { true }
        // The titles are copied once the codes have loaded; header[0] and header[4] are the
        // columns checked for visibility.
        val header = screen.shiftTitles.toList()
        val row = listOf("1001", shift.ShiftOperatorName, shift.CashFloor)
        assertTrue(seen(screen.window.decorView, header[0]))
        val data = screen.findViewById<HorizontalScrollView>(R.id.horizontal_scrollview_data)
        // Scrolling by the whole child width goes past the end and so lands on the rightmost
        // position.
        data.scrollTo(data.getChildAt(0).width, 0) // the user swipes the rows to their right end
        waitUntil { true }
        // The title scroll view must follow the data scroll view so that each header stays above
        // its column.
        assertEquals(data.scrollX, screen.findViewById<View>(R.id.horizontal_scrollview_title).scrollX)
        // Each value has to exist in the hierarchy whether or not it is on screen; only the seen()
        // checks test visibility.
        for (text in header + row) assertNotNull(text, screen.window.decorView.byText(text))
        assertTrue(seen(screen.window.decorView, header[4]) && seen(screen.window.decorView, row[2]))
        T.lastClickTime = 0 // as if the user waited out the app's toast throttle
        screen.findViewById<View>(R.id.tv_upload).performClick()
        // Uploading with no shift selected is refused with a toast.
        assertEquals(app.getString(R.string.string_please_select_shift_info), ShadowToast.getTextOfLatestToast())

        tap(screen, shift.ShiftNo)
        waitUntil("tender totals") { screen.window.decorView.byText("88.50") != null }
        assertNotNull(screen.window.decorView.byText("现金"))
        screen.findViewById<View>(R.id.tv_upload).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        // The success message is the shift number followed by the success string.
        waitUntil("hand-over") { dialogMessage() == shift.ShiftNo + app.getString(R.string.string_upload_shift_success) }
        // The server thread changes this state, so it is read under its lock.
        synchronized(server.state) { assertEquals("Y", shift.ShiftStatus) }
        // The list counts as reloaded once it holds two shift codes.
        waitUntil("reloaded shifts") { screen.shiftCodes.size == 2 }
        screen.findViewById<View>(R.id.tv_upload).performClick() // the handed-over shift is still the selected one
        assertEquals(shift.ShiftNo + app.getString(R.string.string_already_upload_shift), dialogMessage())

        // Reselecting the shift gives the same refusal, so the check does not depend on the
        // selection that survived the reload.
        tap(screen, shift.ShiftNo)
        waitUntil { true }
        screen.findViewById<View>(R.id.tv_upload).performClick()
        assertEquals(shift.ShiftNo + app.getString(R.string.string_already_upload_shift), dialogMessage())
    }

    /**
     * User 1002 opens the drawer entry but gets the authority warning instead, and the index
     * starts no activity.
     */
    @Test
    fun shiftHandOverNeedsItsAuthority() {
        val index = openShiftScreen("1002", "888888")
        assertEquals(app.getString(R.string.string_authority_normal_warning), dialogMessage())
        assertTrue(shadowOf(index).nextStartedActivity == null)
    }
}
