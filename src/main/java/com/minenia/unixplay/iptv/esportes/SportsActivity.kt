package com.minenia.unixplay.iptv.esportes

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.MainActivity
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Suppression covers deprecated platform calls anywhere in this class.
 */
@Suppress("DEPRECATION")
class SportsActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewCanais: RecyclerView
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    companion object {
        // Carregar a biblioteca nativa
        init {
            // Must load before any external function below is called, or the call fails with
            // UnsatisfiedLinkError.
            System.loadLibrary("channel")  // Nome do arquivo .so gerado (libchannel.so)
        }

        // Declaração da função nativa
        external fun GetMenuSports(assetManager: AssetManager): String

        external fun getCanaisSports(assetManager: android.content.res.AssetManager): String

        external fun getHour(assetManager: AssetManager): String
    }

    /**
     * The three JNI calls run synchronously on the main thread, and their results are bound before
     * the first frame is drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sports)
        // Adquire WakeLock para manter a tela ligada
        powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // This flag keeps the screen on only while this window is visible; the partial wake lock
        // below keeps only the CPU awake.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SportsActivity::WakeLockTag")
        // 60 * 600 * 1000 = 36,000,000 ms, so the lock times out by itself after 10 hours.
        wakeLock?.acquire(60 * 600 * 1000L)

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        recyclerViewCanais = findViewById(R.id.recyclerViewCanais)
        // Six columns with the two-row height set below means 12 channels fit before scrolling.
        recyclerViewCanais.layoutManager = GridLayoutManager(this, 6, LinearLayoutManager.VERTICAL, false)

        // Calcula a altura total necessária para 2 itens (supondo que cada item tem a mesma altura)
        val itemHeight = resources.getDimensionPixelSize(R.dimen.item_height) // Altura do item
        val totalHeight = (itemHeight * 2) // Altura total para mostrar 2 linhas

        // Define a altura dinamicamente
        val layoutParams = recyclerViewCanais.layoutParams
        // The height is changed before the first layout pass, so it takes effect without a
        // requestLayout call. For example, an item_height of 100 px gives 200 px.
        layoutParams.height = totalHeight

        // Chama a função para mexer na data
        fetchHoras()

        fetchMenuItems()

        fetchChannelItems()
    }

    private fun fetchHoras() {
        // Faz a chamada JNI corretamente
        val timestamp = getHour(assets).toLongOrNull()

        // A null result (non-numeric text) or a value of zero or less is only logged. Nothing is
        // shown to the user either way.
        if (timestamp != null && timestamp > 0) {
            // Ajusta o timestamp em 3 horas (3 * 60 * 60 = 10800 segundos)
            val adjustedTimestamp = timestamp - (3 * 60 * 60)

            // Converte o timestamp ajustado para uma string de data legível
            val date = Date(adjustedTimestamp * 1000)
            // The offset was already applied, so formatting in GMT prints UTC-3 wall time. For
            // example, 10800 becomes 1970-01-01 00:00:00.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            val formattedDate = sdf.format(date)

            Log.i("SportsActivity", "Formatted Date: $formattedDate")

        } else {
            Log.e("SportsActivity", "Invalid timestamp received")
        }
    }

    private fun fetchMenuItems() {
        // Chama a função JNI para obter a resposta
        val response = GetMenuSports(assets)

        // Parseia a string JSON para uma lista de objetos MatchItem
        val items = getMenuItems(response)

        displayMenuItems(items)
    }

    private fun fetchChannelItems() {
        // Chama a função JNI para obter a resposta
        val response = getCanaisSports(assets)

        // Parseia a string JSON para uma lista de objetos ChannelItem
        val items = getChannelItems(response)

        displayChannelItems(items)
    }

    // Função para converter a string JSON para uma lista de MatchItem
    private fun getMenuItems(jsonString: String): List<MatchItem> {
        val gson = Gson()
        val listType = MatchItemListType().type
        // An empty string skips Gson. A JSON "null" makes fromJson return null, which becomes an
        // empty list.
        return if (jsonString.length > 0) gson.fromJson<List<MatchItem>>(jsonString, listType) ?: emptyList() else emptyList()
    }

    private fun getChannelItems(jsonString: String): List<ChannelItem> {
        val gson = Gson()
        val listType = ChannelItemListType().type
        return if (jsonString.length > 0) gson.fromJson<List<ChannelItem>>(jsonString, listType) ?: emptyList() else emptyList()
    }

    private fun displayMenuItems(matches: List<MatchItem>) {
        val adapter = MatchAdapter(matches) { link ->
            // Ação ao clicar no item
            startPlayerActivity(link)
        }

        recyclerView.adapter = adapter
    }

    private fun displayChannelItems(canais: List<ChannelItem>) {
        val adapter = ChannelAdapter(canais) { link ->
            // Ação ao clicar no item
            startPlayerActivity(link)
        }

        recyclerViewCanais.adapter = adapter
    }

    // Função para iniciar a PlayerActivity com a URL do item clicado
    private fun startPlayerActivity(link: String) {
        val intent = Intent(this, MainActivity::class.java)
        // This key must match the extra name that MainActivity reads.
        intent.putExtra("playbackUrl", link) // Passa a URL para a MainActivity
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // O WakeLock com tempo limite pode já ter expirado
        if (wakeLock?.isHeld == true) {
            // Calling release() on a lock that is no longer held throws, hence the isHeld check.
            wakeLock?.release()
        }
    }
}
