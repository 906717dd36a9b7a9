/*
 * Captures List<MatchItem> as a Gson type token, so JSON arrays can deserialize into that generic
 * list.
 */
package com.minenia.unixplay.iptv.esportes

import com.google.gson.reflect.TypeToken

class MatchItemListType : TypeToken<List<MatchItem>>()
