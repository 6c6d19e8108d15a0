/*
 * Copies every entry under the bundled "database" asset folder into the app's databases directory
 * on a background thread, then tells the splash activity to finish and launch the main screen.
 * doInBackground prepares the target directory and calls copyAssetFolder, which recurses into
 * sub-folders and passes files to copyAsset, which streams their bytes through copyFile. The
 * activity is reached only through a weak reference, so the handoff is skipped if it has been
 * collected.
 */
package com.welnofen.eemal

import android.content.Context
import android.content.res.AssetManager
import android.os.AsyncTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference

/**
 * Async task that copies the bundled database assets into the app's databases directory
 */

class DecompressTask(private val zipFile: String, ctx: SplashActivity) :
    AsyncTask<Void, Int, Boolean>() {
    private val ctx: Context
    /**
     * Counts buffer chunks written across all copied files, for example at least three for a
     * 2,500-byte file.
     */
    private var count: Int = 0
    private val activityReference: WeakReference<SplashActivity>

    init {
        this.ctx = ctx.applicationContext
        this.activityReference = WeakReference(ctx)
    }

    override fun doInBackground(vararg params: Void?): Boolean {
        val mgr = ctx.getAssets()
        val f =
            File("/data/data/" + ctx.getPackageName() + "/databases")
        // mkdir creates only the last path segment, and copyAssetFolder later calls mkdirs on the
        // same path.
        if (!f.exists()) {
            f.mkdir()
        }
        return this.copyAssetFolder(mgr, "database", "/data/data/" + ctx.getPackageName() + "/databases")
    }

    private fun copyAssetFolder(
        assetManager: AssetManager,
        fromAssetPath: String, toPath: String
    ): Boolean {
        try {
            val files = assetManager.list(fromAssetPath)
            // A null listing returns false before any directory is created.
            if (files == null) return false

            File(toPath).mkdirs()

            // Entries containing a dot are treated as files, the rest as sub-folders;
            // copying stops once an entry fails
            var result = true
            for (file: String in files) {
                if (file.contains(".")) {
                    result = result && copyAsset(
                        assetManager,
                        "$fromAssetPath/$file",
                        "$toPath/$file"
                    )
                } else {
                    result = result && copyAssetFolder(
                        assetManager,
                        "$fromAssetPath/$file",
                        "$toPath/$file"
                    )
                }
            }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun copyAsset(
        assetManager: AssetManager,
        fromAssetPath: String,
        toPath: String
    ): Boolean {
        try {
            // createNewFile makes an empty file if it is absent, and FileOutputStream then
            // truncates any existing file, so old contents are replaced; use closes both streams
            // even when the copy throws.
            assetManager.open(fromAssetPath).use { `in` ->
                File(toPath).createNewFile()
                FileOutputStream(toPath).use { out ->
                    copyFile(`in`, out)
                    out.flush()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            // A failed copy leaves no partial file, so MainActivity finds it missing and copies it again.
            File(toPath).delete()
            return false
        }
    }

    @Throws(IOException::class)
    private fun copyFile(`in`: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        // read returns -1 at end of stream, and each chunk is written with its actual length, so a
        // short final read adds no leftover buffer bytes.
        while ((`in`.read(buffer).also { read = it }) != -1) {
            count++
            out.write(buffer, 0, read)
        }
    }

    /**
     * Runs on the UI thread after doInBackground and launches the main screen either way: after a
     * failed copy (false) the file is missing, so MainActivity copies it again and offers its repair
     * dialog if it still cannot open it.
     */
    override fun onPostExecute(aBoolean: Boolean?) {
        val activity: SplashActivity? = activityReference.get()
        if (activity != null) {
            activity.finishSplashAndLaunchMainActivity(200)
        }
    }
}
