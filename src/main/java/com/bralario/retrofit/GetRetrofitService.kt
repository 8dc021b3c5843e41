package com.bralario.retrofit

import com.solvomex.sys.retrofit.MyGsonConverterFactory
import com.solvomex.sys.utils.AppConstants
import com.solvomex.sys.utils.Common
import com.solvomex.sys.utils.LogUtils
import com.solvomex.sys.utils.SaveUtils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class GetRetrofitService {
    companion object{
        var client: OkHttpClient? = null

        val retrofitService: RetrofitService get() {

            val retrofit = Retrofit.Builder()
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl("http://" + SaveUtils.IP + "/")
                .build()
            return retrofit.create(RetrofitService::class.java)
        }

        val utf8retrofitservice: RetrofitService get() {
            val retrofit = Retrofit.Builder().
                addConverterFactory(GsonConverterFactory.create()) //系统自带的GSON来解析Json数据
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl("http://" + SaveUtils.IP + "/")
                .build()
            return retrofit.create(RetrofitService::class.java)
        }

        val tdlretrofitService: RetrofitService get() {
            val retrofit = Retrofit.Builder()
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .baseUrl(Common.getTDLURL())
                .build()
            return retrofit.create(RetrofitService::class.java)
        }

        fun init() {
            val logInterceptor = HttpLoggingInterceptor(
                object : HttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        LogUtils.i("RetrofitLog","retrofitBack = $message")
                    }
                })
            // BODY level logs headers and full request and response bodies, routed through
            // LogUtils under the tag "RetrofitLog".
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // One AppConstants.TIMEOUT value, in seconds, covers connecting, writing and reading.
            // Calling init() again replaces client, while proxies built earlier keep the old one.
            client = OkHttpClient.Builder()
                .addInterceptor(logInterceptor)
                .connectTimeout(AppConstants.TIMEOUT.toLong(), TimeUnit.SECONDS)
                .writeTimeout(AppConstants.TIMEOUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(AppConstants.TIMEOUT.toLong(), TimeUnit.SECONDS)
                .build()
        }
    }

}
