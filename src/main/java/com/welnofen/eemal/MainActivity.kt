/*
 * Runs the app's home screen. It copies a bundled SQLite file from assets into the app's databases
 * folder, opens it on a single worker thread, and fills Compose state that MainScreen draws.
 * Worker results return to the main thread through databaseHandler posts. On startup
 * initializeDatabase runs first, then loadData, which runs loadLastAyah and then
 * loadRandomAdvantage. The continue, Quran, i'rab, advantage and bookmark actions are gated on
 * isDatabaseReady, and they pass the surah and ayah fields set by those loaders to
 * TafseerActivity.
 */
package com.welnofen.eemal

import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.preference.PreferenceManager
import com.google.android.gms.ads.MobileAds
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The activity owns db: background tasks open it, onDestroy closes it, and every query in the
 * class uses that one handle.
 */
class MainActivity : ComponentActivity() {

    /**
     * MainScreen reads these Compose state fields, so assigning a new value redraws the screen;
     * worker code sets them inside databaseHandler posts so the write happens on the main thread.
     */
    private var lastAyahTextState by mutableStateOf("جاري تحميل البيانات...")
    private var randomAdvantageTextState by mutableStateOf("جاري تحميل البيانات...")
    /**
     * performSearch replaces the whole list; an empty list stands both for a too-short query and
     * for no matches.
     */
    private var searchResultsState by mutableStateOf<List<Quran>>(emptyList())
    /**
     * Seeded from the is_dark_mode preference in onCreate and written back on each toggle.
     */
    private var isDarkModeState by mutableStateOf(false)
    /**
     * Document id read from the last_ayah preference; it defaults to 1 when nothing is stored.
     */
    private var last_ayah: Int = 1
    /**
     * docid of the ayah now shown on the home card; saveCurrentAyahAsLast persists this value, not
     * last_ayah.
     */
    private var docid: Int = 1
    /**
     * Read from the eraab_type preference and forwarded only by the continue action; the other
     * actions pass a fixed 0, 1 or -1.
     */
    private var eraab_type: Int = 1
    /**
     * Position of the shown ayah, set by whichever loader succeeds and sent by the continue, Quran
     * and i'rab actions.
     */
    private var surahno = 1
    private var ayahno = 1
    /**
     * Position attached to the current random advantage row, used only by onRandomAdvantageClick.
     */
    private var surahno_adv = 1
    private var ayahno_adv = 1

    /**
     * Stays true for a 2000 ms window after the first back press; a second press inside that
     * window exits.
     */
    private var doubleBackToExitPressedOnce = false
    /**
     * Assigned in initializeDatabase, so loadLastAyah and saveCurrentAyahAsLast rely on that
     * having run first.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Null until getOurDatabase succeeds; it stays null when the file cannot be copied or opened.
     */
    private var db: SQLiteDatabase? = null

    /**
     * Posts work back to the main thread and also runs the back-press timer.
     */
    private val databaseHandler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so database tasks run one at a time in the order they are submitted, and
     * searches wait behind any queued load.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Set by worker tasks and read on the main thread by the click handlers; false until the first
     * successful open.
     */
    private var isDatabaseReady = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // تهيئة إعلانات AdMob
        MobileAds.initialize(this) {}

        // تهيئة SharedPreferences
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Read before setContent so the first frame already uses the saved theme.
        isDarkModeState = prefs.getBoolean("is_dark_mode", false)

