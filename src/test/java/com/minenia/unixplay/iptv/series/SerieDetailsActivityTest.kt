package com.minenia.unixplay.iptv.series

import android.content.Intent
import android.view.View
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SerieDetailsActivityTest {
    @Test fun aTitleHoldingAnHttpImageShowsTheImageInstead() {
        assertEquals(listOf(View.GONE, View.VISIBLE), titleViews("![Logo](http://content.example:8090/img/serie-nome-1.png)"))
        assertEquals(listOf(View.VISIBLE, View.GONE), titleViews("![Logo](ftp://content.example/serie-nome-1.png)"))
        assertEquals(listOf(View.VISIBLE, View.GONE), titleViews("Delegacia do Porto"))
    }

    private fun titleViews(name: String): List<Int> {
        val json = """{"id":1,"name":"$name","overview":"","vote_average":7.9,"first_air_date":"2022-03-10","runtime":45,
            "poster_path":"","backdrop_path":"http://content.example:8090/img/serie-fundo-1.png","link":"7101","providers":[],"seasons":[]}"""
        val intent = Intent(RuntimeEnvironment.getApplication(), SerieDetailsActivity::class.java).putExtra("seriesJson", json)
        val activity = Robolectric.buildActivity(SerieDetailsActivity::class.java, intent).setup().get()
        return listOf(R.id.seriesTitle, R.id.seriesTitleImage).map { activity.findViewById<View>(it).visibility }
    }
}
