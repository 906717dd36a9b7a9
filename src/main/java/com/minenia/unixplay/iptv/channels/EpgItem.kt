/*
 * Holds one programme entry; the adapter Base64-decodes title and description.
 */
package com.minenia.unixplay.iptv.channels

data class EpgItem(
    val title: String,
    val start: String,
    val stop: String,
    val description: String
)
