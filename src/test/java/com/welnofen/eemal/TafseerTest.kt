/*
 * Job 10: the tafseer screen, opened from the home screen as a user does.
 */
package com.welnofen.eemal

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.sp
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
class TafseerTest {
    private lateinit var screen: Screen
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    @Before
    fun openTafseer() {
        Screen.freshInstall()
        // promoShown is static and outlives a single test, so it is cleared here; otherwise the
        // promo would stay hidden after the first test that showed it.
        TafseerActivity::class.java.getDeclaredField("promoShown").apply { isAccessible = true }.setBoolean(null, false)
        screen = Screen()
        screen.waitFor { screen.texts().contains("بسم الله الرحمن الرحيم") }
        // Every test starts on the tafseer screen of surah 1 ayah 1 with type 1, with the promo
        // card open.
        screen.tap("إعراب القرآن الكريم")
    }

    /**
     * Most tests close the promo first so its texts and buttons do not match their taps.
     */
    private fun closePromo() = screen.tap("إغلاق")

    /**
     * Asks every text node for its layout, giving the color and font size the text was drawn with.
     */
    private fun layouts(): List<TextLayoutResult> = mutableListOf<TextLayoutResult>().also { layouts ->
        screen.semantics().filter { it.config.contains(SemanticsActions.GetTextLayoutResult) }
            .forEach { it.config[SemanticsActions.GetTextLayoutResult].action!!.invoke(layouts) }
    }

    private fun bookmarks(): Int =
        SQLiteDatabase.openDatabase("/data/data/com.welnofen.eemal/databases/quran.db", null, SQLiteDatabase.OPEN_READONLY).use {
            // Counts only the bookmark of the "إعراب المهم" entry of surah 1 ayah 1, the one the
            // favourite button adds.
            it.rawQuery("SELECT COUNT(*) FROM bookmarks WHERE book_name='إعراب المهم' AND surah_num=1 AND ayah_num=1", null).use { c -> c.moveToFirst(); c.getInt(0) }
        }

    @Test
    fun promoBuyOpensTheStoreAndDismissCloses() {
        assertTrue(screen.texts().contains("شراء النسخة المدفوعة"))
        val title = layouts().single { it.layoutInput.text.text == "نسخة فائقة الجودة" }.layoutInput.style.color
        val card = getTafseerEemalColors(false).surfaceCard
        // Uses the contrast ratio (lighter + 0.05) / (darker + 0.05) and requires more than 3. It
        // assumes the title is the lighter color; a darker title gives a ratio below 1 and fails.
        assertTrue("the title stands out on the light-mode card", (title.luminance() + 0.05f) / (card.luminance() + 0.05f) > 3)
        screen.tap("شراء النسخة المدفوعة")
        assertEquals(Intent.ACTION_VIEW, screen.external.single().action)
        assertFalse(screen.texts().contains("شراء النسخة المدفوعة"))
    }

    @Test
    fun typesAndNextPreviousShowTheEntriesOfEachAyahAndSaveThePosition() {
        closePromo()
        assertFalse(screen.texts().contains("شراء النسخة المدفوعة"))
        assertTrue(screen.texts().any { it.startsWith("بسم: جار ومجرور") })
        // Next moves to docid 2, which is surah 1 ayah 2.
        screen.tap("التالي")
        assertTrue(screen.texts().contains("سورة الفاتحة - آية ٢"))
        assertTrue(screen.texts().any { it.startsWith("الحمد: مبتدأ") })
        // Choosing another type reloads the entries of the same ayah and saves docid 2 with type
        // 2.
        screen.tap("المشكل")
        assertTrue(screen.texts().any { it.startsWith("قوله {رب العالمين}") })
        assertEquals(2, prefs.getInt("last_ayah", 0))
        assertEquals(2, prefs.getInt("eraab_type", 0))
        // Previous goes back one docid, to ayah 1.
        screen.tap("السابق")
        assertTrue(screen.texts().contains("سورة الفاتحة - آية ١"))
    }

    @Test
    fun longEntryExpands() {
        closePromo()
        screen.tap("التالي")
        // The long entry of the chosen type is cut until the full-view button is tapped.
        screen.tap("مفصل")
        val short = screen.texts().first { it.startsWith("الحمد: مبتدأ مرفوع بالابتداء") }
        assertTrue(short.endsWith("...."))
        screen.tap("عرض كامل ▼")
        val full = screen.texts().first { it.startsWith("الحمد: مبتدأ مرفوع بالابتداء") }
        assertTrue(full.length > short.length && full.endsWith("من الإعراب."))
        assertTrue(screen.texts().contains("إخفاء ▲"))
    }

    @Test
    fun favouriteTogglesABookmarkThatTheListShowsAndShareCarriesTheEntry() {
        closePromo()
        // The first Favorite on screen belongs to the first entry; one tap stores one bookmark.
        screen.tap("Favorite")
        assertEquals(1, bookmarks())
        // The share icon has no label, so it is taken as the next clickable node after Favorite.
        screen.tapAfter("Favorite")
        val send = screen.external.single().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.startsWith("إعراب المهم سورة الفاتحة آية ١") && text.contains("بسم: جار ومجرور"))

        // Opens the rewarded window so the home button goes straight to the bookmarks list.
        RuntimeEnvironment.getApplication().getSharedPreferences("rewards", 0).edit()
            .putLong("no_ads_until", System.currentTimeMillis() + 60_000).commit()
        screen.back()
        screen.tap("قائمة الفوائد المفضلة")
        assertTrue(screen.texts().contains("الفوائد المفضلة ⭐️"))
        assertTrue(screen.texts().any { it.startsWith("بسم: جار ومجرور") })
        // In the bookmarks list the same heart deletes the row, leaving none for this ayah.
        screen.tap("Favorite")
        assertEquals(0, bookmarks())
    }

    @Test
    fun searchJumpsToThePickedAyah() {
        closePromo()
        screen.tap("Search")
        screen.type("الدين")
        screen.tap("مَالِكِ يَوْمِ الدِّينِ")
        assertTrue(screen.texts().contains("سورة الفاتحة - آية ٤"))
    }

    @Test
    fun jumpToOpensTheChosenSurah() {
        closePromo()
        // The test opens the surah list by tapping the surah title.
        screen.tap("سورة الفاتحة - آية ١")
        screen.tap("البقرة")
        assertTrue(screen.texts().contains("سورة البقرة - آية ١"))
    }

    @Test
    fun settingsAreKeptAfterRestart() {
        closePromo()
        screen.tap("إعدادات")
        // Picking this font stores type_font 1, and the slider sets the size to 30 through its
        // progress action.
        screen.tap("بدر")
        val slider = screen.semantics().first { it.config.contains(SemanticsActions.SetProgress) }
        slider.config[SemanticsActions.SetProgress].action!!.invoke(30f)
        screen.settle()
        assertEquals(1, prefs.getInt("type_font", 0))
        assertEquals(30, prefs.getInt("font_size_tafseer", 0))
        // A new app start must read both settings back: 30 sp for the entry text and the size
        // shown in the dialog.
        screen = Screen()
        screen.settle()
        screen.tap("إعراب القرآن الكريم")
        assertEquals(30.sp, layouts().single { it.layoutInput.text.startsWith("بسم: جار ومجرور") }.layoutInput.style.fontSize)
        screen.tap("إعدادات")
        assertTrue(screen.texts().contains("حجم الخط: 30"))
    }
}
