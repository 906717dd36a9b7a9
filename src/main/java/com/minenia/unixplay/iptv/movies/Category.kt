/*
 * A named group of movies, with an integer id.
 */
package com.minenia.unixplay.iptv.movies

data class Category(val id: Int, val name: String, val filmes: List<Movie>)
