/*
 * Checks that the movie player asks the token service for the stream path and then plays the URL
 * with the token appended. Host's request log is read as JSON objects with service, method, path,
 * query and body fields. The test confirms a single POST carrying the path, a fetch that used the
 * token, a playlist served by the tokenised URL, and a 403 for the bare URL.
 */
package com.minenia.unixplay.iptv.movie

import android.content.Intent
import androidx.media3.ui.PlayerView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    @Test fun asksATokenForThePathAndPlaysTheTokenisedUrl() {
        val url = "http://iptv-panel.example:8080/movie/assinante/senha123/7011.mp4"
        Host.clearRequests()
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java).putExtra("custom_sid", url)
        val view = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().get().findViewById<PlayerView>(R.id.playerView)
        // The media item is read with !! below, so the wait must end with one set.
        Host.runFor(15000) { view.player?.currentMediaItem != null }

        val played = view.player!!.currentMediaItem!!.localConfiguration!!.uri.toString()
        // The played URI must be the exact original URL followed by ?&token= and word characters;
        // the captured group is the token.
        val token = Regex(Regex.escape(url) + """\?&token=(\w+)""").matchEntire(played)!!.groupValues[1]
        val asks = log().filter { it.getString("service") == "token" }
        assertEquals(listOf("POST /v2/nodes"), asks.map { it.getString("method") + " " + it.getString("path") })
        // The path sent in the body keeps a trailing question mark.
        assertEquals("/movie/assinante/senha123/7011.mp4?", JSONObject(asks[0].getString("body")).getString("path"))
        Host.runFor(10000) { log().any { it.getString("query").contains(token) } }
        assertTrue(log().any { it.getString("path") == URL(url).path && it.getString("query") == "&token=$token" })
        assertTrue(URL(played).readText().startsWith("#EXTM3U"))
        assertEquals(403, (URL(url).openConnection() as HttpURLConnection).responseCode)
    }

    /**
     * Turns Host's JSON array into a list of its objects.
     */
    private fun log() = Host.requests().let { log -> (0 until log.length()).map { log.getJSONObject(it) } }
}
