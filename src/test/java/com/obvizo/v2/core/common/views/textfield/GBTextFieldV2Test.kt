/*
 * Robolectric tests for GBTextFieldV2, using a fresh MainActivity for each test. Some tests use
 * the field the activity built from its settings, and others use a bare GBTextFieldV2 configured
 * in the test. They cover: the style and title chosen from a GBSettingsField; the required-field
 * error raised on blur with its haptic feedback; layout flags that override the field's layout
 * type; bottom padding derived from the layout and the helper text; overlay placement; and
 * clearing. Focus changes and layout post their work to the main looper, so the tests idle it
 * before asserting.
 */
package com.obvizo.v2.core.common.views.textfield

import android.content.Context
import android.os.Looper
import android.view.HapticFeedbackConstants
import android.view.inputmethod.InputMethodManager
import com.obvizo.gbuikit.components.edittext.validators.GBUIValidatorResponse
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldStyleBuilder.FieldLayoutType
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldV2TitleInStyle
import com.obvizo.gbuikit.components.textfield.styles.GBUITextFieldV2TitleOutStyle
import com.obvizo.v2.MainActivity
import com.obvizo.v2.R
import com.obvizo.v2.core.common.utils.ui.getPx
import com.obvizo.v2.core.data.models.settings.GBSettingsField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GBTextFieldV2Test {

    /**
     * Set anew in setUp for every test, so no field state carries over between tests.
     */
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Runs main-looper tasks due within one second, which includes focus listeners and layout
     * passes posted by the field.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Robolectric records the last constant passed to performHapticFeedback; the tests compare it
     * with a marker to see whether the field played anything since.
     */
    private fun lastFeedback(field: GBTextFieldV2) = shadowOf(field).lastHapticFeedbackPerformed()

    @Test
    fun startFieldIsBuiltFromTheSettingsAndWarnsWhenLeftEmpty() {
        val field = activity.textField
        assertTrue(field.viewStyle is GBUITextFieldV2TitleInStyle)
        assertEquals("Your name", field.title)
        assertEquals("First and last name", field.viewHint.text.toString())

        // Focusing the field must show the cursor; the idle lets the focus handler run first.
        field.viewEditText.requestFocus(); idle()
        assertTrue(field.viewEditText.isCursorVisible)
        // Leaving the required field empty turns it into an error, shows the field_required string
        // in the helper, and plays REJECT.
        field.viewEditText.clearFocus(); idle()
        assertTrue(field.isError())
        assertEquals(activity.getString(R.string.field_required), field.helperView.text.toString())
        assertEquals(HapticFeedbackConstants.REJECT, lastFeedback(field))
    }

    @Test
    fun feedbackPlaysOnlyOnAChangeToErrorOutsideForcedValidation() {
        val field = activity.textField
        // The first error response plays REJECT.
        field.manageErrorResponse(GBUIValidatorResponse(true, "Required"))
        assertEquals(HapticFeedbackConstants.REJECT, lastFeedback(field))
        // KEYBOARD_TAP is played directly as a marker, so any feedback the field plays afterwards
        // would replace it.
        field.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
        // An error following an error is not a change, so no feedback plays and the marker stays
        // last.
        field.manageErrorResponse(GBUIValidatorResponse(true, "Still required"))
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, lastFeedback(field))

        // The default response is passed before forcing validation; the test expects
        // forceInputValidation to return true while the marker stays the last feedback.
        field.manageErrorResponse(GBUIValidatorResponse())
        assertTrue(field.forceInputValidation())
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, lastFeedback(field))
    }

    @Test
    fun layoutFollowsTheFieldUnlessAFlagForcesIt() {
        // A bare field with no settings, so layouts and padding depend only on what the test sets.
        val field = GBTextFieldV2(activity)
        // getLayout maps FIELDS_TITLEIN to TITLEIN, and any other string, such as "other", to
        // TITLEOUT.
        assertEquals(FieldLayoutType.TITLEIN, field.getLayout(GBSettingsField.FIELDS_TITLEIN))
        assertEquals(FieldLayoutType.TITLEOUT, field.getLayout("other"))

        // With the third boolean set, build() gives the title-out style even though the field asks
        // for TITLEIN.
        field.setGBSettingsField(GBSettingsField("a", "A", "", GBSettingsField.FIELDS_TITLEIN), false, true)
        field.build()
        assertTrue(field.viewStyle is GBUITextFieldV2TitleOutStyle)
        // With the fourth boolean set, build() gives the title-in style even though the field's
        // layout is "titleout".
        field.setGBSettingsField(GBSettingsField("a", "A", "", "titleout"), false, false, true)
        // setSingleLine and setMinLines are called before build(), and the style built then
        // carries both values.
        field.setSingleLine(true)
        field.setMinLines(3)
        field.build()
        assertTrue(field.viewStyle is GBUITextFieldV2TitleInStyle)
        assertTrue(field.viewStyle!!.isSingleLine)
        assertEquals(3, field.viewStyle!!.minLines)
    }

    @Test
    fun bottomSpacingFollowsTheLayoutAndTheHelperText() {
        val field = GBTextFieldV2(activity)
        // Padding is recomputed each time spacing, settings or helper text change, with no build()
        // call in between.
        field.spacingEnabled = true
        field.setGBSettingsField(GBSettingsField("a", "A", "", "titleout"))
        // Title-out layout with no helper text gives 4 dp.
        assertEquals(4.getPx(), field.paddingBottom)
        field.helperText = "Help"
        // Adding helper text raises title-out to 24 dp, a 20 dp increase.
        assertEquals(24.getPx(), field.paddingBottom)
        field.setGBSettingsField(GBSettingsField("a", "A", "", GBSettingsField.FIELDS_TITLEIN))
        // Title-in layout with helper text gives 18 dp.
        assertEquals(18.getPx(), field.paddingBottom)
        field.helperText = ""
        // Clearing the helper text drops title-in to 10 dp.
        assertEquals(10.getPx(), field.paddingBottom)
        field.spacingEnabled = false
        // With spacing disabled the padding is 0 whatever the layout and helper.
        assertEquals(0, field.paddingBottom)
    }

    @Test
    fun overlayIsPinnedOverTheEditText() {
        val field = activity.textField
        // The overlay is only positioned after a layout pass, hence the idle before reading its
        // edges.
        field.initOverlayView(); idle()
        val overlay = field.overlayView!!
        // All four edges must match those of the edit text.
        assertEquals(field.viewEditText.left, overlay.left)
        assertEquals(field.viewEditText.right, overlay.right)
        assertEquals(field.viewEditText.top, overlay.top)
        assertEquals(field.viewEditText.bottom, overlay.bottom)
    }

    @Test
    fun clearTextFieldEmptiesTheFieldAndHidesTheKeyboard() {
        val field = activity.textField
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        field.text = "Bob"
        field.viewEditText.requestFocus()
        // Robolectric's InputMethodManager shadow records this as the keyboard being shown, so the
        // later check can see it hidden.
        imm.showSoftInput(field.viewEditText, 0)
        // clearTextField must both empty the text and hide the keyboard that was opened for the
        // focused edit text.
        field.clearTextField(); idle()
        assertEquals("", field.text)
        assertFalse(shadowOf(imm).isSoftInputVisible)
    }
}
