/*
 * Shows a series menu screen: a poster slideshow with a dot indicator, three fixed side posters,
 * and a button that opens the full series list. onCreateView gets a JSON string from the native
 * getSeriesMenu, and updateImages parses it. Its id1Items become slideshow URLs and Series
 * records, and its otherItems become the side posters and more records. A runnable posted on a
 * main-thread Handler swaps the poster every 6 s and moves the active dot, sharing
 * currentImageIndex with the main poster's click handler. Each click maps to an index in
 * seriesList, and openSeriesDetails sends that series' fields to SeriesDetailActivity.
 */
package com.minenia.unixplay.iptv.main

import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.transition.TransitionManager
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.shows.Episode
import com.minenia.unixplay.iptv.shows.SeriesActivity
import com.minenia.unixplay.iptv.shows.SeriesDetailActivity
import com.bumptech.glide.Glide
import com.google.gson.Gson
import org.json.JSONObject

class SeriesFragment : Fragment() {

    /**
     * Index of the next poster the slideshow will show, which is one past the poster on screen
     * once a run has happened.
     */
    private var currentImageIndex = 0
    /**
     * Bound to the main looper, so the slideshow runnable runs on the UI thread; onDestroyView
     * clears every callback it holds.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned only when at least one slideshow poster exists; onDestroyView never reads it, so it
     * can stay unset safely.
     */
    private lateinit var imageSlideshowRunnable: Runnable
    private lateinit var dotsIndicator: LinearLayout
    /**
     * One series entry built by parseSeries; sources holds its episodes in the order of the JSON
     * sources array.
     */
    data class Series(
        val id: Int,
        val title: String,
        val overview: String,
        val posterPath: String,
        val backdropPath: String,
        val logoName: String,
        val backdropName: String,
        val sources: List<Episode>
    )
    /**
     * Posters of id1Items only, in array order, so index i here matches seriesList[i].
     */
    private val imageUrls = ArrayList<String>()
    /**
     * Holds the id1Items entries first, then the otherItems entries; the click handlers rely on
     * this order to compute indexes.
     */
    private val seriesList = ArrayList<Series>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_series, container, false)
        val assetManager = requireContext().assets

        /**
         * Parsed by updateImages as a JSON object with optional arrays id1Items and otherItems.
         */
        val jsonData = getSeriesMenu(assetManager)
        dotsIndicator = view.findViewById(R.id.indicator)
        updateImages(view, jsonData)

        return view
    }

    private fun updateImages(view: View, jsonData: String) {
        val imageView1 = view.findViewById<ImageView>(R.id.image1)
        val imageView2 = view.findViewById<ImageView>(R.id.image2)
        val imageView3 = view.findViewById<ImageView>(R.id.image3)
        val imageView4 = view.findViewById<ImageView>(R.id.image4)
        val todos = view.findViewById<ImageView>(R.id.todos)

        val jsonObject = JSONObject(jsonData)
        // optJSONArray yields null for a missing key, so a missing array simply skips its loop
        // below.
        val id1Items = jsonObject.optJSONArray("id1Items")
        val otherItems = jsonObject.optJSONArray("otherItems")
        // A view created again, as when coming back from the back stack, starts from empty lists
        // and the first slide.
        imageUrls.clear()
        seriesList.clear()
        currentImageIndex = 0

        id1Items?.let {
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i)
                imageUrls.add(item.getString("poster"))
                seriesList.add(parseSeries(item))
            }
        }

        // The dots and slideshow start only with at least one poster, which guarantees
        // setupDotsIndicator has a child 0 to light.
        if (imageUrls.isNotEmpty()) {
            setupDotsIndicator(imageUrls.size)
            imageSlideshowRunnable = imageSlideshowRunnable(imageView1)
            // The first post has no delay, so the first poster appears at once and later ones
            // follow from the runnable's own reposting.
            handler.post(imageSlideshowRunnable)
        }

        // Posters for the three side images, slotted by chid 2, 3 and 4
        val otherImageUrls = arrayOfNulls<String>(3)
        otherItems?.let {
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i)
                when (item.getInt("chid")) {
                    2 -> otherImageUrls[0] = item.getString("poster")
                    3 -> otherImageUrls[1] = item.getString("poster")
                    4 -> otherImageUrls[2] = item.getString("poster")
                }
                seriesList.add(parseSeries(item))
            }
        }

        // Slot 0, 1 and 2 load into imageView2, imageView3 and imageView4; a slot with no matching
        // chid is left without an image.
        otherImageUrls.forEachIndexed { i, imageUrl ->
            val imageView = when (i) {
                0 -> imageView2
                1 -> imageView3
                2 -> imageView4
                else -> null
            }

            imageUrl?.let { url ->
                Glide.with(this).load(url).into(imageView!!)
            }
        }

        imageView1.setOnClickListener {
            // The poster on screen is the one before currentImageIndex. With 3 posters, after the
            // first run the index is 1, so index 0 opens. When the index has wrapped to 0, size -
            // 1 = 2 opens. With no posters the result is -1, which openSeriesDetails ignores.
            val selectedIndex =
                if (currentImageIndex - 1 < 0) imageUrls.size - 1 else currentImageIndex - 1
            openSeriesDetails(selectedIndex)
        }

        listOf(imageView2, imageView3, imageView4).forEachIndexed { index, imageView ->
            imageView.setOnClickListener {
                // Side views address otherItems by array position after the id1Items entries. With
                // 4 id1Items, imageView3 (index 1) opens seriesList[5], the second otherItems
                // entry.
                val selectedIndex = id1Items!!.length() + index
                openSeriesDetails(selectedIndex)
            }
        }

        todos.setOnClickListener {
            val intent = Intent(activity, SeriesActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The slideshow stops with its view; a view created again starts a new one.
        handler.removeCallbacksAndMessages(null)
    }

    private fun openSeriesDetails(selectedIndex: Int) {
        // Out-of-range indexes open nothing.
        if (selectedIndex >= 0 && selectedIndex < seriesList.size) {
            val selectedSeries = seriesList[selectedIndex]
            val intent = Intent(activity, SeriesDetailActivity::class.java).apply {
                putExtra("description", selectedSeries.overview)
                putExtra("backdrop", selectedSeries.backdropPath)
                putExtra("logoname", selectedSeries.logoName)
                // The episode list goes as one JSON string built by Gson, since an Intent extra
                // carries the string rather than the list.
                putExtra("episodes", Gson().toJson(selectedSeries.sources))
            }
            startActivity(intent)
        }
    }

    /**
     * Called only with size above zero; it rebuilds the indicator from scratch, so a repeated call
     * never leaves stale dots.
     */
    private fun setupDotsIndicator(size: Int) {
        dotsIndicator.removeAllViews()

        val dots = Array(size) { ImageView(context) }

        for (i in dots.indices) {
            dots[i].setImageResource(R.drawable.inactive_dot)

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(8, 0, 8, 0)  // Margen entre los dots
            dotsIndicator.addView(dots[i], params)
        }

        (dotsIndicator.getChildAt(0) as ImageView).setImageResource(R.drawable.active_dot)
    }

    /**
     * The returned runnable captures the main ImageView and reads imageUrls and currentImageIndex
     * fresh on each run.
     */
    private fun imageSlideshowRunnable(imageView: ImageView): Runnable {
        return object : Runnable {
            override fun run() {
                if (imageUrls.isNotEmpty()) {
                    val imageUrl = imageUrls[currentImageIndex]
                    // When the fragment has no activity, this block is skipped but the repost
                    // below still runs.
                    activity?.runOnUiThread {
                        Glide.with(this@SeriesFragment)
                            .load(imageUrl)
                            .into(imageView)

                        // Starting at full transparency makes each new poster fade in over 800 ms.
                        imageView.alpha = 0f
                        imageView.animate().alpha(1f).setDuration(800).start()

                        // The dot children were created one per poster, so the same index
                        // addresses both the dot and the poster. The lit dot is the poster's on
                        // screen, the one before currentImageIndex once it has advanced.
                        val currentDot = dotsIndicator.getChildAt((currentImageIndex + imageUrls.size - 1) % imageUrls.size) as ImageView
                        currentDot.setImageResource(R.drawable.inactive_dot)

                        // Wraps around the list: with 3 posters, index 2 becomes 0.
                        currentImageIndex = (currentImageIndex + 1) % imageUrls.size

                        val nextDot = dotsIndicator.getChildAt((currentImageIndex + imageUrls.size - 1) % imageUrls.size) as ImageView
                        nextDot.setImageResource(R.drawable.active_dot)
                    }
                    // The runnable reposts itself, showing a new poster every 6 s until
                    // onDestroyView removes it.
                    handler.postDelayed(this, 6000)
                }
            }
        }
    }

    private fun parseSeries(jsonObject: JSONObject): Series {
        // Every key is read with getInt or getString, so any missing key throws a JSONException
        // that propagates out of updateImages and onCreateView.
        val id = jsonObject.getInt("chid")
        val title = jsonObject.getString("nome")
        val overview = jsonObject.getString("description")
        val posterPath = jsonObject.getString("poster")
        val backdropPath = jsonObject.getString("backdrop")
        val logoName = jsonObject.getString("logoname")
        val backdropName = jsonObject.getString("backdroopname")

        // Each episode object must carry all eight fields below, with runtime as an integer.
        val sourcesArray = jsonObject.getJSONArray("sources")
        val sources = ArrayList<Episode>()

        for (i in 0 until sourcesArray.length()) {
            val episodeObj = sourcesArray.getJSONObject(i)
            val address = episodeObj.getString("address")
            val subTitle = episodeObj.getString("subTitle")
            val season = episodeObj.getString("season")
            val episode = episodeObj.getString("episode")
            val name = episodeObj.getString("name")
            val image = episodeObj.getString("image")
            val description = episodeObj.getString("description")
            val runtime = episodeObj.getInt("runtime")

            sources.add(Episode(address, subTitle, season, episode, name, image, description, runtime))
        }

        return Series(
            id, title, overview, posterPath, backdropPath, logoName, backdropName, sources
        )
    }

    /**
     * Briefly enlarges and raises an image for 3 s. For a ConstraintLayout parent, the clone taken
     * before the change is applied inside a delayed transition, and the same clone is applied
     * again when the image is restored.
     */
    private fun animateImageView(imageView: ImageView, parentView: View) {
        val constraintLayout = parentView as ViewGroup

        val constraintSet = ConstraintSet()

        if (constraintLayout is ConstraintLayout) {
            constraintSet.clone(constraintLayout)
            imageView.elevation = 10f
            imageView.scaleX = 1.1f
            imageView.scaleY = 1.1f

            TransitionManager.beginDelayedTransition(constraintLayout)
            constraintSet.applyTo(constraintLayout)

            imageView.postDelayed({
                imageView.elevation = 0f
                imageView.scaleX = 1f
                imageView.scaleY = 1f

                TransitionManager.beginDelayedTransition(constraintLayout)
                constraintSet.applyTo(constraintLayout)
            }, 3000)
        } else {
            // Any other parent gets a plain 300 ms scale animation up, then back down after 3 s.
            imageView.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).start()
            imageView.postDelayed({
                imageView.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
            }, 3000)
        }
    }

    companion object {
        /**
         * The native library loads when the class is initialized, so the external getSeriesMenu is
         * bound before its first call in onCreateView.
         */
        init {
            System.loadLibrary("channel")
        }

        /**
         * Implemented in the native library; it receives the app's AssetManager and returns the
         * menu JSON text.
         */
        external fun getSeriesMenu(assetManager: AssetManager): String
    }
}
