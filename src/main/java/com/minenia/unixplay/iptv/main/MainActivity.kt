/*
 * Plays one live HLS channel full screen. onCreate builds the stream address from credentials
 * saved in shared preferences, keeps the screen on, holds a partial wake lock and creates the
 * player. It then fetches the playlist on a background thread. Root-relative entries in the
 * playlist are made absolute, the result is written to a cache file, and the player plays from
 * that file. Fetch failures and playback errors both go through scheduleReconnect, which tries
 * again until the activity is finishing; pausing, going back or destroying the activity releases
 * the player.
 */
package com.minenia.unixplay.iptv.main

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.Util
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.PlayerView
import com.airbnb.lottie.LottieAnimationView
import com.minenia.unixplay.R
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

class MainActivity : Activity() {
    private lateinit var playerView: PlayerView
    private lateinit var loadingLottieAnimation: LottieAnimationView
    private lateinit var powerManager: PowerManager
    /**
     * Reassigned in initializePlayer and again whenever preparePlayer builds a new player; the
     * delayed task in preparePlayer changes whichever selector is current when it fires.
     */
    private lateinit var trackSelector: DefaultTrackSelector
    private var wakeLock: PowerManager.WakeLock? = null

    /**
     * Set to null by stopPlayback; preparePlayer builds a fresh player when it finds null here.
     */
    private var player: ExoPlayer? = null
    /**
     * Holds the listener that preparePlayer added most recently, so the next call can remove it
     * before adding its own.
     */
    private var playerListener: Player.Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_canais_free)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)


        // The extra holds a stream id that becomes the last path segment. If the extra is absent,
        // streamId is null and the string template writes it as the text null.
        val streamId = intent.getStringExtra("playbackUrl")
        val playbackUrl = constructPlaybackUrl(streamId)

        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        actionBar?.hide()

        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "ChannelsActivity::WakeLockTag"
        )
        // 10 * 60 * 60 * 1000 = 36,000,000 ms, so the lock releases itself after 10 hours if it is
        // not released earlier, in onDestroy.
        wakeLock?.acquire(10 * 60 * 60 * 1000L)

        playerView = findViewById(R.id.playerView)
        playerView.useController = false
        initializePlayer()

        loadingLottieAnimation = findViewById(R.id.loadingAnimation)
        // Attached to the player from initializePlayer: the loading animation shows while
        // buffering and hides on ready or ended; the idle state leaves it as it is.
        player?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY, Player.STATE_ENDED -> {
                        loadingLottieAnimation.visibility = View.GONE
                        loadingLottieAnimation.pauseAnimation()
                    }

                    Player.STATE_BUFFERING -> {
                        loadingLottieAnimation.visibility = View.VISIBLE
                        loadingLottieAnimation.playAnimation()
                    }
                }
            }
        })
        // Called after the listener is attached, so the first buffering state already shows the
        // animation.
        fetchAndPrepareM3U8(playbackUrl)
    }
    override fun onBackPressed() {
        super.onBackPressed()
        stopPlayback()
    }
    /**
     * Finishing here means leaving the screen ends the channel instead of resuming it later.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Once the 10-hour timeout has passed, the lock is no longer held, so this check skips the
        // release call.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        stopPlayback()
        finish()
    }
    /**
     * Posted to the UI thread because the player belongs to it. It may run twice (onPause, then
     * onDestroy); the second time player is null and every call is skipped.
     */
    private fun stopPlayback() {
        runOnUiThread {
            player?.stop()
            player?.release()
            player = null
        }
    }
    private fun initializePlayer() {
        // Util.getUserAgent combines the given name with app and device details; every HTTP
        // request from this player carries that header.
        val userAgent = Util.getUserAgent(this, "Vivensis TV/1.0")
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        trackSelector = DefaultTrackSelector(this, AdaptiveTrackSelection.Factory())

        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .setTrackSelector(trackSelector)
            .build()

        playerView.player = player
    }

    /**
     * Only a 301 or 302 is followed, one step only: its Location replaces the address for the
     * second connection. Any other first response leaves the address unchanged. The whole body is
     * read into memory as UTF-8.
     */
    private fun fetchAndPrepareM3U8(playbackUrl: String) {
        Thread {
            try {
                var url = URL(playbackUrl)
                var connection = url.openConnection() as HttpURLConnection
                if (connection.responseCode == HttpURLConnection.HTTP_MOVED_PERM || connection.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    val newUrl = connection.getHeaderField("Location")
                    if (newUrl != null) {
                        url = URL(newUrl)
                    }
                }
                connection = url.openConnection() as HttpURLConnection
                val inputStream = connection.inputStream
                val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
                val content = reader.use { it.readText() }
                connection.disconnect()

                // Only a body that begins with the playlist header is used; anything else throws
                // into the catch below and triggers a retry.
                if (content.startsWith("#EXTM3U")) {
                    val baseUrl = "${url.protocol}://${url.authority}"
                    val modifiedContent = content.lines().joinToString("\n") { line ->
                        if (line.startsWith("/") && !line.startsWith("#")) {
                            "$baseUrl$line"
                        } else {
                            line
                        }
                    }
                    Log.e("ChannelsActivity", "Modified M3U8 Content: $modifiedContent")
                    runOnUiThread {
                        // The isFinishing check keeps a fetch that finishes late from preparing a
                        // player after the activity has started to close.
                        if (!isFinishing) preparePlayer(modifiedContent, playbackUrl)
                    }
                } else {
                    throw IllegalArgumentException("Invalid M3U8 content")
                }
            } catch (e: Exception) {
                Log.e("ChannelsActivity", "Error reading M3U8 file: ${e.message}")
                // Any failure retries after 2 s, with no limit on attempts while the activity is
                // open.
                scheduleReconnect(playbackUrl)
            }
        }.start()
    }

    /**
     * Builds its own player only when none exists, for example after a release. It uses a
     * bandwidth meter and a custom load control but no HTTP user agent.
     */
    private fun preparePlayer(modifiedContent: String, playbackUrl: String) {
        if (player == null) {
            val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
            trackSelector = DefaultTrackSelector(this, AdaptiveTrackSelection.Factory())
            // Playback starts once 5 s is buffered, also after a rebuffer. Loading continues up to
            // 15 s and resumes when less than 10 s is left. Because time takes priority over size,
            // the byte target does not stop loading before these time limits are met.
            val loadControl = DefaultLoadControl.Builder()
                .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(
                    10000,
                    15000,
                    5000,
                    5000
                )
                .setTargetBufferBytes(DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()
            player = ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter)
                .setLoadControl(loadControl)
                .build()
            playerView.player = player
        }
        // After 2 s, removes any video size limits and the lowest-bitrate setting, so adaptive
        // selection may pick any rendition. Each call starts a new Timer.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    trackSelector.setParameters(
                        trackSelector.buildUponParameters()
                            .clearVideoSizeConstraints()
                            .setForceLowestBitrate(false)
                    )
                }
            }
        }, 2000)

        // DefaultDataSource handles both the local file address and the absolute segment addresses
        // written into the playlist.
        val dataSourceFactory = DefaultDataSource.Factory(this)
        // Every call overwrites the same cache file with the newest playlist.
        val tempFile = File(cacheDir, "temp.m3u8")
        tempFile.writeText(modifiedContent)
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.fromFile(tempFile)))
        player?.setMediaSource(mediaSource)

        player?.prepare()
        player?.play()

        // Replaces the previous call's listener, so one error schedules one reconnect.
        playerListener?.let { player?.removeListener(it) }
        player?.addListener(object : Player.Listener {
            // Belongs to each listener instance, so every preparePlayer call starts again with no
            // known size and shows the first resolution.
            private var lastResolution: Pair<Int, Int>? = null
            override fun onPlayerError(error: PlaybackException) {
                Log.e("ChannelsActivity", "Playback error: ${error.message}")
                scheduleReconnect(playbackUrl)
            }

            // Looks at every selected track. Only H.264 and H.265 video set the resolution, and
            // the last one found wins. For example, if the last size was 1280x720 and 1920x1080 is
            // selected, the toast shows 1080p; the same size again shows nothing.
            override fun onTracksChanged(tracks: Tracks) {
                var selectedResolution: Pair<Int, Int>? = null
                var resolutionChanged = false
                for (group in tracks.groups) {
                    for (i in 0 until group.length) {
                        if (group.isTrackSelected(i)) {
                            val format = group.getTrackFormat(i)
                            when (format.sampleMimeType) {
                                MimeTypes.VIDEO_H264, MimeTypes.VIDEO_H265 -> {
                                    Log.e(
                                        "ChannelsActivity",
                                        "Selected video track: ${format.height}p, ${format.bitrate}bps, mimeType: ${format.sampleMimeType}, id: ${format.id}"
                                    )
                                    selectedResolution = Pair(format.width, format.height)
                                    if (lastResolution != selectedResolution)
                                        resolutionChanged = true
                                }

                                MimeTypes.APPLICATION_ID3 -> {
                                    Log.e(
                                        "ChannelsActivity",
                                        "Selected metadata track: mimeType: ${format.sampleMimeType}, id: ${format.id}"
                                    )
                                }

                                MimeTypes.AUDIO_AC3, MimeTypes.AUDIO_AAC -> {
                                    Log.e(
                                        "ChannelsActivity",
                                        "Selected audio track: mimeType: ${format.sampleMimeType}, id: ${format.id}"
                                    )
                                }

                                else -> {
                                    Log.e(
                                        "ChannelsActivity",
                                        "Selected other track: mimeType: ${format.sampleMimeType}, id: ${format.id}"
                                    )
                                }
                            }
                        }
                    }
                }
                val resolution = selectedResolution
                if (resolution != null && resolutionChanged) {
                    lastResolution = resolution
                    runOnUiThread {
                        Toast.makeText(
                            this@MainActivity,
                            "Resolution changed to: ${resolution.second}p",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }

            // Shares lastResolution with onTracksChanged, so a size that was already announced
            // there is not shown again when playback becomes ready.
            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_IDLE -> Log.e("ChannelsActivity", "Playback idle")
                    Player.STATE_BUFFERING -> Log.e("ChannelsActivity", "Playback buffering")
                    Player.STATE_READY -> {
                        Log.e("ChannelsActivity", "Playback ready")
                        player?.videoFormat?.let { format ->
                            val resolution = Pair(format.width, format.height)
                            if (lastResolution != resolution) {
                                lastResolution = resolution
                                runOnUiThread {
                                    Toast.makeText(
                                        this@MainActivity,
                                        "Playing at resolution: ${format.height}p",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    Log.e(
                                        "ChannelsActivity",
                                        "Initial playing resolution: ${format.height}p, ${format.bitrate}bps, mimeType: ${format.sampleMimeType}, id: ${format.id}"
                                    )
                                }
                            }
                        }
                    }

                    Player.STATE_ENDED -> Log.e("ChannelsActivity", "Playback ended")
                }
            }
        }.also { playerListener = it })
    }

    private fun scheduleReconnect(playbackUrl: String) {
        // The delay runs on the main looper. fetchAndPrepareM3U8 starts its own thread. Once the
        // activity is finishing, no further attempt is made.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isFinishing) fetchAndPrepareM3U8(playbackUrl)
        }, 2000) // Delay for 2 seconds before reconnecting
    }

    private fun constructPlaybackUrl(streamId: String?): String {
        val sharedPrefs = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val userInfoJson = sharedPrefs.getString("userInfo", null)
        var serverUrl = ""
        var httpsPort = ""
        var username = ""
        var password = ""

        if (userInfoJson != null) {
            try {
                val jsonObject = JSONObject(userInfoJson)
                val userInfo = jsonObject.getJSONObject("user_info")
                val serverInfo = jsonObject.getJSONObject("server_info")
                serverUrl = serverInfo.getString("url")
                httpsPort = serverInfo.getString("https_port")
                username = userInfo.getString("username")
                password = userInfo.getString("password")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return "https://$serverUrl:$httpsPort/$username/$password/$streamId.m3u8"
    }
}
