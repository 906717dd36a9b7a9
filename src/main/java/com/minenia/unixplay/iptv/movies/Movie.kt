/*
 * Holds a movie record and turns it into a flat JSON string and back; MovieAdapter stores these
 * strings in shared preferences.
 */
package com.minenia.unixplay.iptv.movies

import org.json.JSONObject

data class Movie(
    val id: Int,
    val title: String,
    val overview: String,
    val voteAverage: Float,
    val releaseDate: String,
    val genres: List<Genre>,
    val runtime: Int,
    val posterPath: String,
    val backdropPath: String,
    val link: String
)

data class Genre(val name: String)

/**
 * Writes every field except genres, so a string made here always parses back with an empty genre
 * list.
 */
fun Movie.toJsonString(): String {
    val jsonObject = JSONObject()
    jsonObject.put("id", id)
    jsonObject.put("title", title)
    jsonObject.put("overview", overview)
    jsonObject.put("vote_average", voteAverage)
    jsonObject.put("release_date", releaseDate)
    jsonObject.put("runtime", runtime)
    jsonObject.put("poster_path", posterPath)
    jsonObject.put("backdrop_path", backdropPath)
    jsonObject.put("link", link)

    return jsonObject.toString()
}

/**
 * Throws org.json's JSONException if any key is missing or has the wrong type; vote_average is
 * read as a double and narrowed to Float.
 */
fun parseMovie(movieString: String): Movie {
    val jsonObject = JSONObject(movieString)
    val id = jsonObject.getInt("id")
    val title = jsonObject.getString("title")
    val overview = jsonObject.getString("overview")
    val voteAverage = jsonObject.getDouble("vote_average").toFloat()
    val releaseDate = jsonObject.getString("release_date")
    val runtime = jsonObject.getInt("runtime")
    val posterPath = jsonObject.getString("poster_path")
    val backdropPath = jsonObject.getString("backdrop_path")
    val link = jsonObject.getString("link")
    val genres = emptyList<Genre>()

    return Movie(id, title, overview, voteAverage, releaseDate, genres, runtime, posterPath, backdropPath, link)
}
