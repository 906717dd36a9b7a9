/*
 * Plain data for one match: team names, logos, start time, championship and a link.
 */
package com.minenia.unixplay.iptv.main.eventos

data class Event(
    val team1: String,
    val team2: String,
    val hora: String,
    val logoteam1: String,
    val logoteam2: String,
    val campeonato: String,
    val link: String
)
