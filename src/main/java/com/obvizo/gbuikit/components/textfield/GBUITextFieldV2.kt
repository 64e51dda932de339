/*
 * A compound text field built on ConstraintLayout: it inflates its child views (title, edit text,
 * hint, helper text and guidelines) and wraps a GBUISimpleEditText. Its visual state is driven by
 * a state controller, which takes its states and transitions from the attached style. When the
 * edit text reports a focus change, hasFocus is updated, validators run if focus was lost, and a
 * state recalculation is posted. Validation results pass through manageErrorResponse into
 * setError, which updates the helper line, may play the style's error animation and refreshes the
 * current state. Drawing combines backgroundHelper, placed around the edit text, with the style's
 * own draw hook.
 */
package com.obvizo.gbuikit.components.textfield

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.obvizo.gbuikit.R
import com.obvizo.gbuikit.components.counterview.GBUICharacterCounterView
import com.obvizo.gbuikit.components.edittext.FocusWillChangeListener
import com.obvizo.gbuikit.components.edittext.GBUISimpleEditText
import com.obvizo.gbuikit.components.edittext.validators.GBUIInputValidatorHandler
import com.obvizo.gbuikit.components.edittext.validators.GBUIValidatorResponse
import com.obvizo.gbuikit.components.indicator.GBUIIndicator
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldStateV2
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleV2
import com.obvizo.gbuikit.components.textview.GBUITextView
import com.obvizo.gbuikit.drawing.helpers.GBUIBackgroundDrawHelper
import com.obvizo.gbuikit.states.GBUIStateController
import com.obvizo.gbuikit.states.GBUIStateTransitionMap
import com.obvizo.gbuikit.states.GBUIStateV2
import com.obvizo.gbuikit.states.GBUIStatefulV2
import com.obvizo.gbuikit.styles.GBUIStylable
import com.obvizo.gbuikit.utils.GBUILog
import com.obvizo.gbuikit.utils.GBUiUtils

open class GBUITextFieldV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), GBUIStatefulV2<GBUITextFieldV2>, GBUIStylable<GBUITextFieldV2, GBUITextFieldStyleV2> {

    /**
     * The style is initialised before the controller, so getStates and getTransitions already see
     * it. Setting null leaves the controller as it was.
     */
    override var viewStyle : GBUITextFieldStyleV2? = null
        set(value) {
            field = value
            value?.init()
            viewStyle?.let {
                stateController.init()
            }
        }

    /**
     * Built on first use. Its init reads states from viewStyle, so it only yields states once a
     * style is set.
     */
    open val stateController: GBUIStateController<GBUITextFieldV2> by lazy {
        GBUIStateController(this)
    }

    /**
     * Receives the old and new state ids forwarded by onStateChanged.
     */
    interface OnStateChangeListener {
        fun onStateChanged(oldState: Int, newState: Int)
    }

    /**
     * Both indicators stay null until initLeftIndicator or initRightIndicator inflates the
     * matching ViewStub.
     */
    var viewLeftIndicator: GBUIIndicator? = null

    var viewRightIndicator: GBUIIndicator? = null

    lateinit var titleOutView: GBUITextView
    var title: String = ""
        set(value) {
            field = value
            titleOutView.text = value
            viewStyle?.updateTitleText(title)
        }

    var isUserInput = true
        private set
    /**
     * The getter always reads the edit text, so the backing field only records the last value set
     * in code. isUserInput is cleared before setText, so any watcher fired during that call sees a
     * change made in code. It stays false until resetIsUserInput.
     */
    open var text: String = ""
        get() {
            return viewEditText.text?.toString() ?: ""
        }
        set(value) {
            field = value
            isUserInput = false
            viewEditText.setText(value)
        }

    var hint: String = ""
        set(value) {
            field = value
            viewStyle?.requestHintUpdate()
            viewHint.text = value
        }

    var helperText: String = ""
        set(value) {
            field = value
            manageHelperVisibility()
        }

