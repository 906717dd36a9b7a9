/*
 * Holds the address, token and auth_items strings read from a token reply.
 */
package com.minenia.unixplay.iptv.movie

data class TokenResponse(val address: String, val token: String, val auth_items: String)
