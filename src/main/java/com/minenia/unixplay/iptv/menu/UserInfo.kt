/*
 * Carries the username and the expiration text shown in the top bar.
 */
package com.minenia.unixplay.iptv.menu

data class UserInfo(val username: String, val expireTime: String)
