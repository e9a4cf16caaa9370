/*
 * Drives the panel's floating window under Robolectric: a manuscript is inserted and opened in
 * PanelActivity, the float icon is clicked, and the windows held by the activity's window manager
 * are searched by the ids they contain. Drawing is checked by handing the window's SurfaceView a
 * RecordingHolder through its surface callbacks and waiting for frames. The main test walks
 * through the settings window, the minimized ball, resizing and closing in one fixed order,
 * because every step acts on the same window and its layout params. The second test checks that no
 * window is added when overlay permission is refused.
 */
package com.zenvolia.nytsq

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.TextView
import com.zenvolia.nytsq.activity.PanelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The floating window, started from the panel's icon_float. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FloatWindowTest {
    /**
     * The manuscript body; the first test asserts that it appears among the text the floating
     * window draws.
     */
    private val text = "悬浮窗里滚动的文稿"

    /**
     * Inserts a manuscript holding that text and starts the panel on its row id, passed as the
     * fileID extra.
     */
    private fun panel(): PanelActivity {
        val intent = Intent(Phone.app, PanelActivity::class.java)
            .putExtra("fileID", Phone.insertManuscript("悬浮", text))
        return Robolectric.buildActivity(PanelActivity::class.java, intent).setup().get()
    }

    /**
     * Sends down, move and up events 20 ms apart with one down time; a drag whose start and end
     * points are equal is how the test taps the ball.
     */
    private fun drag(view: View, fromX: Float, fromY: Float, toX: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, toX, toY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, toY, 0))
    }

    @Test
    fun floatWindowShowsTheTextAndItsControlsWork() {
        // Overlay permission must be granted before the click, or the float icon shows the failure
        // toast instead, as the second test checks.
        ShadowSettings.setCanDrawOverlays(true)
        val prefs = Phone.app.getSharedPreferences(Phone.app.packageName, Context.MODE_PRIVATE)
        // Stored before the panel starts, so the settings window later reads 10 as its seek bar
        // progress.
        prefs.edit().putInt("textSize", 10).commit()
        val activity = panel()
        activity.findViewById<View>(R.id.icon_float).performClick()
        Phone.idle()
        assertEquals("悬浮框权限获取成功！", ShadowToast.getTextOfLatestToast())
        // Opening the floating window also sends the user to the home screen.
        assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        // single fails unless exactly one added window contains the small surface.
        val window = Phone.windows(activity).single { it.findViewById<View>(R.id.smallSurfaceView) != null }

        val surface = window.findViewById<SurfaceView>(R.id.smallSurfaceView)
        val holder = RecordingHolder()
        // The window draws through the holder given in surfaceCreated, so passing a
        // RecordingHolder to each registered callback captures its frames.
        shadowOf(surface).fakeSurfaceHolder.callbacks.forEach { it.surfaceCreated(holder) }
        // Waits for five frames after this point, so the text has been drawn at least once.
        val target = holder.frames.get() + 5
        Phone.waitUntil { holder.frames.get() >= target }
        assertTrue(holder.drawn().contains(text))

        window.findViewById<View>(R.id.setting).performClick()
        val settings = Phone.windows(activity).single { it.findViewById<View>(R.id.closeSettingRow) != null }
        val sizeBar = settings.findViewById<SeekBar>(R.id.textSizeSeekBar)
        assertEquals(10, sizeBar.progress)
        sizeBar.progress = 30
        // The label shows 20 more than the progress (30 gives 50), while the preference keeps the
        // raw progress 30.
        assertEquals("50", settings.findViewById<TextView>(R.id.textSizeValue).text)
        assertEquals(30, prefs.getInt("textSize", 0))
        settings.findViewById<View>(R.id.closeSettingRow).performClick()
        assertTrue(Phone.windows(activity).none { it === settings })

        val params = window.layoutParams as WindowManager.LayoutParams
        // Saved before minimizing, so the restore can be checked against them.
        val width = params.width
        val height = params.height
        window.findViewById<View>(R.id.miniball).performClick()
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.miniballentity).visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.topBar).visibility)
        assertEquals(60, (window.layoutParams as WindowManager.LayoutParams).width)
        // The ball is dragged, then tapped to restore the window.
        val ball = window.findViewById<View>(R.id.miniballentity)
        // The first drag moves the ball by 20, 40; the second has no movement and acts as a tap,
        // which brings back the saved size.
        drag(ball, 0f, 0f, 20f, 40f)
        drag(ball, 0f, 0f, 0f, 0f)
        Phone.idle()
        assertEquals(width, (window.layoutParams as WindowManager.LayoutParams).width)
        assertEquals(height, (window.layoutParams as WindowManager.LayoutParams).height)

        // Dragging the adjust handle 400 pixels left and up ends at 500 by 300, as asserted below.
        drag(window.findViewById(R.id.adjust), 400f, 400f, 0f, 0f)
        assertEquals(500, (window.layoutParams as WindowManager.LayoutParams).width)
        assertEquals(300, (window.layoutParams as WindowManager.LayoutParams).height)

        window.findViewById<View>(R.id.close).performClick()
        assertTrue(Phone.windows(activity).none { it === window })
    }

    @Test
    fun withoutOverlayPermissionNoWindowIsShown() {
        // With permission refused, clicking the icon shows the other toast and adds no window
        // holding the small surface.
        ShadowSettings.setCanDrawOverlays(false)
        val activity = panel()
        activity.findViewById<View>(R.id.icon_float).performClick()
        assertEquals("悬浮框权限获取失败！", ShadowToast.getTextOfLatestToast())
        assertTrue(Phone.windows(activity).none { it.findViewById<View>(R.id.smallSurfaceView) != null })
    }
}
