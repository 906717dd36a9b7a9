package com.minenia.unixplay.iptv.channels

/**
 * This is a flat record of a channel and one programme. Every field except streamId may be null.
 */
data class StreamData(
    val streamId: Int,               //Id do Canal
    val name: String?,               //Nome do Canal
    val streamIcon: String?,         //Icone do Canal
    val start: String?,              //Data e Horario de inicio
    val title: String?,              //Titulo
    val stop: String?,               //Data e Horario de termino
    val description: String?         //Descrição
)
