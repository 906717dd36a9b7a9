/*
 * Builds the main menu screen. On create, the activity holds a partial wake lock, starts TrueTime
 * sync on a worker thread, and reads the saved login JSON from shared preferences into Compose
 * state before setting the content. Once TrueTime is ready, a main-thread handler loop recomputes
 * the remaining subscription time every minute. The state-backed fields feed IPTVApp, which stacks
 * a tab-dependent backdrop under the top bar, the tab row and the content area. onDestroy clears
 * the handler loop and releases the wake lock.
 */
package com.minenia.unixplay.iptv.menu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.widget.Toast

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.instacart.library.truetime.TrueTime
import com.minenia.unixplay.R

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import org.json.JSONObject

class MenuActivity : ComponentActivity() {
    private lateinit var handler: Handler
    /**
     * Expiry in milliseconds, compared directly with TrueTime.now().time; it stays 0 until
     * loadUserInfo parses it. It is backed by Compose state, so reads inside setContent are
     * tracked.
     */
    private var expDate by mutableStateOf(0L)
    /**
     * Each reassignment, from loadUserInfo or from any countdown tick, recomposes IPTVApp, which
     * is how the top bar text changes.
     */
    private var userInfo by mutableStateOf(UserInfo("", ""))
    private lateinit var powerManager: PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handler = Handler(Looper.getMainLooper())
        // Inicializa o PowerManager
        powerManager = getSystemService(POWER_SERVICE) as PowerManager

        // Mantém a CPU ativa com PARTIAL_WAKE_LOCK
        wakeLock =
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ChannelsActivity::WakeLockTag")
        // The 36,000,000 ms timeout (10 × 60 × 60 × 1000) limits the hold if onDestroy never runs.
        wakeLock?.acquire(10 * 60 * 60 * 1000L /*10 horas*/)
        // Returns at once; the sync and the start of the countdown happen later, on a worker
        // thread.
        initializeTrueTime()
        loadUserInfo()
        // The lambda reads the state-backed properties, so later assignments to them recompose
        // IPTVApp with the new values.
        setContent {
            IPTVApp(userInfo, expDate)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending countdown Runnable; otherwise the self-reposting loop would keep
        // running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        // The CPU is kept awake only while the activity lives, not until the timeout.
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
    }


    private fun initializeTrueTime() {
        // A new single-thread executor keeps the blocking initialize() call off the main thread.
        Executors.newSingleThreadExecutor().execute {
            // If initialize() throws, the catch swallows it and startCountdown is never called, so
            // the per-minute updates do not run.
            try {
                TrueTime.build().initialize()
                // The handler's Runnable and the state writes it makes are meant for the main
                // thread, so the countdown starts from there.
                runOnUiThread {
                    startCountdown()
                }
            } catch (e: Exception) {

            }
        }
    }


    /**
     * A missing userInfo key skips everything, leaving userInfo empty and expDate 0.
     */
    private fun loadUserInfo() {
        val prefs: SharedPreferences =
            getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)
        val userInfoJson = prefs.getString("userInfo", null)

        userInfoJson?.let {
            try {
                // Expects a top-level user_info object with username and exp_date. Bad JSON or a
                // missing field throws into the empty catch, and anything assigned before the
                // failure stays.
                val jsonObject = JSONObject(it).getJSONObject("user_info")
                val username = jsonObject.getString("username")
                // exp_date is treated as seconds, and × 1000 turns it into milliseconds; for
                // example, 1,500 becomes 1,500,000.
                expDate = jsonObject.getLong("exp_date") * 1000
                val expDateString = expDate.toString()
                // For a moment expireTime holds the raw millisecond number as text; the next call
                // replaces it.
                userInfo = UserInfo(username, expDateString)
                updateExpirationTime()
                // Checks whether the key exists, not its value, so the welcome toast shows only
                // until isNotified is first written to this prefs file.
                if (!prefs.contains("isNotified")) {
                    Toast.makeText(this, "Bem-vindo, $username!", Toast.LENGTH_SHORT).show()
                    val editor = prefs.edit()
                    editor.putBoolean("isNotified", true)
                    // apply() writes to disk asynchronously, but the in-memory prefs already hold
                    // the key for later reads.
                    editor.apply()
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Rewrites only expireTime, keeping username, from the gap between expDate and TrueTime's
     * current time.
     */
    private fun updateExpirationTime() {
        val currentTime = TrueTime.now().time
        val remainingTime = expDate - currentTime

        // Zero or negative time left, including when expDate is still 0, shows the expired
        // message.
        if (remainingTime <= 0) {
            userInfo = userInfo.copy(expireTime = "Usuário Expirado")
        } else {
            // Units are cut, not rounded, and hours and minutes are taken modulo so each shows
            // only its own part. For example, 90,061,000 ms gives 1 day, 25 % 24 = 1 hour and 1501
            // % 60 = 1 minute, and the leftover second is dropped, giving "1 dias 1 hrs 1 min".
            val days = TimeUnit.MILLISECONDS.toDays(remainingTime)
            val hours = TimeUnit.MILLISECONDS.toHours(remainingTime) % 24
            val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60

            // Once a larger unit appears, every smaller one follows even at zero, so exactly 2 h
            // gives "2 hrs 0 min". Under one minute left leaves the string empty.
            val timeString = buildString {
                if (days > 0) append("$days dias ")
                if (hours > 0 || days > 0) append("$hours hrs ")
                if (minutes > 0 || hours > 0 || days > 0) append("$minutes min")
            }
            userInfo = userInfo.copy(expireTime = timeString.trim())
        }
    }

    /**
     * The first update comes one minute after TrueTime is ready. The Runnable then re-posts itself
     * with the same delay until onDestroy clears the handler.
     */
    private fun startCountdown() {
        handler.postDelayed(object : Runnable {
            override fun run() {
                updateExpirationTime()
                handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1)) // Atualiza a cada minuto
            }
        }, TimeUnit.MINUTES.toMillis(1))
    }
}

/**
 * The selected tab starts at CHANNELS and is kept with remember, not rememberSaveable, so a
 * recreated activity starts on CHANNELS again.
 */
@Composable
fun IPTVApp(userInfo: UserInfo, expDate: Long) {
    var selectedTab by remember { mutableStateOf(MenuTab.CHANNELS) }
    Surface(modifier = Modifier.fillMaxSize()) {
        // The Box stacks its children, so the backdrop is drawn first and the column over it.
        Box {
            BackgroundImage(selectedTab)
            Column(modifier = Modifier.fillMaxSize()) {

                TopBar(userInfo)
                // MenuTabs only reports clicks; writing selectedTab here recomposes
                // BackgroundImage and ContentArea for the new tab.
                MenuTabs(selectedTab) { selectedTab = it }
                ContentArea(selectedTab)
            }
        }
    }
}

/**
 * SPORTS and KIDS get their own drawables and every other tab shares one.
 */
@Composable
fun BackgroundImage(selectedTab: MenuTab) {
    // A when expression over the enum must be exhaustive, so a new MenuTab will not compile until
    // it gets a drawable here.
    val imageRes = when (selectedTab) {
        MenuTab.CHANNELS -> R.drawable.canaisback
        MenuTab.MOVIES -> R.drawable.canaisback
        MenuTab.SERIES -> R.drawable.canaisback
        MenuTab.SPORTS -> R.drawable.bg_match_detail
        MenuTab.KIDS -> R.drawable.vod_kids_bg
        MenuTab.FREE -> R.drawable.canaisback
        MenuTab.LOGIN -> R.drawable.canaisback
    }
    Image(
        painter = painterResource(imageRes),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )

    // The ARGB value is black with alpha 0xDF (223/255, about 87%), so the image shows only
    // faintly behind the content.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color(0xDF000000))
    )
}

