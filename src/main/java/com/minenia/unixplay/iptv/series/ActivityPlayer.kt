package com.minenia.unixplay.iptv.series

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import com.minenia.unixplay.R

/**
 * Plays the single URL passed as the "link" extra. Controls show on any touch and hide again after
 * 10 s without one.
 */
class ActivityPlayer : AppCompatActivity(), Player.Listener {

    private lateinit var playerView: PlayerView
    private lateinit var exoControls: View
    private lateinit var player: ExoPlayer
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var scrollView: ScrollView
    private lateinit var progressBar: DefaultTimeBar
    private lateinit var  durationView: TextView
    private lateinit var  positionView: TextView
    private val handler = Handler(Looper.getMainLooper())
    private val hideControlsRunnable = Runnable { hideControls() }





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_series_player)
        Log.d("Playewrw", "Iniciou activity")

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The timeout is 10 * 60 * 60 * 1000 = 36,000,000 ms, after which the system drops the
        // lock on its own.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        wakeLock?.acquire(10 * 60 * 60 * 1000L) // Adquire o WakeLock por 10 horas

        playerView = findViewById(R.id.playerView) // Usando findViewById normalmente
        scrollView = findViewById(R.id.scrollView)
        exoControls = findViewById(R.id.exo_controls)
        progressBar = findViewById(R.id.exo_progress)
        durationView = findViewById(R.id.exo_duration)
        positionView = findViewById(R.id.exo_position)
        var linkMP4 =  intent.getStringExtra("link")
        Log.d("SerieDetailsActivity", "link filme: $linkMP4")

        val trackSelector = DefaultTrackSelector(this)
        player = ExoPlayer.Builder(this)
            .setTrackSelector(trackSelector)
            .build()

        playerView.player = player
        exoControls.visibility = View.VISIBLE

        val mediaItem = MediaItem.fromUri(Uri.parse(linkMP4))

        Log.d("SerieDetailsActivity", "link filme: $linkMP4")
        player.setMediaItem(mediaItem)
        player.prepare()
        player.playWhenReady = true

        playerView.setOnClickListener {
            showControls()
    }
        player.addListener(this)

        // Returning false leaves the touch unconsumed, so the view's own click and control
        // handling still run after the timer reset.
        playerView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {showControls()}
            }
            false
        }

        exoControls.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> showControls()
            }
            false
        }
        // ACTION_MOVE also resets the timer, so the controls stay visible for the whole of a drag
        // along the time bar, not just the first press.
        progressBar.setOnTouchListener { _, event ->    when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    showControls()
                }
            }
            false
}
    }
        private fun hideControlsDelayed() {
            // postDelayed agenda a runnable no handler para ser executada após um determinado período.
            handler.postDelayed(hideControlsRunnable, 10000) // 10000ms = 10 segundos
        }

        // Função para esconder os controles do player
        private fun hideControls() {
            exoControls.visibility = View.GONE
        }

        // Função para mostrar os controles do player
        private fun showControls() {
            // Atualiza a visibilidade do controles e reinicia o temporizador.
            exoControls.visibility = View.VISIBLE
            // Clearing the pending hide first leaves at most one queued, so the controls always
            // get a full 10 s from the latest touch.
            handler.removeCallbacks(hideControlsRunnable)
            hideControlsDelayed()
        }

    /**
     * Called only from the listener callbacks below, so the time bar and labels change on state,
     * seek or speed events rather than on a timer.
     */
    private fun updateProgress() {
        val duration = player.duration // Duração total do vídeo
        val position = player.currentPosition // Posição atual do vídeo

        // Atualiza a barra de progresso
        progressBar.setDuration(duration)
        progressBar.setPosition(position)

        // Atualiza os TextViews com a duração e posição
        durationView.text = formatTime(duration)
        positionView.text = formatTime(position)
    }

    private fun formatTime(timeMs: Long): String {
        // For example, 3,725,000 ms gives 3725 s, shown as "1:02:05", and 65,000 ms gives "01:05".
        // Hours do not wrap, so 25 h shows "25:00:00". The negative unset duration shows "00:00".
        val totalSeconds = timeMs.coerceAtLeast(0) / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        return if (hours > 0) {
            // Formato: HH:MM:SS
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            // Formato: MM:SS
            String.format("%02d:%02d", minutes, seconds)
        }
    }
    /**
     * The input is whole minutes. For example, 135 gives "2Hrs 15min" and 45 gives "45min".
     */
    private fun formatDuration(durationInMinutes: Int): String {
        val hours = durationInMinutes / 60
        val minutes = durationInMinutes % 60

        return if (hours > 0) {
            // Formato: HHrs MM min
            String.format("%dHrs %02dmin", hours, minutes)
        } else {
            // Formato: MM min
            String.format("%02dmin", minutes)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateProgress()
    }

    override fun onPositionDiscontinuity(reason: Int) {

        updateProgress()
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        updateProgress() // Atualiza o progresso quando os parâmetros de reprodução mudam
    }

    override fun onStart() {
        super.onStart()
        player.play() // Retoma a reprodução pausada em onStop
    }

    override fun onStop() {
        super.onStop()
        player.pause() // Pausar o player quando a atividade parar; onStart o retoma
        // Drops the pending hide so it cannot run against views of a stopped activity.
        handler.removeCallbacksAndMessages(null) // Remover callbacks do Handler
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }
}
