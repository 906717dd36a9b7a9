package com.minenia.unixplay.iptv.kids

/**
 * One VOD movie of the kids area; property names keep the panel's snake_case keys.
 */
data class Movie(
    val num: Int,
    val name: String,
    val title: String,
    val year: String,
    val stream_type: String,
    val stream_id: Int,
    val stream_icon: String,
    val rating: Double,
    val rating_5based: Double,
    val added: String,
    val plot: String,
    val cast: String,
    val director: String,
    val genre: String,
    val release_date: String,
    val youtube_trailer: String,
    val episode_run_time: String,
    val category_id: String,
    val container_extension: String,
    val custom_sid: String,
    val direct_source: String
)
