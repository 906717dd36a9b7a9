package com.minenia.unixplay.iptv.loading

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.channels.ChannelsActivity
import com.minenia.unixplay.iptv.main.MenuActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class LoadingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)
        // Log para indicar que a LoadingActivity foi iniciada

        Log.e("LoadingActivity", "onCreate: Iniciando carregamento de dados")

        // Iniciar o carregamento de dados em uma thread em segundo plano
        loadData()
    }

    private fun loadData() {
        CoroutineScope(Dispatchers.IO).launch {
            Log.e("LoadingActivity", "loadData: Iniciando CoroutineScope")

            // Ler as informações do usuário salvas
            val sharedPreferences: SharedPreferences =
                getSharedPreferences("MyPrefsIPTV", MODE_PRIVATE)
            // Before the first login no user info is saved, and an empty object stands for it.
            val userInfoString = sharedPreferences.getString("userInfo", "{}")

            Log.e("LoadingActivity", "loadData: userInfoString = $userInfoString")

            val userInfoJson = JSONObject(userInfoString ?: "{}")
            Log.e("LoadingActivity", "loadData: userInfoJson = $userInfoJson")

            ChannelsActivity.passPreferencesToNative(userInfoJson.toString())
            Log.e("LoadingActivity", "loadData: Dados passados para o nativo")

            ChannelsActivity.getOrganizedStreams(assets)
            Log.e("LoadingActivity", "loadData: Dados dos streams organizados")

            // Navegar para a MenuActivity na thread principal
            withContext(Dispatchers.Main) {
                Log.e("LoadingActivity", "loadData: Navegando para MenuActivity")
                navigateToMenu()
            }

            // Carregar os dados EPG em segundo plano depois de mostrar a UI
            ChannelsActivity.loadAllEpgData(assets)
            Log.e("LoadingActivity", "loadData: Carregando dados EPG em segundo plano")
        }
    }

    internal fun navigateToMenu() {
        Log.e("LoadingActivity", "navigateToMenu: Iniciando MenuActivity")

        // Navegar para a MenuActivity após o carregamento
        startActivity(Intent(this, MenuActivity::class.java))
        finish() // Finalizar a LoadingActivity para que não possa retornar a ela
    }
}
