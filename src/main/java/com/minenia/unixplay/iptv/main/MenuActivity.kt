/*
 * Runs the main menu screen: a row of items that either open other activities or swap a preview
 * pane in the fragment container, under a header with the clock, the user name and the remaining
 * subscription time. On each resume it syncs network time with TrueTime on a worker thread, then
 * fills the header and starts a one-minute countdown on the main-thread handler. It also asks the
 * native getUpdate for update JSON and compares it with the app's version name. If the remote
 * version is higher, a dialog downloads the APK on the IO dispatcher, checks its package name and
 * signatures, and hands it to the installer through a FileProvider. The field expDate is shared
 * between loadUserInfo and the countdown, and onDestroy clears the handler and releases the wake
 * lock.
 */
package com.minenia.unixplay.iptv.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.channels.ChannelsActivity
import com.minenia.unixplay.iptv.destaques.DestaquesActivity
import com.minenia.unixplay.iptv.esportes.EsportesFragment
import com.minenia.unixplay.iptv.esportes.SportsActivity
import com.instacart.library.truetime.TrueTime

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Implements LoginFragment.UserInfoUpdateListener so the login pane can call updateUserInfo and
 * make the header re-read the stored user.
 */
class MenuActivity : AppCompatActivity(), LoginFragment.UserInfoUpdateListener {

    private lateinit var backgroundImageView: ImageView
    private lateinit var timeTextView: TextView
    private lateinit var userTextView: TextView
    private lateinit var expireTextView: TextView
    private lateinit var ativar: TextView
    /**
     * Expiration time in epoch milliseconds, written by loadUserInfo and read by
     * updateExpirationTime; while it is still 0 the remaining time is negative, which shows as
     * expired.
     */
    private var expDate: Long = 0
    /**
     * Bound to the main looper so the countdown runnable may touch views directly; onDestroy
     * removes everything posted to it.
     */
    private val handler = Handler(Looper.getMainLooper())

    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null

