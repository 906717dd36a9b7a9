/*
 * Hides the given view when the animation it listens to ends.
 */
package com.minenia.unixplay.iptv.channels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FadeOutEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // INVISIBLE keeps the view's layout space reserved.
        view.visibility = View.INVISIBLE
    }
}
