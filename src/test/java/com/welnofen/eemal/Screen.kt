/*
 * Test helper: drives the running app in Robolectric the way a user does. It reads the texts of
 * every window on screen (Compose semantics and classic views), taps a text, types into the
 * focused field, follows the activities that a tap starts, goes back to the one below and saves a
 * screenshot.
 */
package com.welnofen.eemal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream

class Screen {
    private var controller: ActivityController<out Activity> = start()
    val activity: Activity get() = controller.get()
    /** The activities below the current one, paused, as the device keeps them. */
    private val below = ArrayList<ActivityController<out Activity>>()
    /** Intents that left the app (share choosers, store pages). */
    val external = ArrayList<Intent>()
    private val left = ArrayList<Activity>()

    private fun start(): ActivityController<MainActivity> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var next: Intent? = null
        waitFor { next = shadowOf(splash).nextStartedActivity; next != null }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup()
    }

    /** Runs the main looper, letting the app's worker threads finish, until [done] or 10 s. */
    fun waitFor(millis: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    fun settle() { waitFor(600) }

    @Suppress("UNCHECKED_CAST")
    fun roots(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        return (field.get(instance) as List<View>).filter { it.isShown && left.none { a -> a.window.decorView == it } }
    }

    fun semantics(): List<SemanticsNode> = composeNodes()

    private fun composeNodes(): List<SemanticsNode> = roots().flatMap { views(it) }
        .filterIsInstance<ViewRootForTest>()
        .flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }

    private fun textOf(n: SemanticsNode): String? {
        val parts = (n.config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            (n.config.getOrNull(SemanticsProperties.ContentDescription) ?: emptyList())
        return parts.joinToString(" ").ifEmpty { null }
    }

    fun texts(): List<String> = composeNodes().mapNotNull { textOf(it) } +
        roots().flatMap { views(it) }.filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.filter { it.isNotEmpty() }

    /** Taps the thing on screen whose text is [text], else the first that contains it. */
    fun tap(text: String): Boolean {
        val nodes = composeNodes()
        val node = nodes.firstOrNull { textOf(it) == text } ?: nodes.firstOrNull { textOf(it)?.contains(text) == true }
        if (node != null) {
            var n: SemanticsNode? = node
            while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() ?: return false
        } else {
            val view = roots().flatMap { views(it) }.firstOrNull {
                it.isShown && ((it as? TextView)?.text?.contains(text) == true || it.contentDescription?.contains(text) == true)
            } ?: return false
            val list = view.parent as? android.widget.AdapterView<*>
            if (list != null) list.performItemClick(view, list.indexOfChild(view) + list.firstVisiblePosition, 0) else view.performClick()
        }
        follow()
        return true
    }

    /** Taps the next clickable thing after the one whose text contains [text] (an icon without a label). */
    fun tapAfter(text: String) {
        val clickable = composeNodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        val index = clickable.indexOfLast { all(it).any { n -> textOf(n)?.contains(text) == true } }
        clickable[index + 1].config[SemanticsActions.OnClick].action!!.invoke()
        follow()
    }

    /** Types [text] into the editable field on screen. */
    fun type(text: String): Boolean {
        val node = composeNodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
        follow()
        return true
    }

    /** Presses back; once the activity finishes, the one below it resumes. */
    fun back() {
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        if (activity.isFinishing && below.isNotEmpty()) {
            left.add(activity)
            controller.pause().stop().destroy()
            controller = below.removeAt(below.size - 1).resume()
            left.remove(activity)
            settle()
        }
    }

    /** After an action: waits, then moves to an activity that it started inside the app. */
    private fun follow() {
        settle()
        val next = shadowOf(activity).nextStartedActivity ?: return
        if (next.component?.packageName == activity.packageName) {
            left.add(activity)
            below.add(controller.pause())
            controller = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
            settle()
        } else {
            external.add(next)
        }
    }

    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** A fresh install: no database and no preferences from an earlier run. */
        fun freshInstall() {
            File("/data/data/com.welnofen.eemal").deleteRecursively()
        }
    }
}
