/*
 * Shows the i'rab and balagha entries of one ayah (or the bookmarks list when eraab_type is -1)
 * through TafseerViewModel and TafseerScreen, and answers every callback of the screen. The
 * position read is saved to last_ayah / eraab_type, so the home card continues there.
 */
package com.welnofen.eemal

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.preference.PreferenceManager

/**
 * Every ayah move goes through loadAyah, which updates docid, surahno and ayahno and then calls
 * loadEntries, so the list on screen and the saved position follow the ayah that was found.
 */
class TafseerActivity : ComponentActivity() {

    private val viewModel: TafseerViewModel by viewModels()
    /**
     * Opened once in onCreate and closed in onDestroy; every query, insert and delete in this
     * class goes through this one handle.
     */
    private lateinit var db: SQLiteDatabase
    /**
     * Start values only; a row matched by loadAyah replaces all three. docid is the row key that
     * next and previous step by one.
     */
    private var docid = 1
    private var surahno = 1
    private var ayahno = 1
    /**
     * Compose state, so setting it from the settings callback re-runs the content block and shows
     * or hides SettingsDialog.
     */
    private var showSettings by mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Opened read-write because toggleFavorite inserts and deletes rows in bookmarks through
        // the same connection.
        db = SQLiteDatabase.openDatabase("/data/data/$packageName/databases/quran.db", null, SQLiteDatabase.OPEN_READWRITE)
        viewModel.setDarkMode(prefs.getBoolean("is_dark_mode", false))
        viewModel.setFontSize(prefs.getInt("font_size_tafseer", 25))
        viewModel.setFontType(prefs.getInt("type_font", 3))
        // An eraab_type extra in the intent wins over the saved type, and 1 is used when neither
        // exists; -1 makes loadEntries list the bookmarks.
        viewModel.setEraabType(intent.getIntExtra("eraab_type", prefs.getInt("eraab_type", 1)))
        surahno = intent.getIntExtra("surahno", 1)
        ayahno = intent.getIntExtra("ayahno", 1)
        // Runs before setContent, so the first frame already has the titles and entries of the
        // requested ayah.
        loadAyah("surahNo=? AND ayahNo=?", surahno, ayahno)
        // promoShown lives in the companion, so the promo appears at most once per process, and
        // only while no rewarded window is active.
        if (!promoShown && !isFeatureUnlocked(this)) {
            promoShown = true
            viewModel.setPaidPromoShow(true)
        }

