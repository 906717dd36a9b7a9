/*
 * Checks for a newer app version on each resume and, if one exists, downloads and opens the new
 * APK. The native library returns JSON whose "version" is compared as an integer with the app's
 * version name. A higher server version opens a dialog whose only button starts the download. The
 * download runs on an IO coroutine, saves the file to the app's external Downloads directory and
 * switches to the main thread for each progress update. It then hands the file through a
 * FileProvider to the package installer.
 */
package com.minenia.unixplay.iptv.main

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.minenia.unixplay.R
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class UpdateActivity : AppCompatActivity() {
    /**
     * Set in onCreate; the download coroutine touches it only on Dispatchers.Main, since views
     * must be changed on the main thread.
     */
    private lateinit var progressBar: ProgressBar

    companion object {
        init {
            // Runs when the companion is first used, so the library is loaded before getUpdate is
            // called.
            System.loadLibrary("channel")
        }

        // Implemented in the native "channel" library; returns the update info as JSON
        external fun getUpdate(assetManager: AssetManager): String
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)
        progressBar = findViewById(R.id.progressBar)
    }


    /**
     * Runs on every resume, for example after the installer closes, so the check and the dialog
     * can repeat.
     */
    override fun onResume() {
        super.onResume()
        val result = getUpdate(assets)
        Log.e("UpdateActivity", "Update Result: $result")


        try {
            val appVersion = packageManager.getPackageInfo(packageName, 0).versionName
            Log.e("UpdateActivity", "App Version: $appVersion")

            val json = JSONObject(result)
            val versionServer = json.getString("version")
            val link = json.getString("link")

            // With a versionName of "12" and a server version of "13", 12 < 13 shows the dialog;
            // an equal or lower server version does nothing.
            if (appVersion.toInt() < versionServer.toInt()) {
                showUpdateDialog(link)
            }
        } catch (e: Exception) {
            // A missing package, a version name that is no integer (such as "1.0") or an update
            // reply that is not the expected JSON skips the check until the next resume.
            Log.e("UpdateActivity", "Failed to check for an update", e)
        }
    }

    private fun showUpdateDialog(updateLink: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Atualização disponível")
        builder.setMessage("Uma nova atualização está disponível. Por favor, atualize seu aplicativo.")
        // Back presses and outside taps do not dismiss the dialog, so the button is the only way
        // to close it.
        builder.setCancelable(false)
        builder.setPositiveButton("Atualizar") { _, _ ->
            downloadApk(updateLink)
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun downloadApk(updateLink: String) {
        // This scope is not tied to the activity, so nothing here cancels the download when the
        // activity ends.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = URL(updateLink)
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()
                // This is -1 when the server sends no length, and then the bar is never advanced.
                val lengthOfFile = connection.contentLength
                val input = connection.inputStream
                // The fixed name means each download overwrites the previous file.
                val outputFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
                val output = FileOutputStream(outputFile)

                val data = ByteArray(4096)
                var total: Long = 0
                var count: Int

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.VISIBLE
                }

                while (input.read(data).also { count = it } != -1) {
                    total += count
                    if (lengthOfFile > 0) {
                        // Long arithmetic keeps total * 100 from overflowing; for example, 2048
                        // bytes of 4096 gives 50.
                        val progress = (total * 100 / lengthOfFile).toInt()
                        withContext(Dispatchers.Main) {
                            progressBar.progress = progress
                        }
                    }
                    // Only count bytes are written, because the last read may fill just part of
                    // the buffer.
                    output.write(data, 0, count)
                }

                // The file is closed before the install starts, so the installer reads the
                // complete file.
                output.flush()
                output.close()
                input.close()

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    installApk(outputFile)
                }

            } catch (e: Exception) {
                Log.e("UpdateActivity", "Download failed", e)
                withContext(Dispatchers.Main) { progressBar.visibility = View.GONE }
            }
        }
    }

    private fun installApk(apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val uri = FileProvider.getUriForFile(
            this,
            "$packageName.fileprovider",
            apkFile
        )
        intent.apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // This grants the installer read access to the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
    }

}
