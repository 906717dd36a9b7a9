package com.minenia.unixplay.iptv.kids

/**
 * One category of the kids grid: its name and the movies a click on it shows.
 */
data class Category(val name: String, val movies: List<Movie>)
