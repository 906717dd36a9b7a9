/*
 * Holds a category's id, display name and the movies it groups.
 */
package com.minenia.unixplay.iptv.series

data class Category(
    val id: Int,
    val name: String,
    val filmes: List<Movie>
)
