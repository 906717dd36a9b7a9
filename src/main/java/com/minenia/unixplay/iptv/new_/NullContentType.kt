package com.minenia.unixplay.iptv.new_

object NullContentType : Function1<@ParameterName(name = "it") Any?, Nothing?> {
    /**
     * Ignores the item and returns null for any input.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
