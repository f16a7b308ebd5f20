/*
 * Builds InputFieldView in code and from an attribute set. It checks how each input mode wires the
 * trailing action icon, the input filters and the code button, and that the error line hides on
 * the next edit. The private extension properties look up the child views by id and fail at once
 * if one is missing.
 */
package com.jalvetec.iot.base.view

import android.app.Activity
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class InputFieldViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val InputFieldView.input get() = findViewById<EditText>(R.id.et_input)!!
    private val InputFieldView.action get() = findViewById<ImageView>(R.id.iv_action)!!
    private val InputFieldView.code get() = findViewById<TextView>(R.id.btn_code)!!
    private val InputFieldView.error get() = findViewById<TextView>(R.id.tv_error)!!

    @Test
    fun eachInputModeSetsItsActionAndFilters() {
        val field = InputFieldView(activity)
        // CLEAR: the clear icon follows the text and empties it
        field.setText("abc")
        assertEquals(View.VISIBLE, field.action.visibility)
        field.action.performClick()
        assertEquals("", field.getText())
        assertEquals(View.GONE, field.action.visibility)

        field.setInputMode(InputFieldView.Mode.PASSWORD)
        assertTrue(field.input.transformationMethod is PasswordTransformationMethod)
        // In PASSWORD mode the action icon toggles visibility: one click removes the password
        // transformation.
        field.action.performClick()
        assertNull(field.input.transformationMethod)

        field.setInputMode(InputFieldView.Mode.PHONE)
        field.setInputMaxLength(20)
        // Fifteen digits are cut to 11 even though the max length was set to 20, so the PHONE
        // limit of 11 wins over a larger setInputMaxLength.
        field.setText("123456789012345")
        assertEquals("12345678901", field.getText())

        field.setInputMode(InputFieldView.Mode.ALPHANUMERIC)
        // "ab-1" contains a hyphen, and the whole text is rejected rather than filtered down to
        // "ab1"; text of only letters and digits is kept.
        field.setText("ab-1")
        assertEquals("", field.getText())
        field.input.append("x9")
        assertEquals("x9", field.getText())

        // attrs: inputMode="code" with maxLength 4 shows the code button and caps the input at 4
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.inputMode, "code").addAttribute(R.attr.maxLength, "4").build()
        val codeField = InputFieldView(activity, attrs)
        assertEquals(View.VISIBLE, codeField.code.visibility)
        // The asserted label is the code button's default text in code mode.
        assertEquals("Get code", codeField.code.text.toString())
        codeField.setText("123456")
        assertEquals("1234", codeField.getText())
    }

    @Test
    fun errorLineShowsUntilTheTextChanges() {
        val field = InputFieldView(activity)
        field.showError("Invalid code")
        assertEquals(View.VISIBLE, field.error.visibility)
        assertEquals("Invalid code", field.error.text.toString())
        // Any text change, here one appended digit, hides the error line.
        field.input.append("1")
        assertEquals(View.GONE, field.error.visibility)
    }
}
