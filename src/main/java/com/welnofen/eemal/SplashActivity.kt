/*
 * Shows an empty Compose splash screen. If quran.db already exists and is non-empty, it waits
 * briefly and opens MainActivity; otherwise it starts DecompressTask.
 */
package com.welnofen.eemal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import java.io.File

class SplashActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
        }

        // The path is built from the package name under the app's databases directory.
        val dbPath = "/data/data/$packageName/databases/quran.db"
        val dbFile = File(dbPath)

        // Skip extraction when the database is already in place
        if (dbFile.exists() && dbFile.length() != 0L) {
            finishSplashAndLaunchMainActivity(300L)
        } else {
            DecompressTask("", this@SplashActivity).execute()
        }
    }

    /**
     * Posts to the main looper so the launch runs on the UI thread after delayMs, and finish
     * removes the splash from the back stack.
     */
    fun finishSplashAndLaunchMainActivity(delayMs: Long = 500) {
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, delayMs)
    }
}
