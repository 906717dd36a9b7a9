/*
 * Orders streams alphabetically by name, ignoring case, so "abc" sorts before "Abd".
 */
package com.minenia.unixplay.iptv.channels

import java.util.Locale

class StreamNameComparator : Comparator<Stream> {
    override fun compare(a: Stream, b: Stream): Int {
        // ROOT avoids locale-specific case rules.
        val aName = a.name.lowercase(Locale.ROOT)
        val bName = b.name.lowercase(Locale.ROOT)
        return compareValues(aName, bName)
    }
}
