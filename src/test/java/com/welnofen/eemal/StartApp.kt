/*
 * The README's start command: launches SplashActivity in Robolectric on a fresh install and a
 * phone-sized screen, follows it to MainActivity, prints the texts on screen and saves a
 * screenshot; each argument (newline-separated in the start.args property) is a text to tap,
 * "type:WORD" to type, or "back", and the screen is printed after each, with any toast it showed.
 */
package com.welnofen.eemal

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    private var toasts = 0

    @Test
    fun start() {
        Screen.freshInstall()
        val screen = Screen()
        screen.waitFor { screen.texts().none { it.contains("جاري تحميل") } }
        show(screen, "start")
        var step = 0
        for (arg in System.getProperty("start.args", "").split("\n").filter { it.isNotBlank() }) {
            step++
            val done = when {
                arg.startsWith("type:") -> screen.type(arg.removePrefix("type:"))
                arg == "back" -> { screen.back(); true }
                else -> screen.tap(arg)
            }
            if (!done) println("!! not found on screen: $arg")
            show(screen, "$step $arg")
        }
    }

    private fun show(screen: Screen, step: String) {
        val file = File("target/screen-${step.substringBefore(' ')}.png")
        screen.screenshot(file)
        println("===== $step — ${screen.activity.javaClass.simpleName} (screenshot ${file.path})")
        screen.texts().forEach { println("  $it") }
        if (ShadowToast.shownToastCount() > toasts) println("  [toast] ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
        screen.external.forEach { println("  [sent outside the app] ${it.action} ${it.extras?.keySet()?.associateWith { k -> it.extras?.get(k) }}") }
        if (screen.activity.isFinishing) println("  [activity finished]")
    }
}
