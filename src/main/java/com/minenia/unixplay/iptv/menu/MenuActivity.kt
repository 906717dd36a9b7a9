package com.minenia.unixplay.iptv.menu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.instacart.library.truetime.TrueTime

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import org.json.JSONObject

class MenuActivity : ComponentActivity() {
    private lateinit var handler: Handler
    private var expDate by mutableStateOf(0L)
    private var userInfo by mutableStateOf(UserInfo("", ""))
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        // Inicializa o PowerManager
        powerManager = getSystemService(POWER_SERVICE) as PowerManager

        // Mantém a CPU ativa com PARTIAL_WAKE_LOCK
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        // Times out after 10 h (10 × 60 × 60 × 1000 = 36,000,000 ms) and releases itself then.
        wakeLock?.acquire(10 * 60 * 60 * 1000L /*10 horas*/)
        // TrueTime is set up on a background thread; the countdown starts only if that succeeds.
        initializeTrueTime()
        loadUserInfo()
        setContent {
            IPTVApp(userInfo, expDate)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending countdown runnable so it stops posting itself after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }


    private fun initializeTrueTime() {
        Executors.newSingleThreadExecutor().execute {
            try {
                TrueTime.build().initialize()
                runOnUiThread {
                    startCountdown()
                }
            } catch (e: Exception) {

            }
        }
    }


    private fun loadUserInfo() {
        val prefs: SharedPreferences =
            getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val userInfoJson = prefs.getString("userInfo", null)

        userInfoJson?.let {
            try {
                val jsonObject = JSONObject(it).getJSONObject("user_info")
                val username = jsonObject.getString("username")
                // exp_date is in seconds; ×1000 gives epoch milliseconds to compare with TrueTime,
                // e.g. 1700000000 → 1700000000000.
                expDate = jsonObject.getLong("exp_date") * 1000
                val expDateString = expDate.toString()
                // expireTime holds the raw milliseconds until updateExpirationTime replaces it
                // with readable text.
                userInfo = UserInfo(username, expDateString)
                updateExpirationTime()
                // The welcome toast appears only while the isNotified key is absent, so only once.
                if (!prefs.contains("isNotified")) {
                    Toast.makeText(this, "Bem-vindo, $username!", Toast.LENGTH_SHORT).show()
                    val editor = prefs.edit()
                    editor.putBoolean("isNotified", true)
                    editor.apply()
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun updateExpirationTime() {
        val currentTime = TrueTime.now().time
        val remainingTime = expDate - currentTime

        // Zero or negative remaining time counts as expired.
        if (remainingTime <= 0) {
            userInfo = userInfo.copy(expireTime = "Usuário Expirado")
        } else {
            val days = TimeUnit.MILLISECONDS.toDays(remainingTime)
            // e.g. 90,061,000 ms → 1 day, 1 h, 1 min → "1 dias 1 hrs 1 min"; under one minute the
            // text is empty.
            val hours = TimeUnit.MILLISECONDS.toHours(remainingTime) % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60

            val timeString = buildString {
                if (days > 0) append("$days dias ")
                // Once a larger unit is printed, smaller ones follow even at zero: exactly two
                // days gives "2 dias 0 hrs 0 min".
                if (hours > 0 || days > 0) append("$hours hrs ")
                if (minutes > 0 || hours > 0 || days > 0) append("$minutes min")
            }
            userInfo = userInfo.copy(expireTime = timeString.trim())
        }
    }

    private fun startCountdown() {
        // First update after one minute; the runnable posts itself again, so updates repeat every
        // minute until onDestroy clears the handler.
        handler.postDelayed(object : Runnable {
            override fun run() {
                updateExpirationTime()
                handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1)) // Atualiza a cada minuto
            }
        }, TimeUnit.MINUTES.toMillis(1))
    }
}
