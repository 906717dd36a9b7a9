/*
 * Makes the given view INVISIBLE when the animation it listens to ends, just as FadeOutEndListener
 * does.
 */
package com.minenia.unixplay.iptv.channels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class VisibilityChangeEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.INVISIBLE
    }
}
