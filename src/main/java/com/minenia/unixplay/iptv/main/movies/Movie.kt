/*
 * Holds a movie's stream id and the icon address Glide loads.
 */
package com.minenia.unixplay.iptv.main.movies

data class Movie(val streamId: Int, val streamIcon: String)
