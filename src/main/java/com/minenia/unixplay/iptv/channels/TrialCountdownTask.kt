package com.minenia.unixplay.iptv.channels

import android.os.Handler
import android.widget.TextView
import com.instacart.library.truetime.TrueTime
import java.util.concurrent.TimeUnit

class TrialCountdownTask(
    private val expDateTimestamp: Long, // Timestamp de expiração em milissegundos
    private val activity: ChannelsActivity, // Referência à Activity para atualizar a UI
    private val handler: Handler
) : Runnable {

    override fun run() {
        // Until TrueTime is ready, the device clock is used, which the user can change.
        val currentTimestamp = if (TrueTime.isInitialized()) {
            TrueTime.now().time // Usando TrueTime
        } else {
            System.currentTimeMillis() // fallback se o TrueTime ainda não foi inicializado
        }

        val remainingTime = expDateTimestamp - currentTimestamp

        if (remainingTime > 0) {
            // Hours are not taken modulo 24, so 90,061,000 ms shows "25:01:01".
            val hours = TimeUnit.MILLISECONDS.toHours(remainingTime)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime) % 60

            activity.durationTextView.text = String.format("%02d:%02d:%02d", hours, minutes, seconds)
            // Reposts itself every second; once expired it stops posting, so the loop ends.
            handler.postDelayed(this, 1000) // Repetir a cada segundo
        } else {
            activity.durationTextView.text = "Duração: Expirado"
        }
    }
}
