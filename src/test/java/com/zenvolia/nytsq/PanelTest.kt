/*
 * Tests PanelActivity by calling its surfaceCreated with a RecordingHolder and then reading the
 * drawn text, vertical offset and text size after waiting for new frames. Settings are changed
 * through the panel's own widgets, the activity is destroyed, and a second instance is checked for
 * the restored values and the stored preferences. Documents reach the panel through ACTION_VIEW
 * intents that carry a file uri and a MIME type. WordUtil's readers are also called directly with
 * files that must produce its error messages.
 */
package com.zenvolia.nytsq

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.zenvolia.nytsq.activity.PanelActivity
import com.zenvolia.nytsq.tools.WordUtil
import org.apache.poi.xwpf.usermodel.XWPFDocument
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.RandomAccessFile
import java.nio.charset.Charset

/** The teleprompter panel and documents opened with the app. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PanelTest {
    /**
     * Gives each test a fresh directory for the files it writes, deleted afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private val lines = "春眠不觉晓，处处闻啼鸟。\n夜来风雨声，花落知多少。\n床前明月光，疑是地上霜。\n举头望明月，低头思故乡。"

    /**
     * Returns the controller, not the activity, so a test can drive the lifecycle through to
     * destroy.
     */
    private fun open(id: Long) =
        Robolectric.buildActivity(PanelActivity::class.java, Intent(Phone.app, PanelActivity::class.java).putExtra("fileID", id)).setup()

    /**
     * A down and an up at the same point 50 ms apart, then idling so the work posted by the click
     * handler runs.
     */
    private fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        Phone.idle()
    }

    /** Waits for frames drawn after this call, so that a change made on the UI thread shows. */
    private fun frames(holder: RecordingHolder, count: Int = 5) {
        // Counting from the current total makes the wait cover only frames finished after the
        // call.
        val target = holder.frames.get() + count
        Phone.waitUntil { holder.frames.get() >= target }
    }

    @Test
    fun panelScrollsTheManuscriptPausesAndResets() {
        val activity = open(Phone.insertManuscript("唐诗", lines)).get()
        val holder = RecordingHolder()
        // The activity is itself the surface callback, so calling it directly starts drawing into
        // the holder.
        activity.surfaceCreated(holder)
        frames(holder)
        for (line in lines.split("\n")) assertTrue(holder.drawn().contains(line))
        // Before play, frames are drawn with no offset.
        assertEquals(0f, holder.dy)

        activity.findViewById<View>(R.id.play).performClick()
        // Scrolling moves the text up, so the recorded offset turns negative.
        Phone.waitUntil { holder.dy < -20f }
        tap(activity.findViewById(R.id.surfaceView))
        // Frames are awaited twice: the first lets the pause take effect, the second shows the
        // offset no longer changes.
        frames(holder)
        val paused = holder.dy
        frames(holder)
        assertEquals(paused, holder.dy)
        activity.findViewById<View>(R.id.play).performClick()
        // Playing again continues from the paused offset rather than from the top.
        Phone.waitUntil { holder.dy < paused - 20f }

        activity.findViewById<View>(R.id.reset).performClick()
        frames(holder)
        // Checked over two rounds of frames, so reset both returns to the top and leaves the panel
        // stopped.
        assertEquals(0f, holder.dy)
        frames(holder)
        assertEquals(0f, holder.dy)
    }

    @Test
    fun panelSettingsAreKeptAndReadOnTheNextStart() {
        val id = Phone.insertManuscript("唐诗", lines)
        val first = open(id)
        val activity = first.get()
        // Setting progress in code fires the change listeners just as dragging would, so these
        // values are stored.
        activity.findViewById<SeekBar>(R.id.wordCountSeekBar).progress = 30
        activity.findViewById<SeekBar>(R.id.speedSeekBar).progress = 4
        activity.findViewById<SwitchCompat>(R.id.mirror).isChecked = true
        activity.findViewById<SwitchCompat>(R.id.direction).isChecked = true
        activity.findViewById<SwitchCompat>(R.id.shadowSwitch).isChecked = true
        // The color choices are found by their hex tags, which are also the values stored in the
        // preferences.
        activity.findViewById<RadioGroup>(R.id.textColorGroup).findViewWithTag<View>("#FF0000").performClick()
        activity.findViewById<RadioGroup>(R.id.bgColorGroup).findViewWithTag<View>("#0000FF").performClick()
        // Destroying the first instance means the second sees only what was kept.
        first.pause().stop().destroy()

        val again = open(id).get()
        assertEquals(30, again.findViewById<SeekBar>(R.id.wordCountSeekBar).progress)
        // Word count progress 30 shows as text size 50 and is drawn at 50 below, 20 above the
        // progress; speed progress 4 shows as 5.
        assertTrue(again.findViewById<TextView>(R.id.textSize).text.contains("50"))
        assertEquals("5", again.findViewById<TextView>(R.id.speedValue).text)
        assertTrue(again.findViewById<SwitchCompat>(R.id.mirror).isChecked)
        assertTrue(again.findViewById<SwitchCompat>(R.id.direction).isChecked)
        // A foreground marks that the shadow switch is on, and which color is selected in each
        // group.
        assertNotNull(again.findViewById<View>(R.id.surfaceView).foreground)
        assertNotNull(again.findViewById<RadioGroup>(R.id.textColorGroup).findViewWithTag<View>("#FF0000").foreground)
        assertNotNull(again.findViewById<RadioGroup>(R.id.bgColorGroup).findViewWithTag<View>("#0000FF").foreground)
        val sp = Phone.app.getSharedPreferences(Phone.app.packageName, Context.MODE_PRIVATE)
        assertEquals("#FF0000", sp.getString("textColor", null))
        assertEquals("#0000FF", sp.getString("bgColor", null))

        val holder = RecordingHolder()
        again.surfaceCreated(holder)
        frames(holder)
        assertEquals(50f, holder.textSize)
    }

    /**
     * Opens the panel on a file uri with the given MIME type, with no fileID extra, and returns
     * the text it loaded.
     */
    private fun view(file: File, type: String): String {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type)
        return Robolectric.buildActivity(PanelActivity::class.java, intent).setup().get().text
    }

    @Test
    fun documentsOpenedWithTheAppAreShownOnThePanel() {
        // The same text encoded as GBK and as UTF-8 must decode to the same string.
        for (charset in listOf("GBK", "UTF-8")) {
            val file = folder.newFile("$charset.txt")
            file.writeBytes(lines.toByteArray(Charset.forName(charset)))
            assertEquals(lines, view(file, "text/plain"))
        }
        val docx = folder.newFile("a.docx")
        XWPFDocument().use { doc ->
            doc.createParagraph().createRun().setText("Docx 文稿内容")
            docx.outputStream().use { doc.write(it) }
        }
        // trim keeps the assert independent of whitespace around the paragraph.
        assertEquals("Docx 文稿内容", view(docx, "application/vnd.openxmlformats-officedocument.wordprocessingml.document").trim())
        // Loaded from the test resources; only the start of its text is checked.
        val doc = File(javaClass.getResource("/sample.doc")!!.toURI())
        assertTrue(view(doc, "application/msword").startsWith("Word 文稿第一行"))
    }

    @Test
    fun wordReadersAnswerTooLargeAndUnreadableFilesWithAMessage() {
        val big = folder.newFile("big.doc")
        // Setting only the length gives a file of 11,000,001 bytes without writing its content,
        // enough to trip the size check.
        RandomAccessFile(big, "rw").use { it.setLength(11_000_001) }
        val word = WordUtil.getInstance()!!
        assertEquals("所选的文件不能超过10M，请重新选择！", word.readWordDocForUri(Uri.fromFile(big), Phone.app.contentResolver))
        val text = folder.newFile("plain.docx")
        text.writeText("not a document")
        // A text file named .docx is not a Word document, and the reader returns a message instead
        // of throwing.
        assertEquals("请检查是否授予了权限", word.readWordDocxForUri(Uri.fromFile(text), Phone.app.contentResolver))
    }
}
