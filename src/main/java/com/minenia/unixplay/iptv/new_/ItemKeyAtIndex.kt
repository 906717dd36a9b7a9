/*
 * Turns a list position into the key of the item at that position, by applying key to
 * items[index].
 */
package com.minenia.unixplay.iptv.new_

class ItemKeyAtIndex : Function1<Int, Any?> {
    constructor(key: Function1<Any?, Any?>, items: List<Any>) {
        this.key = key
        this.items = items
    }

    private final var key: Function1<Any?, Any?>

    private final var items: List<Any>

    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException from List.get.
        return key.invoke(items.get(index))
    }
}
