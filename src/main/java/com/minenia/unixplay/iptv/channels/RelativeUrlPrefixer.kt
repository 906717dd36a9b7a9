package com.minenia.unixplay.iptv.channels

// Prefixa as linhas relativas da playlist com a URL base informada
internal fun prefixRelativeUrls(baseUrlForRelativeUrls: String): (String) -> CharSequence = { line: String ->
    if (line.startsWith("/") && !line.startsWith("#")) {
        baseUrlForRelativeUrls + line
    } else {
        line
    }
}
