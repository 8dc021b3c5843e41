package com.solvomex.sys.retrofit

import com.cyvafen.sys.retrofit.MyGsonResponseBodyConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 响应按GBK解析（MyGsonResponseBodyConverter）
 */
class MyGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type, annotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *> =
        MyGsonResponseBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))

    companion object {
        @JvmStatic
        fun create() = MyGsonConverterFactory(Gson())
    }
}
