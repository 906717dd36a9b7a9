package com.minenia.unixplay.iptv.channels

val TODOS_CATEGORY_FILTER = { cat: Category -> cat.categoryName == "TODOS" }
