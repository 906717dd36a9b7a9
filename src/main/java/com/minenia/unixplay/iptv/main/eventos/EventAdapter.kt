/*
 * Lists Event matches in a RecyclerView, filling each row with team names, Glide-loaded logos and
 * a status line computed against a time value from the native getHour call. bind fills a row, runs
 * updateHora once, then schedules a self-reposting main-thread runnable that recomputes the status
 * every minute. updateHora writes both the visible text and currentStatus, and the row's click
 * handler reads currentStatus to choose between calling clickListener with the event link and
 * showing a dialog.
 */
package com.minenia.unixplay.iptv.main.eventos

import android.app.AlertDialog
import android.content.Context
import android.content.res.AssetManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.esportes.refreshEveryMinuteWhileAttached
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class EventAdapter(
    private val events: List<Event>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<EventAdapter.EventViewHolder>() {

    /**
     * One main-looper handler shared by every holder, so posted runnables run on the UI thread and
     * may touch views; each holder removes its own previous runnable from it on rebind.
     */
    val handler = Handler(Looper.getMainLooper())

    companion object {
        init {
            // Loads the native library behind getHour, which must happen before any getHour call.
            System.loadLibrary("channel")
        }
        // Both callers read the result as whole seconds and multiply by 1000 to get milliseconds.
        external fun getHour(assetManager: AssetManager): String
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_match, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(events[position], clickListener)
    }

    override fun getItemCount(): Int = events.size

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val team1: TextView = itemView.findViewById(R.id.team1)
        private val team2: TextView = itemView.findViewById(R.id.team2)
        private val hora: TextView = itemView.findViewById(R.id.hora)
        private val logoTeam1: ImageView = itemView.findViewById(R.id.logoTeam1)
        private val logoTeam2: ImageView = itemView.findViewById(R.id.logoTeam2)
        /**
         * Written only by updateHora and read by the click handler, so the click acts on a status
         * that can be up to a minute old.
         */
        private var currentStatus: String = ""
        private var eventTime: String? = null
        /**
         * Kept so a rebind can cancel the runnable this holder posted before scheduling a new one.
         */
        private var updateRunnable: Runnable? = null

        init {
            // The lambda reads updateRunnable each time it is invoked, so it yields whatever the
            // latest bind installed.
            itemView.refreshEveryMinuteWhileAttached(handler) { updateRunnable }
        }

        fun bind(event: Event, clickListener: (String) -> Unit) {
            team1.text = event.team1
            team2.text = event.team2
            eventTime = event.hora // Armazena a hora do evento

            // Runs at once so the row and currentStatus are set before the first delayed refresh.
            updateHora(event.hora)

            Glide.with(itemView.context).load(event.logoteam1).into(logoTeam1)
            Glide.with(itemView.context).load(event.logoteam2).into(logoTeam2)

            // Configura o clique
            itemView.setOnClickListener {
                val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                // A missing or non-numeric getHour value falls back to 0 here instead of throwing;
                // the result only feeds the log line below.
                val currentTime = Date((getHour(itemView.context.assets).toLongOrNull() ?: 0) * 1000 - TimeUnit.HOURS.toMillis(3))
                when (currentStatus) {
                    "AO VIVO" -> {
                        clickListener(event.link)
                    }

                    "ENCERRADO" -> {
                        showPopup(itemView.context, "Jogo encerrado")
                    }

                    else -> {
                        // Logar a hora do jogo e a hora atual
                        Log.d("EventAdapter", "Hora do jogo: $eventTime")
                        Log.d("EventAdapter", "Hora atual: ${sdf.format(currentTime)}")
                        showPopup(itemView.context, "Transmissão disponível 10 minutos antes do início")
                    }
                }
            }

            // Cancela a atualização do evento anterior deste holder reciclado
            updateRunnable?.let { handler.removeCallbacks(it) }

            // Atualizar a hora a cada minuto
            val runnable = object : Runnable {
                // Captures this bind's event, which is why the old runnable is removed first:
                // otherwise a recycled row would keep showing another event's status.
                override fun run() {
                    updateHora(event.hora)
                    handler.postDelayed(this, 60000) // Reexecuta após 1 minuto
                }
            }
            updateRunnable = runnable
            // The first refresh waits a full minute because updateHora already ran above.
            handler.postDelayed(runnable, 60000) // 1 minuto
        }

        /**
         * Parses eventTime as yyyy-MM-dd HH:mm in GMT and compares it with getHour's seconds
         * turned into milliseconds, minus three hours; the sign and size of the difference pick
         * the status.
         */
        fun updateHora(eventTime: String) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT") // Ajuste para GMT se necessário

            try {
                // Parse da data do evento
                val eventDateTime = sdf.parse(eventTime)

                // Obtém a dataAtualLong e subtrai 3 horas
                val currentTime = Date(getHour(itemView.context.assets).toLong() * 1000 - TimeUnit.HOURS.toMillis(3))

                // Positive means the event is still ahead. Example: 95 minutes ahead is 5,700,000
                // ms, over 10 minutes, giving horas 1 and minutos 95 % 60 = 35.
                val diferencaEmMilissegundos = eventDateTime.time - currentTime.time

                // Se a diferença for maior que 10 minutos, mostrar em quantas horas e minutos começa
                if (diferencaEmMilissegundos > TimeUnit.MINUTES.toMillis(10)) {
                    val horas = TimeUnit.MILLISECONDS.toHours(diferencaEmMilissegundos)
                    val minutos = TimeUnit.MILLISECONDS.toMinutes(diferencaEmMilissegundos) % 60

                    // Mostra a diferença em horas e minutos

                    hora.text = "Em $horas Horas e $minutos Minutos"
                    hora.setTextColor(itemView.context.getColor(androidx.media3.ui.R.color.exo_white))
                    currentStatus = "AGUARDANDO"
                } else if (diferencaEmMilissegundos <= TimeUnit.MINUTES.toMillis(10) && diferencaEmMilissegundos > 0) {
                    // Se a diferença estiver entre 10 minutos antes e o início do evento
                    hora.text = "AO VIVO"
                    // Reached when 0 < difference <= 10 minutes, so exactly 10 minutes ahead
                    // already counts as AO VIVO.
                    hora.setTextColor(itemView.context.getColor(R.color.green))
                    currentStatus = "AO VIVO"
                } else if (diferencaEmMilissegundos <= 0 && diferencaEmMilissegundos > -TimeUnit.HOURS.toMillis(2)) {
                    // Se a diferença for entre o início e 2 horas após o início
                    hora.text = "AO VIVO"
                    // Covers the two hours after the start; at exactly minus two hours this check
                    // fails and the row becomes ENCERRADO.
                    hora.setTextColor(itemView.context.getColor(R.color.green))
                    currentStatus = "AO VIVO"
                } else {
                    // Se a diferença for maior que 2 horas após o início do evento
                    hora.text = "ENCERRADO"
                    hora.setTextColor(itemView.context.getColor(R.color.red))
                    currentStatus = "ENCERRADO"
                }

            } catch (e: Exception) {
                // Reached when the event string fails to parse or getHour's value is not a valid
                // Long; a click then falls into the else branch like a future event.
                hora.text = "Hora inválida"
                hora.setTextColor(itemView.context.getColor(androidx.media3.ui.R.color.exo_white))
                currentStatus = "INVALIDO"
            }
        }

        private fun showPopup(context: Context, message: String) {
            AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show()
        }

    }
}
