/*
 * Runs the sign-up screen: it reads an email address, checks it locally and passes it to a
 * presenter built on the user account SDK. The presenter reports back through
 * onRegisterRequestSuccess or onRegisterRequestFailure. initViews binds the widgets from the view
 * binding and shows the terms text only when both client links exist. The presenter is subscribed
 * in onCreate and onResume and unsubscribed in onPause. On success the typed email goes to the
 * verification screen and this screen closes; on failure the error message is shown.
 */
package com.zenvatia.printicularandroid.screen.register.view

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityRegisterBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.register.RegisterContract
import com.zenvatia.printicularandroid.screen.register.presenter.RegisterPresenter
import com.zenvatia.printicularandroid.screen.verification.view.RegistrationVerificationActivity
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class RegisterActivity : DynamicLinkActivity(), RegisterContract.View, BaseCoroutine, AlwaysReadyActivity {

    companion object {
        /**
         * Intent extra key under which the typed email is handed to
         * RegistrationVerificationActivity.
         */
        private const val EMAIL = "email_address"
    }

    private lateinit var editTextEmail: TextInputEditText
    private lateinit var layoutEmail: TextInputLayout
    private lateinit var buttonRegister: Button
    private lateinit var textViewAlreadyHaveAnAccount: TextView
    private lateinit var textViewTermsAndConditions: TextView
    private lateinit var toolbar: Toolbar

    private lateinit var binding: ActivityRegisterBinding
    private lateinit var presenter: RegisterContract.Presenter

    override fun getAnalyticsName(): String = "RegisterActivity"

    /**
     * Takes BaseCoroutine's context explicitly; every launch in this class runs in it.
     */
    override val coroutineContext: CoroutineContext get() = super<BaseCoroutine>.coroutineContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Views are bound before the presenter exists and is subscribed, because the callbacks
        // read editTextEmail.
        initViews()
        initPresenter()
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // The presenter that onPause unsubscribed is subscribed again, so a registration answer
        // that comes after a pause still reaches the screen.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initViews() {
        editTextEmail = binding.editTextRegisterEmail
        layoutEmail = binding.layoutRegisterEmail
        buttonRegister = binding.buttonRegister
        textViewAlreadyHaveAnAccount = binding.textViewLogIn
        // The "already have an account" text goes back through the back-press path rather than
        // opening a new screen.
        textViewAlreadyHaveAnAccount.setOnClickListener {
            onBackPressed()
        }
        textViewTermsAndConditions = binding.textViewTermsAndConditions
        toolbar = binding.layoutToolbar.toolbar

        textViewAlreadyHaveAnAccount.movementMethod = LinkMovementMethod.getInstance()
        textViewAlreadyHaveAnAccount.text =
            HtmlUtils.compatFromString(getString(R.string.already_have_an_account))

        val clientTermsUrl = ClientPrintServiceUtils.getClientTermsUrl(
            sPrinticularOrder
        )
        val clientPrivacyUrl = ClientPrintServiceUtils.getClientPrivacyUrl(
            sPrinticularOrder
        )

        // Both links are needed: a blank privacy URL, for example, hides the whole terms line
        // instead of showing half-built links.
        if (clientTermsUrl.isNullOrBlank() || clientPrivacyUrl.isNullOrBlank()) {
            textViewTermsAndConditions.visibility = View.GONE
        } else {
            textViewTermsAndConditions.visibility = View.VISIBLE
            textViewTermsAndConditions.movementMethod = LinkMovementMethod.getInstance()
            // The format string gets the app name, the terms URL and the privacy URL in that
            // order; the movement method set just above makes the HTML links tappable.
            textViewTermsAndConditions.text = HtmlUtils.compatFromString(
                getString(
                    R.string.terms_and_conditions_text,
                    getString(R.string.app_name),
                    clientTermsUrl,
                    clientPrivacyUrl
                )
            )
        }

        layoutEmail.isEnabled = true
        editTextEmail.isEnabled = true

        buttonRegister.setText(R.string.button_register)
        buttonRegister.setOnClickListener {
            onRegisterClick()
        }

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Any editor action on the email field submits the same way as the button, and returning
        // true consumes the event.
        editTextEmail.setOnEditorActionListener { _, _, _ ->
            onRegisterClick()
            true
        }
    }

    private fun initPresenter() {
        val userAccountSdk = UserAccountSdk.getInstance(this)
        presenter = RegisterPresenter(userAccountSdk)
    }

    override fun onRegisterClick() {
        hideKeyboard()
        // Empty or whitespace-only input gets its own message, so the format check below only ever
        // sees non-blank text.
        if (editTextEmail.editableText?.toString().isNullOrBlank()) {
            showErrorMessage(getString(R.string.error_no_email_address))
            return
        }
        if (UserAccountUtils.isNotValidEmail(editTextEmail.editableText.toString())) {
            showErrorMessage(getString(R.string.error_non_valid_email_address))
            return
        }

        // Clears error state left on the layout by an earlier attempt before the request is sent.
        layoutEmail.isErrorEnabled = false
        // The request runs in a coroutine, so the click handler returns at once.
        launch { presenter.register(editTextEmail.editableText.toString()) }
    }

    override fun onRegisterRequestSuccess() {
        launch(Dispatchers.Main) {
            // The email is read from the field again when the answer arrives; a null editable
            // yields an empty string.
            val email = editTextEmail.editableText?.toString() ?: ""
            val intent = Intent(this@RegisterActivity, RegistrationVerificationActivity::class.java)
            intent.putExtra(EMAIL, email)
            // Calling finish before startActivity takes this screen off the back stack, so back
            // from verification does not return here.
            finish()
            startActivity(intent)
        }
    }

    override fun onRegisterRequestFailure(error: String?) {
        // The answer may arrive off the main thread, so view work moves to Dispatchers.Main; a
        // null error is passed on unchanged.
        launch(Dispatchers.Main) {
            showErrorMessage(error)
            hideLoading()
        }
    }
}
