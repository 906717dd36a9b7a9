/*
 * Implements the eight-argument function type, so an instance can be passed wherever such a
 * callback is expected, and forwards to the activity.
 */
package com.minenia.unixplay.iptv.channels

// Classe para lidar com o clique no canal
class ChannelStartHandler(private val activity: ChannelsActivity) :
    (String, Int, String?, String?, String?, String?, String?, String?) -> Unit {

    override fun invoke(
        customSid: String,
        streamId: Int,
        name: String?,
        streamIcon: String?,
        start: String?,
        title: String?,
        stop: String?,
        description: String?
    ) {
        // The id is stored first, so it is already set when startChannel runs.
        activity.currentPlayingStreamId = streamId
        activity.startChannel(
            customSid,
            streamId,
            name,
            streamIcon,
            start,
            title,
            stop,
            description
        )
    }
}
