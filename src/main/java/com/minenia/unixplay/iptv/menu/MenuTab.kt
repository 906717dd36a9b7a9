/*
 * Lists the menu tabs in display order, each with its label.
 */
package com.minenia.unixplay.iptv.menu

enum class MenuTab(val title: String) {
    CHANNELS("CANAIS"),
    MOVIES("FILMES"),
    SERIES("SÉRIES"),
    SPORTS("SPORTS"),
    KIDS("KIDS"),
    FREE("GRATUITOS"),
    LOGIN("MINHA CONTA")
}
