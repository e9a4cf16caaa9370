/*
 * Keeps the login tokens in the token table current and mirrors the usable access token into
 * MainService.token. saveToken writes both tokens from a login response, inserting the two rows
 * the first time and updating them by type afterwards. check reads every token row, sorts each by
 * remaining lifetime into instance flags, then sends the user to LoginActivity, asks the server
 * for new tokens through NetTools, or reports success at once. The caller learns the outcome only
 * through CallBack, and for renewals only after check has returned, when Retrofit delivers the
 * response.
 */
package com.zenvolia.nytsq.tools

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.widget.Toast
import com.zenvolia.nytsq.activity.LoginActivity
import com.zenvolia.nytsq.activity.MainService
import com.zenvolia.nytsq.bean.Data
import com.zenvolia.nytsq.bean.RequestInterface
import com.zenvolia.nytsq.server.NetTools
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
*
* 功能：检查本地Token，如果有过期则请求刷新接口，刷新token
*
* */
class TokenUtil(private val context: Context) {
    /**
     * The three flags and refreshToken are set by check while it scans rows and are not reset
     * there, so an instance reused for a second check starts from the previous call's values.
     */
    private var needGoLogin = false
    private var needRefreshToken = false
    private var needAccessToken = false
    private var refreshToken: String? = null
    private val netTools = NetTools()
    private val TAG = "TokenUtil"
    /**
     * dosomething signals that a usable access token is in place; errordo signals a failed
     * renewal. Neither is called when check redirects to login.
     */
    interface CallBack{
        fun dosomething()
        fun errordo()
    }
    /**
     * Reads the keys refresh_token, rt_expires_in, access_token and at_expires_in; a missing key
     * stores null in its column.
     */
    fun saveToken(map : Map<String,String>){
        // 获取数据库操作对象
        val dh = DBHelper(context)
        val db: SQLiteDatabase = dh.writableDatabase
        val cursor: Cursor = db
            .query("token", arrayOf("type", "token", "expires_in", "update_time"), "", null, null, null, null)
        val values = ContentValues()
        values.put("token", map["refresh_token"])
        values.put("type", "refreshToken")
        values.put("expires_in", map["rt_expires_in"])
        values.put("update_time", System.currentTimeMillis()/1000)
        val values1 = ContentValues()
        values1.put("token", map["access_token"])
        values1.put("type", "accessToken")
        values1.put("expires_in", map["at_expires_in"])
        values1.put("update_time", System.currentTimeMillis()/1000)
        // If any row already exists, both rows are updated by type, and a type with no row changes
        // nothing; otherwise both rows are inserted, so a first save leaves exactly two rows.
        if (cursor.moveToNext()) {
            db.update("token", values, "type=?", arrayOf("refreshToken"))
            db.update("token", values1, "type=?", arrayOf("accessToken"))
        } else {
            db.insert("token", null, values)
            db.insert("token", null, values1)
        }
        MainService.token = map["access_token"]
        cursor.close()
        db.close()
    }
    /**
     * Opens a fresh RequestInterface before reading the table, though it is used only when a
     * renewal flag is set.
     */
    fun check(callBack : CallBack?){
        val ri: RequestInterface = netTools.exe()
        // 获取数据库操作对象
        val dh = DBHelper(context)
        val db: SQLiteDatabase = dh.readableDatabase
        val cursor: Cursor = db
            .query(
                "token", arrayOf(
                    "type", "token", "expires_in", "update_time"
                ), null, null, null, null, null
            )
        while (cursor.moveToNext()) {
            val typeIdx: Int = cursor.getColumnIndex("type")
            val tokenIdx: Int = cursor.getColumnIndex("token")
            val expiresIdx: Int = cursor.getColumnIndex("expires_in")
            val updateIdx: Int = cursor.getColumnIndex("update_time")
            val type: String? = cursor.getString(typeIdx)
            val token: String? = cursor.getString(tokenIdx)
            // Both are epoch seconds as written by saveToken and the renewal callbacks, so they
            // compare directly with currentTimeMillis / 1000.
            val expires: Int = cursor.getInt(expiresIdx)
            val update: Int = cursor.getInt(updateIdx)
            if (type == "refreshToken") {
                refreshToken = token
                // Remaining lifetime is update + expires - now. With expires 86400: 30000 left is
                // below 43200 and above 60, so both tokens are refreshed; 50 left forces login;
                // 50000 left needs nothing. Exactly 60 left matches neither branch.
                if (update + expires - System.currentTimeMillis() / 1000 < expires / 2
                    && update + expires - System.currentTimeMillis() / 1000 > 60
                ) {
                    needRefreshToken = true
                } else if (update + expires - System.currentTimeMillis() / 1000 < 60) {
                    needGoLogin = true
                }
            } else if (update + expires - System.currentTimeMillis() / 1000 < 300) {
                needAccessToken = true
            } else {
                //设置token
                MainService.token = token
            }
        }
        // Login takes priority over both renewal flags; the cursor and database are closed here
        // because the method returns early.
        if (needGoLogin) { //跳到登录
            cursor.close()
            db.close()
            MainService.token = null
            val intent: Intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
            return
        }
        // A non-empty table is read as "a login was saved", whichever rows it holds.
        if (cursor.count != 0) { //查询是否有refreshtoken,有就进入其他工作
            cursor.close()
            db.close()
            // needRefreshToken is checked first, so when both flags are set a single refresh call
            // renews both tokens.
            if (needRefreshToken) {
                ri.getRefreshToken(refreshToken).enqueue(object : Callback<Data<Map<String, String>>> {
                    override fun onResponse(
                        call: Call<Data<Map<String, String>>>,
                        response: Response<Data<Map<String, String>>>
                    ) {
                        Log.v(TAG, "回调成功：getRefreshToken=" + response.code())
                        if (response.code() == 200 && response.body() != null) {
                            // A 200 response with a body is expected to carry data with both
                            // tokens and numeric expiry values; these are read without defaults.
                            val map: Map<String, String> = response.body()!!.data!!
                            val newrefresh = map["refresh_token"]
                            val newaccess = map["access_token"]
                            val rt_expires_in = map["rt_expires_in"]!!.toLong()
                            val at_expires_in = map["at_expires_in"]!!.toLong()
                            // The new access token is usable in memory before the rows are
                            // rewritten.
                            MainService.token = newaccess
                            // 获取数据库操作对象
                            val dh = DBHelper(context)
                            val db: SQLiteDatabase = dh.writableDatabase
                            // 把数据封装到ContentValues里面
                            val values = ContentValues()
                            // update_time restarts at now, so the next check measures the new
                            // expires_in from this moment.
                            values.put("update_time", System.currentTimeMillis() / 1000)
                            values.put("expires_in", rt_expires_in)
                            values.put("token", newrefresh)
                            val num = db.update("token", values, "type=?", arrayOf("refreshToken"))
                            Log.v(TAG, "db.update refreshToken = $num")
                            val values1 = ContentValues()
                            // 把数据封装到ContentValues里面
                            values1.put("update_time", System.currentTimeMillis() / 1000)
                            values1.put("expires_in", at_expires_in)
                            values1.put("token", newaccess)
                            val num1 = db.update("token", values1, "type=?", arrayOf("accessToken"))
                            Log.v(TAG, "db.update accessToken = $num1")
                            // 释放数据库操作对象
                            db.close()
                            callBack?.dosomething()
                        } else {
                            callBack?.errordo()
                        }
                    }

                    override fun onFailure(call: Call<Data<Map<String, String>>>, t: Throwable) {
                        Log.v(TAG, "回调失败")
                        callBack?.errordo()
                    }
                })
            } else if (needAccessToken) {
                // The access-token request sends the stored refresh token; only the accessToken
                // row is rewritten afterwards, so the refresh token keeps its original lifetime.
                ri.getAccessToken(refreshToken).enqueue(object : Callback<Data<Map<String, String>>> {
                    override fun onResponse(
                        call: Call<Data<Map<String, String>>>,
                        response: Response<Data<Map<String, String>>>
                    ) {
                        Log.v(TAG, "回调成功：getAccessToken=" + response.code())
                        if (response.code() == 200 && response.body() != null) {
                            val map: Map<String, String> = response.body()!!.data!!
                            val newaccess = map["access_token"]
                            val at_expires_in = map["at_expires_in"]!!.toLong()
                            MainService.token = newaccess
                            // 获取数据库操作对象
                            val dh = DBHelper(context)
                            val db: SQLiteDatabase = dh.writableDatabase
                            val values1 = ContentValues()
                            // 把数据封装到ContentValues里面
                            values1.put("update_time", System.currentTimeMillis() / 1000)
                            values1.put("expires_in", at_expires_in)
                            values1.put("token", newaccess)
                            val num1 = db.update("token", values1, "type=?", arrayOf("accessToken"))
                            // 释放数据库操作对象
                            db.close()
                            Log.v(TAG, "db.update refreshToken = $num1")
                            callBack?.dosomething()
                        } else {
                            callBack?.errordo()
                        }
                    }

                    override fun onFailure(call: Call<Data<Map<String, String>>>, t: Throwable) {
                        Log.v(TAG, "onFailure = " + t.message)
                        callBack?.errordo()
                    }
                })
            } else {
                // No flag set means any access token row with enough time left was already copied
                // to MainService.token during the scan, so the caller continues at once.
                callBack?.dosomething()
            }
        } else { //跳登录界面
            // An empty table, as after the profile screen's logout, means no login is stored: the
            // user is prompted and sent to LoginActivity, and the callback is not invoked.
            cursor.close()
            db.close()
            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show()
            val intent: Intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }


}
