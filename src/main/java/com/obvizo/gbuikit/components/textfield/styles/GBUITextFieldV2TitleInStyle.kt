package com.obvizo.gbuikit.components.textfield.styles

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.animation.BounceInterpolator

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.animations.GBUIViewAnimator
import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.transitions.GBUITextFieldTransitionV2
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.GBUiUtils
import com.obvizo.gbuikit.utils.getSpToPx
import com.obvizo.gbuikit.utils.setFont
import kotlin.math.max

/**
 * [GBUITextFieldStyleV2] implementation drawing the title inside the field (titleIn).
 *
 * @property titleInPaint the [TextPaint] object used to draw the titleIn
 *
 * @property calculatedFieldDimension the calculated [TitleInFieldDimension] to apply on the field.
 * If it is set to `null`, the field calculates the dimension again.
 *
 * @property displacedTitleInHeight will equal `0` until it has been calculated, otherwise, it will be equal to the displaced titleIn height.
 * @property titleInTranslationY used when we have to apply or revert a vertical TranslationY on the titleIn (on focus or on complete).
 * @property titleInTranslationX used when we have to shake the titleIn to show the field has an error.
 * @property currentEditTextWidth allows detecting EditText width changes within the onLayout, in order to regenerate the titleInStaticLayout.
 */
open class GBUITextFieldV2TitleInStyle(view: GBUITextFieldV2, fieldStyle: GBUIFieldStyle) : GBUITextFieldStyleV2(view, fieldStyle) {

    data class TitleInFieldDimension(
        val fieldHeight: Int,
        val editTextHeight: Int,
        val titleInHeight: Int,
        val displacedTitleInHeight: Int
    )

    /**
     * Bottom margin applied below the TitleIn.
     *
     */
    private val titleInMarginBottom = view.context.resources
        .getDimensionPixelSize(R.dimen.gb_tf_common_vertical_margin)

    /**
     * [TextPaint] object to handle TitleIn drawing ([StaticLayout] builder).
     *
     */
    private val titleInPaint = TextPaint()

    private var calculatedFieldDimension: TitleInFieldDimension? = null

    private var displacedTitleInHeight = 0

    var titleInTranslationY : Float = 0.0f

    /**
     * Used in the animation to show error on the field
     * Setting it will cause view to be invalidated
     */    
    private var titleInTranslationX: Float = 0f
        set(value) {
            field = value
            // The title is drawn in executeOnDraw rather than as a child view, so it must be
            // invalidated to move.
            view.invalidate()
        }

    private var currentEditTextWidth = 0
    private var lastTextDisplayed = ""

    private var titleInStaticLayout: StaticLayout? = null

    /**
     * Boolean set to `true` when the titleIn [StaticLayout] couldn't be generated yet (EditText without width),
     * so that it is generated within [onLayout].
     *
     */
    private var hasPendingTitleInUpdate = false

    override fun initStyle() {
        super.initStyle()
        // This style draws the title itself, so the separate title view is hidden.
        view.titleOutView.visibility = View.GONE
    }

    override fun initLayout() {
        super.initLayout()
        view.viewEditText.setPadding(0, getVPadding(), 0, getVPadding())
        view.viewHint.setPadding(0, getVPadding(), 0, getVPadding())
    }

    /**
     * The title returns to its resting position before the style is rebuilt, so an earlier focus
     * or complete offset does not carry over.
     */
    override fun build() {
        // Resetting the titleIn translationY value
        titleInTranslationY = 0.0f

        super.build()
    }

    override fun applyErrorAnimation() {
        // On right-aligned fields the shake starts on the opposite side so it moves toward the
        // text.
        val sign = if(fieldStyle.fieldAlignment == GBUIFieldStyle.FieldAlignment.RIGHT) -1 else 1
        val valueAnimator = ValueAnimator.ofFloat(view.context.resources.getDimension(R.dimen.gb_tf_animation_error_offset) * sign, 0f)
        valueAnimator.duration = 300L
        valueAnimator.interpolator = BounceInterpolator()
        // Each frame sets titleInTranslationX, whose setter invalidates the view so the title is
        // drawn again at its new offset.
        valueAnimator.addUpdateListener {
            titleInTranslationX = it.animatedValue as Float
        }

        // HelperView will be animated with the default animation
        val viewAnimator = GBUIViewAnimator
            .init(view.helperView)
            .bounce(view.context.resources.getDimension(R.dimen.gb_tf_animation_error_offset) * sign, 0f)
            .duration(300L)
            .build()

        AnimatorSet().apply {
            play(valueAnimator).with(viewAnimator.animatorSet)
            start()
        }
    }

    override fun updateViewTitleFont(newFont: GBUIFont) {
        generateTitleInLayout(newFont)
    }

