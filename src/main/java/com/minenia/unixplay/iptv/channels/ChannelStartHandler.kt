package com.minenia.unixplay.iptv.channels

// Classe para lidar com o clique no canal
class ChannelStartHandler(private val activity: ChannelsActivity) :
    (String, Int, String?, String?, String?, String?, String?, String?) -> Unit {

    override fun invoke(
        customSid: String,
        streamId: Int,
        streamIcon: String?,
        startTime: String?,
        stopTime: String?,
        currentProgram: String?,
        extraInfo: String?,
        channelName: String?
    ) {
        // The id is stored before startChannel, so it is already current while that call runs, and
        // also if that call throws.
        activity.currentPlayingStreamId = streamId
        activity.startChannel(
            customSid,
            streamId,
            streamIcon,
            startTime,
            stopTime,
            currentProgram,
            extraInfo,
            channelName
        )
    }
}
