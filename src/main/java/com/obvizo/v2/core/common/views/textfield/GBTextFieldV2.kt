/*
 * Extends the UI-kit text field with warning feedback when the field enters an error state, an
 * optional overlay pinned over the edit text, and styling built from a settings field. A
 * setGBSettingsField overload must run first: it stores the layout type, which bottom-padding
 * spacing depends on, and creates the style builder used by setSingleLine, setMinLines and build.
 * Builder changes only reach the view once build() assigns viewStyle. Spacing is recomputed when
 * spacingEnabled changes and whenever the helper view's text changes.
 */
package com.obvizo.v2.core.common.views.textfield

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.obvizo.gbuikit.components.textfield.GBUITextFieldV2
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleBuilder
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleBuilder.FieldLayoutType
import com.obvizo.v2.core.common.feedback.ImmersiveFeedbackManager
import com.obvizo.v2.core.common.feedback.data.FeedbackConstants
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import com.obvizo.v2.core.data.models.settings.GBSettingsHelper

class GBTextFieldV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GBUITextFieldV2(context, attrs, defStyleAttr) {

    var inputType = InputType.TEXT
        private set
    /**
     * Stays null until a setGBSettingsField overload runs; until then updateFieldSpacing does
     * nothing.
     */
    private var currentLayoutType: FieldLayoutType? = null
    /**
     * While null, setSingleLine and setMinLines have no effect and build() sets viewStyle to null.
     */
    private var fieldStyleBuilder: GBUITextFieldStyleBuilder? = null
    /**
     * Bottom padding applied only while spacingEnabled is true.
     */
    private var fieldSpacing: Int = 0
    var spacingEnabled: Boolean = false
        set(value) {
            // Reapplies padding at once, switching the bottom padding between fieldSpacing and 0
            // once a layout type is known.
            field = value
            updateFieldSpacing()
        }

    var overlayView: View? = null

    private var shouldTriggerAutomaticImmersiveFeedback = true

    override fun forceInputValidation(): Boolean {
        // Turns off feedback so errors raised by forced validation do not trigger the warning,
        // then restores it.
        shouldTriggerAutomaticImmersiveFeedback = false
        val state = super.forceInputValidation()
        shouldTriggerAutomaticImmersiveFeedback = true
        return state
    }

    override fun isError(): Boolean = super.isError()

    override fun setError(error: Boolean) {
        if (shouldTriggerAutomaticImmersiveFeedback) {
            // Feedback fires only on a false-to-true transition, and isError() is read before
            // super.setError updates it; repeated setError(true) calls therefore fire once.
            if (error && !isError()) {
                ImmersiveFeedbackManager.performFeedback(
                    FeedbackConstants.FeedbackName.FIELDWARNING,
                    this
                )
            }
        }
        super.setError(error)
    }

    /**
     * Adds a view pinned to all four edges of the edit text, with width and height 0 so it matches
     * constraints. Calling it twice adds another overlay.
     */
    fun initOverlayView() {
        // A generated id is needed for the ConstraintSet connections. Each call replaces the
        // overlayView reference, while an earlier overlay stays in the hierarchy.
        overlayView = View(context).apply { id = View.generateViewId() }
        // Width and height 0 mean match-constraint, so the overlay takes the size of the edit
        // text.
        addView(
            overlayView,
            ConstraintLayout.LayoutParams(
                0,
                0
            )
        )
        with(ConstraintSet()) {
            // Cloning copies the layout's current constraints so applyTo keeps the existing ones
            // alongside the new connections.
            clone(this@GBTextFieldV2)
            connect(
                overlayView!!.id,
                ConstraintSet.START,
                viewEditText.id,
                ConstraintSet.START
            )
            connect(
                overlayView!!.id,
                ConstraintSet.END,
                viewEditText.id,
                ConstraintSet.END
            )
            connect(
                overlayView!!.id,
                ConstraintSet.TOP,
                viewEditText.id,
                ConstraintSet.TOP
            )
            connect(
                overlayView!!.id,
                ConstraintSet.BOTTOM,
                viewEditText.id,
                ConstraintSet.BOTTOM
            )
            applyTo(this@GBTextFieldV2)
        }
    }

