/*
 * Starts the loading screen with and without a saved user and checks that it finishes and starts
 * MenuActivity. With a saved user, the panel must also have been asked for that user's live
 * streams.
 */
package com.minenia.unixplay.iptv.loading

import android.content.Context
import com.minenia.unixplay.Host
import com.minenia.unixplay.iptv.main.LoginFragment
import com.minenia.unixplay.iptv.main.MenuActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    @Test fun loadsTheUsersStreamsThenOpensHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
            .putString("userInfo", LoginFragment.makePostRequest("assinante", "senha123", RuntimeEnvironment.getApplication().assets)).commit()
        // The log is cleared so that the check below sees only requests made by this activity.
        Host.clearRequests()
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        Host.runFor(15000) { activity.isFinishing }
        assertEquals(MenuActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(Host.asked("panel").any { "username=assinante" in it && "action=get_live_streams" in it })
    }

    @Test fun withNoSavedUserItStillOpensHome() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        Host.runFor(15000) { activity.isFinishing }
        // The safe calls make a missing start fail as an unequal null instead of a
        // NullPointerException.
        assertEquals(MenuActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
