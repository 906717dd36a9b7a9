package com.minenia.unixplay.iptv.main

// Modelo de dados para representar um canal
data class Channel(val id: Int, val name: String, val link: String, val logotipo: String)
