package com.minenia.unixplay.iptv.movies

/**
 * Entries read back from preferences get an empty genres list.
 */
data class Movie(
    val id: Int,
    val title: String,
    val overview: String,
    val voteAverage: Float,
    val releaseDate: String,
    val genres: List<Genre>,
    val runtime: Int,
    val posterPath: String,
    val backdropPath: String,
    val link: String
)
