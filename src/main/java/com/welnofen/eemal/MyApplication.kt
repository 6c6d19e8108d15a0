/*
 * The application class: starts the rewarded-ad loader and the app-open ad manager.
 */
package com.welnofen.eemal

import android.app.Application

class MyApplication : Application() {

    lateinit var appOpenManager: AppOpenManager

    override fun onCreate() {
        super.onCreate()
        RewardAdManager.init(this)
        appOpenManager = AppOpenManager(this)
    }
}
