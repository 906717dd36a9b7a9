package com.minenia.unixplay.iptv.main

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.eventos.Event
import com.minenia.unixplay.iptv.main.movies.Movie
import com.minenia.unixplay.iptv.main.movies.MovieAdapter
import com.minenia.unixplay.iptv.movie.FilmesDetalhesActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

class FreeFragment : Fragment(), MovieAdapter.OnItemClickListener {
    private val mainScope = CoroutineScope(Dispatchers.Main) // Scope principal

    companion object {
        init {
            System.loadLibrary("channel")
        }

        // Declaração do método nativo para carregar o menu de Free
        external fun getFreeMenu(assetManager: AssetManager): String
        external fun getEventsMenu(assetManager: AssetManager): String
        external fun getSeriesMenu(assetManager: AssetManager): String
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate o layout do fragmento
        val view = inflater.inflate(R.layout.fragment_free, container, false)

        // Acesse o RecyclerView e as setas pelo ID
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val leftArrow: ImageView = view.findViewById(R.id.leftArrow)
        val rightArrow: ImageView = view.findViewById(R.id.rightArrow)

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Obter o AssetManager do Android
        val assetManager = requireContext().assets

        // Carregar o menu de Free a partir do JSON chamando a função nativa
        val jsonString = getFreeMenu(assetManager)
        val items = parseChannelsJson(jsonString)

        // Configura o adaptador
        val adapter = ChannelAdapter(items)
        recyclerView.adapter = adapter

// Adiciona um listener para monitorar a rolagem e atualizar a visibilidade das setas
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                // Verifica se o primeiro item visível é maior que 0 e mostra a seta esquerda
                if (firstVisiblePosition > 0) {
                    leftArrow.visibility = View.VISIBLE
                } else {
                    leftArrow.visibility = View.GONE
                }

                // Verifica se o último item visível está antes do último item da lista e mostra a seta direita
                if (lastVisiblePosition < totalItemCount - 1) {
                    rightArrow.visibility = View.VISIBLE
                } else {
                    rightArrow.visibility = View.GONE
                }
            }
        })

        // Adiciona o listener para a seta esquerda
        leftArrow.setOnClickListener {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // Rola para o item anterior
            val newPosition = if (firstVisiblePosition > 0) firstVisiblePosition - 1 else 0
            recyclerView.smoothScrollToPosition(newPosition)
        }

        // Adiciona o listener para a seta direita
        rightArrow.setOnClickListener {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // Rola para o próximo item
            val newPosition = if (lastVisiblePosition < adapter.itemCount - 1) lastVisiblePosition + 1 else adapter.itemCount - 1
            recyclerView.smoothScrollToPosition(newPosition)
        }

        val moviesRecyclerView: RecyclerView = view.findViewById(R.id.recyclerView3)
        val moviesLeftArrow: ImageView = view.findViewById(R.id.leftArrow3)
        val moviesRightArrow: ImageView = view.findViewById(R.id.rightArrow3)
        moviesRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
