/*
 * Draws one frame of the scrolling text each time the Timer fires, reading and writing the owning
 * FloatWindow's shared fields. Each run takes the shared lock and locks a canvas only if the
 * surface is alive and valid. It then paints the background, advances y, rebuilds the text layout
 * when flagged, draws, posts and releases the lock. y wraps, so text leaving one edge re-enters
 * from the other.
 */
package com.zenvolia.nytsq.fragment.home

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.text.DynamicLayout
import android.text.Layout
import android.text.TextPaint
import android.util.Log
import android.view.SurfaceHolder

import java.util.TimerTask

/**
 * y is this task's scroll offset; textHeight and dl stay cached until updateCanvas is set.
 */
class FloatWindowTimerTask(private val window: FloatWindow, private val holder: SurfaceHolder) : TimerTask() {
    var textPaint = TextPaint()
    var textHeight = 0
    var dl: DynamicLayout? = null
    var y = 0
    /**
     * The lock is released on both paths, before the wrap and frame-count bookkeeping.
     */
    override fun run() {
        FloatWindow.lock.lock()
        var canvas: Canvas? = null
        if (!window.surfaceDestroyed) {
            if (holder.surface.isValid) {
                canvas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) holder.lockHardwareCanvas() else holder.lockCanvas()
            }
        }
        //填充背景
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            if (window.transparencyProgress == 0) {
                canvas.drawARGB(255, 0, 0, 0)
            } else {
                // Background alpha is 255 - progress * 2.55, truncated; a progress of 50 gives 255
                // - 127 = 128.
                canvas.drawARGB(255 - (window.transparencyProgress * 2.55f).toInt(), 0, 0, 0)
            }
            if (window.reset) {
                window.reset = false
                y = 0
                window.stop = true
            }
            // Each frame steps speed px, so a speed of 5 at a 10 ms period is up to 500 px per
            // second.
            if (!window.stop) { //只有非暂停状态下才会移动
                if (window.directionSwitch.isChecked) {
                    y += window.speed
                } else {
                    y -= window.speed
                }
            }
            canvas.translate(0f, y.toFloat())
            // dl is built only here, so the first run must see updateCanvas true, which
            // surfaceCreated sets before scheduling.
            if (window.updateCanvas) { //设置文字, 大小 颜色 及 偶尔多次执行
                window.updateCanvas = false
                textPaint.textSize = window.textSize.toFloat()
                textPaint.color = Color.WHITE
                if (window.transparencyProgress == 0) {
                    textPaint.alpha = 255
                } else {
                    textPaint.alpha = 255 - (window.transparencyProgress * 2.55f).toInt()
                }
                Log.v(window.TAG, "update = " + window.textSize + " canvasWidth = " + window.canvasWidth)
                dl = DynamicLayout(
                    window.text!!, textPaint, window.canvasWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f,
                    true
                )
                textHeight = dl!!.height
            }
            dl!!.draw(canvas)
            if (holder.surface.isValid) {
                holder.unlockCanvasAndPost(canvas)
            }
            FloatWindow.lock.unlock()
            // With canvasHeight 600 and textHeight 900, moving down past 600 restarts at -900, and
            // moving up past -900 restarts at 600.
            if (y > window.canvasHeight) { //文本完全移动出屏幕不可见区域后重新置为 高度的负数
                y = -textHeight //回滚至初始位置
            }
            if (-y > textHeight) { //文本完全移动屏幕后位置重置
                y = window.canvasHeight
            }
            // Logs how many frames ran in each window of just over one second.
            if (startTime == 0L) { //计算帧数所用
                startTime = System.currentTimeMillis()
            }
            currTime = System.currentTimeMillis()
            if (currTime - startTime > 1000) {
                startTime = currTime
                Log.v(window.TAG, "帧数->$count")
                count = 0
            }
            count++
        } else {
            FloatWindow.lock.unlock()
        }
    }

    var count = 0
    var currTime: Long = 0
    var startTime: Long = 0
}
