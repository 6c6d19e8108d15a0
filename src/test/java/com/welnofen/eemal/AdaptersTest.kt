/*
 * Jobs 12 and 13: the two RecyclerView adapters bind real rows.
 */
package com.welnofen.eemal

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {

    @Test
    fun ayahRowShowsTheAyahAndItsSurahWithArabicDigits() {
        Screen.freshInstall()
        val activity = Screen().activity
        // Surah "2" and ayah "12" are strings; the bound row must show the ayah number as "١٢"
        // after the surah name.
        val adapter = RecyclerViewAdapterAyah(activity, arrayListOf(Quran(20, "ذلك الكتاب", "2", "12", "البقرة", 0, null)))
        // onCreateViewHolder needs a parent with a layout manager for its inflation; viewType 0 is
        // the only one used.
        val holder = adapter.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, 0)
        adapter.onBindViewHolder(holder, 0)
        assertEquals("ذلك الكتاب", holder.title_ayah.text.toString())
        assertEquals("سورة البقرة آية ١٢", holder.ayah_surah.text.toString())
    }

    @Test
    fun ayahFilterKeepsOnlyTheRowsThatHoldThePattern() {
        Screen.freshInstall()
        val rows = arrayListOf(Quran(1, "من شر الوسواس الخناس", "114", "4", "الناس", 0, null),
            Quran(2, "الله لا إله إلا هو الحي القيوم", "2", "255", "البقرة", 0, null))
        val adapter = RecyclerViewAdapterAyah(Screen().activity, rows)
        var done = false
        // Filtering runs off the main thread and posts its result back, so the loop idles the main
        // looper in 10 ms steps until the completion callback sets done.
        adapter.filter.filter("الخناس") { done = true }
        while (!done) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        // The assertion reads the same list given to the adapter, so the filter narrows that list
        // in place. Only the 114:4 row holds "الخناس".
        assertEquals(listOf("114:4"), rows.map { it.surahNum + ":" + it.ayahNum })
    }

    @Test
    fun tafseerCardCutsLongTextTogglesTheBookmarkAndShares() {
        Screen.freshInstall()
        val activity = Screen().activity
        // 90 copies of a 5-character word make 450 characters, more than the 300 kept in the
        // collapsed card, so the card ends in "...." and shows the more button.
        val details = "كلمة ".repeat(90)
        val adapter = RecyclerViewAdapterTafseer(activity, arrayListOf(History("إعراب المهم", details, 1, 2)))
        val holder = adapter.onCreateViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }, 0)
        adapter.onBindViewHolder(holder, 0)
        val more = holder.itemView.requireViewById<android.widget.Button>(R.id.btn_more)
        assertEquals(details.substring(0, 300) + "....", holder.tafseer_ayah.text.toString())
        assertEquals(View.VISIBLE, more.visibility)
        more.performClick()
        // Both sides are trimmed because the source text ends in a space that the shown text need
        // not keep.
        assertEquals(details.trim(), holder.tafseer_ayah.text.toString().trim())

        val fav = holder.itemView.requireViewById<View>(R.id.btn_fav)
        fav.performClick()
        // The helper reads the database directly, so this checks the stored row, not the heart
        // icon.
        assertEquals(listOf("إعراب المهم 1:2"), bookmarks())
        fav.performClick()
        assertEquals(listOf<String>(), bookmarks())

        holder.itemView.requireViewById<View>(R.id.btn_share).performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // Sura 1 becomes the Fatiha name and ayah 2 becomes "٢", followed by a blank line and the
        // full details, not the cut text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("إعراب المهم سورة الفاتحة آية ٢\n\n" + details))
    }

    @Test
    fun tappingTheHeartOfABookmarkedRowRemovesItWhenOtherBookmarksFollow() {
        Screen.freshInstall()
        val activity = Screen().activity
        // The first row's text is short, so no more button is involved; the second row lies in a
        // different surah and ayah.
        val adapter = RecyclerViewAdapterTafseer(activity, arrayListOf(History("الصرف", "قصير", 112, 1), History("الإعراب المفصل", "كلمة ".repeat(90), 2, 255)))
        val parent = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        // Each tap binds a new holder, as a scrolled list would, so no state is carried from one
        // tap to the next through a holder.
        fun tapHeart(position: Int) = adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, position) }
            .itemView.requireViewById<View>(R.id.btn_fav).performClick()
        tapHeart(0)
        tapHeart(1)
        // Taps on rows 0, 1 and 0 add two bookmarks and then remove the first, leaving only the
        // second.
        tapHeart(0)
        assertEquals(listOf("الإعراب المفصل 2:255"), bookmarks())
    }

    private fun bookmarks(): List<String> =
        SQLiteDatabase.openDatabase("/data/data/com.welnofen.eemal/databases/quran.db", null, SQLiteDatabase.OPEN_READONLY).use {
            // Ordered by id, so the list shows the bookmarks in insertion order.
            it.rawQuery("SELECT book_name, surah_num, ayah_num FROM bookmarks ORDER BY id", null).use { c ->
                generateSequence { if (c.moveToNext()) "${c.getString(0)} ${c.getInt(1)}:${c.getInt(2)}" else null }.toList()
            }
        }
}
