/*
 * Carries one episode's numbering, runtime, rating, still path and playback link.
 */
package com.minenia.unixplay.iptv.series

data class Episode(
    val episodeNumber: Int,
    val name: String,
    val overview: String,
    val runtime: Int,
    val seasonNumber: Int,
    val stillPath: String,
    val voteAverage: Float,
    val link: String

)
