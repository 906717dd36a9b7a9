/*
 * Loads highlight data from a native function on a background thread, parses the returned JSON
 * into categories, channels, schedules and ratings, and fills two vertical lists on the UI thread.
 * The categories list reports a picked channel through a callback, which hands that channel to the
 * description list's adapter. A progress indicator shows until loading ends. The description
 * adapter is created just before the categories adapter, so the callback always finds it set.
 */
package com.minenia.unixplay.iptv.destaques

import android.content.res.AssetManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import org.json.JSONException
import org.json.JSONObject

class DestaquesActivity : AppCompatActivity() {

    private lateinit var descricaoRecyclerView: RecyclerView
    private lateinit var categoriesRecyclerView: RecyclerView
    private lateinit var progressBar: View
    /**
     * Set only when the native call returns a non-empty string. Otherwise no categories adapter
     * exists, so nothing reads it.
     */
    private lateinit var descriptionAdapter: DescriptionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_destaques)
        // Keeps the display from sleeping while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        descricaoRecyclerView = findViewById(R.id.descricaoRecyclerView)
        categoriesRecyclerView = findViewById(R.id.categoriesRecyclerView)
        progressBar = findViewById(R.id.progressBar)

        descricaoRecyclerView.layoutManager = LinearLayoutManager(this)
        categoriesRecyclerView.layoutManager = LinearLayoutManager(this)

        progressBar.visibility = View.VISIBLE

        // The native call and the parsing run off the UI thread, and every view change is posted
        // back with runOnUiThread.
        Thread {
            val jsonResponse = fetchHighlights(assets)
            if (jsonResponse.isNotEmpty()) {
                // Any malformed or missing field throws JSONException and discards the whole
                // result, so the lists show with no categories rather than partial data.
                val categories = try { parseHighlights(jsonResponse) } catch (e: JSONException) { emptyList() }
                runOnUiThread {
                    progressBar.visibility = View.GONE
                    descricaoRecyclerView.visibility = View.VISIBLE
                    categoriesRecyclerView.visibility = View.VISIBLE

                    descriptionAdapter = DescriptionAdapter(emptyList())  // Inicialize com lista vazia
                    descricaoRecyclerView.adapter = descriptionAdapter

                    // The lambda runs on each channel pick and passes that channel to the
                    // description adapter.
                    categoriesRecyclerView.adapter = CategoryAdapter(categories) { channel ->
                        updateDescriptionRecyclerView(channel)
                    }
                }
            } else {
                // An empty string from the native call counts as no data, so only the progress
                // indicator is hidden and the lists are not made visible here.
                runOnUiThread {
                    progressBar.visibility = View.GONE
                }
            }
        }.start()
    }

    /**
     * Each top-level key becomes a category name. For example, {"Filmes":{"channels":[]}} yields
     * one Category "Filmes" with no channels. Every channel, schedule and rating field read below
     * is required, because the get calls throw when one is absent.
     */
    private fun parseHighlights(highlightsJson: String): List<Category> {
        val categoriesList = mutableListOf<Category>()
        val jsonObj = JSONObject(highlightsJson)

        val categories = jsonObj.keys()
        while (categories.hasNext()) {
            val categoryName = categories.next()
            val categoryObj = jsonObj.getJSONObject(categoryName)
            val channelsArray = categoryObj.getJSONArray("channels")

            val channelsList = mutableListOf<Channel>()
            for (i in 0 until channelsArray.length()) {
                val channelObj = channelsArray.getJSONObject(i)
                val schedulesArray = channelObj.getJSONArray("schedules")

                val schedulesList = mutableListOf<Schedule>()
                for (j in 0 until schedulesArray.length()) {
                    val scheduleObj = schedulesArray.getJSONObject(j)
                    val ratingObj = scheduleObj.getJSONObject("rating")

                    val descriptorArray = ratingObj.getJSONArray("descriptor")
                    val descriptorList = mutableListOf<String>()
                    for (k in 0 until descriptorArray.length()) {
                        descriptorList.add(descriptorArray.getString(k))
                    }

                    val rating = Rating(
                        code = ratingObj.getString("code"),
                        selfParental = ratingObj.getBoolean("selfParental"),
                        descriptor = descriptorList
                    )

                    val schedule = Schedule(
                        title = scheduleObj.getString("title"),
                        description = scheduleObj.getString("description"),
                        startTime = scheduleObj.getLong("startTime"),
                        endTime = scheduleObj.getLong("endTime"),
                        formattedTime = scheduleObj.getString("formattedTime"),
                        image = scheduleObj.getString("image"),
                        rating = rating
                    )
                    schedulesList.add(schedule)
                }

                val channel = Channel(
                    name = channelObj.getString("name"),
                    streamId = channelObj.getInt("stream_id"),
                    streamIcon = channelObj.getString("stream_icon"),
                    epgChannelId = channelObj.getString("epg_channel_id"),
                    schedules = schedulesList
                )
                channelsList.add(channel)
            }

            val category = Category(categoryName, channelsList)
            categoriesList.add(category)
        }

        return categoriesList
    }

    /**
     * Wraps the picked channel in a one-element list for the adapter.
     */
    private fun updateDescriptionRecyclerView(channel: Channel) {
        descriptionAdapter.updateData(listOf(channel))  // Passa a lista de canais para o adaptador
    }

    /**
     * Implemented in the native library loaded below. Its result is parsed as a JSON object keyed
     * by category name, and an empty string is treated as no data.
     */
    private external fun fetchHighlights(assetManager: AssetManager): String

    companion object {
        /**
         * Runs when the class is first initialized, so the library is loaded before
         * fetchHighlights can be called; without it that call fails with UnsatisfiedLinkError.
         */
        init {
            System.loadLibrary("channel") // Carrega a biblioteca nativa
        }
    }
}
