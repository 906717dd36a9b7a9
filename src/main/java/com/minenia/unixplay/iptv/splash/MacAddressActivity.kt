package com.minenia.unixplay.iptv.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.main.MenuActivity
import org.json.JSONException
import org.json.JSONObject

class MacAddressActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mac_address)

        val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        // Once the flag is 1, the device ID is neither shown nor passed to the native library.
        if (sharedPreferences.getInt("IS_PAID", 0) == 1) {
            navigateToNextActivity()
            return
        }

        val deviceId = getAndroidId()
        // If no ID is available, the layout stays with no ID, no animation and no navigation.
        if (deviceId != null) {
            // Works only because the companion init has already loaded the "channel" library when
            // this class was initialised.
            sendIdToNativeLibrary(deviceId)

            // Exibe o Android ID no TextView
            val androidIdTextView = findViewById<TextView>(R.id.androidIdTextView)
            androidIdTextView.text = deviceId

            // Torna o Lottie visível
            findViewById<LottieAnimationView>(R.id.loadingAnimation).visibility = LottieAnimationView.VISIBLE

        }
    }

    /**
     * Obtém o Android ID do dispositivo.
     * @return O Android ID como String, ou null se houver erro.
     */
    private fun getAndroidId(): String? {
        return try {
            // Suppresses the lint warning about reading a hardware-tied identifier.
            @SuppressLint("HardwareIds")
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Envia o Android ID para a biblioteca nativa.
     */
    private external fun sendIdToNativeLibrary(androidId: String)

    /**
     * Salva a resposta no SharedPreferences.
     */
    fun saveResponseToSharedPreferences(response: String) {
        val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = sharedPreferences.edit()

        // Any missing key or wrong type throws JSONException, which is caught: nothing is saved
        // and no navigation happens.
        try {
            // Cria um JSONObject a partir da resposta
            val jsonObject = JSONObject(response)

            // Converte valores do objeto principal
            val validadeTimestamp = jsonObject.getLong("validade")

            // Cria o JSON esperado para "user_info"
            val userInfo = JSONObject().apply {
                put("username", jsonObject.getString("username"))
                put("password", jsonObject.getString("password"))
                // The validade value is copied unchanged as a long.
                put("exp_date", validadeTimestamp)
                // The trial int is stored as text, so 1 becomes "1".
                put("is_trial", jsonObject.getInt("trial").toString())
            }

            // Cria o JSON esperado para "server_info"
            val serverInfo = JSONObject().apply {
                put("xui", true)
                put("version", "1.5.5")
                put("url", jsonObject.getString("dns"))
                put("https_port", "2053")
                put("port", "8080")
            }

            // Estrutura final do JSON
            val formattedJson = JSONObject().apply {
                put("user_info", userInfo)
                put("server_info", serverInfo)
            }

            // Salva o JSON formatado no SharedPreferences
            editor.putString("userInfo", formattedJson.toString())
            // apply writes to disk in the background, but the in-memory value is visible at once
            // to later reads in this process.
            editor.apply()

            // Navega para a próxima Activity após 5 segundos
            navigateToNextActivityWithDelay()
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Navega para a próxima Activity após 5 segundos.
     */
    private fun navigateToNextActivityWithDelay() {
        // Posting to the main looper runs navigation on the UI thread whatever thread called
        // saveResponseToSharedPreferences.
        Handler(Looper.getMainLooper()).postDelayed({
            navigateToNextActivity()
        }, 5000) // 5 segundos = 5000 milissegundos
    }

    /**
     * Método para navegar para a próxima Activity.
     */
    private fun navigateToNextActivity() {
        val intent = Intent(this, MenuActivity::class.java)
        startActivity(intent)
        // Removes this screen from the back stack, so Back from MenuActivity does not return here.
        finish() // Fecha esta Activity para que o usuário não volte para ela
    }

    companion object {
        init {
            // Runs once when the class is initialised, before sendIdToNativeLibrary can be called.
            System.loadLibrary("channel")
        }
    }
}
