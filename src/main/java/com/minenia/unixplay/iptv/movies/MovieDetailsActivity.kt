/*
 * Shows a movie's details screen from values passed in the launching Intent and starts playback in
 * PlayerActivity. onCreate reads the extras, formats duration and approval through the two private
 * helpers, and fills the text views, the Glide-loaded poster and background images and the
 * circular progress view. The play button reads the stored userInfo JSON from the MyPrefsIPTV
 * preferences, builds a movie stream URL from its server and user fields plus the link extra, and
 * hands it to the player. The return button just finishes the activity.
 */
package com.minenia.unixplay.iptv.movies

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.movie.PlayerActivity
import com.bumptech.glide.Glide
import org.json.JSONObject

class MovieDetailsActivity : AppCompatActivity(), Player.Listener {
    private lateinit var scrollView: ScrollView
    private lateinit var qualityImageView: ImageView
    private val handler = Handler(Looper.getMainLooper())
    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_details)

        val logotipoTextView: TextView = findViewById(R.id.textViewLogotipo)
        val imageViewMovie: ImageView = findViewById(R.id.imageViewMovie)
        val imageViewBackground: ImageView = findViewById(R.id.imageViewBackground)
        val descriptionTextView: TextView = findViewById(R.id.textViewDescription)
        val anoTextView: TextView = findViewById(R.id.textViewAno)
        val generoTextView: TextView = findViewById(R.id.textViewGenero)
        val duracaoTextView: TextView = findViewById(R.id.textViewDuracao)
        val circularProgressView: CircularProgressView = findViewById(R.id.circularProgressView)
        scrollView = findViewById(R.id.scrollView)
        qualityImageView = findViewById(R.id.imageViewQuality)
        val playButton: Button = findViewById(R.id.play)
        val returnButton: Button = findViewById(R.id.voltar)

        // Receber dados do Intent
        val description = intent.getStringExtra("descricao")
        // Percent signs are stripped before parsing, so "7.5%" and "7.5" both give 7.5, while a
        // missing or unparsable extra falls back to 0.
        val aprovacao = intent.getStringExtra("aprovacao")?.replace("%", "")?.toFloatOrNull() ?: 0.0f
        val aprovacaoFormatada = formatApproval(aprovacao)
        val ano = intent.getStringExtra("ano")
        val genero = intent.getStringExtra("genero")
        val duracaoStr = intent.getStringExtra("duracao")
        // The duration extra is whole minutes as text; "135" becomes "2Hrs 15min", and a missing
        // or non-numeric value shows the fixed fallback text instead.
        val duracao = duracaoStr?.toIntOrNull()?.let { formatDuration(it) } ?: "Duração desconhecida"
        val logotipo = intent.getStringExtra("logotipo")
        val poster = intent.getStringExtra("poster")
        val background = intent.getStringExtra("background")
        val link = intent.getStringExtra("link")
        // Exibir dados
        logotipoTextView.text = logotipo
        // If the poster URL fails to load, the bg_vod_more drawable is shown in its place; the
        // background image below follows the same rule.
        Glide.with(this).load(poster).error(R.drawable.bg_vod_more).into(imageViewMovie)
        Glide.with(this).load(background).error(R.drawable.bg_vod_more).into(imageViewBackground)
        descriptionTextView.text = description
        anoTextView.text = ano
        generoTextView.text = genero
        duracaoTextView.text = duracao
        circularProgressView.progress = aprovacaoFormatada
        returnButton.setOnClickListener() {
            finish()
        }
        playButton.setOnClickListener() {
            val sharedPreferences = getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
            val userInfoJson = sharedPreferences.getString("userInfo", "")
            val userInfo = JSONObject(userInfoJson ?: "")
            val username = userInfo.getJSONObject("user_info").getString("username")
            val password = userInfo.getJSONObject("user_info").getString("password")
            val urlServer =
                "http://${userInfo.getJSONObject("server_info").getString("url")}:${userInfo.getJSONObject("server_info").getString("port")}"
            // The username, password and link extra are joined as path segments, giving
            // "<base>/movie/<username>/<password>/<link>.mp4".
            val streamUrl = "${urlServer}/movie/${username}/${password}/${link}.mp4"
            val playerIntent = Intent(this, PlayerActivity::class.java)
            // PlayerActivity receives the full stream URL under the "custom_sid" extra.
            playerIntent.putExtra("custom_sid", streamUrl)
            startActivity(playerIntent)
        }
    }

    /**
     * Integer division splits the minutes, and hours appear only when there is at least one: 45
     * gives "45min", 5 gives "05min" and 135 gives "2Hrs 15min".
     */
    private fun formatDuration(durationInMinutes: Int): String {
        val hours = durationInMinutes / 60
        val minutes = durationInMinutes % 60
        return if (hours > 0) {
            String.format("%dHrs %02dmin", hours, minutes)
        } else {
            String.format("%02dmin", minutes)
        }
    }
    override fun onStop() {
        super.onStop()
        handler.removeCallbacksAndMessages(null) // Remover todos os callbacks pendentes
    }

    /**
     * Scales the parsed approval by ten before it is set as the progress view's value, so 7.5
     * becomes 75.
     */
    private fun formatApproval(aprovacao: Float): Float {
        return aprovacao * 10
    }
}
