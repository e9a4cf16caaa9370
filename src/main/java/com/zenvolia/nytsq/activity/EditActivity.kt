/*
 * Edits one manuscript row in the local database and passes that row on to the panel screen, the
 * upload and the delete. onCreate fills the two fields when asked to edit and wires the buttons.
 * onPause calls save, which inserts the row once and updates it after that. The insert sets
 * fileID, and the full-screen button, upload and delete all act on fileID, which is why full
 * screen and upload call save first. The deleted flag stops the pause that follows a delete from
 * writing the text back.
 */
package com.zenvolia.nytsq.activity

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jaeger.library.StatusBarUtil
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.bean.Data
import com.zenvolia.nytsq.databinding.ActivityEditBinding
import com.zenvolia.nytsq.fragment.home.FloatWindow
import com.zenvolia.nytsq.server.NetTools
import com.zenvolia.nytsq.tools.DBHelper
import com.zenvolia.nytsq.tools.TokenUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

/**
 * Edits one row of the manuscript table: the row fileID when started with edit = true, a new row
 * otherwise. What is typed is kept when the screen is left.
 */
class EditActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var binding: ActivityEditBinding
    /**
     * Registered in onCreate because the Activity Result API requires registration before the
     * activity is started; the fileimport button launches it.
     */
    private lateinit var importLauncher: ActivityResultLauncher<Array<String>>
    private val netTools = NetTools()
    /**
     * Created on the first granted floatbtn press and kept, so later presses show the same window
     * with the text it was built with.
     */
    private var floatWindow: FloatWindow? = null
    /**
     * 0 means no row exists yet. save inserts while it is 0 and then keeps the returned id, for
     * example 7, so later saves update _id=7.
     */
    private var fileID: Long = 0L
    /**
     * Set before finish() so the following onPause skips save. Without it, a new manuscript that
     * was typed but never saved would be inserted right after the user chose to delete it.
     */
    private var deleted = false

    companion object {
        private const val TAG = "EditActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtil.setColor(this, resources.getColor(R.color.colorPrimary), 0)
        setSupportActionBar(binding.toolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = ""
        binding.toolBar.setNavigationOnClickListener { finish() }

        // fileID defaults to 0, so an edit intent without an id finds no row, leaves the fields
        // empty and makes the first save insert.
        if (intent.getBooleanExtra("edit", false)) {
            fileID = intent.getLongExtra("fileID", 0L)
            DBHelper(applicationContext).readableDatabase.run {
                query("manuscript", arrayOf("title", "text"), "_id=?", arrayOf(fileID.toString()), null, null, null).run {
                    // Only the first matching row is read; if none matches, the fields stay empty.
                    if (moveToNext()) {
                        binding.title.setText(getString(getColumnIndexOrThrow("title")))
                        binding.content.setText(getString(getColumnIndexOrThrow("text")))
                    }
                    close()
                }
                close()
            }
        }
        // OpenDocument returns null when the picker is cancelled. The imported text replaces the
        // whole content field, and a null result from readDocument leaves the field unchanged.
        importLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            if (uri != null) {
                try {
                    PanelActivity.readDocument(uri, contentResolver.getType(uri), contentResolver)?.let {
                        binding.content.setText(it)
                    }
                } catch (e: IOException) {
                    // A read error is only printed, and the field keeps its text.
                    e.printStackTrace()
                }
            }
        }
        binding.fileimport.setOnClickListener(this)
        binding.fullscreenbtn.setOnClickListener(this)
        binding.floatbtn.setOnClickListener(this)
        binding.uploadManuscript.setOnClickListener(this)
        binding.delete.setOnClickListener(this)
    }

    override fun onStart() {
        super.onStart()
        // Each time this screen starts again, the float window is hidden, if one was made.
        floatWindow?.hideFloatWindow()
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause keeps the text however the user leaves, whether by back, the
        // toolbar arrow, another app or the panel screen.
        if (!deleted) save()
    }

    /**
     * Writes the title and text: a new row the first time (nothing while both are empty), then
     * updates of that row.
     */
    private fun save() {
        val title = binding.title.text.toString()
        val text = binding.content.text.toString()
        // Nothing is written for a new manuscript while both fields are empty, so opening and
        // leaving the screen adds no blank row. Once a row exists, emptying both fields still
        // updates it.
        if (fileID == 0L && title.isEmpty() && text.isEmpty()) return
        // Times are stored in whole seconds, for example 12999 ms gives 12.
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues()
        values.put("title", title)
        values.put("text", text)
        values.put("update_time", now)
        val db = DBHelper(applicationContext).writableDatabase
        if (fileID == 0L) {
            // create_time is set only on the insert, so later saves keep the first time and change
            // only update_time.
            values.put("create_time", now)
            // insert returns the new row's id, which then drives later updates, the panel, the
            // upload and the delete.
            fileID = db.insert("manuscript", null, values)
        } else {
            db.update("manuscript", values, "_id=?", arrayOf(fileID.toString()))
        }
        db.close()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.fileimport) {
            importLauncher.launch(
                arrayOf(
                    "text/plain", "application/msword",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                )
            )
        } else if (v.id == R.id.fullscreenbtn) {
            // Saved first because the panel gets only fileID and must find the row with what was
            // typed. For a still-empty new manuscript nothing is inserted, and fileID 0 is passed.
            save()
            val intent = Intent(this, PanelActivity::class.java)
            intent.putExtra("fileID", fileID)
            startActivity(intent)
        } else if (v.id == R.id.floatbtn) {
            XXPermissions.with(this)
                .permission(Permission.SYSTEM_ALERT_WINDOW)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        val metrics = resources.displayMetrics
                        // Built once with the text at that moment and the shorter screen side, for
                        // example 1080 on a 1080 x 2340 screen.
                        if (floatWindow == null)
                            floatWindow = FloatWindow(
                                this@EditActivity,
                                binding.content.text.toString(),
                                Math.min(metrics.widthPixels, metrics.heightPixels)
                            )
                        floatWindow!!.showFloatWindow()
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        Toast.makeText(this@EditActivity, "悬浮框权限获取失败！", Toast.LENGTH_SHORT).show()
                    }
                })
        } else if (v.id == R.id.uploadManuscript) {
            // Saved first so the row exists and holds the sent text before its serverid is
            // written.
            save()
            upload()
        } else if (v.id == R.id.delete) {
            AlertDialog.Builder(this)
                .setTitle("确定删除这篇文稿吗？")
                .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
                .setPositiveButton("确定") { _, _ ->
                    val db = DBHelper(applicationContext).writableDatabase
                    // With fileID still 0 (nothing saved yet), no row matches and nothing is
                    // removed.
                    db.delete("manuscript", "_id=?", arrayOf(fileID.toString()))
                    db.close()
                    deleted = true
                    finish()
                }
                .show()
        }
    }

    /** Sends the title and text to the server with a checked token and keeps the id it answers. */
    private fun upload() {
        // The request is sent only from dosomething; errordo only shows the failure toast.
        TokenUtil(this).check(object : TokenUtil.CallBack {
            override fun dosomething() {
                // The fields are read when the check calls back, not when the button was pressed.
                val params = hashMapOf<String, String?>(
                    Pair("title", binding.title.text.toString()),
                    Pair("content", binding.content.text.toString())
                )
                // On Android, Retrofit's enqueue runs the call off the main thread and delivers
                // onResponse or onFailure on the main thread, where the toasts and the database
                // write run.
                netTools.exe().uploadManuscript(MainService.token, params)
                    .enqueue(object : Callback<Data<Map<String, String>>> {
                        override fun onResponse(
                            call: Call<Data<Map<String, String>>>,
                            response: Response<Data<Map<String, String>>>
                        ) {
                            // Any answer without data.id counts as a failure, including an error
                            // status, whose body() is null.
                            val serverId = response.body()?.data?.get("id")
                            if (serverId == null) {
                                Toast.makeText(this@EditActivity, "上传失败！", Toast.LENGTH_SHORT).show()
                                return
                            }
                            val values = ContentValues()
                            values.put("serverid", serverId)
                            val db = DBHelper(applicationContext).writableDatabase
                            // The server's id goes into the row of fileID, which save wrote just
                            // before sending.
                            db.update("manuscript", values, "_id=?", arrayOf(fileID.toString()))
                            db.close()
                            Toast.makeText(this@EditActivity, "上传成功！", Toast.LENGTH_SHORT).show()
                        }

                        override fun onFailure(call: Call<Data<Map<String, String>>>, t: Throwable) {
                            Log.e(TAG, "回调失败：" + t.message + "," + t)
                            Toast.makeText(this@EditActivity, "上传失败！" + t.message, Toast.LENGTH_SHORT).show()
                        }
                    })
            }

            override fun errordo() {
                Toast.makeText(this@EditActivity, "上传失败！", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
