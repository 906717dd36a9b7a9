package com.minenia.unixplay.iptv.new_

class MenuActivityKtMenuScreen2Items3 : Function1<Int, Any?> {
    constructor(`$contentType`: Function1<Any?, Any?>, `$items`: List<Any>) {
        this.`$contentType` = `$contentType`
        this.`$items` = `$items`
    }

    private final var `$contentType`: Function1<Any?, Any?>

    private final var `$items`: List<Any>

    override fun invoke(p1: Int): Any? {
        return `$contentType`.invoke(`$items`.get(p1))
    }
}
