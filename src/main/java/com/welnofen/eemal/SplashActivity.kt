/*
 * Shows the Compose splash screen (the app's name). If quran.db already exists and is non-empty, it waits
 * briefly and opens MainActivity; otherwise it starts DecompressTask.
 */
package com.welnofen.eemal

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import java.io.File

class SplashActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletonsSplashActivity.screenSurface)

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

/** The app's name, centred on the theme background that ComposableSingletonsSplashActivity gives. */
@Composable
fun SplashScreenUI() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text = "إعراب وبلاغة القرآن الكريم", fontSize = 26.sp, color = MaterialTheme.colorScheme.onBackground)
    }
}
