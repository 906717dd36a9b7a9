/*
 * Groups a named list of channels that CategoryAdapter shows as one row.
 */
package com.minenia.unixplay.iptv.destaques

data class Category(
    val name: String,
    val channels: List<Channel>
)
