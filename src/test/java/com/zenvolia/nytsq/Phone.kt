package com.zenvolia.nytsq

import android.content.ContentValues
import android.content.Context
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.zenvolia.nytsq.server.NetTools
import com.zenvolia.nytsq.tools.DBHelper
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.ApiServer

/** What the tests share: the app's context, its database, the main looper and the stand-in server. */
object Phone {
    val app: Context get() = RuntimeEnvironment.getApplication()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds, as answers of the server arrive on it. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    /** The windows added through that context's window manager, such as the floating window. */
    fun windows(context: Context): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(Context.WINDOW_SERVICE)).views

    /** A returning user, who agreed to the terms on an earlier launch. */
    fun agreed() {
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().putBoolean("first", true).commit()
    }

    fun insertManuscript(title: String, text: String): Long {
        val values = ContentValues()
        values.put("title", title)
        values.put("text", text)
        values.put("create_time", System.currentTimeMillis() / 1000)
        return DBHelper(app).writableDatabase.use { it.insert("manuscript", null, values) }
    }

    fun count(table: String, where: String? = null, vararg args: String): Int =
        DBHelper(app).readableDatabase.use { db ->
            db.query(table, null, where, args, null, null, null).use { it.count }
        }

    /** Signs in as the login screen does: asks a code for that number, then sends it with the number. */
    fun signIn(server: ApiServer, phone: String): Map<String, String> {
        val api = NetTools().exe()
        api.getVerificationCode(mapOf("mobile" to phone)).execute()
        val form = mapOf("phone_number" to phone, "verification_code" to server.codeFor(phone))
        return api.login(form).execute().body()!!.data!!
    }

    /**
     * Starts the stand-in server on a free port of this machine and points the app at it. The
     * VM name is the phone's, so that Retrofit hands answers to the main thread as on the phone.
     */
    fun startServer(): ApiServer {
        System.setProperty("java.vm.name", "Dalvik")
        val server = ApiServer.start(0)
        System.setProperty("nytsq.server", server.url())
        return server
    }
}
