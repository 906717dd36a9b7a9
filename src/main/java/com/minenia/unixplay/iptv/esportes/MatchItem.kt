/*
 * One match's teams, logo sources, start time text, stream link and championship.
 */
package com.minenia.unixplay.iptv.esportes

data class MatchItem(
    val team1: String,
    val team2: String,
    val hora: String,
    val logoteam1: String,
    val logoteam2: String,
    val link: String,
    val campeonato: String
)