    /**
     * Updates the titleIn translationY and the EditText min height according to the calculated field dimension.
     *
     * @param fieldDimension the [GBUITextFieldDimension] to apply
     * @param overriddenMinLines the [Int] to override the [GBUIFieldStyle] minLines
     */
    override fun onFieldDimensionUpdate(fieldDimension: GBUITextFieldDimension, overriddenMinLines: Int?) {

        // Getting the updated theme current font to get minimum estimated TitleIn height when a field does not contain TitleOut view
        var currentFieldDimension = calculatedFieldDimension
        // A cached dimension is reused unless minLines is overridden, since an override changes
        // the EditText height and so the whole field height.
        if (currentFieldDimension == null || overriddenMinLines != null){
            val editTextFont = getCurrentFont() ?: GBUiUtils.getAppliedFont(view.viewEditText)
            val titleFont = getCurrentTitleFont() ?: GBUIFont()
            currentFieldDimension = calculateFieldDimension(editTextFont, titleFont)
        }

        currentFieldDimension?.run {
            overriddenMinLines?.run {
                // With more than one displayed line the title rises by its own height plus its
                // bottom margin (the two vertical paddings cancel); otherwise it moves up from the
                // vertical centre to the top padding. Example: fieldHeight 100, titleInHeight 20,
                // padding 12 gives -(40 - 12) = -28.
                titleInTranslationY = if(this > 1){
                    -(titleInHeight.toFloat() + getVPadding() + titleInMarginBottom - getVPadding())
                } else {
                    -((fieldHeight.toFloat() - titleInHeight.toFloat()) / 2f - getVPadding())
                }
            }

            // The field height is applied as the EditText min height, which reserves room above
            // the text for the title drawn on the canvas.
            view.viewEditText.minHeight = fieldHeight
        }
    }

    fun calculateFieldDimension(font: GBUIFont, titleFont: GBUIFont): TitleInFieldDimension {

        // Calculating EditText height with new minLines, minHeight and maxLines values
        val editTextHeight = GBUiUtils.getTextSize(
            view.text,
            font,
            if (view.viewEditText.width == 0) Integer.MAX_VALUE else view.viewEditText.width,
            minLines = max(minLines, view.viewEditText.lineCount),
            maxLines = maxLines
        ).h

        // Getting the TitleIn height
        val titleInHeight = GBUiUtils.getTextSize(
            view.title,
            titleFont,
            Integer.MAX_VALUE
        ).h

        // Displayed title height is calculated only if the displacedTitleInHeight hasn't been calculated before
        if(displacedTitleInHeight <= 0){
            updateDisplayedTitleInHeight()
        }

        // Field height stacks the largest possible title, its bottom margin, the text and both
        // paddings. Example: 24 + 8 + 40 + 12 * 2 = 96, so the height does not change when the
        // title font size changes between states.
        val fieldDimension = TitleInFieldDimension(
            fieldHeight = displacedTitleInHeight + titleInMarginBottom + editTextHeight + getVPadding() * 2,
            editTextHeight = editTextHeight,
            titleInHeight = titleInHeight,
            displacedTitleInHeight = displacedTitleInHeight
        )
        calculatedFieldDimension = fieldDimension

        return fieldDimension
    }

    /**
     * Uses the biggest [GBUIFieldTitleState.titleFont] (between inactive/focus/complete/disable) size to estimate the min height the Title can take for future calculations.
     *
     */
    private fun updateDisplayedTitleInHeight() {
        // The largest title font size across inactive, focus, complete and disable states is used,
        // so the reserved height fits every state. A state with no title font counts as 0.
        val maxTitleInFont = GBUIFont(fieldStyle.titleFont ?: GBUIFont()).apply {
            size = maxOf(
                fieldStyle.inactiveState.titleFont?.size ?: 0f,
                fieldStyle.focusStyle.titleFont?.size ?: 0f,
                fieldStyle.completeStyle.titleFont?.size ?: 0f,
                fieldStyle.disableStyle.titleFont?.size ?: 0f
            )
        }

        // Reinitializing the displacedTitleInHeight, as updateDisplayedTitleInHeight can be called many times
        displacedTitleInHeight = GBUiUtils.getTextSize(
            view.title,
            maxTitleInFont,
            maxWidth = Integer.MAX_VALUE
        ).h
    }

    override fun requestHintUpdate() {
        // The hint shows only while the field is focused and empty; when unfocused, the title sits
        // in its place.
        view.viewHint.visibility = if(view.text.isNotEmpty() || !view.viewEditText.isFocused) View.GONE else View.VISIBLE
    }

    override fun getInnerVPaddings(): HashMap<GBUITextFieldDimension.FieldSize, Int> {
        return hashMapOf(
            Pair(GBUITextFieldDimension.FieldSize.SMALL, 8),
            Pair(GBUITextFieldDimension.FieldSize.MEDIUM, 12),
            Pair(GBUITextFieldDimension.FieldSize.LARGE, 16)
        )
    }