        setContent {
            MainScreen(
                lastAyahText = lastAyahTextState,
                randomAdvantageText = randomAdvantageTextState,
                searchResults = searchResultsState,
                isDarkMode = isDarkModeState,
                onDarkModeToggle = {
                    isDarkModeState = !isDarkModeState
                    prefs.edit().putBoolean("is_dark_mode", isDarkModeState).apply()
                },
                onSearchQueryChanged = { query ->
                    performSearch(query)
                },

                onSearchResultSelected = { item ->
                    val intent = Intent(this, TafseerActivity::class.java).apply {
                        putExtra("eraab_type", 1)
                        // Search rows carry numbers as strings; "12" becomes 12, while null or
                        // non-numeric text falls back to 1.
                        putExtra("ayahno", item.ayahNum?.toIntOrNull() ?: 1)
                        putExtra("surahno", item.surahNum?.toIntOrNull() ?: 1)
                    }
                    startActivity(intent)
                },
                onShareClick = {
                    shareApp()
                },
                onLastAyahClick = {
                    if (isDatabaseReady) {
                        // Uses the mode read from preferences plus surahno and ayahno, which keep
                        // their initial value 1 until a loader runs.
                        val intent = Intent(this, TafseerActivity::class.java).apply {
                            putExtra("eraab_type", eraab_type)
                            putExtra("ayahno", ayahno)
                            putExtra("surahno", surahno)
                        }
                        startActivity(intent)
                    } else {
                        showDatabaseNotReadyDialog()
                    }
                },
                onRandomAdvantageClick = {
                    if (isDatabaseReady) {
                        // Mode 0, with the surah and ayah taken from the advantage row rather than
                        // from the home-card ayah.
                        val intent = Intent(this, TafseerActivity::class.java).apply {
                            putExtra("eraab_type", 0)
                            putExtra("ayahno", ayahno_adv)
                            putExtra("surahno", surahno_adv)
                        }
                        startActivity(intent)
                    } else {
                        showDatabaseNotReadyDialog()
                    }
                },
                onEraabMuhemClick = {
                    if (isDatabaseReady) {
                        // Same position as continue, but with a fixed mode 1 that ignores the
                        // stored eraab_type.
                        val intent = Intent(this, TafseerActivity::class.java).apply {
                            putExtra("eraab_type", 1)
                            putExtra("ayahno", ayahno)
                            putExtra("surahno", surahno)
                        }
                        startActivity(intent)
                    } else {
                        showDatabaseNotReadyDialog()
                    }
                },
                onAdvantageClick = {
                    if (isDatabaseReady) {
                        // Same position with a fixed mode 0.
                        val intent = Intent(this, TafseerActivity::class.java).apply {
                            putExtra("eraab_type", 0)
                            putExtra("ayahno", ayahno)
                            putExtra("surahno", surahno)
                        }
                        startActivity(intent)
                    } else {
                        showDatabaseNotReadyDialog()
                    }
                },
                onListFavClick = {
                    if (isDatabaseReady) {
                        // التحقق من الإشارات المرجعية قبل فتح الصفحة
                        if (isBookmarksEmpty()) {
                            // isBookmarksEmpty also returns true on query errors, so a failing
                            // bookmarks query shows this message instead of opening the list.
                            Toast.makeText(
                                this,
                                "لا يوجد شيء في المفضلة",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            // التحقق من قفل الميزة
                            if (TafseerActivity.isFeatureUnlocked(this)) {
                                // إذا كانت هناك إشارات مرجعية والميزة مفتوحة، افتح الصفحة مباشرة
                                val intent = Intent(this, TafseerActivity::class.java).apply {
                                    // Passes -1 with no surah or ayah extras; TafseerActivity
                                    // decides what that value means.
                                    putExtra("eraab_type", -1)
                                }
                                startActivity(intent)
                            } else {
                                // عرض شاشة المكافأة
                                TafseerActivity.showRewardIntro(this)
                            }
                        }
                    } else {
                        showDatabaseNotReadyDialog()
                    }
                },
            )
        }

        // تحميل البيانات في الخلفية
        executorService.execute {
            // Opening and copying the file runs on the worker. loadData is then posted to the main
            // thread, where it queues the actual queries back onto the worker.
            try {
                initializeDatabase()
                databaseHandler.post {
                    loadData()
                }
            } catch (e: Exception) {
                // Any exception reaching here ends in a dialog that closes the activity.
                Log.e("MainActivity", "Error in background initialization", e)
                databaseHandler.post {
                    showDatabaseErrorDialog()
                }
            }
        }
    }

    /**
     * Queries on the calling thread, which is the main thread from the bookmark click. Returns
     * true when not ready, when db is null, when no row comes back, or on any exception; otherwise
     * it returns COUNT(*) == 0, so a count of 3 gives false.
     */
    private fun isBookmarksEmpty(): Boolean {
        if (!isDatabaseReady) return true

        val localDb = db ?: return true
        var cursor: Cursor? = null

        return try {
            cursor = localDb.rawQuery("SELECT COUNT(*) FROM bookmarks", null)
            if (cursor != null && cursor.moveToFirst()) {
                cursor.getInt(0) == 0
            } else {
                true
            }
        } catch (e: Exception) {
            true // في حالة حدوث خطأ، نعتبر أن الجدول فارغ
        } finally {
            cursor?.close()
        }
    }