    internal lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu)

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // The screen stays on only while this window is visible. The wake lock below keeps the CPU
        // running beyond that, until onDestroy.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Initialize the wake lock
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        // The timeout is 10 × 60 × 60 × 1000 = 36,000,000 ms, or 10 hours, after which the system
        // drops the lock even if onDestroy has not run.
        wakeLock?.acquire(10 * 60 * 60 * 1000L)

        backgroundImageView = findViewById(R.id.backgroundImageView)
        timeTextView = findViewById(R.id.timeTextView)
        userTextView = findViewById(R.id.usuario)
        expireTextView = findViewById(R.id.expire)
        ativar = findViewById(R.id.ativar)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        actionBar?.hide()

        // The container is still empty here, so displayFragment pushes no back-stack entry for
        // this first pane and Back from it leaves the screen.
        displayFragment(FreeFragment())

        progressBar = findViewById(R.id.progressBar)

        val channelsItem: TextView = findViewById(R.id.item1)
        val moviesItem: TextView = findViewById(R.id.item2)
        val seriesItem: TextView = findViewById(R.id.item3)
        val sportsItem: TextView = findViewById(R.id.item4)
        val kidsItem: ImageView = findViewById(R.id.item5)
        val freeItem: TextView = findViewById(R.id.item6) // Gratis
        val plus: TextView = findViewById(R.id.plus)

        // Channels and the plus item have click listeners only, so moving focus onto them leaves
        // the current pane in place.
        channelsItem.setOnClickListener {
            val intent = Intent(this@MenuActivity, ChannelsActivity::class.java)
            startActivity(intent)
        }

        plus.setOnClickListener {
            val intent = Intent(this@MenuActivity, DestaquesActivity::class.java)
            startActivity(intent)
        }

        moviesItem.setOnClickListener {
            displayFragment(FilmesFragment())
        }
        // With D-pad navigation, focus alone swaps the pane; a later click on the same item
        // reaches the same-class branch of displayFragment.
        moviesItem.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                displayFragment(FilmesFragment()) // Atualiza o fragmento
            }
        }

        seriesItem.setOnClickListener { displayFragment(SeriesFragment()) }
        seriesItem.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                displayFragment(SeriesFragment())
            }
        }

        // Focus previews sports in the pane, while a click leaves the menu for SportsActivity.
        sportsItem.setOnClickListener { // Esportes
            val intent = Intent(this@MenuActivity, SportsActivity::class.java)
            startActivity(intent)
        }
        sportsItem.setOnFocusChangeListener { _, isFocused -> if (isFocused) displayFragment(EsportesFragment()) }

        kidsItem.setOnClickListener { displayFragment(KidsFragment()) }
        kidsItem.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                displayFragment(KidsFragment())
            }
        }

        freeItem.setOnClickListener { displayFragment(FreeFragment()) } // Gratis
        freeItem.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                displayFragment(FreeFragment())
            }
        }

        // The login pane reports a successful login back through updateUserInfo.
        ativar.setOnClickListener { displayFragment(LoginFragment()) }
        ativar.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                displayFragment(LoginFragment())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This sync runs on every resume; the loadUserInfo call below runs at once with whatever
        // clock is available, and the header is filled again after the sync succeeds.
        initializeTrueTime()
        loadUserInfo()

        // Native call on the main thread with the app's AssetManager; its string is only logged
        // and parsed as JSON below.
        val updateResult = getUpdate(assets)
        Log.e("UpdateActivity", "Update Result: $updateResult")

        val currentVersion: Int = try {
            // Obter a versão atual do aplicativo
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName
            Log.e("UpdateActivity", "App Version: $versionName")
            // The version name must be a plain integer string such as "12", so the comparison with
            // the remote version is numeric. The catch below covers a missing package and a name
            // that is no integer, such as "1.0".
            versionName.toInt()
        } catch (e: Exception) {
            Log.e("UpdateActivity", "Failed to get app version", e)
            return
        }
        // The string from getUpdate must be JSON with "version" and "link" fields. A reply that
        // is empty or not such JSON skips the update check for this resume, as above.
        try {
            val jsonObject = JSONObject(updateResult)
            val newVersion = jsonObject.getString("version")
            val updateLink = jsonObject.getString("link")
            // Converter versão remota para inteiro
            if (currentVersion < newVersion.toInt()) {
                showUpdateDialog(updateLink)
            }
        } catch (e: Exception) {
            Log.e("UpdateActivity", "Invalid update reply", e)
        }
    }

    private fun showUpdateDialog(updateLink: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Atualização disponível")
        builder.setMessage("Uma nova atualização está disponível. Por favor, atualize seu aplicativo.")
        builder.setCancelable(false) // Impede o fechamento do diálogo ao clicar fora
        // The only button is the positive one and the dialog cannot be cancelled, so it stays
        // until the user starts the download.
        builder.setPositiveButton("Atualizar") { _, _ ->
            downloadApk(updateLink)
        }
        val dialog = builder.create()
        dialog.show()
    }

    private fun downloadApk(updateLink: String) {
        // The work runs on the IO dispatcher; every view change switches to Main through
        // withContext.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = URL(updateLink)
                val connection = url.openConnection() as HttpURLConnection
                connection.connect()

                // contentLength is -1 when the server sends no length; then the bar is shown but
                // its progress never moves.
                val fileLength = connection.contentLength
                val inputStream = connection.inputStream
                // Fixed name in the app-specific external Downloads folder; FileOutputStream
                // truncates, so each download replaces the last one.
                val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app-update.apk")
                val outputStream = FileOutputStream(file)
                val data = ByteArray(4096)
                var total: Long = 0
                var count: Int

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.VISIBLE
                }

                // also stores each read's byte count in count; read returns -1 only at end of
                // stream.
                while (inputStream.read(data).also { count = it } != -1) {
                    total += count
                    if (fileLength > 0) {
                        // total is a Long, so total * 100 does not overflow for large files.
                        // Example: 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25.
                        val progress = (total * 100 / fileLength).toInt()
                        withContext(Dispatchers.Main) {
                            progressBar.progress = progress
                        }
                    }
                    outputStream.write(data, 0, count)
                }

                outputStream.flush()
                outputStream.close()
                inputStream.close()

                // The file is checked only after both streams are closed, so the package manager
                // parses the complete archive; a mismatched file is deleted and never installed.
                val matchesInstalledApp = isSameAppPackage(file)
                if (!matchesInstalledApp) {
                    Log.e("UpdateActivity", "Downloaded package does not match the installed app")
                    file.delete()
                }

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    if (matchesInstalledApp) {
                        installApk(file)
                    }
                }
            } catch (e: Exception) {
                Log.e("UpdateActivity", "Download failed", e)
                withContext(Dispatchers.Main) { progressBar.visibility = View.GONE }
            }
        }
    }

    /**
     * Returns true only if the archive parses, declares this app's package name, and has a
     * non-empty signature set equal to the installed one. Comparing sets ignores order, and
     * Signature equality compares the signature bytes.
     */
    private fun isSameAppPackage(file: File): Boolean {
        val archiveInfo = packageManager.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
            ?: return false
        if (archiveInfo.packageName != packageName) return false
        val archiveSignatures = archiveInfo.signatures ?: return false
        val installedSignatures = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
            ?: return false
        return archiveSignatures.isNotEmpty() && archiveSignatures.toSet() == installedSignatures.toSet()
    }

    /**
     * getUriForFile needs a provider with the authority "<packageName>.fileprovider" covering the
     * file's folder; the read grant lets the installer open the content URI.
     */
    private fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            val fileProviderUri = FileProvider.getUriForFile(this@MenuActivity, "$packageName.fileprovider", file)
            setDataAndType(fileProviderUri, "application/vnd.android.package-archive")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(intent)
    }

    companion object {
        /**
         * Loads the native library when the companion is first used, before getUpdate can be
         * called.
         */
        init {
            System.loadLibrary("channel")
        }

        external fun getUpdate(assetManager: AssetManager): String
    }

    /**
     * Called by LoginFragment; re-reading preferences updates the name, the expiration and the
     * countdown source expDate.
     */
    override fun updateUserInfo() {
        loadUserInfo()
    }

    private fun initializeTrueTime() {
        // initialize performs the network sync, so it runs off the main thread; only after it
        // succeeds are the header and countdown started on the UI thread. On failure the exception
        // is dropped and the header keeps its old text.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            try {
                TrueTime.build().initialize()
                runOnUiThread {
                    updateTime()
                    loadUserInfo()
                    startCountdown()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Builds the transaction that shows a pane. The background is changed only on the replace
     * path, since a pane of the same class keeps the same background. Example: focus on Filmes
     * shows FilmesFragment; the click that follows finds that class already shown and only
     * rebuilds it.
     */
    private fun displayFragment(fragment: Fragment) {
        val shown = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // Focus and then a click on the same item show its pane once: the click rebuilds that
        // pane's view in place and pushes no back-stack entry.
        if (shown != null && shown.javaClass == fragment.javaClass) {
            supportFragmentManager.beginTransaction().detach(shown).attach(shown).commit()
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        // With only enter and exit animations given, popping the back stack uses no animation.
        transaction.setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.slide_out_left
        )
        transaction.replace(R.id.fragment_container, fragment)
        // Every pane after the first pushes a back-stack entry, so Back steps through each
        // fragment shown before and leaves the screen from the first one.
        if (shown != null) transaction.addToBackStack(null)
        transaction.commit()
        updateBackgroundImage(fragment)
    }

    private fun updateBackgroundImage(fragment: Fragment) {
        val imageResId = when (fragment) {
            is FilmesFragment -> R.drawable.canaisback
            is SeriesFragment -> R.drawable.canaisback
            is EsportesFragment -> R.drawable.bg_match_detail
            is KidsFragment -> R.drawable.vod_kids_bg
            is FreeFragment -> R.drawable.canaisback
            is LoginFragment -> R.drawable.canaisback
            else -> R.color.black // Cor padrão se nenhum fragmento específico for encontrado
        }
        backgroundImageView.setImageResource(imageResId)
    }

    /**
     * Runs only after each successful sync; the minute countdown does not call it, so the clock
     * shows the time of the last sync.
     */
    private fun updateTime() {
        val currentDate = TrueTime.now()
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Defina o fuso horário para GMT-3
        dateFormat.timeZone = TimeZone.getTimeZone("America/Sao_Paulo")
        val formattedDate = dateFormat.format(currentDate)
        timeTextView.text = formattedDate
    }

    /**
     * Expects stored JSON with a "user_info" object holding "username" and "exp_date" in seconds.
     * A missing key or malformed JSON is swallowed, leaving the header as it was. Example:
     * exp_date 1,000 becomes 1,000,000 ms.
     */
    private fun loadUserInfo() {
        val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val userInfoJson = sharedPreferences.getString("userInfo", null)
        if (userInfoJson != null) {
            try {
                val userInfoObject = JSONObject(userInfoJson)
                val userInfo = userInfoObject.getJSONObject("user_info")
                val username = userInfo.getString("username")
                val expirationDate = userInfo.getLong("exp_date") * 1000 // Converte para milissegundos
                expDate = expirationDate
                userTextView.text = username
                updateExpirationTime()
                // The isNotified flag persists in the same preferences file, so the welcome toast
                // appears only once per stored data.
                if (!sharedPreferences.contains("isNotified")) {
                    val toastMessage = "Bem-vindo, $username!"
                    // Exibir o Toast
                    Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("isNotified", true)
                    editor.apply()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Example: 90,061,000 ms left is 90,061 s = 1 day, 1 hour and 1 minute, shown as "1 dias 1 hrs
     * 1 min". With days set, zero hours still prints "0 hrs". Less than one minute left but above
     * zero gives an empty text.
     */
    private fun updateExpirationTime() {
        val currentDate = TrueTime.now().time
        val remainingTime = expDate - currentDate
        if (remainingTime <= 0) {
            expireTextView.text = "Usuário Expirado"
            return
        }
        val days = TimeUnit.MILLISECONDS.toDays(remainingTime)
        val hours = TimeUnit.MILLISECONDS.toHours(remainingTime) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60
        val timeRemaining = StringBuilder()
        if (days > 0) {
            timeRemaining.append("$days dias ")
        }
        if (hours > 0 || days > 0) {
            timeRemaining.append("$hours hrs ")
        }
        if (minutes > 0 || hours > 0 || days > 0) {
            timeRemaining.append("$minutes min")
        }

        expireTextView.text = timeRemaining.toString().trim()
    }

    /**
     * The first update comes one minute after the call, and each run reschedules itself until
     * onDestroy removes it.
     */
    private fun startCountdown() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                updateExpirationTime()
                handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1))
            }
        }, TimeUnit.MINUTES.toMillis(1))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null token removes every pending runnable, including each rescheduled countdown.
        handler.removeCallbacksAndMessages(null)
        // The CPU is kept awake only while the activity lives, not until the timeout.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
