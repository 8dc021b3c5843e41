/*
 * Sets up process-wide libraries in two stages: attachBaseContext prepares dex loading and MMKV
 * storage before other app code runs, then onCreate records the instance and initializes the
 * network, speech and analytics SDKs and a notification channel. Other code reaches the
 * Application through the companion's instance.
 */
package com.solvomex

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.multidex.MultiDex
import com.solvomex.sys.utils.StringUtils
import com.cantalou.dexoptfix.DexOptFix
import com.iflytek.cloud.SpeechUtility
import com.tencent.mmkv.MMKV
import com.bralario.retrofit.GetRetrofitService
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class MyApp : Application() {

    /**
     * Runs before onCreate. MultiDex.install runs before MMKV.initialize, so classes from
     * secondary dex files can be loaded by the time later setup needs them.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        //dex 优化
        DexOptFix.fix(base)
        //启用 MultiDex
        MultiDex.install(base)
        MMKV.initialize(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the SDK setup below, so instance returns this object during it.
        current = this
        GetRetrofitService.init()
        //初始化科大讯飞语音，appid即在应用的appid
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APPID")
        //初始化友盟统计，把必要参数改成应用参数
        UMConfigure.init(
            this, "YOUR_UMENG_APPKEY", "Defult", UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        //自动采集页面统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //创建通道
        val channelld = StringUtils.getString(R.string.string_channelld)
        // NotificationChannel exists only from API 26. On older versions the channel id is read
        // but never used, because those versions need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelld, "\u6d88\u606f\u63d0\u793a", NotificationManager.IMPORTANCE_MAX)
            val notificationManager = getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

    }

    companion object {
        private var current: MyApp? = null
        /**
         * Returns the Application recorded in onCreate.
         */
        val instance: MyApp
            get() {
                if (current == null) {
                    current = MyApp()
                }
                return current!!
            }
    }
}
