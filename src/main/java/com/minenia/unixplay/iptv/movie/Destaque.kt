package com.minenia.unixplay.iptv.movie

/**
 * One poster of the related row: the VOD stream it opens and its image.
 */
data class Destaque(val streamId: Int, val streamIconUrl: String)
