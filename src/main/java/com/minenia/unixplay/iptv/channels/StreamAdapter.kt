/*
 * Binds a list of live streams to RecyclerView rows, each showing a name, an icon, a favourite
 * mark read from shared preferences and the first programme listed for its streamId. For each row
 * whose programme times parse, onBindViewHolder launches a main-thread coroutine. It asks a remote
 * clock for the current time on the IO dispatcher, falling back to the device clock, then sizes an
 * elapsed-time bar and fills in the times and title. Clicks pass the stream and its raw programme
 * fields to onStreamClick. Long clicks add the id to the favourites set and notify
 * onFavoriteUpdated.
 */
package com.minenia.unixplay.iptv.channels

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.minenia.unixplay.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * streams is the row source; allEpgData maps a streamId to its programme list, of which only the
 * first entry is used, and a missing key gives the no-programme text.
 */
class StreamAdapter(
    private var streams: List<Stream>,
    private val context: Context,
    private val allEpgData: Map<Int, List<EpgItem>>,
    private val onStreamClick: (
        customSid: String?,
        streamId: Int,
        streamName: String?,
        streamIcon: String?,
        epgStart: String?,
        epgTitle: String?,
        epgStop: String?,
        epgDescription: String?
    ) -> Unit,
    private val onFavoriteUpdated: () -> Unit
) : RecyclerView.Adapter<StreamAdapter.StreamViewHolder>() {

    class StreamViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val streamName: TextView = itemView.findViewById(R.id.textStreamName)
        val streamIcon: ImageView = itemView.findViewById(R.id.streamicon)
        val streamFav: ImageView = itemView.findViewById(R.id.streamfav)
        val textFirstProgramStart: TextView = itemView.findViewById(R.id.textFirstProgramStart)
        val textFirstProgramName: TextView = itemView.findViewById(R.id.textFirstProgramName)
        val textFirstProgramEnd: TextView = itemView.findViewById(R.id.textFirstProgramEnd)
        val progressProgram: View = itemView.findViewById(R.id.progressProgram)
        // The programme lookup of the stream this row last showed; a rebind cancels it.
        var programJob: Job? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StreamViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_stream, parent, false)

        val holder = StreamViewHolder(view)

        // DPAD_DOWN on the last row returns true, consuming the event so focus does not move past
        // the end of the list; every other key is left unhandled.
        holder.itemView.setOnKeyListener { _, keyCode, event ->
            if (event.action == android.view.KeyEvent.ACTION_DOWN) {
                val position = holder.bindingAdapterPosition  // Use `bindingAdapterPosition` para obter a posição atualizada
                if (keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (position == streams.size - 1) {
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }

        return holder
    }

    override fun onBindViewHolder(holder: StreamViewHolder, position: Int) {
        val stream = streams[position]

        holder.streamName.text = stream.name

        if (stream.streamIcon.isNotBlank()) {
            Glide.with(context)
                .load(stream.streamIcon)
                .placeholder(R.mipmap.icon_live_free_placeholder)
                .error(R.mipmap.icon_live_free_placeholder)
                .into(holder.streamIcon)
        } else {
            holder.streamIcon.setImageResource(R.mipmap.icon_live_free_placeholder)
        }

        val isFavorita = isStreamFavorite(stream.streamId)
        holder.streamFav.visibility = if (isFavorita) View.VISIBLE else View.GONE

        val programacao = allEpgData[stream.streamId]?.firstOrNull() // Primeiro programa da lista

        // A reused row drops the previous stream's lookup, end time and progress bar.
        holder.programJob?.cancel()
        holder.textFirstProgramEnd.text = ""
        // A zero width hides the bar until the coroutine sets its new size.
        holder.progressProgram.layoutParams = holder.progressProgram.layoutParams.apply { width = 0 }
        if (programacao != null) {
            val inicio = parseDate(programacao.start)
            val termino = parseDate(programacao.stop)

            if (inicio != null && termino != null) {

                holder.programJob = CoroutineScope(Dispatchers.Main).launch {
                    // Suspends for the remote lookup; a null result from a failed request, a
                    // non-OK status or an unparseable body falls back to the device clock.
                    val now = getCurrentTimeFromServer() ?: Date()
                    Log.d("PROGRAM_TIME", "Hora atual obtida do servidor ou local: $now")

                    val timeElapsed = now.time - inicio.time
                    val totalDuration = termino.time - inicio.time

                    // Example: start 20:00, stop 21:00, now 20:15 gives 15 of 60 minutes, which is
                    // 25 percent; before the start the negative value clamps to 0, after the stop
                    // it clamps to 100, and a zero or negative duration gives 0.
                    val progressPercentual = if (totalDuration > 0) {
                        (timeElapsed.toFloat() / totalDuration.toFloat() * 100).toInt()
                    } else {
                        0
                    }.coerceIn(0, 100)

                    // Posted to the row's queue so the width is read on a later main-loop pass; at
                    // 25 percent on an 800 px row the bar becomes 200 px.
                    holder.itemView.post {
                        val parentWidth = holder.itemView.width
                        val params = holder.progressProgram.layoutParams as ViewGroup.MarginLayoutParams
                        params.width = parentWidth * progressPercentual / 100
                        holder.progressProgram.layoutParams = params
                    }

                    holder.textFirstProgramStart.text = formatTime(inicio)
                    holder.textFirstProgramEnd.text = formatTime(termino)
                    // Only the displayed title goes through EpgAdapter.decodeBase64; the click
                    // callback below receives programacao.title unchanged.
                    holder.textFirstProgramName.text = EpgAdapter.decodeBase64(programacao.title)
                }
            } else {
                holder.textFirstProgramStart.text = "Sem programação"
                holder.textFirstProgramName.text = ""
            }
        } else {
            holder.textFirstProgramStart.text = "Sem programação"
            holder.textFirstProgramName.text = ""
        }

        // Listeners are replaced on each bind and capture this stream and its first programme, so
        // the programme arguments are null when there is none.
        holder.itemView.setOnClickListener {
            onStreamClick(
                stream.customSid,
                stream.streamId,
                stream.name,
                stream.streamIcon,
                programacao?.start,
                programacao?.title,
                programacao?.stop,
                programacao?.description
            )
        }

        // Returning true consumes the long press so no click follows; the mark is shown at once
        // rather than on the next bind.
        holder.itemView.setOnLongClickListener {
            favoriteStream(stream.streamId)
            holder.streamFav.visibility = View.VISIBLE
            onFavoriteUpdated()
            true
        }
    }

    private fun parseDate(dateString: String): Date? {
        return try {
            // Uses the default locale and time zone; text that does not match the pattern throws
            // and becomes null, which sends the row to the no-programme branch.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            format.parse(dateString)
        } catch (e: Exception) {
            null
        }
    }

    private fun formatTime(date: Date): String {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return format.format(date)
    }

    /**
     * Connect and read timeouts are 10 s each; only an HTTP 200 body that parses yields a Date,
     * and every other path ends in the trailing null.
     */
    private suspend fun getCurrentTimeFromServer(): Date? {
        return withContext(Dispatchers.IO) {
            try {
                val url = URL("https://api.timehost.example:2087/horas")
                val connection = url.openConnection() as HttpURLConnection
                connection.apply {
                    requestMethod = "GET"
                    connectTimeout = 10000
                    readTimeout = 10000
                }

                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    val response = connection.inputStream.bufferedReader().use { it.readText() }
                    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    // parse reads from the start of the body and ignores trailing text such as a
                    // newline; a body that does not begin with a date throws and is caught.
                    return@withContext format.parse(response)
                }
            } catch (e: Exception) {
                null
            }
            null
        }
    }

    override fun getItemCount(): Int {
        return streams.size
    }

    /**
     * Favourites are stored as string ids under the favorites key; a missing set counts as empty.
     */
    private fun isStreamFavorite(streamId: Int): Boolean {
        val sharedPreferences = context.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val favorites = sharedPreferences.getStringSet("favorites", mutableSetOf<String>()) ?: mutableSetOf<String>()
        return streamId.toString() in favorites
    }

    private fun favoriteStream(streamId: Int) {
        val sharedPreferences = context.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        // Cópia: o conjunto devolvido pelas preferências não deve ser alterado
        val favorites = (sharedPreferences.getStringSet("favorites", mutableSetOf<String>()) ?: mutableSetOf<String>()).toMutableSet()
        // Adding an id that is already present leaves the set unchanged, so a repeated long press
        // writes the same set.
        favorites.add(streamId.toString())
        editor.putStringSet("favorites", favorites)
        // apply writes to disk asynchronously, while later reads in this process see the new set
        // at once.
        editor.apply()

        onFavoriteUpdated()
    }
}
