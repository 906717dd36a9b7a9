/*
 * Holds one series parsed from the category JSON, with its provider names as genres and its
 * seasons with their episodes.
 */
package com.minenia.unixplay.iptv.series

import com.minenia.unixplay.iptv.movies.Genre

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
    val link: String,
    val seasons: List<Season>
)
