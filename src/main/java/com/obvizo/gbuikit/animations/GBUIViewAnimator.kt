package com.obvizo.gbuikit.animations

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.BounceInterpolator

/** Builds a view's animation: `init(view).bounce(from, to).duration(ms).build().animatorSet`. */
class GBUIViewAnimator private constructor(private val view: View) {

    val animatorSet = AnimatorSet()
    private val animators = ArrayList<ObjectAnimator>()

    /** Moves the view horizontally from [from] to [to] pixels, bouncing at the end. */
    fun bounce(from: Float, to: Float) = apply {
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, from, to).apply { interpolator = BounceInterpolator() })
    }

    /**
     * Times only the animations added so far, so call it after every bounce it should cover.
     */
    fun duration(duration: Long) = apply { animators.forEach { it.duration = duration } }

    /**
     * Until this runs, animatorSet holds no animations.
     */
    fun build() = apply { animatorSet.playTogether(animators.toList()) }

    companion object {
        fun init(view: View) = GBUIViewAnimator(view)
    }
}
