/*
 * Logs in through the activation form on MenuActivity against the panel and checks what each kind
 * of account leaves behind. That covers the status text, the MyPrefsIPTV flags IS_PAID and
 * accountExpired, the stored userInfo JSON and the device registration sent to the content
 * service. A stored active login also makes the MacAddressActivity launcher go straight to
 * MenuActivity.
 */
package com.minenia.unixplay.iptv.main

import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.minenia.unixplay.Host
import com.minenia.unixplay.R
import com.minenia.unixplay.iptv.splash.MacAddressActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsIPTV", Context.MODE_PRIVATE)

    private fun login(user: String, password: String): MenuActivity {
        val home = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        home.findViewById<TextView>(R.id.ativar).performClick()
        // This gives the activation form time to open before its fields are looked up.
        Host.runFor(300)
        home.findViewById<EditText>(R.id.username_edit_text).setText(user)
        home.findViewById<EditText>(R.id.password_edit_text).setText(password)
        home.findViewById<Button>(R.id.activate_button).performClick()
        // The click returns at once; the panel's answer is handled when the main thread runs again.
        val shown = { home.findViewById<TextView>(R.id.usuario).text.toString() == user }
        assertFalse(shown())
        Host.runFor(3000, shown)
        return home
    }

    @Test fun activeAccountIsStoredRegisteredShownAndOpensHomeFromTheLauncher() {
        Host.clearRequests()
        val home = login("assinante", "senha123")
        assertEquals("Conta Ativa", home.findViewById<TextView>(R.id.account_status_text).text.toString())
        // The defaults are the opposite of the expected values, so each check proves the value was
        // written and was not simply missing.
        assertEquals(1, prefs.getInt("IS_PAID", 0))
        assertFalse(prefs.getBoolean("accountExpired", true))
        assertEquals("assinante", JSONObject(prefs.getString("userInfo", "")!!).getJSONObject("user_info").getString("username"))
        assertEquals("assinante", home.findViewById<TextView>(R.id.usuario).text.toString())
        assertTrue(Host.asked("content").any { it.startsWith("POST /devices") && "username=assinante" in it })

        val launcher = Robolectric.buildActivity(MacAddressActivity::class.java).setup().get()
        assertEquals(MenuActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test fun expiredUnpaidAndWrongAccounts() {
        val expired = login("vencido", "senha123")
        assertEquals("Conta Expirada", expired.findViewById<TextView>(R.id.account_status_text).text.toString())
        // An expired account leaves the activate button disabled.
        assertFalse(expired.findViewById<Button>(R.id.activate_button).isEnabled)

        login("gratis", "112255")
        // The default is 1 here, so reading 0 proves that the unpaid login stored IS_PAID as 0.
        assertEquals(0, prefs.getInt("IS_PAID", 1))

        // Clearing first means a null userInfo after the wrong password cannot be left over from
        // an earlier login.
        prefs.edit().clear().commit()
        login("assinante", "errada")
        assertNull(prefs.getString("userInfo", null))
        assertEquals("Login failed: Empty response", ShadowToast.getTextOfLatestToast())
    }
}