    override fun getTransitions(): GBUIStateTransitionMap<GBUITextFieldV2> {
        return super.getTransitions().apply {
            add(GBUITextFieldTransitionV2.InactiveToFocus(view))
            add(GBUITextFieldTransitionV2.InactiveToComplete(view))
            add(GBUITextFieldTransitionV2.FocusToInactive(view))
            add(GBUITextFieldTransitionV2.CompleteToInactive(view))
            add(GBUITextFieldTransitionV2.FocusToComplete(view))
            add(GBUITextFieldTransitionV2.CompleteToFocus(view))
        }
    }

    /**
     * Update the [StaticLayout] to draw the TitleIn according to the [GBUIFieldStyle] values.
     *
     * @param font the [GBUIFont] to set into [titleInPaint]
     * @param fontSize the [Float] to set into [titleInPaint] textSize (only applied when > 0, otherwise the font size is kept)
     */

    fun updateTitleIn(font: GBUIFont, fontSize: Float = -1f) {
        //Setting updated paint values
        setFont(titleInPaint, font)
        // A size of 0 or below keeps the font's own size.
        if(fontSize > 0f){
            titleInPaint.textSize = fontSize.getSpToPx()
        }
        // Apply error color to Title color if in error state
        if (view.isError()) {
            fieldStyle.errorColor?.run {
                titleInPaint.color = toInt()
            }
        }

        // Cache the last title displayed
        lastTextDisplayed = view.title

        // The width is the EditText width, so the title lines up with the text and is cut at the
        // same edge.
        val layoutBuilder = StaticLayout.Builder.obtain(
            view.title,
            0,
            view.title.length,
            titleInPaint,
            view.viewEditText.width
        )

        val titleAlignment =  when(fieldStyle.fieldAlignment){
            GBUIFieldStyle.FieldAlignment.LEFT -> Layout.Alignment.ALIGN_NORMAL
            GBUIFieldStyle.FieldAlignment.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
        }
        layoutBuilder.setAlignment(titleAlignment)
        // Ellipsize with a single line keeps a long title on one row ending in an ellipsis, which
        // matches the single-line height reserved for it.
        layoutBuilder.setEllipsize(TextUtils.TruncateAt.END)
        layoutBuilder.setIncludePad(false)
        layoutBuilder.setMaxLines(1)

        titleInStaticLayout = layoutBuilder.build()

        hasPendingTitleInUpdate = false
    }

    override fun updateTitleText(title: String) {
        // Update the height reserved to the displayed title
        updateDisplayedTitleInHeight()

        // Update the title in layout when the EditText is correctly measured
        generateTitleInLayout(getCurrentTitleFont())
    }

    /**
     * Generate title layout if the EditText has a width
     * Mark the title layout as pending otherwise
     *
     */
    private fun generateTitleInLayout(titleInFont: GBUIFont? = getCurrentTitleFont()) {
        // StaticLayout needs a positive width, so until the EditText is measured the update is
        // only flagged and onLayout performs it.
        if(view.viewEditText.width > 0){
            titleInFont?.run {
                updateTitleIn(this)
            }
        } else {
            hasPendingTitleInUpdate = true
        }
    }

    override fun onLayout(left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(left, top, right, bottom)

        // The layout is rebuilt when an earlier update was deferred for lack of width, or when the
        // EditText width changed, because the StaticLayout wraps and ellipsizes at that width.
        if(hasPendingTitleInUpdate || view.viewEditText.measuredWidth != currentEditTextWidth){
            generateTitleInLayout()
        }
        currentEditTextWidth = view.viewEditText.measuredWidth
    }

    override fun executeOnDraw(canvas: Canvas) {
        super.executeOnDraw(canvas)

        // Drawing the TitleIn only when there is a title to display
        if (view.title.isNotEmpty() && titleInStaticLayout != null) {

            titleInStaticLayout?.run {
                canvas.save()

                // When no dimension has been calculated yet, the layout's own height and the
                // canvas height stand in for titleInHeight and fieldHeight.
                val yPos = calculatedFieldDimension?.run {
                    if (getDisplayedLineCount() > 1){
                        (getVPadding() + titleInHeight + titleInMarginBottom).toFloat()
                    } else {
                        (fieldHeight - titleInHeight).toFloat() / 2f
                    }
                } ?: run {
                    if (getDisplayedLineCount() > 1){
                        (getVPadding() + height + titleInMarginBottom).toFloat()
                    } else {
                        (canvas.height - height).toFloat() / 2f
                    }
                }

                // The X shift from the error shake and the Y shift from focus or complete are
                // added on top of the resting position at the EditText's left edge.
                canvas.translate(view.viewEditText.left.toFloat() + titleInTranslationX, yPos + titleInTranslationY)

                this.draw(canvas)
                canvas.restore()
            }
        }
    }

    override fun focusWillChange(willFocus: Boolean) {
        // The cursor is hidden while focus changes.
        view.viewEditText.isCursorVisible = false
    }
}
