/*
 * An immutable value holding a channel's name, link, epg and logotipo strings.
 */
package com.minenia.unixplay.iptv.esportes

data class ChannelItem(val name: String, val link: String, val epg: String, val logotipo: String)
