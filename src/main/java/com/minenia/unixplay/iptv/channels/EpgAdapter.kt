package com.minenia.unixplay.iptv.channels

import android.content.Context
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import java.text.SimpleDateFormat
import java.util.Locale

class EpgAdapter(
    private var epgItems: List<EpgItem>,
    private val context: Context
) : RecyclerView.Adapter<EpgAdapter.EpgViewHolder>() {

    // Infla as views para cada item do RecyclerView
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpgViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_epg, parent, false)
        return EpgViewHolder(view)
    }

    // Liga os dados às views no item do RecyclerView
    override fun onBindViewHolder(holder: EpgViewHolder, position: Int) {
        val item = epgItems[position]

        // Decodifica os campos em Base64
        val decodedTitle = decodeBase64(item.title)
        val decodedDescription = decodeBase64(item.description)

        // Formata as datas de início e término para exibir apenas a hora
        val formattedStart = formatDate(item.start)
        val formattedStop = formatDate2(item.stop)

        // Preenche as views com os dados do EPG
        holder.textEpgName.text = decodedTitle
        holder.textEpgStart.text = formattedStart
        holder.textEpgStop.text = formattedStop // Exibe apenas a hora no formato HH:mm
        holder.textEpgDescription.text = decodedDescription
    }

    // Retorna o total de itens na lista
    override fun getItemCount(): Int {
        return epgItems.size
    }

    companion object {
        // Decodifica um texto em Base64. The stream rows and the channel info panel use it too.
        fun decodeBase64(encodedText: String): String {
            return try {
                // Text that is not valid Base64 throws IllegalArgumentException and is shown
                // unchanged.
                val decodedBytes = Base64.decode(encodedText, Base64.DEFAULT)
                String(decodedBytes, Charsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                // Em caso de erro de decodificação, retorna o texto original
                encodedText
            }
        }
    }

    // Formata a data de 'yyyy-MM-dd HH:mm:ss' para exibir apenas 'HH:mm'
    private fun formatDate(dateString: String): String {
        return try {
            // Both formats use the default zone, so only the layout changes: "... 21:30:00" shows
            // "21:30". Text that fails to parse is shown as received.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date ?: return dateString)
        } catch (e: Exception) {
            dateString // Retorna a data original em caso de erro
        }
    }

    /**
     * Same behaviour as formatDate; here it is used for the stop time.
     */
    private fun formatDate2(dateString: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val date = inputFormat.parse(dateString)
            outputFormat.format(date ?: return dateString)
        } catch (e: Exception) {
            dateString // Retorna a data original em caso de erro
        }
    }

    // Classe ViewHolder que contém as referências das views
    inner class EpgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textEpgName: TextView = itemView.findViewById(R.id.textEpgName)
        val textEpgStart: TextView = itemView.findViewById(R.id.textEpgStart)
        val textEpgStop: TextView = itemView.findViewById(R.id.textEpgStop) // Exibe apenas a hora do término
        val textEpgDescription: TextView = itemView.findViewById(R.id.textEpgDescription)
    }

    fun updateEpgItems(newEpgItems: List<EpgItem>) {
        epgItems = newEpgItems // Atualiza a lista de itens
        // Rebinds every row, with no per-item animations; call it on the main thread like other
        // adapter notifications.
        notifyDataSetChanged() // Notifica o Adapter para recarregar os dados
    }
}
