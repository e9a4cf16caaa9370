/*
 * Implements SurfaceHolder so drawing code can run in tests: each lockCanvas call returns a new
 * canvas over its own bitmap, text draw calls append to texts and note the paint's size, translate
 * notes the vertical offset, and unlockCanvasAndPost counts a frame. Tests watch frames to wait
 * for new drawing and then read texts, dy and textSize. Callbacks are not kept, so a test must
 * call surfaceCreated itself.
 */
package com.zenvolia.nytsq

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * A surface holder for the drawing tasks, whose canvas draws on a bitmap and records the text runs,
 * their size and the vertical offset of each frame.
 */
class RecordingHolder(private val width: Int = 300, private val height: Int = 400) : SurfaceHolder {
    /**
     * Every text run from every frame, never cleared, so drawn() reports text seen in any frame;
     * the list and counters are thread-safe so the test's reads see the drawer's writes.
     */
    val texts = CopyOnWriteArrayList<String>()
    val frames = AtomicInteger()
    /**
     * NaN until the first translate, then the dy of the latest translate call, so a frame that
     * translates more than once leaves its last value.
     */
    @Volatile var dy = Float.NaN
    @Volatile var textSize = 0f
    /**
     * Reports itself valid, so drawing code that checks the surface goes on drawing.
     */
    private val surface = object : Surface() {
        override fun isValid() = true
    }

    /**
     * A new bitmap for each canvas, so nothing drawn carries over between frames except what the
     * fields record.
     */
    private inner class RecordingCanvas : Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)) {
        override fun translate(dx: Float, dy: Float) {
            this@RecordingHolder.dy = dy
            super.translate(dx, dy)
        }

        /**
         * Text passed to any of these drawTextRun or drawText overloads is recorded but not drawn
         * onto the bitmap.
         */
        override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int,
                                 x: Float, y: Float, isRtl: Boolean, paint: Paint) {
            record(String(text, index, count), paint)
        }

        override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int,
                                 x: Float, y: Float, isRtl: Boolean, paint: Paint) {
            record(text.subSequence(start, end).toString(), paint)
        }

        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            record(text.subSequence(start, end).toString(), paint)
        }

        override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            record(text.substring(start, end), paint)
        }

        override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
            record(String(text, index, count), paint)
        }

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            record(text, paint)
        }

        /**
         * textSize keeps the size of the latest run only.
         */
        private fun record(text: String, paint: Paint) {
            texts += text
            textSize = paint.textSize
        }
    }

    fun drawn(): String = texts.joinToString("")

    override fun lockCanvas(): Canvas = RecordingCanvas()
    override fun lockCanvas(dirty: Rect?): Canvas = RecordingCanvas()
    override fun lockHardwareCanvas(): Canvas = RecordingCanvas()
    /**
     * The frame count rises only when a canvas is posted, not when it is locked.
     */
    override fun unlockCanvasAndPost(canvas: Canvas) {
        frames.incrementAndGet()
    }
    override fun getSurface(): Surface = surface
    override fun getSurfaceFrame() = Rect(0, 0, width, height)
    override fun isCreating() = false
    override fun addCallback(callback: SurfaceHolder.Callback) {}
    override fun removeCallback(callback: SurfaceHolder.Callback) {}
    override fun setType(type: Int) {}
    override fun setFixedSize(width: Int, height: Int) {}
    override fun setSizeFromLayout() {}
    override fun setFormat(format: Int) {}
    override fun setKeepScreenOn(screenOn: Boolean) {}
}
