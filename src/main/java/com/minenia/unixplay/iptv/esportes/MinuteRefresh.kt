package com.minenia.unixplay.iptv.esportes

import android.os.Handler
import android.view.View

/**
 * Leaving the screen detaches the row, which stops its minute refresh; attached again, the row
 * refreshes again. The runnable is read at each event, so it follows the row's latest bind.
 */
fun View.refreshEveryMinuteWhileAttached(handler: Handler, runnable: () -> Runnable?) {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            runnable()?.let { handler.removeCallbacks(it); handler.postDelayed(it, 60000) }
        }

        override fun onViewDetachedFromWindow(v: View) {
            runnable()?.let { handler.removeCallbacks(it) }
        }
    })
}
