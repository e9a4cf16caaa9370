/*
 * Builds and drives a floating overlay window that scrolls a block of text on a SurfaceView, plus
 * a full-screen settings panel added as a second overlay. The constructor inflates both layouts,
 * restores speed, text size, transparency and colors from SharedPreferences, and wires the
 * controls back to this object's onClick and onTouch. When the surface is created, a
 * FloatWindowTimerTask is scheduled every 10 ms. That task reads the public fields here (speed,
 * stop, reset, textSize, transparencyProgress, updateCanvas, canvasWidth and canvasHeight) on the
 * timer thread while UI handlers write them. The companion lock and surfaceDestroyed keep drawing
 * and surface teardown from overlapping.
 */
package com.zenvolia.nytsq.fragment.home

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.zenvolia.nytsq.R
import com.zenvolia.nytsq.tools.DensityUtil

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * width sets the initial window size (80% of it wide, three quarters of that high). text is what
 * the timer task lays out, so it must be non-null once the surface exists.
 */
class FloatWindow(private val mContext: Context, var text: String?, private val width: Int) :
    View.OnClickListener, View.OnTouchListener {
    private lateinit var delaySeekBar: SeekBar
    private lateinit var textColorGroup: RadioGroup
    private lateinit var bgColorGroup: RadioGroup
    /**
     * Parsed from the stored bgColor tag string, defaulting to black.
     */
    private var bgColorValue = 0
    /**
     * Set by the reset button and cleared by the timer task on its next frame, which then returns
     * the text to y = 0 and pauses.
     */
    var reset = false
    /**
     * Grab offset recorded on ACTION_DOWN by the move handlers; ACTION_MOVE places the window at
     * the raw touch point minus this offset.
     */
    var startx = 0
    var starty = 0
    /**
     * True means paused: the timer task skips its y step. It starts true, so text stays still
     * until a single tap on the surface. Dragging the bars, the resize handle or the mini ball
     * sets it back to true.
     */
    var stop = true
    /**
     * Raw touch position at the start of a resize, used as the origin of the drag delta.
     */
    private var lastx = 0
    private var lasty = 0
    /**
     * Remembered size with two uses: the resize handle's starting size, and the expanded size
     * restored when leaving mini-ball mode.
     */
    private var lastHeight = 0
    private var lastWidth = 0
    /**
     * Seek bar value; the timer task turns it into an alpha of 255 - progress * 2.55, so 0 gives
     * an opaque background.
     */
    var transparencyProgress = 0
    private lateinit var textSizeValue: TextView
    private lateinit var transparencyValue: TextView
    private lateinit var speedValue: TextView
    private var textColorValue = 0
    private lateinit var textSizeSeekBar: SeekBar
    private lateinit var speedSeekBar: SeekBar
    private lateinit var transparencySeekBar: SeekBar
    /**
     * Layout of the main overlay; its x, y, width and height are rewritten in place by the drag,
     * resize and mini-ball code and then pushed with updateViewLayout.
     */
    private var mWindowParams: WindowManager.LayoutParams? = null
    private var mWindowManager: WindowManager? = null
    private var gestureDetector: GestureDetector? = null
    private lateinit var inflater: LayoutInflater
    private lateinit var timerTask: TimerTask
    private lateinit var mFloatLayout: View
    private lateinit var popSetting: View
    private lateinit var shadowSwitch: SwitchCompat
    private var landscape = false
    private lateinit var smallSurfaceView: SurfaceView
    val TAG = "FloatWindow"
    /**
     * One background thread per window, running every FloatWindowTimerTask scheduled here.
     */
    private val timer = Timer()
    /**
     * Pixel size for the text paint, kept as the stored seek-bar progress + 20.
     */
    var textSize = 0
    /**
     * Dirty flag: changes to text size, color, transparency, canvas size or the surface set it.
     * The timer task then rebuilds its text layout once and clears it.
     */
    var updateCanvas = true
    private lateinit var timeTextView: TextView

    /**
     * Read by the timer task each frame: checked moves the text down (y grows), unchecked moves it
     * up.
     */
    lateinit var directionSwitch: SwitchCompat
    /**
     * Pixels the text moves per 10 ms frame; the initial 5 is replaced from preferences in init.
     */
    var speed = 5
    /**
     * Surface size captured on surfaceCreated and during resize. The width is the wrap width of
     * the text layout, and the height bounds the scroll wrap.
     */
    var canvasWidth = 0
    var canvasHeight = 0
    /**
     * Written only under lock. Once surfaceDestroyed has returned, no later frame locks a canvas,
     * and a frame already drawing finishes first.
     */
    var surfaceDestroyed = false

    /**
     * Adds the main overlay only when it is not already attached. It places the top-left corner at
     * a quarter of the screen width and a quarter of the height minus the status bar; on 1080×2400
     * with a 60 px bar that is x = 270, y = 540.
     */
    fun showFloatWindow() {
        if (mFloatLayout.parent == null) {
            val dm = DisplayMetrics()
            mWindowManager!!.defaultDisplay.getMetrics(dm)
            mWindowParams!!.x = dm.widthPixels / 4
            mWindowParams!!.y = dm.heightPixels / 4 - getSysBarHeight(mContext)
            mWindowManager!!.addView(mFloatLayout, mWindowParams)
        }
    }

    /**
     * Removes the overlay only if it is attached, so a second call does nothing.
     */
    fun hideFloatWindow() {
        if (mFloatLayout.parent != null) {
            mWindowManager!!.removeView(mFloatLayout)
        }
    }

    private inner class SurfaceViewGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // Fails fast if the surface has not been created yet
            timerTask
            // A tap toggles play and pause. Playing hides the control buttons and enlarges the
            // time text to 25sp; pausing shows them again at 14sp.
            stop = !stop
            if (!stop) {
                //单击恢复全屏
                timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f)
                mFloatLayout.findViewById<View>(R.id.miniball).visibility = View.GONE
                mFloatLayout.findViewById<View>(R.id.close).visibility = View.GONE
                mFloatLayout.findViewById<View>(R.id.setting).visibility = View.GONE
                mFloatLayout.findViewById<View>(R.id.reset).visibility = View.GONE
                mFloatLayout.findViewById<View>(R.id.adjust).visibility = View.GONE
            } else {
                //单点暂停展示UI
                timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                mFloatLayout.findViewById<View>(R.id.miniball).visibility = View.VISIBLE
                mFloatLayout.findViewById<View>(R.id.close).visibility = View.VISIBLE
                mFloatLayout.findViewById<View>(R.id.setting).visibility = View.VISIBLE
                mFloatLayout.findViewById<View>(R.id.reset).visibility = View.VISIBLE
                mFloatLayout.findViewById<View>(R.id.adjust).visibility = View.VISIBLE
            }
            return true
        }

        /**
         * Returning true on down lets the detector keep receiving the rest of the gesture, so it
         * can report onSingleTapUp.
         */
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        /**
         * Consumes scrolls without acting on them, so drags on the surface neither scroll the text
         * nor move the window.
         */
        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return true
        }
    }

    /**
     * Dispatches by view id for buttons in both the main overlay and the settings panel.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.close) {
            //关闭按钮的动作
            hideFloatWindow()
        } else if (v.id == R.id.reset) {
            // Only flags the request; the timer task applies it on its next frame.
            reset = true
        } else if (v.id == R.id.setting) {
            // The settings panel gets its own full-screen, non-focusable overlay, using the same
            // window-type choice by API level as the main window.
            val params = WindowManager.LayoutParams()
            mWindowManager =
                mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //8.0新特性
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE
            }
            params.format = PixelFormat.RGBA_8888
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            mWindowManager!!.addView(popSetting, params)
        } else if (v.id == R.id.closePopSetting) {
            // Both close buttons remove the panel only if it is attached.
            if (popSetting.parent != null) {
                mWindowManager!!.removeView(popSetting)
            }
        } else if (v.id == R.id.closeSettingRow) {
            if (popSetting.parent != null) {
                mWindowManager!!.removeView(popSetting)
            }
        } else if (v.id == R.id.miniball) {
            mFloatLayout.findViewById<View>(R.id.miniballentity).visibility = View.VISIBLE
            mFloatLayout.findViewById<View>(R.id.topBar).visibility = View.GONE
            // Mini-ball mode: hides both bars, shrinks the surface to 1×1 px, saves the current
            // window size and collapses the window to a 60dp square.
            val entityParam = RelativeLayout.LayoutParams(1, 1)
            smallSurfaceView.layoutParams = entityParam
            mFloatLayout.findViewById<View>(R.id.bottomBar).visibility = View.GONE
            // Restored by the miniballentity branch below; floatLayoutAdjust also overwrites these
            // values on its ACTION_DOWN.
            lastHeight = mWindowParams!!.height
            lastWidth = mWindowParams!!.width
            mWindowParams!!.height = DensityUtil.dip2px(mContext, 60F)
            mWindowParams!!.width = DensityUtil.dip2px(mContext, 60F)
            mWindowManager!!.updateViewLayout(mFloatLayout, mWindowParams)
        } else if (v.id == R.id.miniballentity) {
            mFloatLayout.findViewById<View>(R.id.miniballentity).visibility = View.GONE
            mFloatLayout.findViewById<View>(R.id.topBar).visibility = View.VISIBLE
            mFloatLayout.findViewById<View>(R.id.bottomBar).visibility = View.VISIBLE
            // Leaves mini-ball mode by reversing each step above and restoring the saved window
            // size.
            val entityParam = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            smallSurfaceView.layoutParams = entityParam
            smallSurfaceView.visibility = View.VISIBLE
            mWindowParams!!.height = lastHeight
            mWindowParams!!.width = lastWidth
            mWindowManager!!.updateViewLayout(mFloatLayout, mWindowParams)
        }
    }

    /**
     * Returns true for every view except miniballentity, whose result decides whether its click
     * listener also fires. Dragging the resize handle or either bar pauses scrolling first.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.adjust) {
            stop = true
            return floatLayoutAdjust(event)
        } else if (v.id == R.id.topBar) {
            stop = true
            return floatLayoutMove(true, event)
        } else if (v.id == R.id.bottomBar) {
            stop = true
            return floatLayoutMove(false, event)
        } else if (v.id == R.id.smallSurfaceView) {
            // Surface touches go only to the gesture detector, and its return value decides
            // whether the surface keeps getting the gesture.
            return gestureDetector!!.onTouchEvent(event)
        } else if (v.id == R.id.miniballentity) {
            stop = true
            return floatLayoutMove2(true, event)
        }
        return true
    }

    /**
     * Resizes the window by the finger's travel since ACTION_DOWN, with a floor of 500 px wide and
     * 300 px tall. Starting at 864×648 and dragging 400 px left and 400 px up gives 464×248, which
     * is clamped to 500×300.
     */
    private fun floatLayoutAdjust(motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastx = motionEvent.rawX.toInt()
                lasty = motionEvent.rawY.toInt()
                lastHeight = mFloatLayout.height
                lastWidth = mFloatLayout.width
            }
            MotionEvent.ACTION_MOVE -> {
                // Captures the surface size during the resize and marks the layout dirty, so the
                // next frame rewraps the text.
                canvasWidth = smallSurfaceView.width
                canvasHeight = smallSurfaceView.height
                updateCanvas = true
                mWindowParams!!.height = (lastHeight + motionEvent.rawY - lasty).toInt()
                mWindowParams!!.width = (lastWidth + motionEvent.rawX - lastx).toInt()
                if (mWindowParams!!.height < 300) {
                    mWindowParams!!.height = 300
                }
                if (mWindowParams!!.width < 500) {
                    mWindowParams!!.width = 500
                }
                mWindowManager!!.updateViewLayout(mFloatLayout, mWindowParams)
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        return true
    }

    /**
     * Drags the window so the grabbed point stays under the finger. ACTION_DOWN stores the touch
     * offset from the window's top-left, and ACTION_MOVE sets x and y to the raw position minus
     * that offset.
     */
    private fun floatLayoutMove(top: Boolean, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                startx = motionEvent.x.toInt()
                if (top) {
                    // The status bar height is added to the offset. Touching 20 px into the top
                    // bar with a 60 px bar gives starty = 80, so a raw y of 500 places the window
                    // at y = 420.
                    starty = motionEvent.y.toInt() + getSysBarHeight(mContext)
                } else {
                    // For the bottom bar the offset is measured from the window top: height -
                    // (barHeight - touchY). With a 648 px window, an 80 px bar and a touch 30 px
                    // into it, that is 648 - 50 = 598, plus the status bar.
                    val bottomBarHeight = mFloatLayout.findViewById<View>(R.id.bottomBar).height
                    Log.v(TAG, "" + bottomBarHeight)
                    starty = mWindowParams!!.height - (bottomBarHeight - motionEvent.y.toInt()) + getSysBarHeight(mContext)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                mWindowParams!!.x = motionEvent.rawX.toInt() - startx
                mWindowParams!!.y = motionEvent.rawY.toInt() - starty
                mWindowManager!!.updateViewLayout(mFloatLayout, mWindowParams)
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        return true
    }

    //画面是否已经处理完毕
    var finish = false
    /**
     * Raw touch position at ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
     * drag.
     */
    var downx = 0f
    var downy = 0f
    /**
     * Uses the same drag arithmetic as floatLayoutMove, applied to the mini ball, and additionally
     * records whether the gesture moved.
     */
    private fun floatLayoutMove2(top: Boolean, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                finish = false
                downx = motionEvent.rawX
                downy = motionEvent.rawY
                startx = motionEvent.x.toInt()
                if (top) {
                    starty = motionEvent.y.toInt() + getSysBarHeight(mContext)
                } else {
                    val bottomBarHeight = mFloatLayout.findViewById<View>(R.id.bottomBar).height
                    Log.v(TAG, "" + bottomBarHeight)
                    starty = mWindowParams!!.height - (bottomBarHeight - motionEvent.y.toInt()) + getSysBarHeight(mContext)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                mWindowParams!!.x = motionEvent.rawX.toInt() - startx
                mWindowParams!!.y = motionEvent.rawY.toInt() - starty
                mWindowManager!!.updateViewLayout(mFloatLayout, mWindowParams)
            }
            MotionEvent.ACTION_UP -> {

                // finish stays false when the horizontal and vertical travel are equal, as for a
                // tap with zero movement (0 and 0). onTouch then returns false and the click
                // listener expands the ball; any other travel returns true and consumes the
                // release.
                if (motionEvent.rawX - downx == motionEvent.rawY - downy) {
                    finish = false
                    Log.v(TAG, "上报事件")
                } else {
                    finish = true
                    Log.v(TAG, "处理完毕")
                }
                downx = motionEvent.rawX
                downy = motionEvent.rawY
                Log.v(TAG, "__###__$finish")
            }
        }
        // DOWN clears it, so DOWN and MOVE return false and the click listener sees the press;
        // ACTION_UP sets it for this gesture.
        return finish
    }

    /**
     * Runs after every property declared above it is initialized, so timer and the flags already
     * exist when the listeners are registered.
     */
    init {
        initFloatWindow()
    }

    /**
     * The shadow switch lambda uses smallSurfaceView, which is assigned further down. This works
     * because the lambda runs only on a later toggle, not during init.
     */
    private fun initFloatWindow() {
        inflater = LayoutInflater.from(mContext)
        mFloatLayout = inflater.inflate(R.layout.layout_float, null)
        mFloatLayout.findViewById<View>(R.id.close).setOnClickListener(this)
        mFloatLayout.findViewById<View>(R.id.miniball).setOnClickListener(this)
        mFloatLayout.findViewById<View>(R.id.miniballentity).setOnClickListener(this)
        mFloatLayout.findViewById<View>(R.id.adjust).setOnTouchListener(this)
        mFloatLayout.findViewById<View>(R.id.topBar).setOnTouchListener(this)
        mFloatLayout.findViewById<View>(R.id.miniballentity).setOnTouchListener(this)
        mFloatLayout.findViewById<View>(R.id.bottomBar).setOnTouchListener(this)
        mFloatLayout.findViewById<View>(R.id.reset).setOnClickListener(this)
        mFloatLayout.findViewById<View>(R.id.setting).setOnClickListener(this)
        timeTextView = mFloatLayout.findViewById(R.id.time)
        //初始化Popwindow
        popSetting = inflater.inflate(R.layout.popupwindow_view, null, false)
        popSetting.findViewById<View>(R.id.closePopSetting).setOnClickListener(this)
        popSetting.findViewById<View>(R.id.closeSettingRow).setOnClickListener(this)
        directionSwitch = popSetting.findViewById(R.id.direction)
        textSizeSeekBar = popSetting.findViewById(R.id.textSizeSeekBar)
        textSizeValue = popSetting.findViewById(R.id.textSizeValue)
        speedSeekBar = popSetting.findViewById(R.id.speedSeekBar)
        speedValue = popSetting.findViewById(R.id.speedValue)
        delaySeekBar = popSetting.findViewById(R.id.delaySeekBar)
        transparencySeekBar = popSetting.findViewById(R.id.transparencySeekBar)
        transparencyValue = popSetting.findViewById(R.id.transparencyValue)
        textColorGroup = popSetting.findViewById(R.id.textColorGroup)
        bgColorGroup = popSetting.findViewById(R.id.bgColorGroup)
        shadowSwitch = popSetting.findViewById(R.id.shadowSwitch)
        // All settings persist in a private preference file named after the package. Each change
        // is written with commit, so it is saved synchronously on the UI thread.
        val sp = mContext.getSharedPreferences(mContext.packageName, Context.MODE_PRIVATE)
        shadowSwitch.setOnCheckedChangeListener { _, checked ->
            val drawable = ContextCompat.getDrawable(mContext, R.drawable.test_gradient)
            smallSurfaceView.foreground = if (checked) drawable else null
        }
        // 全局遍历找到被选中的
        val childCount = textColorGroup.childCount
        // Color choices are stored as each child's tag string and parsed with Color.parseColor;
        // the child whose tag equals the stored value gets the tick.
        val color = sp.getString("textColor", "#FFFFFF")
        textColorValue = Color.parseColor(color)
        for (i in 0 until childCount) {
            val v = textColorGroup.getChildAt(i)
            if (v.tag.toString() == color) {
                v.foreground = ContextCompat.getDrawable(mContext, R.drawable.tick)
            }
            // Clicking a swatch clears every tick, marks this one, stores its tag and flags a
            // redraw.
            v.setOnClickListener { view ->
                for (j in 0 until childCount) {
                    textColorGroup.getChildAt(j).foreground = null
                }
                view.foreground = ContextCompat.getDrawable(mContext, R.drawable.tick)
                textColorValue = Color.parseColor(view.tag.toString())
                sp.edit().putString("textColor", view.tag.toString()).commit()
                updateCanvas = true
            }
        }

        // Has the same effect when the group's checked button changes. The tick is wrapped and
        // mutated so that its state is not shared with other users of that drawable.
        textColorGroup.setOnCheckedChangeListener { group, checkedId -> // 找到上一次的将其背景去除
            val childCount = group.childCount
            for (i in 0 until childCount) {
                group.getChildAt(i).foreground = null
            }
            val tick = ContextCompat.getDrawable(mContext, R.drawable.tick)
            val wrappedDrawable = DrawableCompat.wrap(tick!!)
            val radioButton = popSetting.findViewById<RadioButton>(checkedId)
            radioButton.foreground = wrappedDrawable.mutate()
            textColorValue = Color.parseColor(radioButton.tag.toString())
            sp.edit().putString("textColor", radioButton.tag.toString()).commit()
            updateCanvas = true
        }
        // The background color is restored the same way, but is updated only through the group's
        // checked-change listener.
        val bgcolor = sp.getString("bgColor", "#000000")
        bgColorValue = Color.parseColor(bgcolor)
        val childBgCount = bgColorGroup.childCount
        for (i in 0 until childBgCount) {
            val v = bgColorGroup.getChildAt(i)
            if (v.tag.toString() == bgcolor) {
                v.foreground = ContextCompat.getDrawable(mContext, R.drawable.tick)
            }
        }
        bgColorGroup.setOnCheckedChangeListener { group, checkedId -> // 找到上一次的将其背景去除
            val childCount = group.childCount
            for (i in 0 until childCount) {
                group.getChildAt(i).foreground = null
            }
            val tick = ContextCompat.getDrawable(mContext, R.drawable.tick)
            val wrappedDrawable = DrawableCompat.wrap(tick!!)
            val radioButton = popSetting.findViewById<RadioButton>(checkedId)
            radioButton.foreground = wrappedDrawable.mutate()
            bgColorValue = Color.parseColor(radioButton.tag.toString())
            sp.edit().putString("bgColor", radioButton.tag.toString()).commit()
            updateCanvas = true
        }
        val hours = arrayOfNulls<String>(9)
        for (i in 0..8) {
            hours[i] = "" + i + "时"
        }
        val minutes = arrayOfNulls<String>(60)
        for (i in 0..59) {
            minutes[i] = "" + i + "分"
        }
        val seconds = arrayOfNulls<String>(60)
        for (i in 0..59) {
            seconds[i] = "" + i + "秒"
        }
        //设定初始展示文字速度
        speed = sp.getInt("speed", 1)
        // Stored speed is the real value and the bar shows speed - 1, so the default of 1 maps to
        // progress 0. Progress is set before the listener is attached, so restoring does not write
        // back.
        speedSeekBar.progress = speed - 1
        speedValue.text = "" + speed
        speedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                speedValue.text = "" + (progress + 1)
                speed = progress + 1
                sp.edit().putInt("speed", progress + 1).commit()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        //透明读监听
        transparencyProgress = sp.getInt("transparency", 50)
        // The default of 50 gives the timer task an alpha of 255 - 127 = 128.
        transparencyValue.text = "$transparencyProgress%"
        transparencySeekBar.progress = transparencyProgress
        transparencySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateCanvas = true
                transparencyProgress = progress
                transparencyValue.text = "$progress%"
                sp.edit().putInt("transparency", progress).commit()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        //设定初始展示文字的大小
        textSize = sp.getInt("textSize", 0) + 20
        // The preference stores progress, not size: a stored 10 means 30 px, and the bar is set
        // back to 10.
        textSizeValue.text = "" + textSize
        textSizeSeekBar.progress = textSize - 20
        textSizeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                textSize = progress + 20
                textSizeValue.text = "" + textSize
                sp.edit().putInt("textSize", progress).commit()
                updateCanvas = true
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The surface is translucent, and its touches go through onTouch to the gesture detector.
        smallSurfaceView = mFloatLayout.findViewById(R.id.smallSurfaceView)

        smallSurfaceView.setOnTouchListener(this)
        smallSurfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)
        gestureDetector = GestureDetector(mContext, SurfaceViewGestureListener())
        smallSurfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            // Starts drawing: records the size, clears the destroyed flag under lock, and forces a
            // layout rebuild, which the timer task needs before its first draw. It then schedules
            // a fresh task every 10 ms from now. A cancelled TimerTask cannot be rescheduled, so
            // each new surface gets a new task, whose scroll position starts again at 0.
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                Log.v(TAG, "surfaceCreated")
                canvasWidth = smallSurfaceView.width
                canvasHeight = smallSurfaceView.height
                lock.lock()
                surfaceDestroyed = false
                lock.unlock()
                updateCanvas = true
                timerTask = FloatWindowTimerTask(this@FloatWindow, surfaceHolder)
                timer.schedule(timerTask, 0, 10)
            }

            override fun surfaceChanged(
                surfaceHolder: SurfaceHolder,
                format: Int,
                width: Int,
                height: Int
            ) {
                Log.v(TAG, "surfaceChanged")
                updateCanvas = true
            }

            // Cancels future runs, then takes the lock. A frame that is mid-draw therefore
            // finishes and posts before the flag is set and this callback returns.
            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                timerTask.cancel()
                lock.lock()
                surfaceDestroyed = true
                Log.v(TAG, "surfaceDestroyed")
                lock.unlock()
            }
        })
        mWindowParams = WindowManager.LayoutParams()
        mWindowManager =
            mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindowParams!!.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mWindowParams!!.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        // 设置可以被触摸点击
        mWindowParams!!.format = PixelFormat.RGBA_8888
        // Not focusable, so the overlay does not take key input.
        mWindowParams!!.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        //make the top-left corner as origin
        mWindowParams!!.gravity = Gravity.START or Gravity.TOP

        // Initial size: 80% of width wide and three quarters of that high, with the integer
        // division done first; a width of 1080 gives 864×648.
        mWindowParams!!.width = (0.8 * width).toInt()
        mWindowParams!!.height = mWindowParams!!.width / 4 * 3
    }

    companion object {
        /**
         * Shared by every FloatWindow and its timer tasks; it guards surfaceDestroyed and the
         * whole draw of each frame.
         */
        val lock: Lock = ReentrantLock()

        /**
         * 获得状态栏的高度
         */
        fun getSysBarHeight(context: Context): Int {
            // Looks up the platform's status bar dimension by name and returns 0 when no such
            // resource exists.
            val resourceId =
                context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                context.resources.getDimensionPixelSize(resourceId)
            } else 0
        }
    }
}
