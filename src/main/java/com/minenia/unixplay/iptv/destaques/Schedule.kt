/*
 * One programme slot of a channel, built from a schedules array entry with its rating.
 */
package com.minenia.unixplay.iptv.destaques

data class Schedule(
    val title: String,
    val description: String,
    val startTime: Long,
    val endTime: Long,
    val formattedTime: String,
    val image: String,
    val rating: Rating
)
