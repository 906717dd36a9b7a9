package com.minenia.unixplay

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.json.JSONArray
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The host's part, shared by the start and the tests: lets real time pass for the app's background
 * threads while the main looper runs what they post, reads the stubs' request log and the nodes
 * an activity's Compose content shows.
 */
object Host {
    fun runFor(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun requests(): JSONArray = JSONArray(URL(LOG).readText())

    /** The logged requests of one service, each as "METHOD path?query body". */
    fun asked(service: String): List<String> {
        val log = requests()
        return (0 until log.length()).map { log.getJSONObject(it) }.filter { it.getString("service") == service }
            .map { "${it.getString("method")} ${it.getString("path")}?${it.getString("query")} ${it.getString("body")}" }
    }

    fun clearRequests() {
        (URL(LOG).openConnection() as HttpURLConnection).apply { requestMethod = "DELETE" }.responseCode
    }

    /** The Compose nodes the activity shows, each with its text ("" for a node without one). */
    fun composed(activity: Activity): List<Pair<String, SemanticsNode>> =
        composeRoot(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .map { node -> (node.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { it.text } ?: "") to node }

    private fun composeRoot(view: View): RootForTest? = view as? RootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private const val LOG = "http://localhost:8099/requests"
}
