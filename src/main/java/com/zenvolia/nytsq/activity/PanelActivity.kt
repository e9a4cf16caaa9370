/*
 * Shows a text document as a scrolling prompter on a SurfaceView, with the text coming from an
 * intent's data URI or from a row of the local "manuscript" table. A TimerTask made in
 * surfaceCreated redraws every 10 ms on the Timer's thread. Each frame fills the background,
 * shifts the text by an offset that grows by speed pixels while not stopped, rebuilds the text
 * layout only when asked to, and wraps the offset once the text has scrolled out of view.
 * UI-thread controls (seek bars, color buttons, switches, play, reset and taps) write shared
 * fields and SharedPreferences, and the drawing thread reads those fields on its next frame. The
 * updateCanvas and reset flags pass work to that thread, and a static lock orders the
 * surfaceDestroyed flag against a frame in progress. The float button asks for overlay permission,
 * shows a FloatWindow with the current text and sends the user to the home screen.
 */
package com.zenvolia.nytsq.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint
import android.util.DisplayMetrics
import android.util.Log
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.jaeger.library.StatusBarUtil
import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.bean.Data
import com.zenvolia.nytsq.databinding.ActivityPanelBinding
import com.zenvolia.nytsq.fragment.home.FloatWindow
import com.zenvolia.nytsq.server.NetTools
import com.zenvolia.nytsq.tools.DBHelper
import com.zenvolia.nytsq.tools.TokenUtil
import com.zenvolia.nytsq.tools.WordUtil
import org.mozilla.universalchardet.UniversalDetector
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.charset.Charset
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class PanelActivity : AppCompatActivity(), View.OnClickListener, SurfaceHolder.Callback {

    /**
     * Reused by the drawing thread for every layout rebuild; only its size and color are set
     * there, just before the DynamicLayout is built.
     */
    private val textPaint = TextPaint()
    private lateinit var gestureDetector: GestureDetector
    /**
     * One Timer for the whole activity, whose single background thread runs every drawing task;
     * once onDestroy cancels it, no task can be scheduled on it again.
     */
    private val timer = Timer()
    /**
     * The drawing task of the current surface; it stays null until surfaceCreated first runs, and
     * play taps do nothing while it is null.
     */
    private var timerTask: TimerTask? = null
    private lateinit var startActivityLauncher: ActivityResultLauncher<Intent>
    private var floatWindow: FloatWindow? = null

    var title: String? = null
    /**
     * The placeholder shown until a document or a manuscript row replaces it; it is also what
     * FloatWindow gets if nothing was loaded.
     */
    var text: String = "请将需要的文稿导入设备，支持txt，doc，docx"
    /**
     * Starts true, so the text stays still until the user presses play or taps the surface.
     */
    private var stop: Boolean = true
    /**
     * The _id of the manuscript row in the local database, or 0 when the panel was opened by a URI
     * or without the extra; it is passed to EditActivity and sent as the id of the server request.
     */
    private var fileID: Long = 0L
    /**
     * Pixels moved per 10 ms frame; stored as the seek bar progress plus 1, so it is never below
     * 1.
     */
    private var speed: Int = 1
    /**
     * Set on the UI thread whenever text, size or color changes, and cleared by the drawing task
     * when it rebuilds the layout; the paint color and size take effect only on that rebuild.
     */
    private var updateCanvas: Boolean = true
    /**
     * Pixel size of the text, kept as the stored seek bar progress plus 20.
     */
    private var textSize: Float = 250f
    /**
     * Starts true, so the first frame of the first task begins at the top with scrolling paused.
     */
    private var reset: Boolean = true //重置
    /**
     * Read and written only while the lock is held, so a frame never locks a canvas after
     * surfaceDestroyed has returned.
     */
    private var surfaceDestroyed: Boolean = false
    /**
     * Real display size from getRealSize, which includes system bar areas; the smaller of width
     * and height sizes the FloatWindow.
     */
    private var width: Int = 0 //手机屏幕宽度
    private var height: Int = 0 //手机屏幕高度
    /**
     * Size of the SurfaceView taken in surfaceCreated; the width is the wrap width of the text
     * layout and the height bounds the wraparound.
     */
    private var canvasWidth: Int = 0
    private var canvasHeight: Int = 0
    /**
     * ARGB ints parsed from the "#RRGGBB" strings in preferences.
     */
    private var textColorValue: Int = 0
    private var bgColorValue: Int = 0
    /**
     * Set in onStart from the current configuration.
     */
    private var landscape: Boolean = false //是否横屏显示
    private val netTools = NetTools()
    var progressDialog: ProgressDialog? = null
    private lateinit var sp: SharedPreferences
    private lateinit var binding: ActivityPanelBinding

    companion object {
        /**
         * Kept in the companion object, so one lock is shared by every instance of the activity
         * and every drawing task.
         */
        private val lock: Lock = ReentrantLock()
        private const val TAG = "PanelActivity"
        /**
         * Thresholds for onFling: a vertical distance in pixels and a horizontal velocity in
         * pixels per second.
         */
        private const val FLING_MIN_DISTANCE = 20
        private const val FLING_MIN_VELOCITY = 200

        /**
         * The text of a txt, doc or docx document by its MIME type, or null for another type; the
         * panel and EditActivity's import both read documents through it.
         */
        fun readDocument(uri: Uri, type: String?, contentResolver: ContentResolver): String? =
            when (type) {
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document" -> WordUtil.getInstance()?.readWordDocxForUri(uri, contentResolver).toString()
                "application/msword" -> WordUtil.getInstance()?.readWordDocForUri(uri, contentResolver).toString()
                "text/plain" -> contentResolver.openInputStream(uri)?.use {
                    // The buffer is sized by available() and filled in one read, so the charset
                    // detector sees all of the file's bytes at once.
                    val buffer = ByteArray(it.available())
                    it.read(buffer)
                    // The predicate trims leading and trailing spaces and control characters, like
                    // Java's String.trim; for example, "\r\n Hello \n" becomes "Hello". For the
                    // Word types, a null from WordUtil.getInstance() makes the safe call null,
                    // which toString() turns into the text "null".
                    String(buffer, Charset.forName(detectEncoding(buffer))).trim { c -> c <= ' ' }
                }
                else -> null
            }

        // 获取编码格式
        private fun detectEncoding(head: ByteArray): String {
            // The detector is given the whole buffer, and dataEnd makes it settle on a guess; if
            // it reports no charset, UTF-8 is used. The returned name goes to Charset.forName, so
            // it must be a charset the JVM knows.
            val detector = UniversalDetector(null)
            detector.handleData(head, 0, head.size)
            detector.dataEnd()
            val result = detector.detectedCharset
            detector.reset()
            return result ?: "UTF-8"
        }
    }

    /**
     * The document is loaded before setContentView and initView, and updateCanvas is true at that
     * point, so the first frame lays out the loaded text rather than the placeholder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sp = getSharedPreferences(packageName, MODE_PRIVATE)
        binding = ActivityPanelBinding.inflate(layoutInflater)
        width = getScreenWidth()
        height = getScreenHeight()
        getAndroidScreenProperty()
        setSupportActionBar(binding.toolBar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        binding.toolBar.setNavigationOnClickListener {
            finish()
        }
        supportActionBar!!.title = ""

        // Opened with a data URI, for example from a file manager: intent.type picks the reader.
        // An unknown type returns null, and a failed read shows a toast; in both cases the
        // placeholder text stays.
        if (intent.data != null) {
            try {
                text = readDocument(intent.data!!, intent.type, contentResolver) ?: text
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Toast.makeText(this, "文件读取失败！", Toast.LENGTH_SHORT).show()
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(this, "文件读取失败！", Toast.LENGTH_SHORT).show()
            }
        } else {
            // With no URI, the row is looked up by _id; when no row matches, such as for the
            // default fileID of 0 in a table whose ids start at 1, the placeholder text stays.
            fileID = intent.getLongExtra("fileID", 0L)
            DBHelper(applicationContext).readableDatabase.run {
                query("manuscript", arrayOf("serverid", "text"), "_id=?", arrayOf(fileID.toString()), null, null, null).run {
                    if (moveToNext()) {
                        text = getString(getColumnIndex("text"))
                        updateCanvas = true
                    }
                    // The cursor is closed before its database.
                    close()
                }
                close()
            }
        }

        setContentView(binding.root)

        StatusBarUtil.setColor(
            this,
            resources.getColor(R.color.colorPrimary),
            0
        )
        initView()
        // Registered in onCreate because the Activity Result API needs registration before the
        // activity starts. When the launched screen returns and overlays are allowed, a
        // FloatWindow is built from the application context with the current text.
        startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            //悬浮窗返回
            if (Settings.canDrawOverlays(applicationContext)) {
                floatWindow = FloatWindow(
                    applicationContext,
                    text,
                    if (width > height) height else width
                )
                floatWindow!!.showFloatWindow()
                val homeIntent = Intent(Intent.ACTION_MAIN)
                // Going to the home screen moves this activity to the background while the float
                // window stays visible; onStart hides the float window again when the user comes
                // back.
                homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                homeIntent.addCategory(Intent.CATEGORY_HOME) // 设置其为启动桌面
                startActivity(homeIntent)
            }
        }
    }

    /**
     * Shows a progress dialog, has TokenUtil check the token, then asks the server for the
     * manuscript with id fileID. A response with content replaces text and title, asks for a
     * redraw, and writes the row to the local table: a new row when insert is true, otherwise the
     * rows whose serverid matches.
     */
    private fun insertOrUpdateManuscript(insert: Boolean) {
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("加载中...")
        progressDialog!!.setCanceledOnTouchOutside(false)
        // Cancelling only closes the dialog; the request already enqueued carries on and its
        // response is still applied.
        progressDialog!!.setButton(ProgressDialog.BUTTON_POSITIVE, "取消") { _, _ -> progressDialog!!.dismiss() }
        progressDialog!!.show()
        TokenUtil(this).check(object : TokenUtil.CallBack {
            override fun dosomething() {
                netTools.exe().getManuscript(
                    MainService.token,
                    hashMapOf(
                        Pair("id", fileID.toString())
                    )
                )?.enqueue(object : Callback<Data<Map<String, Any>>> {
                    override fun onResponse(
                        call: Call<Data<Map<String, Any>>>,
                        response: Response<Data<Map<String, Any>>>
                    ) {
                        // Dismissed only while still showing, since the user may already have
                        // cancelled it.
                        progressDialog?.takeIf { it.isShowing }?.dismiss()
                        val map: Map<String, Any>? = response.body()?.data
                        Log.v(TAG, "回调成功：$map")
                        // A response with no body, no data or no content leaves text, title and
                        // the database unchanged.
                        if (map != null && map["content"] != null) {
                            text = map["content"].toString()
                            updateCanvas = true
                            title = map["title"].toString()
                            val database = DBHelper(applicationContext).writableDatabase
                            (map["sha1"] as java.util.ArrayList<Double>).run {
                                val bytes = ByteArray(size)
                                for (i in bytes.indices)
                                    bytes[i] = this[i].toInt().toByte()
                                ContentValues().apply {
                                    // The id is also parsed as a Double, so 42.0 prints as "42.0",
                                    // parses back to 42.0 and is stored as 42.
                                    put("serverid", map["id"].toString().toDouble().toInt())
                                    put("text", text)
                                    put("sha1", bytes)
                                    put("title", title)
                                }.apply {
                                    if (insert)
                                        Log.v(TAG, "insert = ${database.insert("manuscript", null, this)}")
                                    else
                                        Log.v(
                                            TAG,
                                            "update = ${
                                                database.update(
                                                    "manuscript",
                                                    this,
                                                    "serverid=?",
                                                    arrayOf(map["id"].toString())
                                                )
                                            }"
                                        )
                                }
                            }
                        }
                    }

                    // A failed call is only logged.
                    override fun onFailure(call: Call<Data<Map<String, Any>>>, t: Throwable) {
                        Log.e(TAG, "回调失败：${t.message},$t")
                    }
                })
            }

            // Nothing is done when the token check fails.
            override fun errordo() {
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Stored progress plus 20, so a bar at 0 (also the default) gives 20px and a progress of
        // 80 gives 100px.
        textSize = (sp.getInt("textSize", 0) + 20).toFloat()
        binding.textSize.text = "文字大小（${textSize}px）"
        // This runs before the listener below is attached, so restoring the bar does not write the
        // preference back or flag a redraw.
        binding.wordCountSeekBar.progress = (textSize - 20).toInt()
        binding.direction.isChecked = sp.getBoolean("direction", false)
        // Any toggle also clears stop, so the text starts moving at once in the new direction; the
        // drawing thread reads the switch itself on every frame.
        binding.direction.setOnCheckedChangeListener { _, isChecked ->
            stop = false
            sp.edit().putBoolean("direction", isChecked).commit()
        }
        // Returning false lets the SeekBar handle the touch as usual, while the request keeps the
        // parent from taking horizontal drags away from it.
        binding.wordCountSeekBar.setOnTouchListener { v, _ ->
            //按住big SeekBar时禁止父控件响应滑动
            v.parent.requestDisallowInterceptTouchEvent(true)
            return@setOnTouchListener false
        }
        binding.wordCountSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The bar's progress is stored; the size drawn is progress + 20, as initView and
                // FloatWindow read it back.
                sp.edit().putInt("textSize", progress).commit()
                textSize = (progress + 20).toFloat()
                binding.textSize.text = "文字大小（${textSize.toInt()}px）"
                updateCanvas = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The bar shows speed minus 1, so a progress of 0 means 1 pixel per frame.
        speed = sp.getInt("speed", 1)
        binding.speedValue.text = "$speed"
        binding.speedSeekBar.progress = speed - 1
        binding.speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // For example, progress 4 gives 5 pixels per 10 ms frame, about 500 pixels per
                // second.
                speed = progress+1
                binding.speedValue.text = "$speed"
                sp.edit().putInt("speed", speed).commit()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // All of these clicks are handled in onClick by view id.
        binding.reset.setOnClickListener(this)
        binding.play.setOnClickListener(this)
        binding.speed.setOnClickListener(this)

        // Touches on the surface go only to the gesture detector, and its return value decides
        // whether the view keeps the rest of the gesture.
        gestureDetector = GestureDetector(this, MyGestureListener())
        binding.surfaceView.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
        //设置SurfaceView的Holder代理,代理中回调为SurfaceHolder.Callback类型
        binding.surfaceView.holder.addCallback(this)

        binding.appset.setOnClickListener(this)
        binding.closeDrawer.setOnClickListener(this)

        //文字颜色选择
        val textGroupCount = binding.textColorGroup.childCount
        // Each color button's tag holds a color string that Color.parseColor accepts; the button
        // whose tag equals the saved value gets the tick.
        val value = sp.getString("textColor", "#FFFFFF")
        textColorValue = Color.parseColor(value)
        for (i in 0 until textGroupCount) {
            val textColorButton = binding.textColorGroup.getChildAt(i)
            if (textColorButton.tag.toString() == value)
                textColorButton.foreground = ContextCompat.getDrawable(this, R.drawable.tick)
            // A click clears every tick, marks this button, saves its color and flags a redraw,
            // because the paint color is only applied when the layout is rebuilt.
            textColorButton.setOnClickListener {
                for (j in 0 until textGroupCount) {
                    val colorButton = binding.textColorGroup.getChildAt(j)
                    colorButton.foreground = null
                }
                it.foreground = ContextCompat.getDrawable(this, R.drawable.tick)
                textColorValue = Color.parseColor(it.tag.toString())
                sp.edit().putString("textColor", it.tag.toString()).commit()
                updateCanvas = true
            }
        }

        //是否启用渐变
        binding.shadowSwitch.isChecked = sp.getBoolean("shadow", false)
        // The gradient is a foreground drawn over the surface view; it is not painted into the
        // frames.
        if (sp.getBoolean("shadow", false)) {
            val drawable = ContextCompat.getDrawable(this, R.drawable.test_gradient)
            binding.surfaceView.foreground = drawable
        }
        binding.shadowSwitch.setOnCheckedChangeListener { _, isChecked ->
            val drawable = ContextCompat.getDrawable(this, R.drawable.test_gradient)
            binding.surfaceView.foreground = if (isChecked) drawable else null
            sp.edit().putBoolean("shadow", isChecked).commit()
        }
        // The background color is read by drawColor on every frame, so a change needs no layout
        // rebuild.
        val bgValue = sp.getString("bgColor", "#000000")
        bgColorValue = Color.parseColor(bgValue)
        val bgColorCount = binding.bgColorGroup.childCount
        for (i in 0 until bgColorCount) {
            val bgColorButton = binding.bgColorGroup.getChildAt(i)
            if (bgColorButton.tag.toString() == bgValue)
                bgColorButton.foreground = ContextCompat.getDrawable(this, R.drawable.tick)
        }
        //是否镜面
        binding.mirror.isChecked = sp.getBoolean("mirror", false)
        // The drawing thread reads the checkbox itself on every frame; the preference only keeps
        // the choice for the next launch.
        binding.mirror.setOnCheckedChangeListener { _, isChecked ->
            sp.edit().putBoolean("mirror", isChecked).commit()
        }
        // The group's checked id finds the chosen radio button, whose tag gives the new background
        // color.
        binding.bgColorGroup.setOnCheckedChangeListener { group, checkedId ->
            for (i in 0 until group.childCount) {
                val toggle = group.getChildAt(i)
                toggle.foreground = null
            }
            //修改选中状态对钩前景
            val drawable = ContextCompat.getDrawable(this, R.drawable.tick)
            // A mutated copy of the tick, so its state is not shared with other drawables loaded
            // from the same resource.
            val copyDrawable = DrawableCompat.wrap(drawable!!).mutate()
            val button = findViewById<RadioButton>(checkedId)
            button.foreground = copyDrawable
            bgColorValue = Color.parseColor(button.tag.toString())
            sp.edit().putString("bgColor", button.tag.toString()).commit()
        }
        binding.iconEdit.setOnClickListener(this)
        binding.iconFloat.setOnClickListener(this)
    }

    override fun onStart() {
        Log.v(TAG, "onStart")
        super.onStart()
        // The bars are hidden each time the activity becomes visible, including after a return
        // from the float window.
        hideSystemBar()
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> landscape = false
            Configuration.ORIENTATION_LANDSCAPE -> landscape = true
        }
        floatWindow?.hideFloatWindow()
        // Colors, size and speed are read again from preferences each time the activity becomes
        // visible, so values stored while it was in the background are picked up.
        textColorValue = Color.parseColor(sp.getString("textColor", "#FFFFFF"))
        bgColorValue = Color.parseColor(sp.getString("bgColor", "#000000"))
        textSize = (sp.getInt("textSize", 0) + 20).toFloat()
        speed = sp.getInt("speed", 1)
    }

    override fun onStop() {
        Log.v(TAG, "onStop")
        super.onStop()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.reset) {
            // Only the flag is set here; on its next frame the drawing task zeroes the offset and
            // sets stop, which the play icon shows.
            reset = true
            binding.play.setImageResource(R.drawable.play)
        } else if (v.id == R.id.play) {
            // Ignored until surfaceCreated has built a drawing task.
            if (timerTask != null) {
                stop = !stop
                hideSystemBar()
                binding.play.setImageResource(if (stop) R.drawable.play else R.drawable.stop)
            }
        } else if (v.id == R.id.speed) {
            if (binding.speedSeekBar.visibility == View.INVISIBLE)
                binding.speedSeekBar.visibility = View.VISIBLE
            else binding.speedSeekBar.visibility = View.INVISIBLE
        } else if (v.id == R.id.closeDrawer) {
            binding.drawerLayout.closeDrawer(Gravity.END)
        } else if (v.id == R.id.appset) {
            binding.drawerLayout.openDrawer(Gravity.END)
        } else if (v.id == R.id.icon_edit) {
            // EditActivity gets the edit flag, fileID and title; title stays null unless
            // insertOrUpdateManuscript has set it.
            val intent = Intent(this, EditActivity::class.java)
            intent.putExtra("edit", true)
            intent.putExtra("fileID", fileID)
            intent.putExtra("title", title)
            startActivity(intent)
        } else if (v.id == R.id.icon_float) {
            // XXPermissions asks for the overlay permission; once granted, the float window is
            // shown and the user is sent to the home screen, as in the result callback in
            // onCreate.
            XXPermissions.with(this)
                .permission(
                    Permission.SYSTEM_ALERT_WINDOW
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        Toast.makeText(this@PanelActivity, "悬浮框权限获取成功！", Toast.LENGTH_SHORT)
                            .show()
                        // An existing float window is reused, so it keeps the text it was first
                        // built with.
                        if (floatWindow == null)
                            floatWindow = FloatWindow(
                                this@PanelActivity,
                                text,
                                if (width > height) height else width
                            )
                        floatWindow!!.showFloatWindow()
                        val homeIntent = Intent(Intent.ACTION_MAIN)
                        homeIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        homeIntent.addCategory(Intent.CATEGORY_HOME) // 设置其为启动桌面
                        startActivity(homeIntent)
                    }

                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        // With the permission denied for good, the app's system permission page is
                        // opened so the user can grant it there.
                        if (doNotAskAgain) {
                            Toast.makeText(
                                this@PanelActivity,
                                "被永久拒绝授权，请手动授予存储权限！",
                                Toast.LENGTH_SHORT
                            ).show()
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(this@PanelActivity, permissions)
                        } else {
                            Toast.makeText(
                                this@PanelActivity,
                                "悬浮框权限获取失败！",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                })
        }
    }

    /**
     * A new TimerTask is built each time the surface is created; the old one is cancelled in
     * surfaceDestroyed, and the Timer itself keeps running until onDestroy cancels it.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        Log.v(TAG, "surfaceCreated")
        // A new surface may have a new size, so the first frame of the new task rebuilds the
        // layout; this also keeps dlayout from being null when it is drawn.
        updateCanvas = true
        // Written under the lock, so a frame in progress finishes before the flag changes.
        lock.withLock { surfaceDestroyed = false }
        //获取SurfaceView的宽高
        canvasWidth = binding.surfaceView.width
        canvasHeight = binding.surfaceView.height
        Log.v(TAG, "surfaceCreated--> canvasWidth=$canvasWidth，canvasHeight=$canvasHeight")
        //使用Timer定时调用绘制TimerTask,10ms绘制一次
        timerTask = object : TimerTask() {
            // State of this task alone: a new surface starts again at dy 0 with a fresh layout,
            // and count tallies frames drawn in the current one-second window.
            var startTime = 0L
            var currTime = 0L
            var count = 0
            var dy = 0
            var textHeight = 0
            var dlayout: DynamicLayout? = null
            override fun run() {
                // The lock is held for the whole frame and released on both branches, so
                // surfaceDestroyed cannot return while a canvas is locked.
                lock.lock()
                //获取canvas画布
                val canvas =
                    if (!surfaceDestroyed && holder.surface.isValid) {
                        // A hardware-accelerated canvas is used from API 26; older versions use
                        // the software canvas.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            holder.lockHardwareCanvas()
                        else holder.lockCanvas()
                    } else null
                if (canvas != null) {
                    canvas.drawColor(bgColorValue)
                    // The reset is done on the drawing thread because dy belongs to this task.
                    if (reset) {
                        reset = false
                        stop = true
                        dy = 0
                    }
                    // scale(-1, 1) flips x around the left edge and puts the content at negative
                    // x, and the translate by -canvasWidth brings it back; with a width of 1080, x
                    // = 100 goes to -980 and then flips to 980.
                    if (binding.mirror.isChecked) {
                        canvas.scale(-1f, 1f)
                        if (!stop) {
                            // With the direction switch on, dy grows and the text moves down; with
                            // it off, the text moves up.
                            if (binding.direction.isChecked) dy += speed
                            else dy -= speed
                        }
                        canvas.translate(-canvasWidth.toFloat(), dy.toFloat())
                    } else {
                        if (!stop) {
                            if (binding.direction.isChecked) dy += speed
                            else dy -= speed
                        }
                        canvas.translate(0f, dy.toFloat())
                    }
                    // The layout is rebuilt only when flagged, not every 10 ms, and it wraps at
                    // the canvas width.
                    if (updateCanvas) {
                        updateCanvas = false
                        textPaint.textSize = textSize
                        textPaint.color = textColorValue
                        // The Builder is used from API 28; older versions use the constructor with
                        // the same alignment, spacing and padding.
                        dlayout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            DynamicLayout.Builder.obtain(text, textPaint, canvasWidth)
                                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                .setLineSpacing(0.0f, 1.0f).setIncludePad(true).build()
                        else DynamicLayout(
                            text, textPaint, canvasWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F,
                            0.0F, true
                        )
                        // The laid-out height is used below to wrap the scrolling.
                        textHeight = dlayout!!.height
                        Log.v(
                            "canvas",
                            "Height:" + canvasHeight + " Width:" + canvasWidth + " LineCount:" + dlayout!!.lineCount
                        )
                    }
                    dlayout!!.draw(canvas)
                    if (holder.surface.isValid) {
                        holder.unlockCanvasAndPost(canvas)
                    }
                    // 释放锁
                    lock.unlock()
                    //当文字滚动消失后，再从头开始显示
                    if (dy > canvasHeight)
                        dy = -textHeight
                    if (-dy > textHeight)
                        dy = canvasHeight
                    if (startTime == 0L) {
                        startTime = System.currentTimeMillis()
                    }
                    //每隔1秒对count进行清零
                    currTime = System.currentTimeMillis()
                    // When more than a second has passed, the window restarts and count begins
                    // again from zero.
                    if (currTime - startTime > 1000) {
                        startTime = currTime
                        count = 0
                    }
                    count++
                } else {
                    lock.unlock()
                }
            }
        }

        //开启定时刷新
        timer.schedule(timerTask, 0, 10)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        Log.v(TAG, "surfaceChanged")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Cancelling stops new runs; a run already in progress holds the lock, so withLock waits
        // for it, and no later frame can lock the canvas once the flag is set.
        timerTask!!.cancel()
        lock.withLock {
            surfaceDestroyed = true
            Log.v(TAG, "surfaceDestroyed")
        }
    }


    @Suppress("DEPRECATION")
    private fun getScreenWidth(): Int {
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        return size.x
    }

    @Suppress("DEPRECATION")
    private fun getScreenHeight(): Int {
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()
        wm.defaultDisplay.getRealSize(size)
        return size.y
    }

    /**
     * Only logs the display metrics; the dp values are pixels divided by density, so 1080 pixels
     * at density 3.0 gives 360dp.
     */
    private fun getAndroidScreenProperty() {
        val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getMetrics(dm)
        val screenWidth = dm.widthPixels       // 屏幕宽（像素，如：480px）
        val screenHeight = dm.heightPixels     // 屏幕高（像素，如：800p）
        val density  = dm.density              // 屏幕密度（0.75 / 1.0 / 1.5）
        val densityDpi = dm.densityDpi         // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        val screenWidthDp = (screenWidth / density).toInt()     // 屏幕宽（dp，如：320dp）
        val screenHeightDp = (screenHeight / density).toInt()   // 屏幕高（dp，如：533dp）
        val screenX = "屏幕宽度：${getScreenWidth()}"
        println(screenX)
        val screenY = "屏幕高度：${getScreenHeight() }"
        println(screenY)
        Log.d("h_bl", "屏幕宽度（像素）：$screenWidth")
        Log.d("h_bl", "屏幕高度（像素）：$screenHeight")
        Log.d("h_bl", "屏幕密度（0.75 / 1.0 / 1.5）：$density")
        Log.d("h_bl", "屏幕密度dpi（120 / 160 / 240）：$densityDpi")
        Log.d("h_bl", "屏幕宽度（dp）：$screenWidthDp")
        Log.d("h_bl", "屏幕高度（dp）：$screenHeightDp")
    }

    /**
     * The launcher is unregistered, the task and the Timer's thread are stopped, and this activity
     * is removed as the surface callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.v(TAG, "onDestroy")
        startActivityLauncher.unregister()
        timerTask?.cancel()
        timer.cancel()
        binding.surfaceView.holder.removeCallback(this)
    }

    private inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * A tap toggles play and pause just like the play button, and does nothing until a drawing
         * task exists.
         */
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            if (timerTask != null) {
                stop = !stop
                hideSystemBar()
                binding.play.setImageResource(if (stop) R.drawable.play else R.drawable.stop)
            }
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // e1 can be null for a fling whose down event was not seen; such a fling is ignored.
            if (e1 == null) return false
            if (e1.y - e2.y > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {

            } else if (e2.y - e1.y > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            }
            return false
        }

        /**
         * Returning true for the down event makes the touch listener consume it, so the surface
         * receives the rest of the gesture and taps can be detected.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * Drags are consumed and have no other effect.
         */
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return true
        }
    }

    /**
     * Hides the status and navigation bars; after an edge swipe they show for a moment and then
     * hide again. Called in onStart and on every play toggle.
     */
    private fun hideSystemBar() {
        WindowCompat.getInsetsController(window, window.decorView).let { controller ->
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}
