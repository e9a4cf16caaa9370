/*
 * Starts whatever activity the manifest marks as launcher for this package, with ApiServer running
 * locally, and reports what it shows as printed lines and a PNG. texts walks the view tree depth
 * first, collecting text from visible TextViews, and is applied to the activity and to any dialog
 * still showing.
 */
package com.zenvolia.nytsq

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command, not part of the test run: starts the app from the manifest's
 * launcher entry, as a phone does, with the server stand-in on this machine, and prints what is
 * on the screen; the screen itself goes to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhoneScreen {
    /**
     * A view that is not VISIBLE is skipped together with all its children, so hidden text is not
     * printed.
     */
    private fun texts(view: View, out: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) out += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
    }

    @Test
    fun start() {
        val server = Phone.startServer()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Phone.app.packageName)
        // single fails unless exactly one launcher activity is declared for the package.
        val entry = Phone.app.packageManager.queryIntentActivities(launcher, 0).single().activityInfo
        println("launcher: ${entry.name}, server stand-in: ${server.url()}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(entry.name) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launcher.setClassName(entry.packageName, entry.name)).setup().get()
        Phone.idle()
        val screen = mutableListOf<String>()
        texts(activity.window.decorView, screen)
        println("screen: " + screen.joinToString(" | "))
        // Only a dialog still showing is printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            val shown = mutableListOf<String>()
            texts(dialog.window!!.decorView, shown)
            println("dialog: " + shown.joinToString(" | "))
        }
        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size; createBitmap rejects a zero width or
        // height, so the view must have been laid out by setup.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
        server.stop()
    }
}
