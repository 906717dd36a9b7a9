package com.minenia.unixplay.iptv.main.movies

/**
 * SerieAdapter displays only logo; id and name are carried along unused there.
 */
data class Serie(
    val id: Int,
    val name: String,
    val logo: String // URL da logo
)
