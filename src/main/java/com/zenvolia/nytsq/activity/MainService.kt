package com.zenvolia.nytsq.activity

import android.app.Service
import android.content.Intent
import android.os.IBinder

class MainService : Service() {
    private val TAG = "MainService"
    override fun onCreate() {
        super.onCreate()
    }

    /**
     * These fields are process-wide and shared by every caller, and they reset when the process
     * restarts.
     */
    companion object {
        const val ip = "192.168.31.221"
        // The system property nytsq.server points the app at another server (this machine's stand-in
        // in the README's run and the tests).
        val url: String get() = System.getProperty("nytsq.server") ?: "http://$ip:8080/api/"
        var token: String? = null
        var content: String? = null
        var contentID: Long = 0
        var goEditActivity = "top.0x0x.Local_goEdit"
        const val eBTxt = 0 //编辑的文字
    }


    /**
     * Binding always throws, so this service can only be started, never bound.
     */
    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
