package com.minenia.unixplay.iptv.movie

/**
 * movies is replaced when the favorites change, so the Favoritos entry can be pointed at the new list.
 */
data class Category(val name: String, var movies: List<Movie>)