    var errorText: String = ""
        set(value) {
            field = value
            manageHelperVisibility()
        }

    /**
     * Holds the result of the last validation, which runs on blur or through forceInputValidation.
     */
    private var lastInputValidatorResponse: GBUIValidatorResponse = GBUIValidatorResponse()


    lateinit var paddingLeftGuideline: Guideline
    lateinit var paddingRightGuideline: Guideline

    var charCounterView: GBUICharacterCounterView? = null

    lateinit var viewEditText: GBUISimpleEditText
    /**
     * Set from the edit text's focus-will-change callback rather than from Android focus, and
     * returned by the hasFocus() override.
     */
    var hasFocus = false
        private set

    lateinit var viewHint: GBUITextView

    lateinit var helperView: GBUITextView
    /**
     * Chooses GONE over INVISIBLE when the helper line has nothing to show.
     */
    var hideHelperView = false
        set(value) {
            field = value
            manageHelperVisibility()
        }


    private var isError = false

    val textWatcherQueue = ArrayList<TextWatcher>()

    var onStateChangeListener: OnStateChangeListener? = null

    val inputValidators: GBUIInputValidatorHandler = GBUIInputValidatorHandler()
    val backgroundHelper : GBUIBackgroundDrawHelper = GBUIBackgroundDrawHelper()

    init {

        LayoutInflater.from(context).inflate(R.layout.gb_textfieldv2, this, true)

        titleOutView = findViewById(R.id.tf_titleOut)

        paddingLeftGuideline = findViewById(R.id.paddingLeftGuideline)
        paddingRightGuideline = findViewById(R.id.paddingRightGuideline)
        viewEditText = findViewById(R.id.viewEditText)
        viewHint = findViewById(R.id.viewHint)
        helperView = findViewById(R.id.tf_helper)

        // A click anywhere on the field moves focus into the edit text.
        setOnClickListener {
            viewEditText.requestFocus()
        }

        viewEditText.setOnFocusWillChangeListener(object : FocusWillChangeListener {
            override fun onFocusWillChange(focused: Boolean) {
                viewStyle?.focusWillChange(focused)
                hasFocus = focused
                // Validation runs only when focus is lost, not while typing.
                if (!hasFocus) {
                    lastInputValidatorResponse = checkInputErrors()
                }
                // Posted, so the state is computed after the focus change finishes and hasFocus
                // already holds the new value.
                post {
                    manageFieldStates()
                }
            }
        })

        // Without this, the ViewGroup skips onDraw, and the background and style drawing would
        // never run.
        setWillNotDraw(false)

    }

    open fun manageFieldStates() {
        getNextState()?.let { stateController.setState(it) }
    }

    /**
     * Priority is disabled, then focus, then empty, then complete. For example, enabled,
     * unfocused, text "ab" gives COMPLETE. If the current id is already COMPLETE, it returns null
     * and setState is skipped. State ids are enum ordinals, so the enum order must match the
     * style's states.
     */
    open fun getNextState() : Int? {
        val currentState = stateController.currentStateId
        val newState = when {
            isEnabled -> {
                when {
                    hasFocus() -> GBUITextFieldStateV2.States.FOCUS.ordinal
                    viewEditText.text?.length == 0 -> GBUITextFieldStateV2.States.INACTIVE.ordinal
                    else -> GBUITextFieldStateV2.States.COMPLETE.ordinal
                }
            }
            else -> GBUITextFieldStateV2.States.DISABLED.ordinal
        }
        return if (currentState != newState) newState else null
    }

    /**
     * With no style, the field has no states and an empty transition map.
     */
    override fun getStates(): List<GBUIStateV2<GBUITextFieldV2>> {
        return viewStyle?.getStates() ?: arrayListOf()
    }

    override fun getTransitions(): GBUIStateTransitionMap<GBUITextFieldV2> {
        return viewStyle?.getTransitions() ?: GBUIStateTransitionMap()
    }