    private fun performSearch(query: String) {
        // Queries of one or two characters, or any search before the database opens, clear the
        // results without querying: "ab" clears, "abc" searches.
        if (query.length <= 2 || !isDatabaseReady || db == null) {
            searchResultsState = emptyList()
            return
        }
        
        executorService.execute {
            val results = mutableListOf<Quran>()
            var cursor: Cursor? = null
            try {
                // The same %query% pattern is bound to both columns. Bind arguments keep the text
                // out of the SQL string, but LIKE still treats a typed % or _ as a wildcard.
                val selectQuery = "SELECT docid,wordWithOutHaraqah,wordWithHaraqah,surahNo,ayahNo,surahname FROM quran where wordWithOutHaraqah like ? or searchtext like ?"
                cursor = db?.rawQuery(selectQuery, arrayOf("%$query%", "%$query%"))
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        val docid = cursor.getInt(cursor.getColumnIndexOrThrow("docid"))
                        val surahNo = cursor.getInt(cursor.getColumnIndexOrThrow("surahNo"))
                        val ayahNo = cursor.getInt(cursor.getColumnIndexOrThrow("ayahNo"))
                        val wordNoHaraqah = cursor.getString(cursor.getColumnIndexOrThrow("wordWithOutHaraqah"))
                        val wordWithHaraqah = cursor.getString(cursor.getColumnIndexOrThrow("wordWithHaraqah"))
                        val surahName = cursor.getString(cursor.getColumnIndexOrThrow("surahname"))
                        // Numbers become strings here, which is why onSearchResultSelected parses them back
                        // with toIntOrNull.
                        results.add(Quran(docid, wordNoHaraqah, surahNo.toString(), ayahNo.toString(), surahName,0, wordWithHaraqah))
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // Rows read before the failure stay in results and are still published below.
                Log.e("MainActivity", "Error in search", e)
            } finally {
                cursor?.close()
            }
            // Publishes on the main thread; the worker is serial, so searches finish in the order
            // they were typed and the last one wins.
            databaseHandler.post {
                searchResultsState = results
            }
        }
    }

