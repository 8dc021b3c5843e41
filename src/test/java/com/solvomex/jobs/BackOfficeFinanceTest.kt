/*
 * Runs the financial upload jobs end to end: recording income, shop spending and cash balance
 * entries with a receipt picture, browsing the stored records, and refusing a user without the
 * authority. Helpers open the upload screen from its tile, pick an item name from the popup list,
 * and supply a picture either through the picture library's result listener or through a camera
 * and crop round trip. They then confirm the upload, and the tests read the record the test server
 * stored, under its lock. lastPick spaces successive openings of the picture library; it sits in
 * the companion object, so the spacing also holds from one test to the next in the same run.
 */
package com.solvomex.jobs

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.solvomex.JobTest
import com.solvomex.R
import com.solvomex.activity.BigImageActivity
import com.solvomex.activity.FinancialThingActivity
import com.solvomex.activity.UploadFinancialActivity
import com.solvomex.activity.UploadFinancialRecordActivity
import com.solvomex.sys.utils.T
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import kotlin.random.Random

/**
 * Native graphics make Bitmap compress and decode produce real JPEG bytes and sizes, which the
 * image width and size checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BackOfficeFinanceTest : JobTest() {

    /** The row of [rv] that shows [text], laid out first if nothing attached it yet. */
    private fun row(rv: RecyclerView, text: String): View {
        // A RecyclerView that was never measured has no child views, so it is measured 1080 pixels
        // wide and up to 4000 high, then laid out once to create its rows.
        if (rv.childCount == 0) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            rv.layout(0, 0, 1080, rv.measuredHeight)
        }
        // first throws when no attached row holds the text, which fails the test.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.byText(text) != null }
    }

    /** Taps as a user who has waited out the app's two-second toast throttle (T). */
    private fun tapForToast(v: View): String? {
        // Clearing lastClickTime lets this click show its toast even when another toast appeared
        // moments before.
        T.lastClickTime = 0
        v.performClick()
        // waitUntil with a condition that is already true is used throughout this file after
        // clicks whose effects are posted, before their result is read.
        waitUntil { true }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Presses tv_sure in the newest dialog; it answers the delete-photo prompt, the upload
     * confirmation and the authority warning alike.
     */
    private fun sure() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()

    private fun openUpload(tile: Int): UploadFinancialActivity {
        val things = launch(FinancialThingActivity::class.java)
        things.findViewById<View>(tile).performClick()
        val upload = follow(things) as UploadFinancialActivity
        // The item-name popup exists only once the names have arrived, so chooseName cannot run
        // before this.
        waitUntil("item names") { upload.nameTypePopupWindow != null }
        return upload
    }

    private fun chooseName(upload: UploadFinancialActivity, name: String) {
        upload.findViewById<View>(R.id.ll_name).performClick()
        // The names list sits inside the popup's own content view, so it is looked up there rather
        // than in the activity.
        row(upload.nameTypePopupWindow!!.contentView.findViewById(R.id.rv_upload_name_type), name).performClick()
    }

    /** Picks a picture as the user does: add photo, gallery, and the library hands the cropped file to the app's listener. */
    private fun pickPicture(upload: UploadFinancialActivity,
                            bitmap: Bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }): File {
        // nanoTime gives each call its own file name, so a second pick in one test does not
        // overwrite the first picture.
        val file = File(app.cacheDir, "receipt${System.nanoTime()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // the library ignores a second open within 800 ms (DoubleUtils)
        Thread.sleep(maxOf(0L, lastPick + 850 - System.currentTimeMillis()))
        upload.findViewById<View>(R.id.ll_get_photos).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_gallery).performClick()
        lastPick = System.currentTimeMillis()
        // The media is marked as cut, with its cut path on the same file, the way a cropped pick
        // from the library arrives.
        val media = LocalMedia().apply { path = file.path; cutPath = file.path; isCut = true; mimeType = "image/jpeg" }
        // Calls the listener held in the library's config directly, in place of the gallery screen
        // returning a choice.
        PictureSelectionConfig.listener.onResult(mutableListOf(media))
        waitUntil { true }
        return file
    }

    /** Takes a photo as the user does: add photo, camera; the system camera returns a 400x300 picture, kept as it is on the crop screen. */
    private fun takePicture(upload: UploadFinancialActivity) {
        // A 400x300 green JPEG serves as the photo; its width is checked on the uploaded record.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        // Registers an activity for ACTION_IMAGE_CAPTURE so the library finds a camera to start.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        Thread.sleep(maxOf(0L, lastPick + 850 - System.currentTimeMillis()))
        upload.findViewById<View>(R.id.ll_get_photos).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_camera).performClick()
        // follow returns the library screen that the camera option started; the camera and crop
        // intents are read from it.
        val library = follow(upload)
        val camera = shadowOf(library).nextStartedActivityForResult.intent
        // The camera intent names the Uri to write the photo to; serving the JPEG bytes from that
        // Uri is how the photo reaches the library.
        shadowOf(app.contentResolver).registerInputStreamSupplier(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!) { jpeg.inputStream() }
        Thread.sleep(850) // the user takes the photo; the library would drop a crop started within 800 ms of the open
        shadowOf(library).receiveResult(camera, Activity.RESULT_OK, null)
        // The library next starts UCrop; the same bytes are written at the crop's output path and
        // that Uri is returned, so the picture keeps its 400-pixel width.
        val crop = shadowOf(library).nextStartedActivityForResult.intent
        val cropped = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
        File(cropped.path!!).writeBytes(jpeg)
        shadowOf(library).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, cropped))
        // lastPick is set only after the whole round trip, so the next pick's sleep counts from
        // the crop result.
        lastPick = System.currentTimeMillis()
        waitUntil { true }
    }

    private fun confirmUpload(upload: UploadFinancialActivity, title: String) {
        upload.findViewById<View>(R.id.tv_save_upload).performClick()
        sure()
        // The success message is the upload kind's title followed by the success string, so it
        // also checks which kind was saved.
        waitUntil("upload") { dialogMessage() == title + app.getString(R.string.string_upload_financial_success) }
    }

    private fun openRecords(upload: UploadFinancialActivity, rows: Int): UploadFinancialRecordActivity {
        // Opens the records through the toolbar menu item, as the user does.
        upload.findViewById<androidx.appcompat.widget.Toolbar>(R.id.index_toolbar).menu.performIdentifierAction(R.id.menu_record, 0)
        val records = follow(upload) as UploadFinancialRecordActivity
        // Rows arrive from the server asynchronously; waiting for the expected count avoids
        // reading an empty list.
        waitUntil("records") { records.historyBeans.size == rows }
        return records
    }

    @Test
    fun recordIncomeWithAPhotoThenBrowseIt() {
        loginAs("1001", "123456")
        val upload = openUpload(R.id.fl_nonbusiness_income)
        upload.findViewById<EditText>(R.id.et_money).setText("35.5")
        chooseName(upload, "场地出租")
        upload.findViewById<EditText>(R.id.et_mark).setText("周末场地")
        pickPicture(upload)
        // After a pick the preview replaces the add-photo view; deleting and confirming brings the
        // add-photo view back, so the second pick adds a picture again.
        assertEquals(View.VISIBLE, upload.findViewById<View>(R.id.fl_photo).visibility)
        upload.findViewById<View>(R.id.iv_delete).performClick()
        sure()
        assertEquals(View.VISIBLE, upload.findViewById<View>(R.id.ll_get_photos).visibility)
        pickPicture(upload)
        confirmUpload(upload, app.getString(R.string.string_nonbusiness_income))
        // A successful upload clears the amount field.
        assertEquals("", upload.findViewById<EditText>(R.id.et_money).text.toString())
        val rec = synchronized(server.state) { server.state.financialRecords.last() }
        // Income is stored as type 0 with item I02, and the typed 35.5 reaches the server as
        // 35.50.
        assertEquals(listOf("0", "I02", "35.50", "周末场地"), listOf(rec.type, rec.itemKeyID, rec.amount, rec.remark))
        // A width of 320 matches the picked 320x240 picture.
        assertEquals(320, BitmapFactory.decodeByteArray(rec.image, 0, rec.image.size).width)

        // Two rows: a record already in the server state plus the new one.
        val records = openRecords(upload, 2)
        val rv = records.findViewById<RecyclerView>(R.id.rv_order_record)
        assertNotNull(row(rv, "废品回收").byText("35.0"))
        row(rv, "场地出租").findViewById<View>(R.id.iv_order).performClick()
        val big = follow(records) as BigImageActivity
        // The big image is loaded asynchronously, so its bitmap width is polled.
        waitUntil("big image") { (big.findViewById<android.widget.ImageView>(R.id.siv_img).drawable as? BitmapDrawable)?.bitmap?.width == 320 }

        records.findViewById<View>(R.id.tv_start_time).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Walks the dialog's view tree depth first and returns the first DatePicker found, or
        // null.
        fun datePicker(v: View): DatePicker? = v as? DatePicker ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { datePicker(g.getChildAt(it)) } }
        datePicker(picker.window!!.decorView)!!.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH))
        // A start date of tomorrow is refused with the start-later-than-end toast.
        assertEquals(app.getString(R.string.string_startdate_is_bigger), tapForToast(picker.getButton(AlertDialog.BUTTON_POSITIVE)))
    }

    @Test
    fun recordShopSpending() {
        loginAs("1001", "123456")
        val upload = openUpload(R.id.fl_stores_spending)
        upload.findViewById<EditText>(R.id.et_money).setText("120")
        chooseName(upload, "水电费")
        takePicture(upload)
        assertEquals(View.VISIBLE, upload.findViewById<View>(R.id.fl_photo).visibility)
        confirmUpload(upload, app.getString(R.string.string_stores_spending))
        val rec = synchronized(server.state) { server.state.financialRecords.last() }
        // Shop spending is type 1 with item O02, and 120 is sent as 120.00.
        assertEquals(listOf("1", "O02", "120.00"), listOf(rec.type, rec.itemKeyID, rec.amount))
        // A width of 400 shows that the camera photo went through the crop unchanged.
        assertEquals(400, BitmapFactory.decodeByteArray(rec.image, 0, rec.image.size).width)
        assertNotNull(openRecords(upload, 1).window.decorView.byText("水电费"))
    }

    @Test
    fun recordCashBalanceRefusingEachMissingField() {
        loginAs("1001", "123456")
        val upload = openUpload(R.id.fl_financial_balance)
        val save = upload.findViewById<View>(R.id.tv_save_upload)
        // Each press checks one field, in order: money, name, change, picture; money and change
        // report as field errors, while name and picture report as toasts.
        save.performClick()
        assertEquals(app.getString(R.string.string_please_input_money), upload.findViewById<EditText>(R.id.et_money).error?.toString())
        upload.findViewById<EditText>(R.id.et_money).setText("500")
        assertEquals("请选择存款名称", tapForToast(save))
        chooseName(upload, "备用金")
        save.performClick()
        assertEquals(app.getString(R.string.string_please_input_change_money), upload.findViewById<EditText>(R.id.et_change).error?.toString())
        upload.findViewById<EditText>(R.id.et_change).setText("20")
        assertEquals(app.getString(R.string.string_please_select_image), tapForToast(save))
        // No refused save stored a cash balance record, type 2.
        assertEquals(0, server.state.financialRecords.count { it.type == "2" })
        // Random(1) gives the same noisy pixels on every run; or-ing with Color.BLACK sets the
        // alpha bits, so every pixel is opaque.
        val photo = Random(1).let { r -> IntArray(1000 * 800) { r.nextInt() or Color.BLACK } } // a detailed photo, well over 100 KB
        val crop = pickPicture(upload, Bitmap.createBitmap(photo, 1000, 800, Bitmap.Config.ARGB_8888))
        // resultPath moves away from the picked file once compression has finished, and the upload
        // waits for that.
        waitUntil("compression") { upload.resultPath != crop.path }
        confirmUpload(upload, app.getString(R.string.string_financial_balance))
        val rec = synchronized(server.state) { server.state.financialRecords.last() }
        // Cash balance is type 2 with item B02, and the amounts go out as 500.00 and 20.00.
        assertEquals(listOf("2", "B02", "500.00", "20.00"), listOf(rec.type, rec.itemKeyID, rec.Balances, rec.Change))
        assertTrue(rec.image.size < crop.length()) // the compressed copy is sent
        val row = openRecords(upload, 1).findViewById<RecyclerView>(R.id.rv_order_record).let { row(it, "备用金") }
        assertEquals("20.00", row.findViewById<TextView>(R.id.tv_change).text.toString())
    }

    @Test
    fun eachFinancialKindNeedsItsAuthority() {
        // User 1002 lacks the authority for all three kinds: each tile shows the warning dialog,
        // which is dismissed before the next tile, and no screen is started.
        loginAs("1002", "888888")
        val things = launch(FinancialThingActivity::class.java)
        for (tile in intArrayOf(R.id.fl_nonbusiness_income, R.id.fl_stores_spending, R.id.fl_financial_balance)) {
            things.findViewById<View>(tile).performClick()
            assertEquals(app.getString(R.string.string_authority_normal_warning), dialogMessage())
            sure()
        }
        assertNull(shadowOf(things).nextStartedActivity)
    }

    companion object {
        /**
         * Time of the last picture-library opening in milliseconds; 0 lets the first pick go
         * without sleeping.
         */
        var lastPick = 0L
    }
}
