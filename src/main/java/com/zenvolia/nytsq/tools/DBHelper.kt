/*
 * Opens the app's SQLite database and, on first creation, builds the manuscript and token tables
 * and seeds manuscript with one row whose text comes from a bundled asset. TokenUtil and the
 * profile screen keep login tokens in the token table through this helper.
 */
package com.zenvolia.nytsq.tools

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.UUID

class DBHelper(private val context: Context?) : SQLiteOpenHelper(
    context, DB_NAME, null,
    DB_VERSION
) {
    override fun onCreate(db: SQLiteDatabase) {
        var sql = "CREATE TABLE manuscript (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                " serverid INTEGER, text Text, title Text, sha1 BLOB, update_time INTEGER, " +
                "create_time INTEGER)"
        db.execSQL(sql)
        // TokenUtil keeps one row per type, refreshToken and accessToken, with expires_in and
        // update_time in seconds.
        sql ="CREATE TABLE token (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "type Text, token Text, expires_in INTEGER, update_time INTEGER)"
        db.execSQL(sql)
        /*读取初始文章*/
        val sb = StringBuilder()
        try {
            val  inputStream : InputStream? = context?.resources?.assets?.open("增广贤文.txt")
            val br = BufferedReader(InputStreamReader(inputStream))
            var line : String ?
            while ((br.readLine().also { line = it }) != null){
                // A newline goes only between lines, so lines "a" and "b" are stored as "a\nb"
                // with no trailing newline.
                if (sb.isNotEmpty()) sb.append('\n')
                sb.append(line)
            }
            inputStream?.close()
            br.close()
        }catch (e : IOException){
            e.printStackTrace()
        }
        // An IOException while reading still reaches this point, so the seed row is inserted with
        // whatever text was read before it.
        val values = ContentValues()
        values.put("title","增广贤文")
        values.put("text",sb.toString())
        val uuid = UUID.randomUUID().toString()
        // A UUID string is not numeric, so SQLite keeps it as text in the INTEGER serverid column.
        values.put("serverid",uuid)
        values.put("create_time",System.currentTimeMillis()/1000)
        values.put("update_time",System.currentTimeMillis()/1000)
        val res = db.insert("manuscript",null,values)
        Log.v(TAG,"insert manuscript $res")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private const val DB_NAME = "nytsq.db"
        private const val DB_VERSION = 1
    }

    private val TAG = "DBHelper"
}
