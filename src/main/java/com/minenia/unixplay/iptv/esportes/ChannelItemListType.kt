/*
 * Captures List<ChannelItem> as a Gson type token, so JSON arrays can deserialize into that
 * generic list.
 */
package com.minenia.unixplay.iptv.esportes

import com.google.gson.reflect.TypeToken

class ChannelItemListType : TypeToken<List<ChannelItem>>()
