/*
 * Logs in to a panel through native calls, stores the returned account JSON in the "MyPrefsIPTV"
 * preferences and reports back to the host activity. onCreateView fills the fields from any stored
 * "user_info", starts a background NTP time query that only logs, and clicks the activate button
 * itself once the view is posted. The click runs makePostRequest on the IO dispatcher.
 * handleLoginResponse then saves the response, derives "IS_PAID" and "accountExpired", updates the
 * status views, sends a second native request with the device's ANDROID_ID and finally calls
 * updateUserInfo. The host must implement UserInfoUpdateListener, or attaching throws.
 */
package com.minenia.unixplay.iptv.main

import android.content.Context
import android.content.res.AssetManager
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.minenia.unixplay.R
import org.apache.commons.net.ntp.NTPUDPClient
import org.json.JSONException
import org.json.JSONObject
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginFragment : Fragment() {

    /**
     * Set in onAttach from the context the fragment attaches to.
     */
    private var userInfoUpdateListener: UserInfoUpdateListener? = null

    interface UserInfoUpdateListener {
        fun updateUserInfo()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is UserInfoUpdateListener) {
            userInfoUpdateListener = context
        } else {
            // A host without the interface fails right at attach time, so later code can rely on
            // the listener being set.
            throw RuntimeException("$context must implement UserInfoUpdateListener")
        }
    }

    companion object {
        init {
            // Runs when the companion is first used, so the library is loaded before either
            // external function can be called.
            System.loadLibrary("channel")
        }

        external fun makePostRequest(username: String, password: String, assetManager: AssetManager): String
        external fun makeSecondRequest(androidId: String, username: String, assetManager: AssetManager): String
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.modal_login, container, false)

        // Mode 0 is MODE_PRIVATE.
        val sharedPreferences = requireContext().getSharedPreferences("MyPrefsIPTV", 0)
        val userInfo = sharedPreferences.getString("userInfo", "")

        // Runs alongside the login and has no effect on it; its result is only logged.
        NtpTimeTask().execute()

        var username = ""
        var password = ""

        // Stored account JSON fills the fields, so the automatic click below logs in again with
        // the saved account.
        if (!userInfo.isNullOrEmpty()) {
            try {
                val jsonObject = JSONObject(userInfo)
                val userInfoJson = jsonObject.getJSONObject("user_info")
                username = userInfoJson.getString("username")
                password = userInfoJson.getString("password")

                // When the stored password equals this value, IS_PAID is set to 0 before any
                // network answer.
                if (password == "112255") {
                    val editor = sharedPreferences.edit()
                    editor.putInt("IS_PAID", 0)
                    editor.apply()
                }
            } catch (e: JSONException) {
                // A corrupt stored value is logged, and the fields start empty.
                Log.e("LoginFragment", "Error parsing userInfo JSON", e)
            }
        }

        val usernameEditText = view.findViewById<EditText>(R.id.username_edit_text)
        val passwordEditText = view.findViewById<EditText>(R.id.password_edit_text)
        val activateButton = view.findViewById<Button>(R.id.activate_button)

        usernameEditText.setText(username)
        passwordEditText.setText(password)

        activateButton.setOnClickListener {
            val context = requireContext()
            val assetManager: AssetManager = context.assets
            val usernameInput = usernameEditText.text.toString()
            val passwordInput = passwordEditText.text.toString()

            Log.e("LoginFragment", "Username: $usernameInput")

            // The panel is asked off the main thread; the answer is handled on it while the view
            // lives.
            viewLifecycleOwner.lifecycleScope.launch {
                val response = withContext(Dispatchers.IO) { makePostRequest(usernameInput, passwordInput, assetManager) }
                Log.e("LoginFragment", "Login response length: ${response.length}")

                handleLoginResponse(response)
            }
        }

        // Automatically trigger the button click
        view.post {
            // Posted so the click runs after onCreateView has returned the view.
            activateButton.performClick()
        }

        return view
    }

    /**
     * Marked suspend because it switches to IO for the second request; the rest runs on the main
     * thread, since it is launched from the view's lifecycleScope.
     */
    private suspend fun handleLoginResponse(response: String) {
        // An empty string from the native call means failure: it shows a toast and leaves the
        // preferences unchanged.
        if (response.isEmpty()) {
            Log.e("LoginFragment", "Login failed: Empty response")
            Toast.makeText(requireContext(), "Login failed: Empty response", Toast.LENGTH_SHORT).show()
            return
        }

        try {
            val responseJson = JSONObject(response)
            val userInfoJson = responseJson.getJSONObject("user_info")
            // The value is discarded, but a missing or non-integer "auth" throws and ends in the
            // failure toast.
            userInfoJson.getInt("auth")
            val password = userInfoJson.getString("password")

            val sharedPreferences = requireContext().getSharedPreferences("MyPrefsIPTV", 0)
            val editor = sharedPreferences.edit()
            // The raw response is kept, and onCreateView reads it later to fill the fields.
            editor.putString("userInfo", response)

            // Verifica a senha retornada pela API e defina a flag IS_PAID
            if (password == "112255") {
                editor.putInt("IS_PAID", 0)
            } else {
                editor.putInt("IS_PAID", 1)
            }

            // "exp_date" is in seconds since the epoch; 1,700,000,000 becomes 1,700,000,000,000
            // ms.
            val expDateLong = userInfoJson.getLong("exp_date") * 1000 // Convert to milliseconds
            val now = System.currentTimeMillis()

            val expDate = Date(expDateLong)
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
            Log.e("LoginFragment", "Data de expiração: ${sdf.format(expDate)}")
            Log.e("LoginFragment", "Data atual: $now")

            // The account counts as expired when its expiry is strictly before the device clock;
            // the NTP times play no part here.
            if (expDateLong < now) {
                editor.putBoolean("accountExpired", true)
            } else {
                editor.putBoolean("accountExpired", false)
            }

            // apply writes to disk in the background, but the in-memory values change at once, so
            // the reads just below see the new flag.
            editor.apply()

            // Atualize o estado do botão de ativação e a mensagem de status
            view?.findViewById<Button>(R.id.activate_button)?.isEnabled = !sharedPreferences.getBoolean("accountExpired", false)
            // An expired account disables the button, so it can't be pressed again in this view.
            view?.findViewById<TextView>(R.id.account_status_text)?.apply {
                text = if (sharedPreferences.getBoolean("accountExpired", false)) "Conta Expirada" else "Conta Ativa"
                // The ARGB colors are opaque red for expired and opaque green for active.
                setTextColor(if (sharedPreferences.getBoolean("accountExpired", false)) 0xFFFF0000.toInt() else 0xFF00FF00.toInt())
                visibility = View.VISIBLE
            }

            Log.e("LoginFragment", "Account activated")

            // ANDROID_ID comes back as a hex string.
            val androidIdLong = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
            val username = userInfoJson.getString("username")

            val assetManager = requireContext().assets
            // Reached only after the first response parsed; the answer is logged, and an empty
            // answer shows a toast.
            val secondResponse = withContext(Dispatchers.IO) { makeSecondRequest(androidIdLong, username, assetManager) }
            Log.e("LoginFragment", "Second response: $secondResponse")

            handleSecondResponse(secondResponse)

            // Called only when every step above succeeded; a JSONException at any point skips the
            // listener.
            userInfoUpdateListener?.updateUserInfo()

        } catch (e: JSONException) {
            // Any parse failure, including a single missing field, ends here with the same
            // message.
            Log.e("LoginFragment", "Login Failed, Usuario Expirado ou Banido!", e)
            Toast.makeText(requireContext(), "Login Failed, Usuario Expirado ou Banido!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only reports the outcome; the response content is neither parsed nor stored.
     */
    private fun handleSecondResponse(response: String) {
        if (response.isNotEmpty()) {
            Log.d("LoginFragment", "Second request response: $response")
        } else {
            Log.e("LoginFragment", "Second request failed: Empty response")
            Toast.makeText(requireContext(), "Second request failed: Empty response", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Queries four NTP servers in turn and collects the device time corrected by each server's
     * offset; a failing server is logged and skipped, so the list can be shorter or empty.
     */
    private class NtpTimeTask : AsyncTask<Void, Void, List<Long>>() {
        override fun doInBackground(vararg params: Void?): List<Long> {
            val ntpUDPClient = NTPUDPClient()
            val ntpServers = listOf("a.st1.ntp.br", "b.st1.ntp.br", "c.st1.ntp.br", "d.st1.ntp.br")
            val times = mutableListOf<Long>()

            for (server in ntpServers) {
                try {
                    // The client is opened and closed for each server in the finally block, so a
                    // failure never leaves the socket open for the next one.
                    ntpUDPClient.open()
                    val inetAddress = InetAddress.getByName(server)
                    val timeInfo = ntpUDPClient.getTime(inetAddress)
                    timeInfo.computeDetails()
                    val ntpTime = timeInfo.offset
                    val currentTimeMillis = System.currentTimeMillis()
                    // offset is the clock difference in milliseconds that computeDetails derives;
                    // adding it to local time gives the server-corrected time.
                    times.add(currentTimeMillis + ntpTime)

                    val timestamp = 1717743825928L
                    val date = Date(timestamp)
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
                    Log.e("NtpTimeTask", "Converted time: ${sdf.format(date)}")
                } catch (e: Exception) {
                    Log.e("NtpTimeTask", "Error getting NTP time from $server", e)
                } finally {
                    ntpUDPClient.close()
                }
            }

            return times
        }

        /**
         * The collected times are logged here, and nothing else reads them.
         */
        override fun onPostExecute(result: List<Long>?) {
            if (result != null) {
                Log.e("NtpTimeTask", "NTP times: ${result.joinToString(", ")}")
            }
        }
    }
}