// Carregar filmes no RecyclerView
        fetchMovies(moviesRecyclerView)
        // Adiciona um listener para monitorar a rolagem e atualizar a visibilidade das setas
        moviesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount

                // Verifica se o primeiro item visível é maior que 0 e mostra a seta esquerda
                if (firstVisiblePosition > 0) {
                    moviesLeftArrow.visibility = View.VISIBLE
                } else {
                    moviesLeftArrow.visibility = View.GONE
                }

                // Verifica se o último item visível está antes do último item da lista e mostra a seta direita
                if (lastVisiblePosition < totalItemCount - 1) {
                    moviesRightArrow.visibility = View.VISIBLE
                } else {
                    moviesRightArrow.visibility = View.GONE
                }
            }
        })
        // Adiciona o listener para a seta esquerda
        moviesLeftArrow.setOnClickListener {
            val layoutManager = moviesRecyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // Rola para o item anterior
            val newPosition = if (firstVisiblePosition > 0) firstVisiblePosition - 1 else 0
            moviesRecyclerView.smoothScrollToPosition(newPosition)
        }

        // Adiciona o listener para a seta direita
        moviesRightArrow.setOnClickListener {
            val layoutManager = moviesRecyclerView.layoutManager as LinearLayoutManager
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            // Rola para o próximo item
            val newPosition = if (lastVisiblePosition < moviesRecyclerView.adapter!!.itemCount - 1) {
                lastVisiblePosition + 1
            } else {
                moviesRecyclerView.adapter!!.itemCount - 1
            }
            moviesRecyclerView.smoothScrollToPosition(newPosition)
        }

        return view
    }

    private fun parseChannelsJson(jsonString: String): List<Channel> {
        val channels = mutableListOf<Channel>()
        try {
            val jsonArray = JSONArray(jsonString)

            for (i in 0 until jsonArray.length()) {
                val channelObject = jsonArray.getJSONObject(i)

                // Extrair os dados do JSON
                val id = channelObject.getInt("id")
                val name = channelObject.getString("name")
                val link = channelObject.getString("link")
                val logo = channelObject.getString("logotipo")

                // Adiciona os dados ao array de canais
                channels.add(Channel(id, name, link, logo))
            }
        } catch (e: Exception) {
            Log.e("FreeFragment", "Error parsing JSON", e)
        }
        return channels
    }

    private fun parseEventsJson(jsonString: String): List<Event> {
        val events = mutableListOf<Event>()
        try {
            val jsonArray = JSONArray(jsonString)

            for (i in 0 until jsonArray.length()) {
                val eventObject = jsonArray.getJSONObject(i)

                // Extrair os dados do JSON
                val team1 = eventObject.getString("team1")
                val team2 = eventObject.getString("team2")
                val hora = eventObject.getString("hora")
                val logoteam1 = eventObject.getString("logoteam1")
                val logoteam2 = eventObject.getString("logoteam2")
                val campeonato = eventObject.getString("campeonato")
                val link = eventObject.getString("link")

                // Adiciona os dados ao array de eventos
                events.add(Event(team1, team2, hora, logoteam1, logoteam2, campeonato, link))
            }
        } catch (e: Exception) {
            Log.e("FreeFragment", "Error parsing JSON", e)
        }
        return events
    }

    private fun fetchMovies(recyclerView: RecyclerView) {
        mainScope.launch {
            try {
                val movies = mutableListOf<Movie>()
                val sharedPref = requireContext().getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)

                val loginData = sharedPref.getString("userInfo", "")

                if (loginData.isNullOrEmpty()) return@launch
                var responseBody: String

                val jsonObject = JSONObject(loginData)
                val username = jsonObject.getJSONObject("user_info").getString("username")
                val password = jsonObject.getJSONObject("user_info").getString("password")
                val server_info = jsonObject.getJSONObject("server_info")
                val url = server_info.getString("url")
                val port = server_info.getString("port")
                Log.e("FreeFragment", "URL: $url")
                Log.e("FreeFragment", "port: $port")
                Log.e("FreeFragment", "serverInfo: $server_info")
                Log.e("FreeFragment", "username: $username")
                val requestUrl = "http://$url:$port/player_api.php?username=$username&password=$password&action=get_vod_streams&category_id=147"
                // URL para log, sem a senha
                val loggedUrl = "http://$url:$port/player_api.php?username=$username&password=***&action=get_vod_streams&category_id=147"
                Log.e("FreeFragment", "Request URL: $loggedUrl")

                // Faça a requisição em uma thread separada
                responseBody = withContext(Dispatchers.IO) {
                    URL(requestUrl).readText()
                }
                Log.e("FreeFragment", "Request URL: $loggedUrl")
                if (responseBody.isNotEmpty()) {
                    // Parse o JSON e adicione filmes à lista
                    val jsonArray = JSONArray(responseBody)

                    for (i in 0 until Math.min(jsonArray.length(), 10)) {
                        val itemObject = jsonArray.getJSONObject(i)
                        val streamId = itemObject.optInt("stream_id")
                        val streamIcon = itemObject.optString("stream_icon")
                        movies.add(Movie(streamId, streamIcon))
                    }

                    // Log para verificar o número de filmes carregados
                    Log.e("FreeFragment", "Movies fetched: ${movies.size}")

                    // Adicione o adaptador ao RecyclerView
                    val adapter = MovieAdapter(requireContext(), movies, this@FreeFragment)
                    recyclerView.adapter = adapter
                } else {
                    Log.e("FreeFragment", "Response is empty")
                }
            } catch (e: Exception) {
                Log.e("FreeFragment", "Error fetching movies", e)
            }
        }
    }

    // Método chamado quando um item for clicado
    override fun onItemClick(movie: Movie) {
        // Lógica para abrir detalhes do filme
        val intent = Intent(context, FilmesDetalhesActivity::class.java)
        intent.putExtra("stream_id", movie.streamId)
        startActivity(intent)
    }
}
