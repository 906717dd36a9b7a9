/*
 * Builds a TokenResponse from a JSON object by reading three string keys, so Gson can use it as a
 * custom deserializer.
 */
package com.minenia.unixplay.iptv.movie

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class TokenResponseAdapter : JsonDeserializer<TokenResponse> {
    override fun deserialize(
        json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?
    ): TokenResponse {
        // A null element becomes a JsonParseException, and a non-object element fails inside
        // asJsonObject.
        val jsonObject = json?.asJsonObject ?: throw JsonParseException("Invalid JSON")

        val address = jsonObject["address"].asString
        val token = jsonObject["token"].asString
        val authItems = jsonObject["auth_items"].asString

        return TokenResponse(address, token, authItems)
    }
}
