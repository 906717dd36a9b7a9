package com.minenia.unixplay.iptv.channels

/**
 * One live stream of the panel, as getOrganizedStreams lists it.
 */
data class Stream(
    val num: Int,
    val name: String,
    val streamType: String,
    val streamId: Int,
    val streamIcon: String,
    val epgChannelId: String,
    val added: String,
    val customSid: String,
    val tvArchive: Int,
    val directSource: String,
    val tvArchiveDuration: Int,
    val thumbnail: String
)
