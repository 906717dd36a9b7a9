/*
 * Plays an HLS video whose address must first be traded for a token. onCreate reads the URL extra,
 * and processVideoUrl splits it into path and query and calls fetchToken. fetchToken posts that
 * path, with the user, peer and session values saved in "MyPrefs", to /v2/nodes on the video's
 * host. The first node in the reply supplies a host and token, which are joined to the path and
 * handed to ExoPlayer on the main thread. The combinedPath field carries the path from the
 * processing step into the network callback, and onPause and onDestroy expect the player built in
 * onCreate.
 */
package com.minenia.unixplay.iptv.movie

import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.ui.PlayerView
import com.minenia.unixplay.R
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

class PlayerActivity : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    private lateinit var player: ExoPlayer
    private lateinit var mediaUri: Uri
    private lateinit var combinedPath: String

    companion object {
        /**
         * Callers must put the video URL under this key string.
         */
        const val EXTRA_VIDEO_URL = "custom_sid"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)

        playerView = findViewById(R.id.playerView)

        // Obter a URL do vídeo a partir do Intent
        val videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL)
        Log.d("PlayerActivity", "ver custom sid - Combined Path: $videoUrl")

        // Manter a tela ligada enquanto o vídeo está sendo reproduzido
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Processar a URL do vídeo para obter o caminho combinado
        processVideoUrl()

        // Inicializar o player
        player = ExoPlayer.Builder(this).build()
    }

    private fun processVideoUrl() {
        // Called from onCreate on the main thread, runOnUiThread runs this block at once rather
        // than queueing it.
        runOnUiThread {
            // If the extra or its path is missing, no token is fetched and nothing ever plays.
            val videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL) ?: return@runOnUiThread

            // Extrair o path e o query da URL do vídeo
            mediaUri = videoUrl.toUri()
            val path = mediaUri.path ?: return@runOnUiThread
            val query = mediaUri.query ?: ""
            combinedPath = "$path?$query"
            Log.e("PlayerActivity", "ProcessLoginResponse - Video URL: $videoUrl")
            Log.e("PlayerActivity", "ProcessLoginResponse - Combined Path: $combinedPath")

            // Chamar fetchToken com o caminho combinado
            fetchToken(combinedPath, videoUrl)
            Log.e("PlayerActivity", "FetchToken - Combined Path: $combinedPath")
        }
    }

    private fun fetchToken(combinedPath: String, link: String) {
        Log.d("PlayerActivity", "FetchToken - Combined Path: $combinedPath")
        Log.d("PlayerActivity", "FetchToken - Link: $link")

        val client = OkHttpClient()
        // Only the host of the video link is reused, so the node list comes from the same server
        // over plain HTTP.
        val url = "http://${link.toUri().host}/v2/nodes"
        Log.d("PlayerActivity", "FetchToken - Request URL: $url")

        val preferences: SharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        // A missing key becomes an empty part between the colons of auth_items rather than
        // failing.
        val userId = preferences.getString("userId", "")
        val peerId = preferences.getString("peerId", "")
        val sessionKey = preferences.getString("sessionKey", "")
        val auth_items = "$userId:$peerId:$sessionKey"
        // A chave de sessão não é registrada no log
        Log.d("PlayerActivity", "FetchToken - Auth Items: $userId:$peerId:***")

        // The body carries the combined path, a fixed version and the three colon-joined auth
        // values.
        val json = """{"path":"$combinedPath", "version":"1.0.0", "auth_items":"$auth_items"}"""
        Log.d("PlayerActivity", """FetchToken - JSON: {"path":"$combinedPath", "version":"1.0.0", "auth_items":"$userId:$peerId:***"}""")

        val body = json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        val request = Request.Builder().url(url).post(body).build()

        // enqueue delivers these callbacks on an OkHttp worker thread, so player work must be
        // moved back with runOnUiThread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("PlayerActivity", "FetchToken - onFailure: ${e.message}")
                // Nothing is retried, so after a network failure the player has no source.
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    val jsonResponse = response.body?.string()
                    Log.d("PlayerActivity", "FetchToken - onResponse: $jsonResponse")

                    val gson = Gson()
                    // An empty body gives null and one that is not an array throws; neither has a token.
                    val tokenResponses = try {
                        gson.fromJson(jsonResponse, Array<TokenResponse>::class.java)
                    } catch (e: JsonSyntaxException) {
                        null
                    }

                    // Only the first node is used. A null or empty array leaves the player without
                    // a source.
                    if (!tokenResponses.isNullOrEmpty()) {
                        val tokenResponse = tokenResponses[0]
                        val address = tokenResponse.address
                        val token = tokenResponse.token

                        val newUrl = "http://$address$combinedPath&token=$token"
                        Log.d("PlayerActivity", "FetchToken - New URL: $newUrl")

                        runOnUiThread {
                            initializePlayerWithNewUrl(newUrl)
                        }
                    }
                } else {
                    Log.e("PlayerActivity", "FetchToken - Response not successful: ${response.code}")
                    response.close()
                }
            }
        })
    }

    @OptIn(UnstableApi::class)
    internal fun initializePlayerWithNewUrl(newUrl: String) {
        Log.d("PlayerActivity", "InitializePlayerWithNewUrl - New URL: $newUrl")

        // Normally already built in onCreate. This only matters if the method runs before that.
        if (!::player.isInitialized) {
            player = ExoPlayer.Builder(this).build()
        }

        val dataSourceFactory = DefaultDataSource.Factory(this)
        // The new URL is expected to point at an HLS playlist, since it is always wrapped as an
        // HLS source.
        val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(newUrl.toUri()))

        playerView.player = player
        player.setMediaSource(mediaSource)
        // prepare starts loading, and playWhenReady starts playback as soon as enough is buffered.
        player.prepare()
        player.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        // Stops playback but keeps the prepared source and position.
        player.playWhenReady = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources. It must not be used after this.
        player.release()
    }
}
