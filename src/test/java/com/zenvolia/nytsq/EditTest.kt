/*
 * Robolectric tests that drive the real edit screen through activity controllers. Each test checks
 * the result in the manuscript table or on the screen the edit screen opens. edit() starts the
 * screen for a new manuscript or an existing row, type fills the two fields, and textOf reads a
 * row's text back. The import test registers a provider that serves files from a temporary folder.
 * The upload test talks to a server from Phone.startServer.
 */
package com.zenvolia.nytsq

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenvolia.nytsq.activity.EditActivity
import com.zenvolia.nytsq.activity.MainActivity
import com.zenvolia.nytsq.activity.PanelActivity
import com.zenvolia.nytsq.tools.DBHelper
import com.zenvolia.nytsq.tools.TokenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The edit screen. */
@RunWith(RobolectricTestRunner::class)
class EditTest {
    /**
     * Gives each test a fresh folder, removed afterwards, for the file the import reads.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /** Plays the document picker's provider: files by path, as text. */
    class Documents : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "text/plain"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        // Only getType and openFile do any work; the other operations return null or 0.
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /**
     * With no id, the intent has no edit extra, so the screen opens empty as a new manuscript.
     * setup() drives it through create, start and resume.
     */
    private fun edit(id: Long? = null) = Robolectric.buildActivity(
        EditActivity::class.java,
        Intent(Phone.app, EditActivity::class.java).apply { if (id != null) putExtra("edit", true).putExtra("fileID", id) }
    ).setup()

    private fun EditActivity.type(title: String, content: String) {
        findViewById<EditText>(R.id.title).setText(title)
        findViewById<EditText>(R.id.content).setText(content)
    }

    /**
     * use closes both the cursor and the database. moveToNext is not checked, so the id must
     * exist.
     */
    private fun textOf(id: Long): String = DBHelper(Phone.app).readableDatabase.use { db ->
        db.rawQuery("select text from manuscript where _id=?", arrayOf(id.toString())).use { it.moveToNext(); it.getString(0) }
    }

    @Test
    fun newManuscriptIsKeptWhenLeftAndListedAtHome() {
        val controller = edit()
        controller.get().type("新稿", "新的正文")
        // No button is pressed: pause() runs onPause, which is where the screen saves.
        controller.pause()
        assertEquals(1, Phone.count("manuscript", "title=? and text=?", "新稿", "新的正文"))
        Phone.agreed()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = home.findViewById<ListView>(R.id.listView)
        // Only rows the list has laid out are children, so this holds while the new manuscript is
        // among the visible rows.
        assertTrue((0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.title).text == "新稿" })
    }

    @Test
    fun existingManuscriptIsUpdatedNotDuplicated() {
        val id = Phone.insertManuscript("旧稿", "旧的正文")
        val controller = edit(id)
        val activity = controller.get()
        assertEquals("旧的正文", activity.findViewById<EditText>(R.id.content).text.toString())
        activity.type("旧稿", "改过的正文")
        // Opened with the row's id, so pausing saves by update rather than insert.
        controller.pause()
        assertEquals(2, Phone.count("manuscript"))
        assertEquals("改过的正文", textOf(id))
    }

    @Test
    fun importedTextFillsTheContent() {
        Robolectric.setupContentProvider(Documents::class.java, "documents")
        val file = folder.newFile("a.txt")
        file.writeText("导入的文字")
        val activity = edit().get()
        activity.findViewById<View>(R.id.fileimport).performClick()
        // The click goes through the OpenDocument contract, which Robolectric records as an
        // activity started for result.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Sending the result back runs the launcher's callback, which reads the file through the
        // Documents provider registered above.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://documents" + file.path)))
        assertEquals("导入的文字", activity.findViewById<EditText>(R.id.content).text.toString())
    }

    @Test
    fun fullscreenOpensThePanelOnWhatWasTypedAndFloatShowsAWindow() {
        val activity = edit().get()
        activity.type("全屏", "刚刚输入的文字")
        // The click saves first, inserting the typed row, and the started intent carries its
        // fileID.
        activity.findViewById<View>(R.id.fullscreenbtn).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PanelActivity::class.java.name, started.component!!.className)
        val panel = Robolectric.buildActivity(PanelActivity::class.java, started).setup().get()
        assertEquals("刚刚输入的文字", panel.text)

        // Overlay drawing is allowed up front so the SYSTEM_ALERT_WINDOW request can be granted
        // and the window created.
        ShadowSettings.setCanDrawOverlays(true)
        activity.findViewById<View>(R.id.floatbtn).performClick()
        assertTrue(Phone.windows(activity).any { it.findViewById<View>(R.id.smallSurfaceView) != null })
    }

    @Test
    fun deleteAsksThenRemovesTheRowAndCloses() {
        val id = Phone.insertManuscript("删除", "要删除的正文")
        val controller = edit(id)
        val activity = controller.get()
        activity.findViewById<View>(R.id.delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
        assertTrue(activity.isFinishing)
        // Pausing after finish() checks that the row stays gone once onPause has run.
        controller.pause()
        assertEquals(0, Phone.count("manuscript", "_id=?", id.toString()))
    }

    @Test
    fun uploadReachesTheServerAndKeepsItsId() {
        val server = Phone.startServer()
        try {
            TokenUtil(Phone.app).saveToken(Phone.signIn(server, "13800138000"))
            val id = Phone.insertManuscript("上传", "上传的正文")
            val activity = edit(id).get()
            activity.findViewById<View>(R.id.uploadManuscript).performClick()
            // The toast appears only after the asynchronous callback has run, so the test waits
            // for it rather than checking at once.
            Phone.waitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("上传成功！", ShadowToast.getTextOfLatestToast())
            // serverid=1 expects the id the test server answers for this upload.
            assertEquals(1, Phone.count("manuscript", "_id=? and serverid=1", id.toString()))
        } finally {
            server.stop()
        }
    }
}
