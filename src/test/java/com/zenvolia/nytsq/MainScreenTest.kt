/*
 * Exercises MainActivity and the screens it leads to. The launch helper builds the activity and
 * runs the main looper, so posted work such as the consent dialog appears, and Phone.agreed skips
 * that dialog for tests that are not about it. Started activities and services are read back from
 * the shadow rather than run, so each assertion checks an intent's component and extras. Database
 * state is prepared with Phone.insertManuscript and checked with Phone.count, and the home list
 * relies on one manuscript being present before any insert.
 */
package com.zenvolia.nytsq

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvolia.nytsq.activity.AboutActivity
import com.zenvolia.nytsq.activity.EditActivity
import com.zenvolia.nytsq.activity.MainActivity
import com.zenvolia.nytsq.activity.MainService
import com.zenvolia.nytsq.activity.PanelActivity
import com.zenvolia.nytsq.activity.WebViewActivity
import com.zenvolia.nytsq.fragment.home.HomeFragment
import com.zenvolia.nytsq.tools.TokenUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Launch and tabs, consent, agreement pages, the manuscript list and the my page. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    /**
     * Idling after setup runs work posted during creation, such as showing the consent dialog or
     * loading the list.
     */
    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Phone.idle()
        return activity
    }

    /**
     * The app's dialogs are the AppCompat kind, so the latest dialog is cast to that class; the
     * framework button constant has the same value.
     */
    private fun clickPositive() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
    }

    private fun listView(activity: MainActivity): ListView = activity.findViewById(R.id.listView)

    @Test
    fun launchShowsTabsWhoseTitleFollowsAndStartsTheService() {
        // Marks the terms as agreed, so no consent dialog covers the tabs.
        Phone.agreed()
        val activity = launch()
        assertEquals("首页", activity.supportActionBar!!.title)
        // The service is started on launch; the shadow records the intent instead of running it.
        assertEquals(MainService::class.java.name, shadowOf(activity).nextStartedService.component!!.className)
        activity.findViewById<View>(R.id.navigation_myself).performClick()
        Phone.idle()
        assertEquals("我的", activity.supportActionBar!!.title)
        activity.findViewById<View>(R.id.navigation_home).performClick()
        Phone.idle()
        assertEquals("首页", activity.supportActionBar!!.title)
    }

    @Test
    fun consentIsAskedUntilAgreedAndItsLinksOpenTheTerms() {
        // No agreement is stored, so launch shows the consent dialog.
        val activity = launch()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        val message = shadowOf(dialog).view as TextView
        val text = message.text as Spanned
        // The spans are taken in the order getSpans returns them, which the asserts expect to
        // match the two bracketed titles in text order.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals("《用户协议》", text.substring(text.getSpanStart(links[0]), text.getSpanEnd(links[0])))
        assertEquals("《隐私政策》", text.substring(text.getSpanStart(links[1]), text.getSpanEnd(links[1])))
        links[0].onClick(message)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals("file:///android_asset/TiciYH.txt", started.getStringExtra("url"))

        // Agreeing stores first=true in the data preferences.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Phone.idle()
        assertTrue(Phone.app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("first", false))
        // Clearing the recorded dialogs means the null check below sees only a dialog shown by the
        // second launch.
        ShadowAlertDialog.reset()
        launch()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun cancellingConsentClosesTheApp() {
        val activity = launch()
        // Declining finishes the activity and leaves first unset, so the consent dialog shows
        // again on the next launch.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Phone.idle()
        assertTrue(activity.isFinishing)
        assertFalse(Phone.app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("first", false))
    }

    @Test
    fun termsPagesShowTheirTitleAndTextAndClose() {
        // Each asset file is paired with the title the page must show and that the file's text
        // begins with.
        for ((file, title) in listOf("TiciYH" to "用户协议", "TiciYS" to "隐私政策")) {
            val url = "file:///android_asset/$file.txt"
            val intent = Intent(Phone.app, WebViewActivity::class.java).putExtra("url", url)
            val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            assertEquals(title, page.supportActionBar!!.title)
            assertEquals(url, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
            assertTrue(page.assets.open("$file.txt").reader().readText().startsWith(title))
            // The toolbar's navigation button finishes the page.
            page.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolBar).navigationView().performClick()
            assertTrue(page.isFinishing)
        }
    }

    /**
     * Toolbar does not expose its navigation button, so the child whose content description equals
     * the navigation description is taken; first throws if no child matches.
     */
    private fun androidx.appcompat.widget.Toolbar.navigationView(): View =
        (0 until childCount).map { getChildAt(it) }.first { it.contentDescription == navigationContentDescription }

    @Test
    fun homeListsTheSeededManuscriptAndOpensItInThePanel() {
        Phone.agreed()
        val activity = launch()
        val list = listView(activity)
        // Nothing is inserted here, so the single row is the manuscript the database already
        // holds, with id 1.
        assertEquals(1, list.adapter.count)
        val row = list.getChildAt(0)
        assertEquals("增广贤文", row.findViewById<TextView>(R.id.title).text)
        assertTrue(row.findViewById<TextView>(R.id.summary).text.startsWith("昔时贤文"))
        // Clicking the row opens the panel with that row's database id as fileID.
        list.performItemClick(row, 0, 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PanelActivity::class.java.name, started.component!!.className)
        assertEquals(1L, started.getLongExtra("fileID", 0))

        activity.findViewById<View>(R.id.fab).performClick()
        assertEquals(EditActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeAppendsTheNextPageAtTheEndAndDeletesOnLongPress() {
        Phone.agreed()
        // With the one existing manuscript, the table holds PAGE_SIZE + 6 rows, so the first page
        // is full and the next page holds the remaining 6.
        for (i in 1..HomeFragment.PAGE_SIZE + 5) Phone.insertManuscript("稿$i", "正文$i")
        val activity = launch()
        val list = listView(activity)
        assertEquals(HomeFragment.PAGE_SIZE, list.adapter.count)
        // Selecting the last loaded row and forcing a measure and layout scrolls the list to its
        // end; the assert that follows, with no idling, shows the next page is appended during
        // this layout.
        list.setSelection(HomeFragment.PAGE_SIZE - 1)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        assertEquals(HomeFragment.PAGE_SIZE + 6, list.adapter.count)

        val first = list.getChildAt(0)
        val position = list.firstVisiblePosition
        // Each row carries its database id as an Int tag under R.id.id, which is later used to
        // confirm the row is gone from the table.
        val id = first.getTag(R.id.id) as Int
        // Calls the long-press listener directly with the row's list position, then confirms the
        // dialog it shows.
        list.onItemLongClickListener.onItemLongClick(list, first, position, 0)
        clickPositive()
        assertEquals(0, Phone.count("manuscript", "_id=?", id.toString()))
        assertEquals(HomeFragment.PAGE_SIZE + 5, list.adapter.count)
    }

    @Test
    fun myPageLogsOutAndOpensAboutAndFeedback() {
        Phone.agreed()
        // The map has the same keys as the login answer that SignInTest stores, and saving it also
        // sets MainService.token, as the next assert shows.
        TokenUtil(Phone.app).saveToken(
            mapOf("access_token" to "a", "refresh_token" to "r", "at_expires_in" to "7200", "rt_expires_in" to "9000")
        )
        assertEquals("a", MainService.token)
        val activity = launch()
        activity.findViewById<View>(R.id.navigation_myself).performClick()
        Phone.idle()
        activity.findViewById<View>(R.id.feedback).performClick()
        assertEquals("请到软件应用市场评分和评论，谢谢！", ShadowToast.getTextOfLatestToast())
        activity.findViewById<View>(R.id.aboutus).performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.privacypolicy).performClick()
        assertEquals("file:///android_asset/TiciYS.txt", shadowOf(activity).nextStartedActivity.getStringExtra("url"))

        // Logging out after confirming empties the token table, clears MainService.token and
        // returns to the home tab.
        activity.findViewById<View>(R.id.exitLogin).performClick()
        clickPositive()
        assertEquals(0, Phone.count("token"))
        assertNull(MainService.token)
        assertEquals("首页", (activity as AppCompatActivity).supportActionBar!!.title)
    }
}
