/*
 * Jobs 1–9: splash, the home screen's cards, search, buttons, dark mode, share, bookmarks lock and
 * double-back, each run through the screen as a user does.
 */
package com.welnofen.eemal

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.preference.PreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var screen: Screen

    @Before
    fun start() {
        Screen.freshInstall()
        screen = Screen()
        // The home screen loads its cards on a worker thread; tests start only after the loading
        // text is gone.
        screen.waitFor { screen.texts().none { it.contains("جاري تحميل") } }
    }

    private fun tafseerExtras(): Triple<Int, Int, Int> {
        assertEquals(TafseerActivity::class.java, screen.activity.javaClass)
        val i = screen.activity.intent
        // Defaults of 99 and 0 that no real extra uses, so a missing extra fails the comparison
        // instead of passing.
        return Triple(i.getIntExtra("eraab_type", 99), i.getIntExtra("surahno", 0), i.getIntExtra("ayahno", 0))
    }

    @Test
    fun splashCopiesDatabaseAndHomeShowsLastAyahAndAdvantage() {
        assertTrue(java.io.File("/data/data/com.welnofen.eemal/databases/quran.db").length() > 0)
        assertTrue(screen.texts().contains("بسم الله الرحمن الرحيم"))
        assertTrue(screen.texts().any { it.startsWith("في قوله") || it.startsWith("قدم المفعول") || it.startsWith("الإشارة بذلك") })
    }

    @Test
    fun continueOpensTheLastAyahWithTheSavedType() {
        // last_ayah holds a docid: 4 is surah 1 ayah 4. The saved type 3 must reach the intent of
        // the continue card.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("last_ayah", 4).putInt("eraab_type", 3).commit()
        screen = Screen()
        screen.waitFor { screen.texts().contains("مالك يوم الدين") }
        screen.tap("مالك يوم الدين")
        assertEquals(Triple(3, 1, 4), tafseerExtras())
    }

    @Test
    fun advantageOpensItsAyahAsType0() {
        screen.settle() // onCreate and onResume both load an advantage: let the second one show
        val text = screen.texts().first { it.startsWith("في قوله") || it.startsWith("قدم المفعول") || it.startsWith("الإشارة بذلك") }
        screen.tap(text)
        // The first word of the shown advantage picks the ayah it belongs to, for example "قدم"
        // gives surah 1 ayah 5.
        val expected = mapOf("في" to Pair(1, 2), "قدم" to Pair(1, 5), "الإشارة" to Pair(2, 2))[text.substringBefore(' ')]!!
        assertEquals(Triple(0, expected.first, expected.second), tafseerExtras())
    }

    @Test
    fun searchNeedsThreeLettersAndOpensThePickedAyah() {
        screen.tap("Search")
        // Two letters are below the search minimum, so no ayah may be listed yet.
        screen.type("ال")
        assertFalse(screen.texts().any { it.contains("رب العالمين") })
        screen.type("العالمين")
        assertTrue(screen.texts().any { it.contains("الْحَمْدُ") && it.contains("الْعَالَمِينَ") })
        screen.tap("الْعَالَمِينَ")
        // Opening a search result uses type 1 with the picked ayah, here surah 1 ayah 2.
        assertEquals(Triple(1, 1, 2), tafseerExtras())
    }

    @Test
    fun irabButtonOpensType1AndBalaghaButtonType0() {
        screen.tap("إعراب القرآن الكريم")
        assertEquals(Triple(1, 1, 1), tafseerExtras())
        screen = Screen()
        screen.waitFor { screen.texts().contains("بلاغة القرآن وفوائد") }
        screen.tap("بلاغة القرآن وفوائد")
        // Only the type is checked for the balagha button.
        assertEquals(0, tafseerExtras().first)
    }

    @Test
    fun darkModeIsKeptAfterRestart() {
        screen.tap("🌙")
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("is_dark_mode", false))
        screen = Screen()
        screen.settle()
        // The new screen reads the stored preference, so dark mode shows the sun icon for
        // switching back.
        assertTrue(screen.texts().contains("☀️"))
    }

    @Test
    fun shareSendsTheAppLink() {
        screen.tap("Share")
        val chooser = screen.external.single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=com.welnofen.eemal"))
    }

    @Test
    fun bookmarksOfferTheRewardWhileLockedAndOpenInsideTheWindow() {
        // A bookmark written straight into the database, so the list has a known entry to show
        // once unlocked.
        SQLiteDatabase.openDatabase("/data/data/com.welnofen.eemal/databases/quran.db", null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO bookmarks (text, book_name, surah_num, ayah_num) VALUES ('نص محفوظ', 'إعراب المهم', 1, 2)")
        }
        screen.tap("قائمة الفوائد المفضلة")
        // While locked, the tap stays on MainActivity and only opens the dialog that offers the
        // rewarded ad.
        assertEquals(MainActivity::class.java, screen.activity.javaClass)
        assertTrue(screen.texts().contains("مشاهدة الإعلان"))

        // A rewarded window one minute ahead; after a new start the same button opens the
        // bookmarks list with type -1.
        app.getSharedPreferences("rewards", Context.MODE_PRIVATE).edit()
            .putLong("no_ads_until", System.currentTimeMillis() + 60_000).commit()
        screen = Screen()
        screen.settle()
        screen.tap("قائمة الفوائد المفضلة")
        assertEquals(-1, tafseerExtras().first)
        assertTrue(screen.texts().any { it.contains("نص محفوظ") })
    }

    @Test
    fun secondBackPressExits() {
        // The first back press only warns, and the second finishes the activity.
        screen.back()
        assertFalse(screen.activity.isFinishing)
        screen.back()
        assertTrue(screen.activity.isFinishing)
    }
}
