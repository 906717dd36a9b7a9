/*
 * Holds a channel's name, stream id, icon and schedule list. The adapters read only the first
 * schedule from that list.
 */
package com.minenia.unixplay.iptv.destaques

data class Channel(
    val name: String,
    val streamId: Int,
    val streamIcon: String,
    val epgChannelId: String,
    val schedules: List<Schedule> // A programação do canal
)
