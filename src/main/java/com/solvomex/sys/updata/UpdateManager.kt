package com.solvomex.sys.updata

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.Utils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the new APK at fileUrl into the app's external files dir (cache dir if there is none),
 * showing the progress, then hands it to the package installer.
 */
class UpdateManager(private val context: Context, private val fileUrl: String?) {

    private val handler = Handler(Looper.getMainLooper())

    fun showDownloadDialog() {
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.max = 100
        val dialog = AlertDialog.Builder(context)
            .setTitle("正在下载新版本")
            .setView(progressBar)
            .setCancelable(false)
            .show()
        Thread {
            val apk = File(context.getExternalFilesDir(null) ?: context.cacheDir, "update.apk")
            try {
                val conn = URL(fileUrl).openConnection() as HttpURLConnection
                conn.connectTimeout = AppConstants.TIMEOUT * 1000
                conn.readTimeout = AppConstants.TIMEOUT * 1000
                val total = conn.contentLength
                conn.inputStream.use { input ->
                    apk.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var shown = -1
                        var n = input.read(buffer)
                        while (n >= 0) {
                            output.write(buffer, 0, n)
                            done += n
                            val percent = if (total > 0) (done * 100 / total).toInt() else 0
                            if (percent != shown) {
                                shown = percent
                                handler.post { progressBar.progress = percent }
                            }
                            n = input.read(buffer)
                        }
                    }
                }
                handler.post {
                    dialog.dismiss()
                    installApk(apk)
                }
            } catch (e: Exception) {
                LogUtils.e("UpdateManager", "download failed: $e")
                handler.post {
                    dialog.dismiss()
                    Utils.Toastshow(context, "下载失败")
                }
            }
        }.start()
    }

    private fun installApk(apk: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
