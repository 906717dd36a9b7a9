/*
 * Lists matches as rows with team names, Glide-loaded logos and a status worked out from the start
 * time against the current clock. bind fills a row, calls updateHora once, and posts a runnable on
 * the adapter's shared main-looper Handler that calls it again every minute. updateHora writes
 * currentStatus. The row's click listener reads that field at tap time and either passes item.link
 * to the callback or shows a dialog.
 */
package com.minenia.unixplay.iptv.esportes

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MatchAdapter(
    private val items: List<MatchItem>,
    private val clickListener: (String) -> Unit
) : RecyclerView.Adapter<MatchAdapter.MatchViewHolder>() {
    /**
     * One main-looper Handler serves all holders, so refresh runnables touch views on the UI
     * thread. Each holder removes only its own runnable from it.
     */
    val handler = Handler(Looper.getMainLooper())

    inner class MatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val team1: TextView = itemView.findViewById(R.id.team1)
        private val team2: TextView = itemView.findViewById(R.id.team2)
        private val hora: TextView = itemView.findViewById(R.id.hora)
        private val logoTeam1: ImageView = itemView.findViewById(R.id.logoTeam1)
        private val logoTeam2: ImageView = itemView.findViewById(R.id.logoTeam2)
        // Read at tap time, so a row that enters the live window after bind becomes playable
        // without being rebound.
        private var currentStatus: String = ""
        private var updateRunnable: Runnable? = null

        init {
            // The lambda reads updateRunnable when it is invoked. It returns the runnable stored
            // by the latest bind, or null before the first bind.
            itemView.refreshEveryMinuteWhileAttached(handler) { updateRunnable }
        }

        fun bind(item: MatchItem, clickListener: (String) -> Unit) {
            team1.text = item.team1
            team2.text = item.team2

            updateHora(item.hora)

            Glide.with(itemView.context).load(item.logoteam1).into(logoTeam1)
            Glide.with(itemView.context).load(item.logoteam2).into(logoTeam2)

            itemView.setOnClickListener {
                // INVALIDO and AGUARDANDO both fall to the else branch and show the waiting
                // message.
                when (currentStatus) {
                    "AO VIVO" -> clickListener(item.link)
                    "ENCERRADO" -> showPopup(itemView.context, "Jogo encerrado")
                    else -> showPopup(itemView.context, "Transmissão disponivel 10 minutos antes do inicio")
                }
            }

            // Cancela a atualização do item anterior quando o holder é reutilizado
            updateRunnable?.let { handler.removeCallbacks(it) }
            // Reposts itself every 60000 ms (one minute) until the next bind of this holder, or
            // the row's detach, removes it.
            val runnable = object : Runnable {
                override fun run() {
                    updateHora(item.hora)
                    handler.postDelayed(this, 60000)
                }
            }
            updateRunnable = runnable
            // The first refresh waits a full minute because updateHora already ran above.
            handler.postDelayed(runnable, 60000)
        }

        @SuppressLint("SetTextI18n")
        fun updateHora(matchTime: String) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            // The time text is read as GMT, so every status boundary is measured from that
            // instant.
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            try {
                val matchDate = sdf.parse(matchTime)
                val currentDate = Date()
                val diff = matchDate!!.time - currentDate.time

                if (diff > 600000) { // Mais de 10 minutos antes
                    val hours = TimeUnit.MILLISECONDS.toHours(diff)
                    val minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60
                    hora.text = "Em $hours Horas e $minutes Minutos"
                    hora.setTextColor(itemView.context.getColor(androidx.media3.ui.R.color.exo_white))
                    currentStatus = "AGUARDANDO"
                } else if (diff <= 600000 && diff > 0) { // Menos de 10 minutos antes
                    hora.text = "AO VIVO"
                    hora.setTextColor(itemView.context.getColor(R.color.green))
                    currentStatus = "AO VIVO"
                } else if (diff <= 0 && diff > -7200000) {// Até duas horas depois do inicio
                    hora.text = "AO VIVO"
                    hora.setTextColor(itemView.context.getColor(R.color.green))
                    currentStatus = "AO VIVO"
                } else {  // Mais de duas horas depois do inicio calculado
                    hora.text = "ENCERRADO"
                    hora.setTextColor(itemView.context.getColor(R.color.red))
                    currentStatus = "ENCERRADO"
                }
            } catch (e: Exception) {
                // Reached when the text does not match the pattern, because parse throws in that
                // case. Taps on this row then show the waiting popup.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match, parent, false)
        return MatchViewHolder(view)
    }

    override fun onBindViewHolder(holder: MatchViewHolder, position: Int) {
        holder.bind(items[position], clickListener)
    }

    override fun getItemCount() = items.size
}
