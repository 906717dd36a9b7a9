/*
 * Lists live TV channels by category and plays the chosen channel full screen over HLS. A native
 * library returns the category and stream JSON, which onCreate parses on an IO coroutine before
 * building the three lists on the main thread. It then loads program guide data into localEpgData.
 * Picking a stream runs startChannel, which builds the playlist URL from the stored "userInfo"
 * JSON, fetches and rewrites the playlist on a thread, writes it to a cache file and plays it with
 * ExoPlayer, retrying every 2 s on failure. The isPlayingFullScreen flag, flipped by
 * toggleRecyclerViewVisibility, decides whether the lists fade in or out and whether pause and
 * resume touch the player.
 */
package com.minenia.unixplay.iptv.channels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.minenia.unixplay.R
import com.bumptech.glide.Glide
import com.instacart.library.truetime.TrueTime

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class ChannelsActivity : AppCompatActivity() {
    companion object {
        init {
            // Runs once when the companion is first initialized, before any external function
            // below is called; without the loaded library those calls throw UnsatisfiedLinkError.
            System.loadLibrary("channel")
        }

        /**
         * Returns JSON keyed by category id, each value an object with "category_name" and a
         * "streams" array, as onCreate parses it.
         */
        external fun getOrganizedStreams(assetManager: AssetManager): String
        /**
         * The companion loader reads stream ids as top-level keys of this JSON, while the instance
         * loader reads them under a "channels" object.
         */
        external fun getEpgForAllStreams(assetManager: AssetManager): String
        /**
         * Keyed by stream id and filled only by the companion loadAllEpgData; onCreate's EPG path
         * fills the instance map localEpgData instead.
         */
        val allEpgData: MutableMap<Int, List<EpgItem>> = mutableMapOf()
        /**
         * onCreate hands it the stored "userInfo" JSON after re-serializing it.
         */
        external fun passPreferencesToNative(jsonString: String)
        const val sharedPrefsName = "MyPrefsIPTV"

        /**
         * TrueTime.initialize makes a network request, so onCreate calls this from Dispatchers.IO;
         * any failure is printed and swallowed.
         */
        fun initializeTrueTime() {
            try {
                TrueTime.build().initialize()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Each key must parse as an Int and have a non-null value, otherwise it is skipped; each
         * item needs "title", "start" and "stop", and "description" defaults to "". For
         * {"12":[...],"abc":[...]} only stream 12 is stored. Any exception stops the loop, keeping
         * the streams stored before it.
         */
        fun loadAllEpgData(assetManager: AssetManager) {
            try {
                Log.e("loadAllEpgData", "Iniciando carregamento de dados EPG")
                val epgJson = getEpgForAllStreams(assetManager)
                Log.e("loadAllEpgData", "EPG JSON string recebida: $epgJson")
                val epgJsonObject = JSONObject(epgJson)
                Log.e("loadAllEpgData", "JSON parseado com sucesso")

                epgJsonObject.keys().forEach { streamIdStr ->
                    val streamId = streamIdStr.toIntOrNull()
                    if (streamId == null || epgJsonObject.isNull(streamIdStr)) {
                        Log.e("loadAllEpgData", "Stream ID inválido ou nulo: $streamIdStr")
                        // Acts like continue: only this key is skipped.
                        return@forEach
                    }

                    Log.e("loadAllEpgData", "Processando stream ID: $streamId")
                    val epgArray = epgJsonObject.getJSONArray(streamIdStr)
                    val epgItems = mutableListOf<EpgItem>()

                    for (j in 0 until epgArray.length()) {
                        val epgObject = epgArray.getJSONObject(j)
                        Log.e("loadAllEpgData", "Processando EPG object: $epgObject")
                        val epgItem = EpgItem(
                            title = epgObject.getString("title"),
                            start = epgObject.getString("start"),
                            stop = epgObject.getString("stop"),
                            description = epgObject.optString("description", "")
                        )
                        epgItems.add(epgItem)
                    }

                    // A repeated load replaces the list for that stream id rather than appending
                    // to it.
                    allEpgData[streamId] = epgItems
                    Log.e("loadAllEpgData", "Adicionados ${epgItems.size} itens EPG para stream ID $streamId")
                }
            } catch (e: Exception) {
                Log.e("loadAllEpgData", "Erro ao carregar dados EPG", e)
            }
        }
    }

    private lateinit var recyclerViewCategories: RecyclerView
    private lateinit var recyclerViewEpgs: RecyclerView
    private lateinit var recyclerViewStreams: RecyclerView
    private lateinit var playerView: PlayerView
    private lateinit var backgroundImageView: ImageView
    private lateinit var trialImageView: FrameLayout
    private lateinit var player: ExoPlayer
    /**
     * startChannel sets this to Long.MAX_VALUE on each channel start.
     */
    private var mMPCheckTime: Long = 0
    private var expDate: Long = 0
    private var shouldStartChannelOnListOpen = false
    /**
     * toggleRecyclerViewVisibility hides the lists when this is true and shows them when false,
     * then inverts it; onPause and onResume act on the player only while it is true.
     */
    private var isPlayingFullScreen = false
    private var mStatusView: TextView? = null
    private var mBuffer = 0
    private var mTmPlayerConn = 0
    /**
     * Holds the trial countdown text written by startTrialCountdown every second.
     */
    internal lateinit var durationTextView: TextView
    private var hour: Long = 0
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    private lateinit var loadingLottieAnimation: LottieAnimationView
    private lateinit var trackSelector: DefaultTrackSelector
    /**
     * The Timer of the latest preparePlayer call; the next call and onDestroy cancel it.
     */
    private var bitrateTimer: Timer? = null
    /**
     * The listener added by the latest preparePlayer call, kept so the next call can remove it.
     */
    private var playerListener: Player.Listener? = null
    private var currentStreamCustomSid: String? = null
    private lateinit var streamAdapter: StreamAdapter
    private lateinit var epgAdapter: EpgAdapter
    private var playbackUrl: String? = null

    /**
     * The StreamData built by the latest startChannel call.
     */
    private var tempStreamData: StreamData? = null
    /**
     * Filled on an IO coroutine in onCreate and handed to CategoryAdapter as this same list
     * instance; FAVORITOS and RECENTES are edited in place and shown after notifyDataSetChanged.
     */
    private val categories = mutableListOf<Category>()
    /**
     * Milliseconds within which a second back press finishes the activity.
     */
    private val BACK_PRESS_INTERVAL = 2000
    private var lastBackPressedTime: Long = 0
    /**
     * -1 means no position was saved; toggleRecyclerViewVisibility saves the first visible
     * position when hiding the lists.
     */
    private var lastFocusedStreamPosition: Int = -1
    private var lastFocusedCategoryPosition: Int = -1
    internal var currentPlayingStreamId: Int = -1
    /**
     * Stream id to EPG items, written on IO by the instance loadAllEpgData and read on main by
     * StreamAdapter and updateEpgForSelectedStream.
     */
    private val localEpgData = mutableMapOf<Int, List<EpgItem>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channels)

        powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Keeps the display on while this window is showing, independent of the wake lock below.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mStatusView = findViewById(R.id.text_status)

        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN)
        actionBar?.hide()

        // Partial wake lock with a timeout of 10 * 60 * 60 * 1000 = 36,000,000 ms, that is 10
        // hours; onDestroy releases it if it is still held.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag").also {
            it.acquire(10 * 60 * 60 * 1000L)
        }

        // playerView must be found before initializePlayer, which assigns it the new player.
        playerView = findViewById(R.id.playerView)
        playerView.useController = false

        initializePlayer()

        backgroundImageView = findViewById(R.id.image1)
        trialImageView = findViewById(R.id.trial)
        durationTextView = findViewById(R.id.duration)
        loadingLottieAnimation = findViewById(R.id.loadingAnimation)

        // Shows the loading animation while buffering and hides it once playback is ready or
        // ended; a state change to idle leaves it unchanged.
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        loadingLottieAnimation.visibility = View.VISIBLE
                        loadingLottieAnimation.playAnimation()
                    }
                    Player.STATE_READY, Player.STATE_ENDED -> {
                        loadingLottieAnimation.visibility = View.GONE
                        loadingLottieAnimation.pauseAnimation()
                    }
                }
            }
        })

        // Expects "userInfo" to hold a JSON object; it is parsed and re-serialized before going to
        // native code.
        val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        val userInfoJson = JSONObject(sharedPref.getString("userInfo", "") ?: "")
        passPreferencesToNative(userInfoJson.toString())

        // Runs in its own coroutine, so loading the streams does not wait for network time.
        CoroutineScope(Dispatchers.IO).launch {
            initializeTrueTime()
        }

        // Parsing runs on IO. Only the view setup switches to Main, and the FAVORITOS and RECENTES
        // categories are inserted before the lists exist. A malformed answer ends the loading.
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e -> e.printStackTrace() }) {
            // The native call and all parsing stay on IO; the JSON key order gives the category
            // order.
            val organizedStreams = getOrganizedStreams(assets)
            val streamsJson = JSONObject(organizedStreams)
            val categoryIds = mutableListOf<String>()
            val keys = streamsJson.keys()
            while (keys.hasNext()) {
                categoryIds.add(keys.next())
            }

            // Cleared so a repeated load does not append a second copy of every category.
            categories.clear()
            for (categoryId in categoryIds) {
                val categoryObject = streamsJson.getJSONObject(categoryId)
                val categoryName = categoryObject.getString("category_name")
                val streamsArray = categoryObject.getJSONArray("streams")
                val streams = mutableListOf<Stream>()
                // Every field except "epg_channel_id" is required; a missing one throws and ends
                // the whole load.
                for (i in 0 until streamsArray.length()) {
                    val streamObject = streamsArray.getJSONObject(i)
                    streams.add(
                        Stream(
                            streamObject.getInt("num"),
                            streamObject.getString("name"),
                            streamObject.getString("stream_type"),
                            streamObject.getInt("stream_id"),
                            streamObject.getString("stream_icon"),
                            streamObject.optString("epg_channel_id", ""),
                            streamObject.getString("added"),
                            streamObject.getString("custom_sid"),
                            streamObject.getInt("tv_archive"),
                            streamObject.getString("direct_source"),
                            streamObject.getInt("tv_archive_duration"),
                            streamObject.getString("thumbnail")
                        )
                    )
                }
                categories.add(Category(categoryId, categoryName, streams))
            }

            addFictitiousCategories()
            withContext(Dispatchers.Main) {
                setupRecyclerViews()
            }
            // Started only after setupRecyclerViews, since updateAllEpgData uses epgAdapter, which
            // that method initializes.
            loadEpgDataInBackground(assets)
        }
    }

    /**
     * Builds the player used by default: its HTTP requests carry a user agent built by
     * Util.getUserAgent from the given name.
     */
    private fun initializePlayer() {
        val userAgent = Util.getUserAgent(this, "Vivensis TV/1.0")
        val dataSourceFactory = DefaultHttpDataSource.Factory().setUserAgent(userAgent)
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory)

        player = ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()

        // Requires playerView to be set already, as onCreate does before calling this.
        playerView.player = player
    }

    internal fun startChannel(customSid: String?, streamId: Int, name: String?, streamIcon: String?, start: String?, title: String?, stop: String?, description: String?) {
        mMPCheckTime = Long.MAX_VALUE
        mBuffer = 0
        mTmPlayerConn = 0
        currentStreamCustomSid = customSid
        currentPlayingStreamId = streamId
        // Uses epgAdapter, so this must not run before setupRecyclerViews; it is reached through
        // the list adapters created there.
        updateEpgForSelectedStream(streamId)

        val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        val userInfoJson = sharedPref.getString("userInfo", null)
        var username = ""
        var password = ""
        var baseUrl = ""
        var httpsPort = ""

        if (userInfoJson != null) {
            try {
                val jsonObject = JSONObject(userInfoJson)
                val userInfo = jsonObject.getJSONObject("user_info")
                val serverInfo = jsonObject.getJSONObject("server_info")
                baseUrl = serverInfo.getString("url")
                httpsPort = serverInfo.getString("https_port")
                username = userInfo.getString("username")
                password = userInfo.getString("password")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        val m3u8Url = "https://$baseUrl:$httpsPort/$username/$password/$streamId.m3u8"
        fetchAndPrepareM3U8(m3u8Url)
        // Runs before updateStreamInfo, which sets the flag to true and toggles again, so the
        // lists end up hidden.
        toggleRecyclerViewVisibility()

        val streamData = StreamData(streamId, name, streamIcon, start, title, stop, description)
        tempStreamData = streamData

        updateStreamInfo(streamData)
    }

    /**
     * Network I/O runs on a plain thread; only preparePlayer is sent back to the UI thread. Any
     * failure, including a body that is not a playlist, is retried through scheduleReconnect.
     */
    private fun fetchAndPrepareM3U8(url: String) {
        Thread {
            try {
                var finalUrl = URL(url)
                val connection = finalUrl.openConnection() as HttpURLConnection
                // HttpURLConnection follows same-protocol redirects by itself, so this step
                // changes the target only when a 301 or 302 reaches the code; one Location hop is
                // taken.
                if (connection.responseCode == HttpURLConnection.HTTP_MOVED_PERM || connection.responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                    val newUrl = connection.getHeaderField("Location")
                    if (newUrl != null) {
                        finalUrl = URL(newUrl)
                    }
                }

                val finalUrlConnection = finalUrl.openConnection() as HttpURLConnection
                val stream = finalUrlConnection.inputStream
                val content = stream.bufferedReader().use { it.readText() }
                finalUrlConnection.disconnect()

                // A body without the "#EXTM3U" header is treated as a failure by the throw below.
                if (content.startsWith("#EXTM3U")) {
                    // The playlist is later played from a local cache file, so relative entries
                    // must become absolute here or they would resolve against the cache directory.
                    // For a playlist at "<host>/live/a/index.m3u8", a line "seg1.ts" becomes
                    // "<host>/live/a/seg1.ts" and a line "/seg/1.ts" becomes "<host>/seg/1.ts".
                    // Tag lines starting with "#" are left as they are.
                    // Relative segment and playlist entries are resolved against the playlist's location
                    val modifiedContent = content.lines().joinToString("\n") { line ->
                        if (line.isNotBlank() && !line.startsWith("#") && !line.startsWith("http")) {
                            // Resolved against finalUrl, the redirect target when there was one,
                            // so segments come from the server that served the playlist. Lines
                            // starting with "http" include "https" ones and stay as they are.
                            URL(finalUrl, line).toString()
                        } else {
                            line
                        }
                    }
                    Log.e("ChannelsActivity", "Modified M3U8 Content: ${modifiedContent.lines().size} lines")
                    runOnUiThread {
                        // The fetch thread may finish after the activity is gone, so the player is
                        // touched only while it is not destroyed.
                        if (!isDestroyed) preparePlayer(modifiedContent, url)
                    }
                } else {
                    throw IllegalArgumentException("Invalid M3U8 content")
                }
            } catch (e: Exception) {
                Log.e("ChannelsActivity", "Error reading M3U8 file: ${e.javaClass.simpleName}")
                // Retries with the original URL, so a redirect is looked up again on each attempt.
                scheduleReconnect(url)
            }
        }.start()
    }

    /**
     * Runs on the UI thread through runOnUiThread. It writes the rewritten playlist to one cache
     * file, overwriting the previous channel's, and plays it from there.
     */
    private fun preparePlayer(m3u8Content: String, originalUrl: String) {
        // Builds a player with custom buffering only when none exists yet. Because the buffer
        // limits are set by time, with the target size left unset, buffering stops at the 15 s
        // duration rather than at a byte count.
        if (!::player.isInitialized) {
            val bandwidthMeter = DefaultBandwidthMeter.Builder(this).build()
            trackSelector = DefaultTrackSelector(this, AdaptiveTrackSelection.Factory())

            val loadControl = DefaultLoadControl.Builder()
                .setAllocator(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                .setBufferDurationsMs(
                    10000,  // minBufferMs - 10 segundos
                    15000,  // maxBufferMs - 15 segundos
                    5000,   // bufferForPlaybackMs - 5 segundos
                    5000    // bufferForPlaybackAfterRebufferMs - 5 segundos
                )
                .setTargetBufferBytes(C.LENGTH_UNSET)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()

            player = ExoPlayer.Builder(this)
                .setTrackSelector(trackSelector)
                .setBandwidthMeter(bandwidthMeter)
                .setLoadControl(loadControl)
                .build()

            playerView.player = player
        }

        if (!::trackSelector.isInitialized) {
            trackSelector = DefaultTrackSelector(this, AdaptiveTrackSelection.Factory())
        }

        // After 2 s this clears video size limits and turns off forced lowest bitrate on
        // trackSelector. Each call cancels the previous call's Timer and creates its own.
        Timer().also { bitrateTimer?.cancel(); bitrateTimer = it }.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    // The TimerTask runs on the Timer's own thread, so the parameter change is
                    // sent to the UI thread.
                    trackSelector.setParameters(
                        trackSelector.parameters.buildUpon()
                            .clearVideoSizeConstraints()
                            .setForceLowestBitrate(false)
                    )
                }
            }
        }, 2000)

        val dataSourceFactory = DefaultDataSource.Factory(this)
        val tempFile = File(cacheDir, "temp.m3u8")
        tempFile.writeText(m3u8Content)
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.fromFile(tempFile)))

        // setMediaSource replaces whatever was playing, so switching channels needs no separate
        // stop.
        player.setMediaSource(mediaSource)
        player.prepare()
        player.play()

        // Replaces the previous call's listener, so one error schedules one reconnect.
        playerListener?.let { player.removeListener(it) }
        player.addListener(object : Player.Listener {
            // Each listener starts with no resolution, so the first video size after a new prepare
            // always produces a toast.
            private var lastResolution: Pair<Int, Int>? = null

            override fun onTracksChanged(tracks: Tracks) {
                var selectedResolution: Pair<Int, Int>? = null
                var changeDetected = false

                for (trackGroup in tracks.groups) {
                    for (i in 0 until trackGroup.length) {
                        val format = trackGroup.getTrackFormat(i)
                        if (trackGroup.isTrackSelected(i)) {
                            when (format.sampleMimeType) {
                                // Only H.264 and H.265 tracks set the resolution; if several
                                // selected video tracks appear, the last one wins.
                                MimeTypes.VIDEO_H264, MimeTypes.VIDEO_H265 -> {
                                    Log.e("ChannelsActivity", "Selected video track: ${format.height}p, ${format.bitrate}bps, mimeType: ${format.sampleMimeType}, id: ${format.id}")
                                    selectedResolution = Pair(format.width, format.height)
                                    if (lastResolution != selectedResolution) {
                                        changeDetected = true
                                    }
                                }
                                MimeTypes.AUDIO_AAC, MimeTypes.AUDIO_AC3 -> {
                                    Log.e("ChannelsActivity", "Selected audio track: mimeType: ${format.sampleMimeType}, id: ${format.id}")
                                }
                                MimeTypes.APPLICATION_ID3 -> {
                                    Log.e("ChannelsActivity", "Selected metadata track: mimeType: ${format.sampleMimeType}, id: ${format.id}")
                                }
                                else -> {
                                    Log.e("ChannelsActivity", "Selected other track: mimeType: ${format.sampleMimeType}, id: ${format.id}")
                                }
                            }
                        }
                    }
                }

                // For example, with lastResolution null and a 1920x1080 track selected, the toast
                // reads "1080p" and the pair is stored, so a later event with the same size shows
                // nothing.
                selectedResolution?.let {
                    if (changeDetected) {
                        lastResolution = it
                        runOnUiThread {
                            Toast.makeText(this@ChannelsActivity, "Resolution changed to: ${it.second}p", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_IDLE -> Log.e("ChannelsActivity", "Playback idle")
                    Player.STATE_BUFFERING -> Log.e("ChannelsActivity", "Playback buffering")
                    Player.STATE_READY -> {
                        Log.e("ChannelsActivity", "Playback ready")
                        // Compared with the same lastResolution, so a size already announced by
                        // onTracksChanged is not announced again when playback becomes ready.
                        player.videoFormat?.let { format ->
                            val resolution = Pair(format.width, format.height)
                            if (lastResolution != resolution) {
                                lastResolution = resolution
                                runOnUiThread {
                                    Toast.makeText(this@ChannelsActivity, "Playing at resolution: ${format.height}p", Toast.LENGTH_SHORT).show()
                                    Log.e("ChannelsActivity", "Initial playing resolution: ${format.height}p, ${format.bitrate}bps, mimeType: ${format.sampleMimeType}, id: ${format.id}")
                                }
                            }
                        }
                    }
                    Player.STATE_ENDED -> Log.e("ChannelsActivity", "Playback ended")
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                Log.e("ChannelsActivity", "Playback error: ${error.message}")
                // Each retry fetches the playlist again and calls preparePlayer, which removes
                // this listener and adds a new one.
                scheduleReconnect(originalUrl)
            }
        }.also { playerListener = it })
    }

    /**
     * Retries after 2000 ms on the main looper, with no limit and no backoff, until the activity
     * is destroyed.
     */
    private fun scheduleReconnect(originalUrl: String) {
        // Called both from the fetch thread and from the player listener; the delayed retry runs
        // on the main looper in either case.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isDestroyed) fetchAndPrepareM3U8(originalUrl)
        }, 2000)
    }

    /**
     * Posted to the UI thread because it is also called from onUserLeaveHint and onDestroy; it
     * does nothing if the player was never assigned.
     */
    private fun stopPlayback() {
        runOnUiThread {
            if (::player.isInitialized) {
                player.stop()
            }
        }
    }

    /**
     * Must run on the main thread after categories is filled. A category click swaps in a new
     * StreamAdapter for that category's streams.
     */
    internal fun setupRecyclerViews() {
        recyclerViewCategories = findViewById(R.id.recyclerViewCategories)
        recyclerViewCategories.layoutManager = LinearLayoutManager(this)
        // The click lambda uses recyclerViewStreams, which is assigned below; the first click is
        // posted at the end of this method, after that assignment.
        recyclerViewCategories.adapter = CategoryAdapter(
            this,
            categories,
            onCategoryClick = { streams ->
                streamAdapter = StreamAdapter(
                    streams,
                    this,
                    localEpgData,
                    onStreamClick = { customSid, streamId, name, streamIcon, start, title, stop, description ->
                        currentPlayingStreamId = streamId
                        startChannel(customSid, streamId, name, streamIcon, start, title, stop, description)
                    },
                    onFavoriteUpdated = {
                        updateFavoriteCategory()
                    }
                )
                recyclerViewStreams.adapter = streamAdapter
                animateVisibilityChange(recyclerViewStreams, View.VISIBLE)
                recyclerViewStreams.requestFocus()
            },
            onItemFocus = { position ->
                recyclerViewCategories.scrollToPosition(position)
            }
        )
        // Starts the category list far from position 0 at a multiple of the category count; see
        // scrollToStartingPosition.
        scrollToStartingPosition(recyclerViewCategories)

        recyclerViewStreams = findViewById(R.id.recyclerViewStreams)
        recyclerViewStreams.layoutManager = LinearLayoutManager(this)
        // Starts empty and is replaced on each category click; both adapters start a channel the
        // same way.
        streamAdapter = StreamAdapter(
            emptyList(),
            this,
            localEpgData,
            onStreamClick = { customSid, streamId, name, streamIcon, start, title, stop, description ->
                currentPlayingStreamId = streamId

                startChannel(customSid, streamId, name, streamIcon, start, title, stop, description)
            },
            onFavoriteUpdated = {
                updateFavoriteCategory()
            }
        )
        recyclerViewStreams.adapter = streamAdapter

        recyclerViewEpgs = findViewById(R.id.recyclerViewEpgs)
        recyclerViewEpgs.layoutManager = LinearLayoutManager(this)
        // Starts empty and is filled by updateEpgForSelectedStream or updateAllEpgData.
        epgAdapter = EpgAdapter(emptyList(), this)
        recyclerViewEpgs.adapter = epgAdapter

        playerView.setOnClickListener {
            shouldStartChannelOnListOpen = false
            toggleRecyclerViewVisibility()
        }

        // Down, center and enter are consumed on key down to show or hide the lists; key-up events
        // and other keys pass through.
        playerView.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    shouldStartChannelOnListOpen = false
                    toggleRecyclerViewVisibility()
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }

        // Posted so the list has been laid out; if no view holder is bound at adapter position 0
        // by then, nothing is clicked.
        recyclerViewCategories.post {
            val firstCategoryView = recyclerViewCategories.findViewHolderForAdapterPosition(0)?.itemView
            firstCategoryView?.performClick()
        }

        // animateVisibilityChange acts only when the view's visibility differs from VISIBLE.
        animateVisibilityChange(recyclerViewCategories, View.VISIBLE)
        animateVisibilityChange(recyclerViewStreams, View.VISIBLE)
        animateVisibilityChange(recyclerViewEpgs, View.VISIBLE)
        animateFadeInOut(backgroundImageView, true, 800)
    }

    /**
     * Parses on IO, then updates the adapter on Main, since views may only be touched there.
     */
    private fun loadEpgDataInBackground(assetManager: AssetManager) {
        CoroutineScope(Dispatchers.IO).launch {
            loadAllEpgData(assetManager)
            withContext(Dispatchers.Main) {
                updateAllEpgData()
            }
        }
    }

    internal fun updateAllEpgData() {
        categories.forEach { category ->
            category.streams.forEach { stream ->
                val epgItems = localEpgData[stream.streamId] ?: emptyList()
                epgAdapter.updateEpgItems(epgItems)
            }
        }
    }

    private fun updateStreamInfo(streamData: StreamData) {
        runOnUiThread {
            // Title and description arrive Base64-encoded. A null or empty value decodes to an
            // empty string, which the labels below replace with a fallback. Input that is not
            // valid Base64 is shown as it is.
            val title = EpgAdapter.decodeBase64(streamData.title ?: "")
            val description = EpgAdapter.decodeBase64(streamData.description ?: "")
            // Times are parsed with the device's default locale and time zone; a start whose time
            // part is 20:30:00 is shown as "20:30". An empty or null start or stop stands for the
            // current time.
            val sdfDateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val sdfTimeOnly = SimpleDateFormat("HH:mm", Locale.getDefault())
            val startTime = if (streamData.start.isNullOrEmpty()) {
                Date()
            } else {
                sdfDateTime.parse(streamData.start)
            }
            val stopTime = if (streamData.stop.isNullOrEmpty()) {
                Date()
            } else {
                sdfDateTime.parse(streamData.stop)
            }
            val startTimeString = sdfTimeOnly.format(startTime)
            val stopTimeString = sdfTimeOnly.format(stopTime)

            val streamNameTextView = findViewById<TextView>(R.id.streamNameTextView)
            val streamStartTextView = findViewById<TextView>(R.id.streamStartTextView)
            val streamTitleTextView = findViewById<TextView>(R.id.streamTitleTextView)
            val streamDescriptionTextView = findViewById<TextView>(R.id.streamDescriptionTextView)
            val streamStopTextView = findViewById<TextView>(R.id.streamStopTextView)
            val streamInfoLayout = findViewById<View>(R.id.streamInfoLayout)
            val streamIconImageView = findViewById<ImageView>(R.id.streamIconImageView)

            Glide.with(this)
                .load(streamData.streamIcon)
                .placeholder(R.mipmap.icon_live_free_placeholder)
                .error(R.mipmap.icon_live_free_placeholder)
                .into(streamIconImageView)

            streamNameTextView.text = streamData.name
            streamStartTextView.text = "Inicio: ${startTimeString ?: "Indisponivel"}"
            streamTitleTextView.text = "Agora: ${title.ifEmpty { "Indisponivel" }}"
            streamDescriptionTextView.text = "Descrição: ${description.ifEmpty { "Sem Descrição" }}"
            streamStopTextView.text = "Final: ${stopTimeString ?: "Indisponivel"}"

            loadingLottieAnimation.visibility = View.VISIBLE
            loadingLottieAnimation.playAnimation()
            // Set to true so the next toggle takes the hiding branch and fades the lists out; the
            // toggle then sets it back to false.
            isPlayingFullScreen = true
            toggleRecyclerViewVisibility()

            // The recent list is saved before RECENTES is rebuilt from it.
            updateRecentChannels(streamData.streamId)
            updateRecentCategory()

            streamInfoLayout.visibility = View.VISIBLE

            val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
            val userInfo = JSONObject(sharedPref.getString("userInfo", "") ?: "")
            // Only the exact string "1" counts as a trial; a missing key reads as "0".
            val isTrial = userInfo.getJSONObject("user_info").optString("is_trial", "0")
            trialImageView.visibility = if (isTrial == "1") View.VISIBLE else View.GONE

            if (isTrial == "1") {
                // exp_date is read as seconds and multiplied by 1000 to compare with
                // System.currentTimeMillis() in the countdown.
                val expDate = userInfo.getJSONObject("user_info").getString("exp_date").toLong()
                startTrialCountdown(expDate * 1000)
            }

            val handler = Handler(Looper.getMainLooper())
            // The info panel hides 7 s after each channel start.
            handler.postDelayed({
                streamInfoLayout.visibility = View.GONE
            }, 7000)

            val progressView = streamInfoLayout.findViewById<View>(R.id.progressProgram)
            if (progressView != null) {
                // Ends the block when the bar's params are not margin params; this is the last
                // step, so nothing else is skipped.
                val layoutParams = progressView.layoutParams as? ViewGroup.MarginLayoutParams ?: return@runOnUiThread
                val progressPercentage = calculateProgressPercentage(startTime, stopTime)
                // The bar width is a percentage of the info panel's width. For a panel 1000 px
                // wide at 37%, the bar is 370 px. Posted so the panel, just made visible, has been
                // laid out and has its width.
                streamInfoLayout.post {
                    layoutParams.width = (streamInfoLayout.width * progressPercentage) / 100
                    progressView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Shows the info panel for 5 s; it does not refresh the panel's text.
     */
    fun showStreamInfo() {
        val streamInfoLayout = findViewById<View>(R.id.streamInfoLayout)
        streamInfoLayout.visibility = View.VISIBLE

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            streamInfoLayout.visibility = View.GONE
        }, 5000)
    }

    fun hideStreamInfo() {
        val streamInfoLayout = findViewById<View>(R.id.streamInfoLayout)
        streamInfoLayout.visibility = View.GONE
    }

    /**
     * With 3,725,000 ms left, hours = 1, minutes = 62 % 60 = 2, seconds = 3725 % 60 = 5, shown as
     * "01:02:05". Hours do not wrap, so 26 hours left reads "26". The runnable posts itself every
     * 1000 ms until time runs out and then writes "00:00:00".
     */
    private fun startTrialCountdown(expDateTimestamp: Long) {
        val handler = Handler(Looper.getMainLooper())
        // Shows the remaining trial time and refreshes it every second until it runs out
        val trialCountdownRunnable = object : Runnable {
            override fun run() {
                val remainingMillis = expDateTimestamp - System.currentTimeMillis()
                if (remainingMillis > 0) {
                    val hours = remainingMillis / (60 * 60 * 1000)
                    val minutes = remainingMillis / (60 * 1000) % 60
                    val seconds = remainingMillis / 1000 % 60
                    durationTextView.text = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds)
                    handler.postDelayed(this, 1000)
                } else {
                    durationTextView.text = "00:00:00"
                }
            }
        }
        handler.post(trialCountdownRunnable)
    }

    /**
     * For a program from 20:00 to 21:00 at 20:15, elapsed is 15 of 60 minutes, giving 25. Before
     * the start the result is negative, after the stop it exceeds 100, and a stop at or before the
     * start gives 0. The float is truncated toward zero.
     */
    private fun calculateProgressPercentage(startTime: Date, stopTime: Date): Int {
        val currentTime = Date()
        val elapsed = currentTime.time - startTime.time
        val duration = stopTime.time - startTime.time
        return if (duration > 0) {
            ((elapsed.toFloat() / duration) * 100).toInt()
        } else {
            0
        }
    }

    /**
     * Integer.MAX_VALUE / 2 is 1,073,741,823; with 5 categories the remainder is 3, so the
     * position is 1,073,741,820, a multiple of the count. With no categories the middle position
     * is used as it is.
     */
    fun scrollToStartingPosition(recyclerView: RecyclerView) {
        val itemCount = categories.size
        if (itemCount == 0) {
            recyclerView.scrollToPosition(Integer.MAX_VALUE / 2)
            return
        }
        val startingPosition = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % itemCount)
        recyclerView.scrollToPosition(startingPosition)
    }

    /**
     * Called from loadEpgDataInBackground. Stream ids are read under a "channels" object and
     * stored in localEpgData; if "channels" is missing, a JSONException stores nothing. Any
     * failure partway keeps the streams stored before it.
     */
    private fun loadAllEpgData(assetManager: AssetManager) {
        try {
            Log.e("loadAllEpgData", "Iniciando carregamento de dados EPG")
            val epgJson = getEpgForAllStreams(assetManager)
            Log.e("loadAllEpgData", "EPG JSON string recebida: $epgJson")
            val epgJsonObject = JSONObject(epgJson)
            Log.e("loadAllEpgData", "JSON parseado com sucesso")

            val channelsObject = epgJsonObject.getJSONObject("channels")

            channelsObject.keys().forEach { streamIdStr ->
                val streamId = streamIdStr.toIntOrNull()
                if (streamId == null || channelsObject.isNull(streamIdStr)) {
                    Log.e("loadAllEpgData", "Stream ID inválido ou nulo: $streamIdStr")
                    return@forEach
                }

                Log.e("loadAllEpgData", "Processando stream ID: $streamId")
                val epgArray = channelsObject.getJSONArray(streamIdStr)
                val epgItems = mutableListOf<EpgItem>()

                for (j in 0 until epgArray.length()) {
                    val epgObject = epgArray.getJSONObject(j)
                    Log.e("loadAllEpgData", "Processando EPG object: $epgObject")

                    val epgItem = EpgItem(
                        title = epgObject.getString("title"),
                        start = epgObject.getString("start"),
                        stop = epgObject.getString("stop"),
                        description = epgObject.optString("description", "")
                    )
                    epgItems.add(epgItem)
                }

                localEpgData[streamId] = epgItems
                Log.e("loadAllEpgData", "Adicionados ${epgItems.size} itens EPG para stream ID $streamId")
            }
        } catch (e: JSONException) {
            Log.e("loadAllEpgData", "Erro ao parsear JSON: ${e.message}", e)
        } catch (e: Exception) {
            Log.e("loadAllEpgData", "Erro ao carregar dados EPG: ${e.message}", e)
        }
    }

    /**
     * A stream with no guide data clears the list by passing an empty list.
     */
    fun updateEpgForSelectedStream(streamId: Int) {
        val epgItems = localEpgData[streamId] ?: emptyList()
        epgAdapter.updateEpgItems(epgItems)
    }

    private fun updateRecentChannels(streamId: Int) {
        val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        // Copied into a list because the set returned by SharedPreferences must not be modified.
        val recentChannels = sharedPref.getStringSet("recent_channels", mutableSetOf())?.toMutableList() ?: mutableListOf()

        // Removing the id first keeps it from appearing twice.
        recentChannels.remove(streamId.toString())
        recentChannels.add(0, streamId.toString())

        // Caps the list at 20: with 20 stored, adding a new id makes 21 and the last one is
        // dropped.
        if (recentChannels.size > 20) {
            recentChannels.removeAt(recentChannels.size - 1)
        }

        sharedPref.edit().putStringSet("recent_channels", recentChannels.toSet()).apply()
    }

    fun updateFavoriteCategory() {
        val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        val favorites = sharedPref.getStringSet("favorites", mutableSetOf()) ?: mutableSetOf()

        val allStreams = categories.find { it.categoryName == "TODOS" }?.streams ?: emptyList()
        val favoriteStreams = allStreams.filter { favorites.contains(it.streamId.toString()) }
        val favoriteCategory = categories.find { it.categoryName == "FAVORITOS" }

        if (favoriteCategory != null) {
            favoriteCategory.streams = favoriteStreams
            notifyFavoriteCategoryChanged()
        }
    }

    private fun notifyFavoriteCategoryChanged() {
        runOnUiThread {
            recyclerViewCategories.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Called from updateStreamInfo on the UI thread, so it notifies the adapter directly;
     * recyclerViewCategories must already be set up.
     */
    private fun updateRecentCategory() {
        val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)
        val recentChannels = sharedPref.getStringSet("recent_channels", mutableSetOf()) ?: mutableSetOf()

        val allStreams = categories.find { it.categoryName == "TODOS" }?.streams ?: emptyList()
        val recentStreams = allStreams.filter { recentChannels.contains(it.streamId.toString()) }

        val recentCategory = categories.find { it.categoryName == "RECENTES" }

        if (recentCategory != null) {
            recentCategory.streams = recentStreams
        }

        recyclerViewCategories.adapter?.notifyDataSetChanged()
    }

    /**
     * Focus is requested in a post, because the view holder for position 0 exists only after the
     * scroll's layout pass.
     */
    fun focusFirstStreamItem() {
        if (recyclerViewStreams.adapter?.itemCount ?: 0 > 0) {
            recyclerViewStreams.scrollToPosition(0)
            recyclerViewStreams.post {
                val firstItemView = recyclerViewStreams.findViewHolderForAdapterPosition(0)?.itemView
                firstItemView?.requestFocus()
            }
        }
    }

    /**
     * The old FAVORITOS and RECENTES entries are removed first, so repeated calls do not duplicate
     * them. allStreams is the TODOS category, which holds every stream once.
     */
    private fun addFictitiousCategories() {
        // Must run after the parsed categories are in place and before setupRecyclerViews, so the
        // lists start with these two entries.
        val sharedPref = getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE)

        categories.forEach {
            Log.i("CategoryOrder", "Category: ${it.categoryName}")
        }

        categories.removeAll { category ->
            category.categoryName in listOf("FAVORITOS", "RECENTES")
        }

        val allStreams = mutableListOf<Stream>()
        categories.filter { it.categoryName == "TODOS" }.forEach { category ->
            allStreams.addAll(category.streams)
        }

        val sortedAllStreams = allStreams.sortedBy { it.num }
        val favorites = sharedPref.getStringSet("favorites", mutableSetOf()) ?: mutableSetOf()
        val favoriteStreams = sortedAllStreams.filter { favorites.contains(it.streamId.toString()) }
        // Fixed ids; inserted at indexes 0 and 1 so the two lists come before the parsed ones.
        categories.add(0, Category("1001", "FAVORITOS", favoriteStreams))
        val recentChannels = sharedPref.getStringSet("recent_channels", mutableSetOf()) ?: mutableSetOf()
        val recentStreams = sortedAllStreams.filter { recentChannels.contains(it.streamId.toString()) }
        categories.add(1, Category("1002", "RECENTES", recentStreams))
    }

    /**
     * Needs both list views to be set up. When hiding, it saves the first visible positions; when
     * showing, it scrolls back to them. The stream list requests focus last, so it keeps focus
     * when both positions were saved.
     */
    private fun toggleRecyclerViewVisibility() {
        if (isPlayingFullScreen) {
            lastFocusedCategoryPosition = (recyclerViewCategories.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            lastFocusedStreamPosition = (recyclerViewStreams.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            animateFadeInOut(recyclerViewCategories, false, 800)
            animateFadeInOut(recyclerViewStreams, false, 800)
            animateFadeInOut(recyclerViewEpgs, false, 800)
            animateFadeInOut(backgroundImageView, false, 800)
        } else {
            animateFadeInOut(recyclerViewCategories, true, 800)
            animateFadeInOut(recyclerViewStreams, true, 800)
            animateFadeInOut(recyclerViewEpgs, true, 800)
            animateFadeInOut(backgroundImageView, true, 800)

            if (lastFocusedCategoryPosition != -1) {
                recyclerViewCategories.scrollToPosition(lastFocusedCategoryPosition)
                recyclerViewCategories.requestFocus()
            }
            if (lastFocusedStreamPosition != -1) {
                recyclerViewStreams.scrollToPosition(lastFocusedStreamPosition)
                recyclerViewStreams.requestFocus()
            }
        }

        isPlayingFullScreen = !isPlayingFullScreen
    }

    /**
     * Scales around the view's center; a view not yet laid out has width and height 0, so its
     * pivot is the corner.
     */
    private fun animateVisibilityChange(view: View, visibility: Int) {
        if (view.visibility != visibility) {
            if (visibility == View.VISIBLE) {
                view.scaleX = 0f
                view.scaleY = 0f
                view.visibility = View.VISIBLE
                view.pivotX = view.width / 2f
                view.pivotY = view.height / 2f
                view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(800)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(null)
            } else {
                view.animate()
                    .scaleX(0f)
                    .scaleY(0f)
                    .setDuration(800)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            view.visibility = View.GONE
                        }
                    })
            }
        }
    }

    /**
     * Showing resets alpha to 0 before fading to 1; hiding sets GONE only when the fade ends.
     * Clearing the listener on show stops an earlier fade-out from hiding the view.
     */
    private fun animateFadeInOut(view: View, fadeIn: Boolean, duration: Long) {
        if (fadeIn) {
            view.visibility = View.VISIBLE
            view.alpha = 0f
            view.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(null)
        } else {
            view.animate()
                .alpha(0f)
                .setDuration(duration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        view.visibility = View.GONE
                    }
                })
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            // For example, a back press at 0 ms toggles the lists, one at 1500 ms finishes, and
            // one at 2500 ms toggles again and becomes the new reference.
            if (currentTime - lastBackPressedTime < BACK_PRESS_INTERVAL) {
                shouldStartChannelOnListOpen = false
                finish()
            } else {
                lastBackPressedTime = currentTime
                toggleRecyclerViewVisibility()
                Toast.makeText(this, "Pressione novamente para voltar ao menu inicial.", Toast.LENGTH_SHORT).show()
            }
            true
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) && isPlayingFullScreen) {
            shouldStartChannelOnListOpen = false
            toggleRecyclerViewVisibility()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        // Only pauses while the flag is true; otherwise the player keeps its state.
        if (isPlayingFullScreen) {
            player.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (isPlayingFullScreen) {
            player.play()
        }
    }

    /**
     * Leaving with Home or a similar user action stops playback and finishes the activity, so it
     * does not stay in the background.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        stopPlayback()
        finish()
    }

    /**
     * Releases the player, the wake lock if it is still held, and the bitrate timer.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        bitrateTimer?.cancel()
        stopPlayback()
    }
}
