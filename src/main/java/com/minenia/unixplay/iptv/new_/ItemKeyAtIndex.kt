package com.minenia.unixplay.iptv.new_

class MenuActivityKtMenuScreen2Items2 : Function1<Int, Any?> {
    constructor(`$key`: Function1<Any?, Any?>, `$items`: List<Any>) {
        this.`$key` = `$key`
        this.`$items` = `$items`
    }

    private final var `$key`: Function1<Any?, Any?>

    private final var `$items`: List<Any>

    override fun invoke(p1: Int): Any? {
        return `$key`.invoke(`$items`.get(p1))
    }
}
