/*
 * Builds the Retrofit service that server calls go through: exe sets OkHttp timeouts, wraps the
 * client in Retrofit with Gson conversion and an RxJava call adapter, and returns the generated
 * RequestInterface.
 */
package com.zenvolia.nytsq.server

import com.zenvolia.nytsq.activity.MainService
import com.zenvolia.nytsq.bean.RequestInterface
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

class NetTools {
    //创建网络请求接口对象
    fun exe(): RequestInterface {
        //创建OKHTTP对象
        val okHttpClient : OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(15,TimeUnit.SECONDS)//设置 请求超时时限
            .readTimeout(30,TimeUnit.SECONDS)//设置读取超时时限
            .writeTimeout(15,TimeUnit.SECONDS)//设置 写入超时时限
            .build()
        // Each exe call builds a new client and reads MainService.url at that moment, so a changed
        // base URL applies from the next call.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(MainService.url)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(okHttpClient)
            .build()
        return retrofit.create(RequestInterface::class.java)
    }
}
