/*
 * Application subclass whose onCreate only runs the superclass setup and adds nothing else.
 */
package com.zenvolia.nytsq

import android.app.Application

class MyApplication : Application() {
    private val TAG = "TSQApplication"

    override fun onCreate() {
        super.onCreate()
    }
}
