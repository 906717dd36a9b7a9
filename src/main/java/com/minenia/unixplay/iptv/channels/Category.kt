/*
 * Holds a category's identity, its streams and a mutable selection flag.
 */
package com.minenia.unixplay.iptv.channels

data class Category(
    val categoryId: String,
    val categoryName: String,
    var streams: List<Stream>,
    var isSelected: Boolean = false
)
