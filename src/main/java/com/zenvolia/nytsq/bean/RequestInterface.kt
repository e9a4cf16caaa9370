/*
 * Declares the Retrofit calls to the server for verification codes, login, token exchange, and
 * manuscript upload, fetch, delete and listing. Each call returns a Call whose body is wrapped in
 * Data, and every manuscript call sends the session token in a "token" header.
 */
package com.zenvolia.nytsq.bean

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface RequestInterface {
    @POST("getVerificationCode?")
    fun getVerificationCode(@QueryMap params: Map<String, String?>?): Call<Data<Map<String, String>>> //获取验证码

    @POST("login?")
    fun login(@Body params: Map<String, String?>?): Call<Data<Map<String, String>>> //登录

    /**
     * The two token calls carry no body or query; the current token travels only in the
     * "accessToken" or "refreshToken" header.
     */
    @POST("getAccessToken")
    fun getAccessToken(@Header("accessToken") accessToken: String?): Call<Data<Map<String, String>>> //获取AccessToken

    @POST("getRefreshToken")
    fun getRefreshToken(@Header("refreshToken") refreshToken: String?): Call<Data<Map<String, String>>> //获取RefreshToken

    @POST("uploadManuscript?")
    fun uploadManuscript(@Header("token") token: String?, @Body params: Map<String, String?>?): Call<Data<Map<String, String>>> //上传文稿

    @GET("getManuscript?")
    fun getManuscript(@Header("token") token: String?, @QueryMap params: Map<String, String?>?): Call<Data<Map<String, Any>>> //获取文稿

    @GET("deleteManuscript?")
    fun deleteManuscript(@Header("token") token: String?, @QueryMap params: Map<String, String?>?): Call<Data<Map<String, String>>> //删除文稿

    /**
     * The paging values here are integers, unlike the string maps of the other calls.
     */
    @GET("getManuscriptList?")
    fun getManuscriptList(@Header("token") token: String?, @QueryMap params: Map<String, Int?>?): Call<Data<List<Manuscript>>> //获取文稿列表
}
