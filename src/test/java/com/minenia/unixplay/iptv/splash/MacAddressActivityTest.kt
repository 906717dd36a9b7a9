package com.minenia.unixplay.iptv.splash

import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MacAddressActivityTest {
    @Test fun showsTheDeviceIdAndStaysWhenActivationRefuses() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "tv-0042")
        Host.clearRequests()

        val activity = Robolectric.buildActivity(MacAddressActivity::class.java).setup().get()
        assertEquals("tv-0042", activity.findViewById<TextView>(R.id.androidIdTextView).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loadingAnimation).visibility)

        Host.runFor(15000) { activationAsks() > 0 }
        assertEquals(1, activationAsks())
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertNull(app.getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).getString("userInfo", null))
    }

    private fun activationAsks(): Int {
        val log = Host.requests()
        return (0 until log.length()).map { log.getJSONObject(it) }
            .count { it.getString("service") == "activation" && it.getString("body").contains("tv-0042") }
    }
}
