/*
 * Shows live match events that arrive as a JSON array over HTTP, and keeps them current.
 * loadLiveEvents queues a GET request on the fragment's shared request queue. parseJsonArray turns
 * the response into Live objects, and updateRecyclerView either creates the LiveEventsAdapter or
 * passes the new list to the existing one. Refreshes come from the live frame and from a
 * self-reposting runnable that onStart posts and onStop removes. Two other frames open the tables
 * and standings screens. onCreateView must run before onStart, because it creates the handler and
 * runnable that onStart uses.
 */
package com.minenia.unixplay.iptv.esportes

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonArrayRequest
import com.android.volley.toolbox.Volley
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.sports.ClassificacaoActivity
import com.minenia.unixplay.iptv.sports.Live
import com.minenia.unixplay.iptv.sports.LiveEventsAdapter
import com.minenia.unixplay.iptv.sports.TabelasActivity
import org.json.JSONArray
import org.json.JSONException

class EsportesFragment : Fragment() {
    /**
     * This stays null until the first successful response. updateRecyclerView creates it once and
     * reuses it for every later response.
     */
    private var adapter: LiveEventsAdapter? =null
    private lateinit var recyclerView: RecyclerView
    private lateinit var autoUpdateHandler: Handler
    private lateinit var autoUpdateRunnable: Runnable
    private var requestQueue: RequestQueue? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_esportes, container, false)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // A view made again for the same fragment (back from another pane) shows the adapter
        // that the earlier responses filled.
        recyclerView.adapter = adapter

        val refreshButton = view.findViewById<FrameLayout>(R.id.liveFrame)
        val btnClassificacao = view.findViewById<FrameLayout>(R.id.classificacaoFrame)
        val btnTabelas = view.findViewById<FrameLayout>(R.id.tabelaFrame)


        // This load runs, and then the runnable that onStart posts loads again at once, so opening
        // the screen sends two requests.
        loadLiveEvents()
        // Handler() with no argument binds to the calling thread's looper, here the main thread,
        // so the runnable and its loadLiveEvents calls run on the UI thread.
        autoUpdateHandler = Handler()
        autoUpdateRunnable = object : Runnable {
            override fun run() {
                loadLiveEvents()
                // The runnable reposts itself, so it refreshes every 60000 ms (one minute) until
                // it is removed in onStop; onStart posts it again.
                autoUpdateHandler.postDelayed(this, 60000)
            }
        }

        refreshButton.setOnClickListener {
            loadLiveEvents()
        }

        btnTabelas.setOnClickListener {
            val intent = Intent(activity, TabelasActivity::class.java)
            startActivity(intent)
        }

        btnClassificacao.setOnClickListener {
            val intent = Intent(activity, ClassificacaoActivity::class.java)
            startActivity(intent)
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The refresh starts here, and again when the user comes back from another screen.
        autoUpdateHandler.post(autoUpdateRunnable)
    }

    override fun onStop() {
        super.onStop()
        // A request that is already queued is not cancelled here, so its response can still reach
        // updateRecyclerView after the fragment stops.
        autoUpdateHandler.removeCallbacks(autoUpdateRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        requestQueue?.stop()
    }

    private fun loadLiveEvents() {
        // The first call creates the request queue and every later one shares it; onDestroy
        // stops its threads.
        val requestQueue = this.requestQueue ?: Volley.newRequestQueue(activity).also { this.requestQueue = it }
        val url = "http://live-events.example:9091/live"

        val jsonArrayRequest = JsonArrayRequest(
            Request.Method.GET,
            url,
            null,
            { jsonArray ->
                val liveEvents = parseJsonArray(jsonArray)
                // Volley delivers this listener on the main thread, so updateRecyclerView can
                // touch the views directly.
                updateRecyclerView(liveEvents)
            },
            { error ->
                Log.e("LiveEvents", "Error on request: ${error.message}")
            }
        )

        requestQueue.add(jsonArrayRequest)
    }

    /**
     * A JSONException on any field ends the whole loop. The returned list then holds only the
     * events parsed before the bad entry: if the third object lacks team2Name, only the first two
     * are returned. An empty array gives an empty list.
     */
    private fun parseJsonArray(jsonArray: JSONArray): List<Live> {
        val liveEvents = mutableListOf<Live>()
        try {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val live = Live().apply {
                    setCampeonato(jsonObject.getString("campeonato"))
                    setTeam1Logo(jsonObject.getString("team1Logo"))
                    setTeam1Name(jsonObject.getString("team1Name"))
                    // getString also accepts JSON numbers and returns their text, so numeric
                    // scores and timestamps are stored as strings.
                    setScoreteam1(jsonObject.getString("scoreteam1"))
                    setTeam2Logo(jsonObject.getString("team2Logo"))
                    setTeam2Name(jsonObject.getString("team2Name"))
                    setScoreteam2(jsonObject.getString("scoreteam2"))
                    setCurrentPeriodStartTimestamp(jsonObject.getString("currentPeriodStartTimestamp"))
                }
                liveEvents.add(live)
            }
        } catch (e: JSONException) {
            Log.e("LiveEvents", "JSON parsing error: ${e.message}")
        }
        return liveEvents
    }

    private fun updateRecyclerView(liveEvents: List<Live>) {

        if (adapter == null) {
            adapter = LiveEventsAdapter(liveEvents)
            recyclerView.adapter = adapter
        } else {
            adapter!!.updateData(liveEvents)
        }
    }

}
