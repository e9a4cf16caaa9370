/*
 * Reads one page of saved manuscripts from the local SQLite table through DBHelper and turns each
 * row into a Manuscript with a short summary and a formatted creation time. Each call opens its
 * own database and closes both the cursor and the database before returning.
 */
package com.zenvolia.nytsq.dao

import android.content.Context
import android.util.Log
import com.zenvolia.nytsq.bean.Manuscript
import com.zenvolia.nytsq.tools.DBHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class ManuscriptDao(private val context: Context) {
    private val TAG = "ManuscriptDao"
    fun getManuscriptList(index: Int, limit: Int): ArrayList<Manuscript> {
        val db = DBHelper(context).readableDatabase
        // The first placeholder is the offset and the second is the row count, so index 20 with
        // limit 10 returns the 21st to 30th rows.
        val cursor = db.rawQuery("select * from manuscript LIMIT ?, ?", arrayOf(index.toString(), limit.toString()))
        val list = ArrayList<Manuscript>()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        while (cursor.moveToNext()) {
            val idIdx = cursor.getColumnIndex("_id")
            val titleIdx = cursor.getColumnIndex("title")
            val textIdx = cursor.getColumnIndex("text")
            val serveridIdx = cursor.getColumnIndex("serverid")
            val createTimeIdx = cursor.getColumnIndex("create_time")
            if (titleIdx > 0) {
                Log.v(TAG, "title->" + cursor.getString(titleIdx))
                Log.v(TAG, "text->" + cursor.getString(textIdx))
                Log.v(TAG, "serverid->" + cursor.getString(serveridIdx))
                Log.v(TAG, "create_time->" + cursor.getString(createTimeIdx))

                val manuscript = Manuscript()
                manuscript.id = cursor.getInt(idIdx)
                manuscript.title = cursor.getString(titleIdx)
                manuscript.text = cursor.getString(textIdx)
                manuscript.summary = cursor.getString(textIdx)
                // The summary is the text cut to its first 200 characters; shorter text is kept
                // whole.
                if (manuscript.summary!!.length > 200) {
                    manuscript.summary = manuscript.summary!!.substring(0, 200)
                }
                // create_time is stored in seconds, but Date takes milliseconds, so a stored 60
                // becomes 60000.
                val time = cursor.getLong(createTimeIdx) * 1000
                val d = Date(time)
                manuscript.create_time = format.format(d)

                list.add(manuscript)
            }
        }
        cursor.close()
        db.close()
        return list
    }
}