    /**
     * Runs on the worker and also assigns sharedPreferences, which the loaders read later.
     */
    private fun initializeDatabase() {
        try {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
            db = getOurDatabase()
            // A handle that exists but is closed counts the same as no handle.
            if (db != null && db!!.isOpen) {
                isDatabaseReady = true
                Log.i("MainActivity", "Database opened successfully")
            } else {
                isDatabaseReady = false
                // عرض حوار محاولة إصلاح قاعدة البيانات
                databaseHandler.post {
                    attemptDatabaseRecovery()
                }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error initializing database", e)
            // Failures leave the flag false, and loadData then shows the loading text instead of
            // querying.
            isDatabaseReady = false
        }
    }

    /**
     * Called on the main thread from onCreate and repairDatabase, and on the worker from onResume.
     * When the database is not ready it writes the loading text directly; otherwise it queues both
     * loaders as one task, so the ayah card is posted before the advantage card.
     */
    private fun loadData() {
        if (!isDatabaseReady) {
            lastAyahTextState = "جاري تحميل البيانات..."
            randomAdvantageTextState = "جاري تحميل البيانات..."
            return
        }
        executorService.execute {
            try {
                loadLastAyah()
                loadRandomAdvantage()
            } catch (e: Exception) {
                // If the combined task throws, both cards switch to the error text.
                Log.e("MainActivity", "Error loading data", e)
                databaseHandler.post {
                    lastAyahTextState = "حدث خطأ في تحميل البيانات"
                    randomAdvantageTextState = "حدث خطأ في تحميل البيانات"
                }
            }
        }
    }

    /**
     * First link in a fallback chain: the stored docid, then a random ayah, then a looser random
     * query, then fixed text.
     */
    private fun loadLastAyah() {
        try {
            // The default of 1 means a first launch looks up docid 1.
            last_ayah = sharedPreferences.getInt("last_ayah", 1)
            eraab_type = sharedPreferences.getInt("eraab_type", 1)
            
            var cursor: Cursor? = null
            try {
                // last_ayah is an Int, so inlining it gives a query such as "where docid=57" and
                // can add no other SQL.
                val selectQuery = "SELECT docid,imlaee,surahNo,ayahNo FROM quran where docid=$last_ayah"
                cursor = db?.rawQuery(selectQuery, null)
                // On a found row the position fields move to that ayah; the stored docid is not
                // rewritten.
                if (cursor != null && cursor.moveToFirst()) {
                    val ayahText = cursor.getString(cursor.getColumnIndexOrThrow("imlaee"))
                    docid = cursor.getInt(cursor.getColumnIndexOrThrow("docid"))
                    surahno = cursor.getInt(cursor.getColumnIndexOrThrow("surahNo"))
                    ayahno = cursor.getInt(cursor.getColumnIndexOrThrow("ayahNo"))
                    // A stored row with empty text still counts as found and shows the no-data
                    // text, without falling through to a random ayah.
                    val displayText = if (ayahText.isNullOrEmpty()) "لا توجد بيانات" else ayahText
                    databaseHandler.post {
                        lastAyahTextState = displayText
                    }
                } else {
                    // There is no row for the stored docid, so a random ayah is picked instead.
                    loadRandomAyah()
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Error loading last ayah", e)
                loadRandomAyah()
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error in loadLastAyah", e)
            loadRandomAyah()
        }
    }

    /**
     * Picks one random ayah whose trimmed text is longer than 10 characters, shows it, and stores
     * its docid as last_ayah, so the next launch reopens it through loadLastAyah.
     */
    private fun loadRandomAyah() {
        try {
            if (!isDatabaseReady) {
                databaseHandler.post {
                    lastAyahTextState = "جاري تحميل الآية..."
                }
                return
            }

            var cursor: Cursor? = null
            try {
                val selectQuery = """
        SELECT docid, imlaee, surahNo, ayahNo, surahname 
        FROM quran 
        WHERE imlaee IS NOT NULL 
        AND TRIM(imlaee) != '' 
        AND LENGTH(TRIM(imlaee)) > 10
        ORDER BY RANDOM() 
        LIMIT 1
    """.trimIndent()

                cursor = db?.rawQuery(selectQuery, null)

                if (cursor != null && cursor.moveToFirst()) {
                    val ayahText = cursor.getString(cursor.getColumnIndexOrThrow("imlaee"))
                    // The position fields are updated before the text check, so a fallback below
                    // may overwrite them again.
                    docid = cursor.getInt(cursor.getColumnIndexOrThrow("docid"))
                    surahno = cursor.getInt(cursor.getColumnIndexOrThrow("surahNo"))
                    ayahno = cursor.getInt(cursor.getColumnIndexOrThrow("ayahNo"))

                    if (!ayahText.isNullOrEmpty()) {
                        databaseHandler.post {
                            lastAyahTextState = ayahText
                        }
                        // The docid is saved only after non-empty text has been shown.
                        saveCurrentAyahAsLast()
                    } else {
                        loadFallbackAyah()
                    }
                } else {
                    // No row passed the length filter, so the query is retried with only the null
                    // check.
                    loadFallbackAyah()
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Error in random ayah", e)
                loadFallbackAyah()
            } finally {
                cursor?.close()
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Fatal error in loadRandomAyah", e)
            showDefaultAyah()
        }
    }

    /**
     * Looser retry that accepts any row whose text is not null. On success it shows the text,
     * saves it and returns; every other outcome falls through to showDefaultAyah.
     */
    private fun loadFallbackAyah() {
        var cursor: Cursor? = null
        try {
            val fallbackQuery = "SELECT docid, imlaee, surahNo, ayahNo FROM quran WHERE imlaee IS NOT NULL ORDER BY RANDOM() LIMIT 1"
            cursor = db?.rawQuery(fallbackQuery, null)

            if (cursor != null && cursor.moveToFirst()) {
                val ayahText = cursor.getString(cursor.getColumnIndexOrThrow("imlaee"))
                // An empty string passes the SQL filter but is rejected here.
                if (!ayahText.isNullOrEmpty()) {
                    docid = cursor.getInt(cursor.getColumnIndexOrThrow("docid"))
                    surahno = cursor.getInt(cursor.getColumnIndexOrThrow("surahNo"))
                    ayahno = cursor.getInt(cursor.getColumnIndexOrThrow("ayahNo"))

                    databaseHandler.post {
                        lastAyahTextState = ayahText
                    }
                    saveCurrentAyahAsLast()
                    return
                }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error in fallback ayah", e)
        } finally {
            cursor?.close()
        }

        showDefaultAyah()
    }

    /**
     * Last resort: fixed text with docid 38, surah 2 and ayah 255. Nothing is saved, so the next
     * load tries the stored docid again.
     */
    private fun showDefaultAyah() {
        databaseHandler.post {
            lastAyahTextState = "اللَّهُ لَا إِلَٰهَ إِلَّا هُوَ الْحَيُّ الْقَيُّومُ..."
        }
        docid = 38
        surahno = 2
        ayahno = 255
    }

    private fun saveCurrentAyahAsLast() {
        try {
            // Stores docid, the ayah now shown. apply lets the write finish off the calling
            // thread.
            sharedPreferences.edit().putInt("last_ayah", docid).apply()
        } catch (e: Exception) {
            Log.e("MainActivity", "Error saving last ayah", e)
        }
    }

    /**
     * Reads one random row from adv_bayan by the column names text, surahno and ayahno; a missing
     * column throws, and the catch shows the error text.
     */
    private fun loadRandomAdvantage() {
        var cursor: Cursor? = null
        try {
            val selectQuery = "select * from adv_bayan order by RANDOM() LIMIT 1;"
            cursor = db?.rawQuery(selectQuery, null)
            if (cursor != null && cursor.moveToFirst()) {
                var randomAdvantage = cursor.getString(cursor.getColumnIndexOrThrow("text"))
                surahno_adv = cursor.getInt(cursor.getColumnIndexOrThrow("surahno"))
                ayahno_adv = cursor.getInt(cursor.getColumnIndexOrThrow("ayahno"))
                if (!randomAdvantage.isNullOrEmpty()) {
                    // Without the multiline flag, ^ anchors only at the start of the whole text
                    // and . stops at a newline. So this strips only a first line that begins with
                    // an asterisk and the fixed phrase, and keeps the lines after it.
                    randomAdvantage = randomAdvantage.replace("^\\* انظر آية.+".toRegex(), "")
                    databaseHandler.post { randomAdvantageTextState = randomAdvantage }
                } else {
                    // Null or empty text shows the no-advantage message, but the surah and ayah
                    // from the row are still kept.
                    databaseHandler.post { randomAdvantageTextState = "لا توجد فوائد متاحة" }
                }
            } else {
                databaseHandler.post { randomAdvantageTextState = "لا توجد فوائد متاحة" }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error loading random advantage", e)
            databaseHandler.post { randomAdvantageTextState = "خطأ في تحميل الفائدة" }
        } finally {
            cursor?.close()
        }
    }

    /**
     * Shares plain text through the system chooser; if startActivity throws, a toast is shown
     * instead.
     */
    private fun shareApp() {
        try {
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    "تطبيق إعراب وبلاغة القرآن"
                )
                putExtra(
                    Intent.EXTRA_TEXT,
                    "\nأدعوكم لتجربة هذا التطبيق وهو يحتوي علي 10 كتب متنوعة في إعراب القرآن بالإضافة إلى أكثر من 10 مصادر في بلاغة القرآن وكذلك فوائد متنوعة من بطون الكتب\n\nhttps://play.google.com/store/apps/details?id=com.welnofen.eemal\n\n"
                )
            }
            startActivity(
                Intent.createChooser(
                    sendIntent,
                    "أختر تطبيقا"
                )
            )
        } catch (e: Exception) {
            Log.e("MainActivity", "Error sharing app", e)
            Toast.makeText(this, "حدث خطأ في المشاركة", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses the fixed path /data/data/<package>/databases/quran.db. Copies the asset when the file
     * is missing and copies it again when the file is zero bytes. Any exception, including a
     * failed open, returns null instead of throwing.
     */
    fun getOurDatabase(): SQLiteDatabase? {
        return try {
            val myPath = "/data/data/$packageName/databases/"
            val databaseName = "quran.db"
            val databasePath = myPath + databaseName
            var file = File(databasePath)
            if (!file.exists()) {
                copyDatabaseFromAssets()
                // Reassigned so that length() below reads the freshly copied file.
                file = File(databasePath)
            }
            // A zero-length file is deleted and copied again; a file with any content is opened as
            // it is and never refreshed from the asset.
            if (file.length() == 0L) {
                file.delete()
                copyDatabaseFromAssets()
            }
            // Opens the copy on disk in read-write mode, not the asset itself.
            SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Creates the folder if needed and streams the asset over any existing file. Only IOException
     * is caught and logged, so a failed copy shows up later as a missing or short file.
     */
    private fun copyDatabaseFromAssets() {
        var os: OutputStream? = null
        var myInput: InputStream? = null
        try {
            val myPath = "/data/data/$packageName/databases/"
            val f = File(myPath)
            if (!f.exists()) f.mkdirs()
            myInput = assets.open("database/quran.db")
            val databasePath = myPath + "quran.db"
            os = FileOutputStream(databasePath)
            val buffer = ByteArray(1024)
            var length: Int
            // read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written
            // as 1024, 1024 and 452 bytes.
            while ((myInput.read(buffer).also { length = it }) > 0) {
                os.write(buffer, 0, length)
            }
            os.flush()
        } catch (e: IOException) {
            Log.e("Database", "Error copying database from assets", e)
        } finally {
            try {
                os?.close()
                myInput?.close()
            } catch (closeException: IOException) {
                Log.e("Database", "Error closing streams", closeException)
            }
        }
    }

    /**
     * Runs on the worker from the recovery dialog: it deletes the file, copies it again and
     * reopens it. Only a successful open sets the flag and posts loadData; otherwise the screen
     * stays on the loading text.
     */
    private fun repairDatabase(dbFile: File) {
        try {
            if (dbFile.exists()) {
                dbFile.delete()
            }
            copyDatabaseFromAssets()
            db = getOurDatabase()
            if (db != null && db!!.isOpen) {
                isDatabaseReady = true
                databaseHandler.post { loadData() }
            }
        } catch (e: Exception) {
            Log.e("Database", "Error repairing database", e)
        }
    }

    /**
     * Shown when the first open returns no usable handle. It cannot be cancelled, so the user must
     * choose: yes repairs on the worker, no closes the activity.
     */
    private fun attemptDatabaseRecovery() {
        AlertDialog.Builder(this)
            .setTitle("خطأ في قاعدة البيانات")
            .setMessage("حدث خطأ في قاعدة البيانات. هل تريد محاولة إصلاحها؟")
            .setPositiveButton("نعم") { dialog, which ->
                executorService.execute {
                    val dbFile = File("/data/data/$packageName/databases/quran.db")
                    repairDatabase(dbFile)
                }
                dialog.dismiss()
            }
            .setNegativeButton("لا") { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The only button closes the activity, and the dialog cannot be dismissed any other way.
     */
    private fun showDatabaseErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle("خطأ")
            .setMessage("حدث خطأ في تحميل التطبيق. يرجى إعادة فتح التطبيق.")
            .setPositiveButton("موافق") { dialog, which ->
                dialog.dismiss()
                finish()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * A cancellable notice; the null listener just dismisses it.
     */
    private fun showDatabaseNotReadyDialog() {
        AlertDialog.Builder(this)
            .setTitle("تنبيه")
            .setMessage("قاعدة البيانات غير جاهزة. يرجى الانتظار قليلاً أو إعادة فتح التطبيق.")
            .setPositiveButton("موافق", null)
            .show()
    }

    /**
     * The first press only shows a toast and sets the flag. A second press within 2000 ms runs the
     * default back behaviour; otherwise the delayed post clears the flag.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) { super.onBackPressed(); return }
        doubleBackToExitPressedOnce = true
        Toast.makeText(this, "اضغط مرة أخرى للخروج", Toast.LENGTH_SHORT).show()
        databaseHandler.postDelayed({ doubleBackToExitPressedOnce = false }, 2000)
    }

    /**
     * Runs on every resume, including the first one right after onCreate. It reopens the database
     * if it is missing or closed, then reloads both cards so that preference values saved since
     * the last load are read again.
     */
    override fun onResume() {
        super.onResume()
        // Queued behind onCreate's open task on the same serial worker, so on first launch it sees
        // the result of initializeDatabase.
        executorService.execute {
            try {
                if (db == null || !db!!.isOpen) {
                    db = getOurDatabase()
                    // The flag is recomputed only when a reopen was needed; an already open handle
                    // keeps the current flag.
                    isDatabaseReady = (db != null && db!!.isOpen)
                }

                // تحديث البيانات فقط إذا كانت قاعدة البيانات جاهزة
                if (isDatabaseReady) {
                    // Called on the worker, where loadData queues another task instead of running
                    // the loaders inline.
                    loadData()  // إعادة تحميل الآية الحالية والفوائد
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "Error in onResume", e)
                isDatabaseReady = false
            }
        }
    }

    /**
     * Closes the shared handle and clears the flag, so later checks treat the database as not
     * ready.
     */
    override fun onDestroy() {
        try {
            db?.let {
                if (it.isOpen) {
                    it.close()
                    isDatabaseReady = false
                }
            }
        } catch (e: Exception) {
            Log.e("MainActivity", "Error in onDestroy", e)
        }
        super.onDestroy()
    }
}
