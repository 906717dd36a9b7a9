/*
 * Suspend wrapper delegating to ChannelsActivity.initializeTrueTime; it adds no threading itself.
 */
package com.minenia.unixplay.iptv.channels

internal suspend fun initializeTrueTimeInBackground() {
    ChannelsActivity.initializeTrueTime()
}
