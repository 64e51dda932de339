package com.obvizo.gbuikit.components.textfield.transitions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldStateV2.States
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldV2TitleInStyle
import com.obvizo.gbuikit.states.GBUIStateTransitionV2
import com.obvizo.gbuikit.styles.GBUIFont

/**
 * A title-in field's transition: moves the title drawn inside the field up (to focus or complete)
 * or back down (to inactive), and resizes it from one state's title font to the other's; the text
 * cursor shows again once it ends.
 */
sealed class GBUITextFieldTransitionV2(
    private val view: GBUITextFieldV2,
    from: States,
    to: States,
    private val raisesTitle: Boolean?
) : GBUIStateTransitionV2<GBUITextFieldV2>(from.ordinal, to.ordinal) {

    /**
     * raisesTitle: true raises the title, false lowers it to 0, null leaves it where it is.
     */
    override fun run() {
        // Only title-in styles draw a title inside the field; other styles run no animation.
        val style = view.viewStyle as? GBUITextFieldV2TitleInStyle ?: return
        // A state without a title font animates from or to the default GBUIFont, 14 sp.
        val fromFont = style.getTitleFont(fromStateId) ?: GBUIFont()
        val toFont = style.getTitleFont(toStateId) ?: GBUIFont()
        val startY = style.titleInTranslationY
        val endY = when (raisesTitle) {
            true -> {
                // with a line count given, the dimension update sets the raised translation
                style.onFieldDimensionUpdate(style.fieldStyle.fieldDimension, style.getDisplayedLineCount())
                style.titleInTranslationY
            }
            false -> 0f
            // Between focus and complete the title keeps its place and only resizes.
            null -> startY
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            addUpdateListener {
                val fraction = it.animatedFraction
                // E.g. start 0, end -20, fraction 0.5 gives -10.
                style.titleInTranslationY = startY + (endY - startY) * fraction
                // Resizing waits until the edit text has been laid out with a width.
                if (view.viewEditText.width > 0) {
                    // E.g. 14 sp to 12 sp at fraction 0.25 gives 13.5 sp.
                    style.updateTitleIn(toFont, fromFont.size + (toFont.size - fromFont.size) * fraction)
                }
                view.invalidate()
            }
            // the style hides the cursor while focus changes: the field's move is done
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    view.viewEditText.isCursorVisible = true
                }
            })
            start()
        }
    }

    class InactiveToFocus(view: GBUITextFieldV2) : GBUITextFieldTransitionV2(view, States.INACTIVE, States.FOCUS, true)
    class InactiveToComplete(view: GBUITextFieldV2) : GBUITextFieldTransitionV2(view, States.INACTIVE, States.COMPLETE, true)
    class FocusToInactive(view: GBUITextFieldV2) : GBUITextFieldTransitionV2(view, States.FOCUS, States.INACTIVE, false)
    class CompleteToInactive(view: GBUITextFieldV2) : GBUITextFieldTransitionV2(view, States.COMPLETE, States.INACTIVE, false)
    class FocusToComplete(view: GBUITextFieldV2) : GBUITextFieldTransitionV2(view, States.FOCUS, States.COMPLETE, null)
    class CompleteToFocus(view: GBUITextFieldV2) : GBUITextFieldTransitionV2(view, States.COMPLETE, States.FOCUS, null)

    companion object {
        const val DURATION = 200L
    }
}
