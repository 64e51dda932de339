/*
 * Robolectric tests that drive GBUITextFieldV2 through its state machine inside a real activity.
 * field() builds a field whose setError is counted and sets it beside a Button that takes focus
 * away. It sets the title, hint, helper and a required validator, builds the style for one layout
 * type, then advances the main looper. runThroughStates checks this sequence: inactive, focus,
 * inactive with error, complete, disabled. Each step also checks the border and helper that the
 * style's colours and texts give. The other tests check forced validation, next-state choice,
 * error replay, helper visibility and indicator inflation.
 */
package com.obvizo.gbuikit.components.textfield

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.obvizo.gbuikit.GBUIKit
import com.obvizo.gbuikit.components.edittext.validators.GBUIValidatorResponse
import com.obvizo.gbuikit.components.textfield.states.GBUITextFieldStateV2.States
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleBuilder
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleBuilder.FieldLayoutType
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldV2TitleInStyle
import com.obvizo.gbuikit.styles.GBUIFieldStyle
import com.obvizo.gbuikit.styles.GBUIFieldTitleState
import com.obvizo.gbuikit.styles.GBUIFont
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GBUITextFieldV2Test {

    private lateinit var activity: Activity
    private lateinit var other: Button
    /**
     * JUnit makes a new instance per test, so the count starts at 0 in each.
     */
    private var setErrorCalls = 0

    /**
     * These colours are what the asserts check: blue border on focus, red on error, dark grey
     * title when complete.
     */
    private val fieldStyle = GBUIFieldStyle(
        titleFont = GBUIFont(14f, Color.DKGRAY),
        inactiveState = GBUIFieldTitleState(borderColor = Color.GRAY),
        focusStyle = GBUIFieldTitleState(GBUIFont(12f, Color.BLUE), borderColor = Color.BLUE),
        completeStyle = GBUIFieldTitleState(GBUIFont(12f, Color.DKGRAY)),
        errorColor = Color.RED
    )

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The kit reads appContext, so it is set before any field is built.
        GBUIKit.appContext = activity.application
    }

    private fun field(type: FieldLayoutType): GBUITextFieldV2 {
        // Focusing this button is how the tests make the field lose focus.
        other = Button(activity)
        val field = object : GBUITextFieldV2(activity) {
            override fun setError(value: Boolean) {
                setErrorCalls++
                super.setError(value)
            }
        }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // A fixed 600 px width gives the field a definite size to lay out.
            addView(field, LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(other)
        })
        field.title = "Name"
        field.hint = "Your name"
        field.helperText = "As on your card"
        // Empty text gives the "Required" error; anything else gives the no-argument response,
        // which the tests treat as no error.
        field.inputValidators.add { if (it.isEmpty()) GBUIValidatorResponse(true, "Required") else GBUIValidatorResponse() }
        field.viewStyle = GBUITextFieldStyleBuilder(type, field, fieldStyle).build()
        idle()
        return field
    }

    /**
     * Runs posted and delayed main-looper work due within one second, such as focus and state
     * transitions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * State ids are compared with the States ordinals.
     */
    private fun state(field: GBUITextFieldV2) = field.stateController.currentStateId

    /** Focus, leave empty (error), type, leave (complete, error cleared), disable. */
    private fun runThroughStates(field: GBUITextFieldV2) {
        assertEquals(States.INACTIVE.ordinal, state(field))
        field.viewEditText.requestFocus(); idle()
        assertEquals(States.FOCUS.ordinal, state(field))
        assertEquals(Color.BLUE, field.backgroundHelper.borderColor)

        // Leaving the field empty runs the validator, so the state is INACTIVE with an error, not
        // COMPLETE.
        other.requestFocus(); idle()
        assertEquals(States.INACTIVE.ordinal, state(field))
        assertTrue(field.isError())
        assertEquals("Required", field.helperView.text.toString())
        assertEquals(View.VISIBLE, field.helperView.visibility)
        assertEquals(Color.RED, field.backgroundHelper.borderColor)

        field.viewEditText.requestFocus(); idle()
        // No idle is needed here; the idle after the next focus change runs the pending work.
        field.viewEditText.setText("Bob")
        other.requestFocus(); idle()
        assertEquals(States.COMPLETE.ordinal, state(field))
        assertTrue(!field.isError())
        // Once the error clears, the helper shows helperText again.
        assertEquals("As on your card", field.helperView.text.toString())

        field.isEnabled = false; idle()
        assertEquals(States.DISABLED.ordinal, state(field))
    }

    @Test
    fun titleInFieldGoesThroughItsStatesAndMovesItsTitle() {
        val field = field(FieldLayoutType.TITLEIN)
        val style = field.viewStyle as GBUITextFieldV2TitleInStyle
        // TITLEIN draws its title inside the field, so the outer title view is gone and at rest
        // the title has no offset.
        assertEquals(View.GONE, field.titleOutView.visibility)
        assertEquals(0f, style.titleInTranslationY)

        field.viewEditText.requestFocus(); idle()
        // InactiveToFocus raises the title drawn inside the field, and the hint shows
        assertTrue(style.titleInTranslationY < 0f)
        assertEquals(View.VISIBLE, field.viewHint.visibility)
        // hidden while focus changes, the cursor shows again once the title has moved
        assertTrue(field.viewEditText.isCursorVisible)
        other.requestFocus(); idle()
        assertEquals(0f, style.titleInTranslationY)

        // field() replaces the content view and the button, so this run starts from a fresh,
        // unfocused field.
        runThroughStates(field(FieldLayoutType.TITLEIN))
    }

    @Test
    fun titleOutFieldShowsItsTitleViewAndGoesThroughItsStates() {
        val field = field(FieldLayoutType.TITLEOUT)
        assertEquals(View.VISIBLE, field.titleOutView.visibility)
        assertEquals("Name", field.titleOutView.text.toString())
        assertEquals(View.VISIBLE, field.viewHint.visibility)
        runThroughStates(field)
    }

    @Test
    fun forcedValidationShowsTheErrorInTheTitleColour() {
        val field = field(FieldLayoutType.TITLEOUT)
        // true means the field is in error; the title takes errorColor, then returns to the
        // complete font's dark grey once text is valid.
        assertTrue(field.forceInputValidation())
        assertEquals(Color.RED, field.titleOutView.currentTextColor)
        field.text = "Bob"
        assertTrue(!field.forceInputValidation())
        assertEquals(Color.DKGRAY, field.titleOutView.currentTextColor)
    }

    @Test
    fun nextStateFollowsEnabledFocusAndContent() {
        val field = field(FieldLayoutType.TITLEOUT)
        // Enabled, unfocused and empty, the field has no next state; text gives COMPLETE and focus
        // takes precedence with FOCUS.
        assertNull(field.getNextState())
        field.text = "Bob"
        assertEquals(States.COMPLETE.ordinal, field.getNextState())
        field.viewEditText.requestFocus()
        assertEquals(States.FOCUS.ordinal, field.getNextState())
        field.isEnabled = false
        // Disabling changes the state at once, with no idle, and leaves no next state.
        assertEquals(States.DISABLED.ordinal, field.stateController.currentStateId)
        assertNull(field.getNextState())
    }

    @Test
    fun identicalErrorIsNotReplayed() {
        val field = field(FieldLayoutType.TITLEOUT)
        field.manageErrorResponse(GBUIValidatorResponse(true, "Required"))
        field.manageErrorResponse(GBUIValidatorResponse(true, "Required"))
        // A response equal to the current one does not reach setError: two "Required" make one
        // call and two clears make one call.
        assertEquals(1, setErrorCalls)
        field.manageErrorResponse(GBUIValidatorResponse(true, "Too short"))
        assertEquals(2, setErrorCalls)
        assertEquals("Too short", field.helperView.text.toString())
        field.manageErrorResponse(GBUIValidatorResponse())
        field.manageErrorResponse(GBUIValidatorResponse())
        assertEquals(3, setErrorCalls)
    }

    @Test
    fun emptyHelperIsInvisibleOrGone() {
        val field = field(FieldLayoutType.TITLEOUT)
        field.helperText = ""
        // An empty helper keeps its space as INVISIBLE; hideHelperView removes it as GONE.
        assertEquals(View.INVISIBLE, field.helperView.visibility)
        field.hideHelperView = true
        assertEquals(View.GONE, field.helperView.visibility)
    }

    @Test
    fun indicatorsInflateTheirStubOnce() {
        val field = field(FieldLayoutType.TITLEOUT)
        field.initLeftIndicator()
        val left = field.viewLeftIndicator
        field.initLeftIndicator()
        // A second init reuses the inflated view, and the field itself is its parent.
        assertSame(left, field.viewLeftIndicator)
        assertSame(field, left!!.parent)
        field.initRightIndicator()
        assertSame(field, field.viewRightIndicator!!.parent)
    }
}
