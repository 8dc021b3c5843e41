/*
 * Retrofit response converter that decodes the body bytes as GBK text and reads them with the
 * given Gson type adapter, closing the body whether reading succeeds or throws.
 */
package com.cyvafen.sys.retrofit

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.InputStreamReader

/**
 * 自定义gson转换器
 */
class MyGsonResponseBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) :
    Converter<ResponseBody, T> {

    override fun convert(value: ResponseBody): T {
        val jsonReader = gson.newJsonReader(InputStreamReader(value.byteStream(), "gbk"))
        try {
            return adapter.read(jsonReader)
        } finally {
            value.close()
        }
    }
}
