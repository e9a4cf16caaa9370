/*
 * Runs sign-in and TokenUtil's checks against an ApiServer started before each test and stopped
 * after it. Tokens are obtained through Phone.signIn, stored with TokenUtil.saveToken, then read
 * or aged directly in the token table, whose update_time in seconds is what the checks compare
 * with the server's lifetimes. check hosts TokenUtil in an AboutActivity, so a demand to sign in
 * shows up as a started LoginActivity. Recorder counts the success and error callbacks, which may
 * arrive later on the main looper, hence the waits.
 */
package com.zenvolia.nytsq

import android.widget.Button
import android.widget.EditText
import com.zenvolia.nytsq.activity.AboutActivity
import com.zenvolia.nytsq.activity.LoginActivity
import com.zenvolia.nytsq.activity.MainService
import com.zenvolia.nytsq.tools.DBHelper
import com.zenvolia.nytsq.tools.TokenUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/** Sign in, the token check and refresh, and the app's server (the stand-in). */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private lateinit var server: ApiServer
    private val phone = "13800138000"

    @Before
    fun start() {
        server = Phone.startServer()
    }

    @After
    fun stop() = server.stop()

    private fun login(): Map<String, String> {
        val tokens = Phone.signIn(server, phone)
        TokenUtil(Phone.app).saveToken(tokens)
        return tokens
    }

    /**
     * Reads the row for that type; with no row, moveToNext returns false and getString throws.
     */
    private fun token(type: String): Pair<String, Long> = DBHelper(Phone.app).readableDatabase.use { db ->
        db.rawQuery("select token, update_time from token where type=?", arrayOf(type)).use {
            it.moveToNext()
            it.getString(0) to it.getLong(1)
        }
    }

    /** Makes the stored token of that type look issued that many seconds ago. */
    private fun age(type: String, seconds: Long) = DBHelper(Phone.app).writableDatabase.use {
        // update_time becomes now minus seconds; with ACCESS_SECONDS - 200 the access token has
        // 200 seconds of life left.
        it.execSQL("update token set update_time=? where type=?", arrayOf(System.currentTimeMillis() / 1000 - seconds, type))
    }

    /**
     * Counts calls rather than flagging them, so a repeated callback would show.
     */
    private class Recorder : TokenUtil.CallBack {
        var done = 0
        var errors = 0
        override fun dosomething() {
            done++
        }
        override fun errordo() {
            errors++
        }
    }

    /** Checks as the app does, from a screen, and tells which screen it started, if any. */
    private fun check(callBack: Recorder): String? {
        // An activity is needed because the check may start LoginActivity, and its shadow records
        // that intent.
        val screen = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        TokenUtil(screen).check(callBack)
        return shadowOf(screen).nextStartedActivity?.component?.className
    }

    @Test
    fun loginEnablesOnAValidFormAndStoresTheTokens() {
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val activity = controller.get()
        val number = activity.findViewById<EditText>(R.id.phone_number)
        val code = activity.findViewById<EditText>(R.id.verification_code)
        val login = activity.findViewById<Button>(R.id.login)
        // A 10-digit number with a 5-digit code, then an 11-digit number with a 4-digit code, both
        // leave login disabled; only 11 digits with 5 enables it.
        number.setText("1380013800")
        code.setText("12345")
        assertFalse(login.isEnabled)
        number.setText(phone)
        code.setText("1234")
        assertFalse(login.isEnabled)
        code.setText("12345")
        assertTrue(login.isEnabled)

        // Leaving the screen and coming back keeps the code button working.
        controller.pause().stop().restart().start().resume()
        // The code button is pressed after a full pause, restart and resume of the screen.
        activity.findViewById<Button>(R.id.verification_code_btn).performClick()
        Phone.waitUntil { server.codeFor(phone) != null }
        login.performClick() // with 12345, not the code that the server made
        Phone.waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        code.setText(server.codeFor(phone))
        login.performClick()
        Phone.waitUntil { activity.isFinishing }
        // The access and refresh tokens are stored as two rows.
        assertEquals(2, Phone.count("token"))
        assertEquals(token("accessToken").first, MainService.token)
    }

    @Test
    fun checkWithoutTokensOrWithAnExpiredOneAsksToSignIn() {
        assertEquals(LoginActivity::class.java.name, check(Recorder()))
        login()
        // Aged by the full refresh lifetime, the token counts as expired, so the check asks for
        // sign-in and clears MainService.token.
        age("refreshToken", ApiServer.REFRESH_SECONDS)
        assertEquals(LoginActivity::class.java.name, check(Recorder()))
        assertNull(MainService.token)
    }

    @Test
    fun checkWithValidTokensSetsTheTokenAndCallsBack() {
        val tokens = login()
        // Cleared first, so the assert shows that the check itself sets it.
        MainService.token = null
        val recorder = Recorder()
        // The callback count is asserted without waiting, so with fresh tokens the check calls
        // back before returning.
        assertNull(check(recorder))
        assertEquals(1, recorder.done)
        assertEquals(tokens["access_token"], MainService.token)
    }

    @Test
    fun accessTokenNearExpiryIsRenewed() {
        val old = login()["access_token"]
        age("accessToken", ApiServer.ACCESS_SECONDS - 200)
        val recorder = Recorder()
        check(recorder)
        Phone.waitUntil { recorder.done == 1 }
        val (access, updated) = token("accessToken")
        assertNotEquals(old, access)
        // The renewed row's update_time is within the last minute.
        assertTrue(updated > System.currentTimeMillis() / 1000 - 60)
        assertEquals(access, MainService.token)

        DBHelper(Phone.app).writableDatabase.use {
            // With a refresh token the server did not issue, the renewal fails and only errordo is
            // called.
            it.execSQL("update token set token=? where type=?", arrayOf("unknown", "refreshToken"))
        }
        age("accessToken", ApiServer.ACCESS_SECONDS - 200)
        val refused = Recorder()
        check(refused)
        Phone.waitUntil { refused.errors == 1 }
        assertEquals(0, refused.done)
    }

    @Test
    fun refreshTokenPastHalfItsLifeRenewsBoth() {
        val old = login()
        // Aged 100 seconds past half its lifetime, the refresh token is replaced, and the access
        // token along with it.
        age("refreshToken", ApiServer.REFRESH_SECONDS / 2 + 100)
        val recorder = Recorder()
        check(recorder)
        Phone.waitUntil { token("refreshToken").first != old["refresh_token"] }
        assertEquals(1, recorder.done)
        assertNotEquals(old["access_token"], token("accessToken").first)
        assertEquals(token("accessToken").first, MainService.token)
    }
}