@Composable
fun TopBar(userInfo : UserInfo) {
    // SpaceBetween pushes the logo group to the left edge and the user group to the right inside
    // the 50 dp bar.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(8.dp))
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier
                    .size(100.dp)
            )

        }
        // Right Row: Icon, Username, Expiration Date, Clock
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Icon(
                painter = painterResource(R.drawable.icon_notify_personal_focus),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = userInfo.username ,
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = FontFamily.Default
            )

            Spacer(modifier = Modifier.width(8.dp))

            Icon(
                painter = painterResource(R.drawable.ic_calendar_black_24dp),
                contentDescription = null,
                modifier = Modifier.size(20.dp)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // Shows whatever was last written: the raw millisecond text, a remaining-time string,
            // or the expired message.
            Text(
                text = userInfo.expireTime,
                color = Color.White,
                fontSize = 14.sp,
                fontFamily = FontFamily.Default
            )

            Spacer(modifier = Modifier.width(16.dp))

            TimeText()
        }
    }
}

@Composable
fun TimeText() {
    // rememberUpdatedState picks up TrueTime.now() on each recomposition, but formattedTime uses
    // it only for its first value.
    val currentTime by rememberUpdatedState(TrueTime.now())

    // Created once and reused; it formats in the device's default locale and time zone.
    val format = remember {
        SimpleDateFormat("HH:mm", Locale.getDefault())
    }

    var formattedTime by remember{ mutableStateOf( format.format(currentTime)) }

    // Refresh the displayed clock once a minute
    LaunchedEffect(Unit) {
        // Ticks count from when the composable enters composition, not from minute boundaries, so
        // the shown minute can change up to 60 s after the real one.
        delay(60000L)

        // The loop ends only when the effect is cancelled as TimeText leaves composition, with
        // delay acting as the cancellation point.
        while (true) {
            formattedTime = format.format(TrueTime.now())
            delay(60000L)
        }
    }

    Text(
        text = formattedTime  ,
        modifier = Modifier
            .padding(6.dp),
        color = Color.White,
        fontSize = 20.sp,
        fontFamily = FontFamily.Default

    )
}



/**
 * One label per MenuTab, in enum order, in a row that scrolls sideways when the labels are wider
 * than the screen.
 */
@Composable
fun MenuTabs(selectedTab: MenuTab, onTabSelected: (MenuTab) -> Unit) {
    val scrollState = rememberScrollState()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        MenuTab.values().forEach { tab ->
            Text(
                text = tab.title,
                modifier = Modifier
                    .background(
                        color = if (tab == selectedTab) Color.Gray else Color.Red ,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(12.dp)
                    .clickable { onTabSelected(tab) },
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

@Composable
fun ContentArea(selectedTab: MenuTab) {
    // The transparent background lets the backdrop from BackgroundImage show through below the
    // tabs.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
    ) {
        when (selectedTab) {
            MenuTab.CHANNELS -> Text("Channels Content")
            MenuTab.MOVIES -> Text("Movies Content")
            MenuTab.SERIES -> Text("Series Content")
            MenuTab.SPORTS -> Text("Sports Content")
            MenuTab.KIDS -> Text("Kids Content")
            MenuTab.FREE -> Text("Free Content")
            MenuTab.LOGIN -> Text("Login Content")
        }
    }
}
