/*
 * Base of a text field's layout styles. init applies a style to its field: it swaps in this
 * style's hint watcher, then runs initStyle, initLayout and build in that order. Line limits come
 * from the field style unless the single-line flag or a min-lines override is set. States come
 * from the state enum and are matched back to per-state looks by ordinal. Subclasses supply the
 * error animation, the title font update, the inner vertical paddings and what changes with the
 * field size.
 */
package com.obvizo.gbuikit.components.textfield.styles

import android.graphics.Canvas
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View

import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.components.textfield.data.GBUITextFieldDimension
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldStateV2
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldStateV2.States
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.states.GBUIStateV2
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFieldTitleState
import com.obvizo.gbuikit.styles.GBUIFont
import com.obvizo.gbuikit.utils.getDpToPx
import com.obvizo.gbuikit.utils.setFont
import kotlin.math.max

/**
 * The base of a text field's styles: lays the field out from its [GBUIFieldStyle], gives the
 * field its states, and lets each style place and draw the title its own way.
 */
abstract class GBUITextFieldStyleV2(val view: GBUITextFieldV2, val fieldStyle: GBUIFieldStyle) {

    /**
     * When true, build makes the text single-line and leaves the line counts untouched.
     */
    var isSingleLine = false
    var overriddenMinLines: Int? = null

    val minLines: Int
        get() = overriddenMinLines ?: fieldStyle.minLines
    /**
     * Never below minLines: a field style with maxLines 1 and minLines 3 gives 3, while the
     * single-line flag forces 1.
     */
    val maxLines: Int
        get() = if (isSingleLine) 1 else max(fieldStyle.maxLines, minLines)

    private val hintWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            requestHintUpdate()
        }
    }

    /** Applies the style to its field; the watchers of an earlier style are removed. */
    fun init() {
        // Removes the watchers that an earlier style left, so only this style's hint watcher
        // reacts to edits.
        view.textWatcherQueue.forEach { view.viewEditText.removeTextChangedListener(it) }
        view.textWatcherQueue.clear()
        view.textWatcherQueue.add(hintWatcher)
        view.viewEditText.addTextChangedListener(hintWatcher)
        initStyle()
        initLayout()
        build()
    }

    open fun initStyle() {}

    open fun initLayout() {
        view.paddingLeftGuideline.setGuidelineBegin(getHPadding())
        view.paddingRightGuideline.setGuidelineEnd(getHPadding())
        updateViewMargins()
        updateFieldAlignment(fieldStyle.fieldAlignment)
    }

    open fun build() {
        with(view.viewEditText) {
            setSingleLine(isSingleLine)
            // Line counts apply only to multi-line text; setSingleLine handles the other case.
            if (!isSingleLine) {
                minLines = this@GBUITextFieldStyleV2.minLines
                maxLines = this@GBUITextFieldStyleV2.maxLines
            }
        }
        getCurrentFont()?.let {
            setFont(view.viewEditText, it)
            setFont(view.viewHint, it)
        }
        // Passes the override, which is null when none is set; a title-in transition passes the
        // displayed line count instead.
        onFieldDimensionUpdate(fieldStyle.fieldDimension, overriddenMinLines)
        updateTitleText(view.title)
        requestHintUpdate()
        view.requestLayout()
    }

    open fun updateTitleText(title: String) {}

    /** The hint shows while the field is empty. */
    open fun requestHintUpdate() {
        view.viewHint.visibility = if (view.text.isEmpty()) View.VISIBLE else View.GONE
    }

    open fun focusWillChange(willFocus: Boolean) {}

    /**
     * One state for each enum value, in enum order, so a state controller starts in the first one,
     * INACTIVE.
     */
    open fun getStates(): List<GBUIStateV2<GBUITextFieldV2>> = States.values().map { GBUITextFieldStateV2(it) }

    open fun getTransitions(): GBUIStateTransitionMap<GBUITextFieldV2> = GBUIStateTransitionMap()

    open fun onLayout(left: Int, top: Int, right: Int, bottom: Int) {}

    open fun executeOnDraw(canvas: Canvas) {}

    abstract fun applyErrorAnimation()

    abstract fun updateViewTitleFont(newFont: GBUIFont)

    abstract fun onFieldDimensionUpdate(fieldDimension: GBUITextFieldDimension, overriddenMinLines: Int?)

    open fun updateFieldAlignment(newFieldAlignment: GBUIFieldStyle.FieldAlignment) {
        val gravity = when (newFieldAlignment) {
            GBUIFieldStyle.FieldAlignment.LEFT -> Gravity.START
            GBUIFieldStyle.FieldAlignment.RIGHT -> Gravity.END
        } or Gravity.CENTER_VERTICAL
        view.viewEditText.gravity = gravity
        view.viewHint.gravity = gravity
    }

    open fun updateViewMargins() {}

    /** The vertical padding inside the field, in pixels, for the field's size. */
    abstract fun getInnerVPaddings(): HashMap<GBUITextFieldDimension.FieldSize, Int>

    /** The style of a state, by its id (the inactive one when no state is set yet). */
    fun getStateStyle(stateId: Int?): GBUIFieldTitleState = when (stateId) {
        // Ids are the state enum's ordinals, as GBUITextFieldStateV2 passes them; a null or
        // unknown id gets the inactive look.
        States.FOCUS.ordinal -> fieldStyle.focusStyle
        States.COMPLETE.ordinal -> fieldStyle.completeStyle
        States.DISABLED.ordinal -> fieldStyle.disableStyle
        else -> fieldStyle.inactiveState
    }

    /**
     * The state's own title font wins, else the field's title font is used; the result is null
     * when neither is set.
     */
    fun getTitleFont(stateId: Int?): GBUIFont? = getStateStyle(stateId).titleFont ?: fieldStyle.titleFont

    fun getCurrentTitleFont(): GBUIFont? = getTitleFont(view.stateController.currentStateId)

    fun getCurrentFont(): GBUIFont? = fieldStyle.font

    /**
     * A size missing from the subclass's map gives zero padding; the dp value is converted to
     * pixels.
     */
    fun getVPadding(): Int = (getInnerVPaddings()[fieldStyle.fieldDimension.fieldSize] ?: 0).getDpToPx()

    fun getHPadding(): Int = H_PADDING.getDpToPx()

    /**
     * One line for a single-line field; otherwise the text's line count is held between minLines
     * and maxLines. For example, min 2, max 4 and 6 text lines give 4.
     */
    fun getDisplayedLineCount(): Int =
        if (maxLines <= 1) 1 else max(minLines, view.viewEditText.lineCount).coerceAtMost(maxLines)

    companion object {
        /** The horizontal padding inside the field, in dp. */
        const val H_PADDING = 16
    }
}