    override fun onStateChanged(oldState: Int, newState: Int) {
        onStateChangeListener?.onStateChanged(oldState, newState)
    }

    fun initLeftIndicator() {
        if (viewLeftIndicator == null) {
            viewLeftIndicator = (findViewById<ViewStub>(R.id.viewLeftIndicator)).inflate() as GBUIIndicator
        }
    }

    fun initRightIndicator() {
        if (viewRightIndicator == null) {
            viewRightIndicator = (findViewById<ViewStub>(R.id.viewRightIndicator)).inflate() as GBUIIndicator
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        GBUiUtils.setParentsClipsUntil(this, false, parent as? View ?: this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewStyle?.onLayout(left, top, right, bottom)
        // The background spans the full width and, vertically, the edit text's top to bottom.
        // Despite the argument names, these are edge coordinates inside this view.
        backgroundHelper.onLayout(paddingLeft = 0, paddingTop = viewEditText.top, paddingRight = measuredWidth, paddingBottom = viewEditText.bottom)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawing is skipped while the view has zero size.
        if (width > 0 && height > 0) {
            backgroundHelper.onDraw(canvas)
            viewStyle?.executeOnDraw(canvas)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The enabled flag is passed to the edit text first, so the recomputed state moves to or
        // from DISABLED at once.
        viewEditText.isEnabled = enabled
        manageFieldStates()
    }

    override fun hasFocus(): Boolean {
        return hasFocus
    }


    /**
     * Returns true when the current text fails a validator.
     */
    open fun forceInputValidation(): Boolean {
        GBUILog.d(GBUITextField.TAG, "Checking for input error")
        lastInputValidatorResponse = checkInputErrors()
        return lastInputValidatorResponse.isError
    }

    fun checkInputErrors(): GBUIValidatorResponse {
        // With no validators, a default response is returned and the current error state is left
        // untouched.
        val validatorResponse = if (inputValidators.isNotEmpty()) {
            inputValidators.getError(text).apply {
                manageErrorResponse(this)
                GBUILog.d(GBUITextField.TAG, "Field has an input error: $isError")
            }
        } else {
            GBUILog.d(GBUITextField.TAG, "Field has an input error: " + false)
            GBUIValidatorResponse()
        }

        return validatorResponse
    }

    fun manageErrorResponse(errorResponse : GBUIValidatorResponse) {
        // Updates only when the error flag flips, or when the message changes while in error. For
        // example, in error with "Required", a new error "Too short" calls setError(true) and
        // replaces the text. setError runs before errorText changes, so the helper line updates
        // twice.
        if (isError() != errorResponse.isError || (isError() && errorResponse.message != errorText)) {
            setError(errorResponse.isError)
            errorText = errorResponse.message
        }
    }

    /**
     * Every focus request goes to the edit text, and the direction and rect are ignored.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return viewEditText.requestFocus()
    }

    fun resetIsUserInput() {
        if (!isUserInput) {
            isUserInput = true
        }
    }

    private fun manageHelperVisibility() {
        // Shown only when the active text (error or helper) is non-empty. An error with an empty
        // errorText hides the line.
        helperView.visibility = if ((isError() && errorText.isNotEmpty()) || (!isError() && helperText.isNotEmpty())) View.VISIBLE
        else if (hideHelperView) GONE else View.INVISIBLE

        helperView.text = if (isError()) errorText else helperText
    }

    open fun isError(): Boolean  {
        return isError
    }

    /**
     * The error animation plays only when the flag becomes true. The controller then refreshes the
     * current state without choosing a new one.
     */
    open fun setError(value: Boolean) {
        isError = value
        manageHelperVisibility()

        if (isError) viewStyle?.applyErrorAnimation()
        stateController.refreshCurrentState()

        // After each setError call, this holds the same value as isError.
        previousIsError = isError
    }

    var previousIsError = false
        private set


}