        setContent {
            val uiState by viewModel.uiState.collectAsState()
            TafseerScreen(
                uiState = uiState,
                onDarkModeToggle = { dark ->
                    prefs.edit().putBoolean("is_dark_mode", dark).apply()
                    viewModel.setDarkMode(dark)
                },
                onSearchQueryChanged = { query -> viewModel.updateSearchResults(search(query)) },
                onSearchClosed = { viewModel.updateSearchResults(emptyList()) },
                onNextClick = { loadAyah("docid=?", docid + 1) },
                onPreviousClick = { loadAyah("docid=?", docid - 1) },
                onEraabTypeSelected = { type ->
                    viewModel.setEraabType(type)
                    loadEntries()
                },
                onSettingsClick = { showSettings = true },
                onJumpToClick = { showJumpTo() },
                onSearchItemClick = { quran -> loadAyah("docid=?", quran.docid) },
                onFavoriteClick = { history -> toggleFavorite(history) },
                onShareClick = { history -> share(history) },
                isFavorite = { history -> isFavorite(history) },
                onPaidPromoBuyClick = {
                    viewModel.setPaidPromoShow(false)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)))
                },
                onPaidPromoDismiss = { viewModel.setPaidPromoShow(false) }
            )
            if (showSettings) {
                SettingsDialog(
                    currentFontSize = uiState.fontSize,
                    currentFontType = uiState.fontType,
                    isDarkMode = uiState.isDarkMode,
                    onFontSizeChanged = { size ->
                        prefs.edit().putInt("font_size_tafseer", size).apply()
                        viewModel.setFontSize(size)
                    },
                    onFontTypeSelected = { type ->
                        prefs.edit().putInt("type_font", type).apply()
                        viewModel.setFontType(type)
                    },
                    onDarkModeToggle = { dark ->
                        prefs.edit().putBoolean("is_dark_mode", dark).apply()
                        viewModel.setDarkMode(dark)
                    },
                    onDismiss = { showSettings = false }
                )
            }
        }
    }

    override fun onDestroy() {
        db.close()
        super.onDestroy()
    }

    /** Shows the ayah that matches [where], then its entries; nothing changes when none matches. */
    private fun loadAyah(where: String, vararg args: Int) {
        // The where text is built into the SQL, while the values go in as bound arguments
        // converted to strings, so callers pass either "docid=?" with one value or the surah/ayah
        // pair with two.
        db.rawQuery(
            "SELECT docid, imlaee, wordWithHaraqah, surahNo, ayahNo, surahname FROM quran WHERE $where",
            args.map { it.toString() }.toTypedArray()
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // Rows are read only when one matches. With no match, for example docid + 1 past
                // the last row, the fields keep the old ayah and loadEntries reloads the same
                // entries.
                docid = cursor.getInt(0)
                surahno = cursor.getInt(3)
                ayahno = cursor.getInt(4)
                // Prefers the voweled text, falls back to the imlaee column and then to an empty
                // title when both are null.
                viewModel.updateAyahTitle(cursor.getString(2) ?: cursor.getString(1) ?: "")
                // The ayah number is shown in Arabic digits; the tests expect ayah 2 of the first
                // surah as "سورة الفاتحة - آية ٢".
                viewModel.updateSurahTitle("سورة ${cursor.getString(5)} - آية ${replaceNoAr(ayahno.toString())}")
            }
        }
        loadEntries()
    }

    /** The entries of the chosen type for the current ayah, or every bookmark for type -1. */
    private fun loadEntries() {
        // Reads the type from the view model, so a type chosen by onEraabTypeSelected must be set
        // before this is called, as that callback does.
        val type = viewModel.uiState.value.eraabType
        // Type -1 ignores the current ayah and lists every bookmark; any other type picks the
        // eraab rows of that type for surahno and ayahno.
        val cursor = if (type == -1) {
            db.rawQuery("SELECT book_name, text, surah_num, ayah_num FROM bookmarks", null)
        } else {
            db.rawQuery(
                "SELECT title, text, surahno, ayahno FROM eraab WHERE type=? AND surahno=? AND ayahno=?",
                arrayOf(type.toString(), surahno.toString(), ayahno.toString())
            )
        }
        val list = ArrayList<History>()
        cursor.use {
            // Both queries return title, text, surah and ayah in the same column order, so one
            // loop builds History items from either table.
            while (it.moveToNext()) list.add(History(it.getString(0), it.getString(1), it.getInt(2), it.getInt(3)))
        }
        viewModel.updateTafseerList(list)
        // The position is saved only for a real type, so opening the bookmarks list leaves
        // last_ayah and eraab_type pointing at the last ayah read.
        if (type != -1) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("last_ayah", docid).putInt("eraab_type", type).apply()
        }
    }

    private fun search(query: String): List<Quran> {
        // Queries shorter than three characters return no results, so typing "ال" clears the list
        // instead of matching most rows.
        if (query.length < 3) return emptyList()
        val results = ArrayList<Quran>()
        // The query is matched as a substring of the unvoweled text or the searchtext column,
        // wrapped in % on both sides.
        db.rawQuery(
            "SELECT docid, wordWithOutHaraqah, wordWithHaraqah, surahNo, ayahNo, surahname FROM quran WHERE wordWithOutHaraqah LIKE ? OR searchtext LIKE ?",
            arrayOf("%$query%", "%$query%")
        ).use { c ->
            while (c.moveToNext()) {
                // Surah and ayah numbers are passed to Quran as strings, and the voweled text goes
                // last; loading a result later uses only its docid.
                results.add(Quran(c.getInt(0), c.getString(1), c.getInt(3).toString(), c.getInt(4).toString(), c.getString(5), 0, c.getString(2)))
            }
        }
        return results
    }

    private fun showJumpTo() {
        // The first entry of current_sura is left out of the list, so tap index which stands for
        // surah which + 1. share uses the same array with the surah number as the index.
        val names = suras().current_sura
        AlertDialog.Builder(this)
            .setTitle("الانتقال إلى سورة")
            .setItems(names.copyOfRange(1, names.size)) { _, which -> loadAyah("surahNo=? AND ayahNo=?", which + 1, 1) }
            .show()
    }

    /**
     * A bookmark is matched by title, surah and ayah only, so two entries with the same title on
     * one ayah count as one bookmark.
     */
    private fun isFavorite(history: History): Boolean =
        db.rawQuery(
            "SELECT id FROM bookmarks WHERE book_name=? AND surah_num=? AND ayah_num=?",
            arrayOf(history.title ?: "", history.sura.toString(), history.ayah.toString())
        ).use { it.count > 0 }

    /**
     * Works as a toggle: the first call inserts the row and the next call deletes every row
     * matching the same title, surah and ayah.
     */
    private fun toggleFavorite(history: History) {
        if (isFavorite(history)) {
            db.delete(
                "bookmarks", "book_name=? AND surah_num=? AND ayah_num=?",
                arrayOf(history.title ?: "", history.sura.toString(), history.ayah.toString())
            )
        } else {
            db.insert("bookmarks", null, ContentValues().apply {
                put("book_name", history.title)
                put("text", history.details)
                put("surah_num", history.sura)
                put("ayah_num", history.ayah)
            })
        }
    }

    private fun share(history: History) {
        // Indexed by the surah number itself, for example sura 1 gives the Fatiha name, as the
        // share tests check.
        val surahName = suras().current_sura[history.sura]
        val text = "${history.title} سورة $surahName آية ${replaceNoAr(history.ayah.toString())}\n\n${history.details}\n\nمشاركة بواسطة تطبيق إعراب وبلاغة القرآن\n"
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "إعراب وبلاغة القرآن")
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "أختر تطبيقا"))
    }

    companion object {
        private const val STORE_PAGE = "https://play.google.com/store/apps/details?id=com.welnofen.eemal"
        /**
         * Process-wide flag; the tests reset it by reflection before each run.
         */
        private var promoShown = false

        /** True only inside the 4-hour window that a watched rewarded ad stores. */
        fun isFeatureUnlocked(context: Context): Boolean = RewardAdManager.isAdsDisabled(context)

        /** Offers the rewarded ad that opens the bookmarks for four hours. */
        fun showRewardIntro(context: Context) {
            // Callers must pass an Activity context, since the cast fails for any other Context.
            val activity = context as Activity
            AlertDialog.Builder(activity)
                .setTitle("قائمة الفوائد المفضلة")
                .setMessage("شاهد إعلانا قصيرا لفتح قائمة المفضلة لمدة أربع ساعات.")
                .setPositiveButton("مشاهدة الإعلان") { _, _ ->
                    RewardAdManager.showRewarded(activity) {
                        // Runs only after the reward, opening this activity with type -1 so
                        // loadEntries lists the bookmarks.
                        activity.startActivity(Intent(activity, TafseerActivity::class.java).putExtra("eraab_type", -1))
                    }
                }
                .setNegativeButton("إلغاء", null)
                .show()
        }
    }
}