    /**
     * The shorter overloads default each missing flag to false and end at the four-argument
     * version.
     */
    fun setGBSettingsField(field: GBSettingsField) {
        setGBSettingsField(field, isInEditor = false)
    }

    fun setGBSettingsField(field: GBSettingsField, isInEditor: Boolean) {
        setGBSettingsField(field, isInEditor, false)
    }

    fun setGBSettingsField(
        field: GBSettingsField,
        isInEditor: Boolean,
        isTitleOut: Boolean
    ) {
        setGBSettingsField(field, isInEditor, isTitleOut, false)
    }

    fun setGBSettingsField(
        field: GBSettingsField,
        isInEditor: Boolean,
        isTitleOut: Boolean,
        isTitleIn: Boolean
    ) {
        // isTitleOut wins over isTitleIn; field.layout is read only when both are false and must
        // then be non-null.
        val layoutType = if (isTitleOut) {
            FieldLayoutType.TITLEOUT
        } else if (isTitleIn) {
            FieldLayoutType.TITLEIN
        } else {
            getLayout(field.layout!!)
        }
        // Stored before updateFieldSpacing runs below, so spacing reflects the new layout.
        currentLayoutType = layoutType
        val style = GBSettingsHelper.buildGBFieldStyleV2(
            field,
            layoutType,
            isInEditor
        )
        // The builder is only created here; build() must be called to apply the style.
        fieldStyleBuilder = GBUITextFieldStyleBuilder(
            layoutType,
            this,
            style
        )
        updateFieldSpacing()
        // Each call adds another watcher, so spacing follows helper text changes.
        helperView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateFieldSpacing()
            }
        })
    }

    fun getLayout(layout: String): FieldLayoutType {
        // Any value other than FIELDS_TITLEIN, including an empty string, maps to TITLEOUT.
        return if (layout == GBSettingsField.FIELDS_TITLEIN) {
            FieldLayoutType.TITLEIN
        } else {
            FieldLayoutType.TITLEOUT
        }
    }

    private fun updateFieldSpacing() {
        currentLayoutType?.also { layoutType ->
            fieldSpacing = when (layoutType) {
                FieldLayoutType.TITLEOUT -> if (helperText.isEmpty()) {
                    4.getPx()
                } else {
                    24.getPx()
                }
                FieldLayoutType.TITLEIN -> if (helperText.isEmpty()) {
                    10.getPx()
                } else {
                    18.getPx()
                }
            }
            applyFieldSpacing()
        }
    }

    /**
     * Only the bottom padding changes; left, top and right keep their current values.
     */
    private fun applyFieldSpacing() {
        if (spacingEnabled) {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                fieldSpacing
            )
        } else {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                0
            )
        }
    }

    // region - #everythingAboutKeyboard
    fun clearEditTextFocus() {
        // Focus is cleared, then the keyboard is hidden through this view's window token.
        clearFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }
    // endregion

    fun setSingleLine(singleLine: Boolean) {
        // Changes only the builder; the view is unaffected until build() runs.
        fieldStyleBuilder?.apply {
            isSingleLine(singleLine)
        }
    }

    fun setMinLines(minLines: Int) {
        fieldStyleBuilder?.apply {
            minLines(minLines)
        }
    }

    /**
     * Sets a null viewStyle when no builder exists.
     */
    fun build() {
        viewStyle = fieldStyleBuilder?.build()
    }

    fun clearTextField() {
        // The keyboard is dismissed before the text is emptied.
        clearEditTextFocus()
        text = ""
    }

    enum class InputType {
        TEXT, NUMBER, PASSWORD, SEARCH
    }
}
