package com.minenia.unixplay.iptv.new_

object MenuActivityKtMenuScreen2Items1 : Function1<@ParameterName(name = "it") Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
