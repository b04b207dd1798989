/*
 * Runs small scale animations on a view: an endless breathing pulse from two object animators, a
 * blink loop that reschedules itself after random delays, and a one-off tap bounce. Breathing
 * stops through a detach listener, and blinking stops through an attached-to-window check before
 * each blink.
 */
package com.calterel.nobet.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object YaamAnimator {

    fun startBreathing(view: View, scaleAmount: Float = 0.045f, durationMs: Long = 1400L) = with(view) {
        // This only clears a view Animation. Earlier breathing animators are stopped by
        // auto-cancel instead.
        clearAnimation()

        // Values go 1 → 1+scaleAmount → 1. With the default 0.045 the view peaks at 1.045 halfway
        // through each 1400 ms cycle, and each repeat starts and ends at rest size.
        val scaleX = ObjectAnimator.ofFloat(
            this,
            "scaleX",
            1f,
            1f + scaleAmount,
            1f
        ).apply {
            duration = durationMs
            repeatCount = ObjectAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            // A later ObjectAnimator on the same view and property cancels this one, so repeated
            // calls do not stack pulses.
            setAutoCancel(true)
        }

        val scaleY = ObjectAnimator.ofFloat(
            this,
            "scaleY",
            1f,
            1f + scaleAmount,
            1f
        ).apply {
            duration = durationMs
            repeatCount = ObjectAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            setAutoCancel(true)
        }

        // A later call cancels these (auto-cancel), and so does the view leaving its window; either
        // way the detach listener goes with them.
        val detach = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                scaleX.cancel()
                scaleY.cancel()
            }
        }
        // Only scaleX carries the cancel listener, which is enough because both animators are
        // cancelled together.
        scaleX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) = removeOnAttachStateChangeListener(detach)
        })
        addOnAttachStateChangeListener(detach)
        scaleX.start()
        scaleY.start()
    }

    fun startBlinking(
        view: View,
        minDelayMs: Long = 2600L,
        maxDelayMs: Long = 5200L
    ) {
        fun scheduleBlink() {
            // minDelayMs must not exceed maxDelayMs, because random() throws on an empty range.
            // With the defaults, each wait is between 2600 and 5200 ms inclusive.
            val delay = (minDelayMs..maxDelayMs).random()

            view.postDelayed(object : Runnable {
                override fun run() {
                    // Stops the blink loop once the view is detached
                    if (!view.isAttachedToWindow) return

                    view.animate()
                        .scaleY(0.85f)
                        .setDuration(70L)
                        .withEndAction {
                            view.animate()
                                .scaleY(1f)
                                .setDuration(90L)
                                .start()
                        }
                        .start()

                    // The next blink is queued right away, without waiting for the squash
                    // animation to finish.
                    scheduleBlink()
                }
            }, delay)
        }

        scheduleBlink()
    }

    fun playTapBounce(view: View) = with(view) {
        // The view scales up to 1.25 over 90 ms, then the end action brings it back to 1 over 120
        // ms.
        animate()
            .scaleX(1.25f)
            .scaleY(1.25f)
            .setDuration(90L)
            .withEndAction {
                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(120L)
                    .start()
            }
            .start()
    }
}
