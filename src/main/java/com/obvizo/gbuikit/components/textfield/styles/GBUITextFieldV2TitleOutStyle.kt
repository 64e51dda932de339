package com.obvizo.gbuikit.components.textfield.styles

import android.animation.AnimatorSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIViewAnimator
import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.getDpToPx

/**
 * [GBUITextFieldStyleV2] implementation displaying the title outside the field (titleOut view).
 *
 */
open class GBUITextFieldV2TitleOutStyle(view: GBUITextFieldV2, fieldStyle: GBUIFieldStyle) : GBUITextFieldStyleV2(view, fieldStyle) {

    override fun initStyle() {
        with(view) {
            titleOutView.visibility = View.VISIBLE
            titleOutView.text = title
        }
    }

    override fun updateFieldAlignment(newFieldAlignment: GBUIFieldStyle.FieldAlignment) {
        super.updateFieldAlignment(newFieldAlignment)

        when(newFieldAlignment) {
            GBUIFieldStyle.FieldAlignment.LEFT -> view.titleOutView.gravity = Gravity.START
            GBUIFieldStyle.FieldAlignment.RIGHT -> view.titleOutView.gravity = Gravity.END
        }
    }

    override fun applyErrorAnimation() {
        val sign = if(fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.RIGHT) -1 else 1
        val titleAnimator = GBUIViewAnimator.init(view.titleOutView)
            .bounce(view.context.resources.getDimension(R.dimen.gb_tf_animation_error_offset) * sign, 0f)
            .duration(300L)
            .build()

        // HelperView will be animated with the default animation
        val viewAnimator = GBUIViewAnimator
            .init(view.helperView)
            .bounce(view.context.resources.getDimension(R.dimen.gb_tf_animation_error_offset) * sign, 0f)
            .duration(300L)
            .build()

        AnimatorSet().apply {
            // The title and the helper shake together with the same offset and duration.
            play(titleAnimator.animatorSet).with(viewAnimator.animatorSet)
            start()
        }
    }

    override fun updateViewMargins() {
        // On round shapes the title is inset by the horizontal padding so it stays clear of the
        // curved corners.
        val arcRadius = if(fieldStyle.fieldShape.shapeType == GBUIShape.ShapeType.ROUND) getHPadding() else 0
        (view.titleOutView.layoutParams as ViewGroup.MarginLayoutParams?)?.apply {
            marginStart = arcRadius
            marginEnd = arcRadius
        }
    }

    /**
     * Applies the [GBUIFont] passed as parameter to the [titleOutView].
     * And applies the theme error color to the Title if the field [isError].
     *
     * @param newFont the new [GBUIFont] that will be applied to the [titleOutView]
     */
    override fun updateViewTitleFont(newFont: GBUIFont) {
        // Update the title font
        view.titleOutView.setFont(newFont)

        // Apply error color to Title color if in error state
        if (view.isError()) {
            // With no error colour set, the title keeps the colour set by the font.
            fieldStyle.errorColor?.run {
                view.titleOutView.setTextColor(toInt())
            }
        }
    }

    /**
     * Applies the field dimension passed as parameter to the [viewEditText].
     *
     * @param fieldDimension [GBUITextFieldDimension] reference used to apply the new dimension
     * @param overriddenMinLines the [Int] to override the [GBUIFieldStyle] minLines
     */
    override fun onFieldDimensionUpdate(fieldDimension: GBUITextFieldDimension, overriddenMinLines: Int?) {
        with(view) {
            val fieldLayoutParams = viewEditText.layoutParams

            // Calculating field height according to the field size
            val fieldHeight = if(fieldStyle.fieldDimension.fieldSize.getHeight() > 0){
                // A size height of 0 or below means there is no fixed height, so the EditText
                // wraps its content.
                fieldStyle.fieldDimension.fieldSize.getHeight().getDpToPx()
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
            val editTextPadding: Int

            if(getDisplayedLineCount() == 1) {
                // Updating EditText height with new height value
                fieldLayoutParams.height = fieldHeight
                // Get the text exact height with the applied font to correctly center the field
                val minHeight = GBUiUtils.getTextDimensions(context, text, GBUiUtils.getAppliedFont(viewEditText)).h
                // For a single line the leftover space is split evenly as top and bottom padding
                // so the text sits centred. Example: 48 - 20 = 28, so 14 above and 14 below. With no
                // fixed height the field wraps its text and takes the standard vertical padding.
                editTextPadding = if (fieldHeight > 0) (fieldHeight - minHeight) / 2 else getVPadding()
            } else {
                // Updating EditText min height with new height value
                viewEditText.minimumHeight = fieldHeight

                // Multi-line fields grow with their content down to the min height and use the
                // standard vertical padding.
                fieldLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                editTextPadding = getVPadding()
            }

            // Applying the layout params and the inner paddings
            viewEditText.layoutParams = fieldLayoutParams
            viewEditText.setPadding(0, editTextPadding, 0, editTextPadding)
            // The hint gets the same padding as the EditText so the two line up.
            viewHint.setPadding(0, editTextPadding, 0, editTextPadding)
        }
    }

    override fun getInnerVPaddings(): HashMap<GBUITextFieldDimension.FieldSize, Int> {
        return hashMapOf(
            Pair(GBUITextFieldDimension.FieldSize.SMALL, 12),
            Pair(GBUITextFieldDimension.FieldSize.MEDIUM, 16),
            Pair(GBUITextFieldDimension.FieldSize.LARGE, 20)
        )
    }
}
