/*
 * Turns a list position into the content type of the item there, by passing items[index] to
 * contentType.
 */
package com.minenia.unixplay.iptv.new_

class ItemContentTypeAtIndex : Function1<Int, Any?> {
    constructor(contentType: Function1<Any?, Any?>, items: List<Any>) {
        this.contentType = contentType
        this.items = items
    }

    private final var contentType: Function1<Any?, Any?>

    private final var items: List<Any>

    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException from List.get.
        return contentType.invoke(items.get(index))
    }
}
