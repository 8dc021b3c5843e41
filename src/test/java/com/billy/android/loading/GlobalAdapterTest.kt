// In the stand-in's package, since only here can a test give Holder data (its constructor is package-private).
package com.billy.android.loading

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.solvomex.R
import com.solvomex.activity.adapter.GlobalAdapter
import com.solvomex.sys.utils.AppConstants
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GlobalAdapterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val adapter = GlobalAdapter()

    /**
     * Each call builds a new anonymous Holder over a fresh FrameLayout, so no two tests share a
     * holder; only getData is overridden, and it returns the value the adapter reads.
     */
    private fun holder(data: Any?) = object : Gloading.Holder(adapter, context, FrameLayout(context)) {
        override fun getData(): Any? = data
    }

    /**
     * Visibility of the message text inside a status view that the adapter returned.
     */
    private fun msgVisibility(view: View) = view.findViewById<View>(R.id.tv_status_msg).visibility

    @Test
    fun statusViewShownUntilSuccessAndReused() {
        val holder = holder(null)
        // A null convert view makes the adapter create a new status view.
        val view = adapter.getView(holder, null, Gloading.STATUS_LOADING)
        assertEquals(View.VISIBLE, view.visibility)
        assertEquals(View.VISIBLE, msgVisibility(view))
        // Handing the view back must return the same instance; on success it is hidden as GONE
        // rather than replaced.
        assertSame(view, adapter.getView(holder, view, Gloading.STATUS_LOAD_SUCCESS))
        assertEquals(View.GONE, view.visibility)
        // After success, both failure and empty data must make that same view visible again.
        for (status in listOf(Gloading.STATUS_LOAD_FAILED, Gloading.STATUS_EMPTY_DATA)) {
            assertSame(view, adapter.getView(holder, view, status))
            assertEquals(View.VISIBLE, view.visibility)
        }
    }

    @Test
    fun messageHiddenOnlyForHideLoadingStatusMsg() {
        // Only the HIDE_LOADING_STATUS_MSG constant as holder data hides the message; any other
        // value, here "other", leaves it shown.
        assertEquals(View.GONE, msgVisibility(adapter.getView(holder(AppConstants.HIDE_LOADING_STATUS_MSG), null, Gloading.STATUS_LOADING)))
        assertEquals(View.VISIBLE, msgVisibility(adapter.getView(holder("other"), null, Gloading.STATUS_LOADING)))
    }

    @Test
    fun wrappedViewGetsStatusViewOnTop() {
        // wrap on the default Gloading uses the adapter installed here, so this call must come
        // first.
        Gloading.initDefault(adapter)
        val content = View(context)
        FrameLayout(context).addView(content)
        val holder = Gloading.getDefault().wrap(content)
        val wrapper = content.parent as FrameLayout
        holder.showLoadFailed()
        // The status view is expected to be the last child, so it is drawn over the content.
        val status = wrapper.getChildAt(wrapper.childCount - 1)
        assertEquals(View.VISIBLE, status.visibility)
        holder.showLoadSuccess()
        assertEquals(View.GONE, status.visibility)
    }
}
