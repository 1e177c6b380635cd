/*
 * A base screen that collects a verification code typed one character per field across six fields
 * and hands the joined code, together with the email extra, to a presenter. onCreate inflates the
 * layout, wires the fields and buttons, lets the subclass create the presenter and then subscribes
 * it. The presenter is unsubscribed in onPause and subscribed again in onResume. Text watchers on
 * each field move focus forward on a character and back on a clear. Longer input, such as a paste,
 * is spread over the fields while the shared enableTextWatcher flag is off.
 */
package com.zenvatia.printicularandroid.screen.verification.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityVerifyBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.verification.VerificationContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses must supply initPresenter and onResendClicked.
 */
abstract class VerificationActivity : DynamicLinkActivity(), VerificationContract.View, BaseCoroutine,
    AlwaysReadyActivity {

    /**
     * Assigned only by the subclass in initPresenter; onCreate subscribes it straight afterwards,
     * so an unassigned presenter fails there.
     */
    protected lateinit var presenter: VerificationContract.Presenter

    private lateinit var binding: ActivityVerifyBinding

    private lateinit var toolbar: Toolbar
    private lateinit var textViewDescription: TextView
    private lateinit var editTextCode1: EditText
    private lateinit var editTextCode2: EditText
    private lateinit var editTextCode3: EditText
    private lateinit var editTextCode4: EditText
    private lateinit var editTextCode5: EditText
    private lateinit var editTextCode6: EditText
    private lateinit var buttonNext: Button
    private lateinit var textViewResend: TextView

    /**
     * Shared by all six watchers; cleared while handleTextOverflow rewrites every field, so its
     * own setText calls do not re-enter the focus logic.
     */
    private var enableTextWatcher = true

    override fun getAnalyticsName(): String = "VerificationActivity"

    abstract fun initPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // Must run after initView and before subscribe, because subscribe reads the lateinit
        // presenter.
        initPresenter()
        presenter.subscribe(this)
    }

    /**
     * The presenter is subscribed again here because onPause unsubscribes it, so an answer that
     * comes after a pause still reaches the screen; the description and snackbar are skipped when
     * no email extra was passed.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)

        val emailAddress = getEmailAddress() ?: return
        val body = getString(R.string.verification_body)
        // The resource is used as a format string with the email as its only argument.
        val text = String.format(body, emailAddress)
        textViewDescription.text = text
        showEmailSnackBar(emailAddress)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        toolbar = binding.layoutToolbar.toolbar
        textViewDescription = binding.textViewBody
        editTextCode1 = binding.editTextCode1
        editTextCode2 = binding.editTextCode2
        editTextCode3 = binding.editTextCode3
        editTextCode4 = binding.editTextCode4
        editTextCode5 = binding.editTextCode5
        editTextCode6 = binding.editTextCode6

        assignTextWatcher(editTextCode1)
        assignTextWatcher(editTextCode2)
        assignTextWatcher(editTextCode3)
        assignTextWatcher(editTextCode4)
        assignTextWatcher(editTextCode5)
        assignTextWatcher(editTextCode6)

        buttonNext = binding.buttonNext
        buttonNext.setOnClickListener { onNextClicked() }
        textViewResend = binding.textViewResend
        textViewResend.setOnClickListener { onResendClicked() }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onNextClicked() {
        hideKeyboard()

        launch {
            // Joins the fields in order; empty fields add nothing, so fields
            // "1","2","3","","5","6" give "12356", a five-character code.
            val code = "${editTextCode1.text}${editTextCode2.text}${editTextCode3.text}${editTextCode4.text}${editTextCode5.text}${editTextCode6.text}"
            // A missing email extra is sent as an empty string instead of stopping the request.
            val emailAddress = getEmailAddress() ?: ""
            presenter.sendVerifyCode(code, emailAddress)
        }
    }

    abstract override fun onResendClicked()

    override fun onResendSuccess() {
        val emailAddress = getEmailAddress() ?: return
        showEmailSnackBar(emailAddress)
    }

    /**
     * Null when the activity was started without the EMAIL extra.
     */
    protected fun getEmailAddress(): String? = intent?.getStringExtra(EMAIL)

    private fun assignTextWatcher(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {

            // Per-field copy of the text before each change, so handleTextOverflow can work out
            // which characters were added.
            private var previousText = ""

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                previousText = text.toString()
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (!enableTextWatcher)
                    return

                handleOnTextChange(text.toString(), previousText, editText)
            }

            override fun afterTextChanged(text: Editable?) {}
        })

        // Delete clears the whole field on key down and consumes both down and up. The clear
        // reaches the watcher as blank text, which moves focus to the previous field.
        editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.action == KeyEvent.ACTION_DOWN) editText.setText("")
                    true
                } else false
        }
    }

    private fun handleOnTextChange(
        newText: String,
        oldText: String,
        view: EditText
    ) {
        when {
            // A cleared field sends focus back one field. On the first field there is no previous
            // one, so the keyboard is hidden and the button takes focus.
            newText.isBlank() -> {
                val previousEditText = getPreviousEditText(view)

                // Dispatchers.Main posts the focus change, so it runs after the current
                // text-change callback has returned rather than inside it.
                launch(Dispatchers.Main) {
                    previousEditText?.requestFocus()
                }

                if (previousEditText == null) {
                    hideKeyboard()
                    buttonNext.requestFocus()
                }
            }

            // One character advances focus, with the cursor placed after any text already in the
            // next field; after the sixth field the keyboard is closed.
            newText.length == 1 -> {
                val nextEditText = getNextEditText(view)

                nextEditText?.setSelection(nextEditText.text.toString().length)

                if (nextEditText == null) {
                    hideKeyboard()
                    buttonNext.requestFocus()
                } else {
                    nextEditText.requestFocus()
                }
            }

            else -> {
                // Reached when a filled field gets another character or several characters arrive
                // at once.
                handleTextOverflow(newText, oldText, view)
            }
        }
    }

    // Spreads input longer than one character across the code fields
    private fun handleTextOverflow(
        newText: String,
        oldText: String,
        startingView: EditText
    ) {
        // Example: old "4", new "45" starts with the old text, so 5 is added; new "54" ends with
        // it, so 5 is added as well.
        val isAddedToStart = newText.substring(0, oldText.length) == oldText
        val isAddedToEnd = newText.takeLast(oldText.length) == oldText
        var addedText = when {
            isAddedToStart -> newText.replaceFirst(oldText, "")
            isAddedToEnd -> newText.substring(0, newText.length - oldText.length)
            else -> newText
        }

        // Exactly two characters counts as one keystroke into a filled field. Any other length is
        // treated as a paste: all fields are cleared and filled from the first, so pasting
        // "1234567" fills six fields and drops the 7.
        if (newText.length != 2) {
            enableTextWatcher = false

            editTextCode1.setText("")
            editTextCode2.setText("")
            editTextCode3.setText("")
            editTextCode4.setText("")
            editTextCode5.setText("")
            editTextCode6.setText("")

            var currentEditText: EditText = editTextCode1
            for (character in addedText) {
                currentEditText.setText(character.toString())

                val nextEditText = getNextEditText(currentEditText)
                if (nextEditText != null) {
                    currentEditText = nextEditText
                } else {
                    hideKeyboard()
                    buttonNext.requestFocus()
                    break
                }
            }

            enableTextWatcher = true

        } else {
            // With the watcher enabled, this single-character setText also triggers the
            // one-character branch, which advances focus too.
            startingView.setText(addedText)
            getNextEditText(startingView)?.requestFocus()
        }
    }

    /**
     * Fixed field order; null after the sixth field is the signal to finish input.
     */
    private fun getNextEditText(startingView: EditText): EditText? {
        return when (startingView) {
            editTextCode1 -> editTextCode2
            editTextCode2 -> editTextCode3
            editTextCode3 -> editTextCode4
            editTextCode4 -> editTextCode5
            editTextCode5 -> editTextCode6
            else -> null
        }
    }

    /**
     * Null for the first field, which makes a clear there close the keyboard.
     */
    private fun getPreviousEditText(startingView: EditText): EditText? {
        return when (startingView) {
            editTextCode2 -> editTextCode1
            editTextCode3 -> editTextCode2
            editTextCode4 -> editTextCode3
            editTextCode5 -> editTextCode4
            editTextCode6 -> editTextCode5
            else -> null
        }
    }

    companion object {
        /**
         * Intent extra key that getEmailAddress reads.
         */
        const val EMAIL = "email_address"
    }
}
