package com.minenia.unixplay.iptv.series

/**
 * One season of a series with its episodes.
 */
data class Season(
    val id: String,
    val airDate: String,
    val name: String,
    val overview: String,
    val posterPath: String,
    val seasonNumber: Int,
    val voteAverage: Float,
    val episodes: List<Episode>
)
