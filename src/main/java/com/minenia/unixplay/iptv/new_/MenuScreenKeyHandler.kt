/*
 * Acts as a Compose key listener through invoke, which hands off to handleKey. Because handleKey
 * returns false, the event still reaches focus navigation and any other key handler.
 */
package com.minenia.unixplay.iptv.new_

import android.util.Log
import androidx.compose.ui.input.key.KeyEvent
import android.view.KeyEvent as AndroidKeyEvent

object MenuScreenKeyHandler : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return handleKey(keyEvent)
    }
    // Logs every key press and never consumes the event
    fun handleKey(keyEvent: KeyEvent): Boolean {
        // Only the down action is logged, so one press writes one line instead of two.
        if (keyEvent.nativeKeyEvent.action == AndroidKeyEvent.ACTION_DOWN) {
            val keyCode = keyEvent.nativeKeyEvent.keyCode
            Log.e("KeyEvent", "Key pressed: $keyCode")
        }
        return false
    }
}
