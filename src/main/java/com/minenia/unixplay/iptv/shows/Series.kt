package com.minenia.unixplay.iptv.shows

/**
 * One series of the series grid; its episodes travel to SeriesDetailActivity as JSON.
 */
data class Series(
    val title: String,
    val category: String,
    val posterUrl: String,
    val description: String,
    val backdropUrl: String,
    val logoname: String,
    val backdroopname: String,
    val episodes: List<Episode>
)

/**
 * One episode; season is the key the detail screen groups by.
 */
data class Episode(
    val address: String,
    val subTitle: String,
    val season: String,
    val episode: String,
    val name: String,
    val image: String,
    val description: String,
    val runtime: Int
)
