/*
 * Holds one schedule's age rating: code, self-parental flag and descriptor strings.
 */
package com.minenia.unixplay.iptv.destaques

data class Rating(
    val code: String,
    val selfParental: Boolean,
    val descriptor: List<String>
)
