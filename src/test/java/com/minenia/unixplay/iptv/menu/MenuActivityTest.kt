/*
 * Drives the main menu after a stored login. openAs runs the login request against the app's
 * assets, saves the reply under userInfo in MyPrefsIPTV, then builds the menu and gives it 500 to
 * settle. texts and tap read and press the composed elements that Host lists as text-and-node
 * pairs. The tests cover the user name, time left and clock, tab switching, expired and trial
 * accounts, a single toast across two openings, and the wake lock released on destroy.
 */
package com.minenia.unixplay.iptv.menu

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import com.minenia.unixplay.Host
import com.minenia.unixplay.iptv.main.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {
    @Test fun showsTheUserAndTimeLeftAndTabsSelectTheirContent() {
        val activity = openAs("assinante", "senha123")
        val texts = texts(activity)
        assertTrue("assinante" in texts)
        // The regex pins the time left to 29 days, and the failure message carries the whole text
        // list for diagnosis.
        assertTrue(texts.toString(), texts.any { it.matches(Regex("29 dias \\d+ hrs \\d+ min")) })
        // Matches the clock as two-digit hours and minutes.
        assertTrue(texts.any { it.matches(Regex("\\d\\d:\\d\\d")) })
        assertEquals("Bem-vindo, assinante!", ShadowToast.getTextOfLatestToast())
        assertTrue("Channels Content" in texts)

        tap(activity, "FILMES")
        val after = texts(activity)
        assertTrue("Movies Content" in after)
        assertFalse("Channels Content" in after)
    }

    @Test fun expiredAndTrialAccountsAndTheWelcomeOnlyOnce() {
        assertTrue("Usuário Expirado" in texts(openAs("vencido", "senha123")))
        val trial = texts(openAs("teste", "teste123"))
        // A trial account shows hours and minutes with no day part.
        assertTrue(trial.toString(), trial.any { it.matches(Regex("\\d hrs \\d+ min")) })
        // The count covers the whole test, so only one of the two openings may show a toast.
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test fun leavingTheMenuReleasesTheWakeLock() {
        // Runs the full lifecycle to destroy so the latest wake lock taken can be checked as
        // released.
        Robolectric.buildActivity(MenuActivity::class.java).setup().pause().stop().destroy()
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }

    private fun openAs(username: String, password: String): Activity {
        val response = LoginFragment.makePostRequest(username, password, RuntimeEnvironment.getApplication().assets)
        // apply updates the in-memory preferences at once, which is what the menu reads when it is
        // built on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE).edit()
            .putString("userInfo", response).apply()
        val activity = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        Host.runFor(500)
        return activity
    }

    /**
     * Keeps only the text half of each pair returned by Host.composed.
     */
    private fun texts(activity: Activity) = Host.composed(activity).map { it.first }

    private fun tap(activity: Activity, text: String) {
        // Takes the centre of the first composed node whose text equals the label, and throws if
        // none matches.
        val center = Host.composed(activity).first { it.first == text }.second.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        // A down followed by an up at the same point and time, sent through the decor view, makes
        // a tap.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, it, center.x, center.y, 0))
        }
        Host.runFor(500)
    }
}
