/*
 * Shows the final step of account registration, where the user picks a password for an email
 * address that arrives in the launching intent. onCreate binds the views, builds the presenter and
 * subscribes this activity to it as its view; the subscription is renewed in each onResume and
 * dropped in onPause. The register button reads the email and token extras and both password
 * fields, then hands them to the presenter. The presenter reports back through
 * onRegisterConfirmRequestSuccess, which opens the profile screen, or through
 * showPasswordErrorMessage; both switch to the main dispatcher before touching views.
 */
package com.zenvatia.printicularandroid.screen.registerconfirm.view

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityRegisterConfirmBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.registerconfirm.RegisterConfirmContract
import com.zenvatia.printicularandroid.screen.registerconfirm.presenter.RegisterConfirmPresenter
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegisterConfirmActivity : DynamicLinkActivity(), RegisterConfirmContract.View, BaseCoroutine, AlwaysReadyActivity {

    private var editTextEmail: TextInputEditText? = null
    private var layoutEmail: TextInputLayout? = null
    private var editTextPassword: TextInputEditText? = null
    private var layoutPassword: TextInputLayout? = null
    private var editTextPasswordConfirm: TextInputEditText? = null
    private var layoutPasswordConfirm: TextInputLayout? = null
    private var buttonRegister: Button? = null
    private var textViewAlreadyHaveAnAccount: TextView? = null
    private var textViewTermsAndConditions: TextView? = null
    private var buttonShowHidePassword: ImageButton? = null
    private var buttonShowHidePasswordConfirm: ImageButton? = null

    private var toolbar: Toolbar? = null

    private lateinit var presenter: RegisterConfirmContract.Presenter
    private lateinit var binding: ActivityRegisterConfirmBinding

    /**
     * Order matters: initView needs the inflated binding, and the presenter is lateinit, so
     * initPresenter must run before subscribe.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
    }

    /**
     * unsubscribe here pairs with the subscribe in onResume, so the presenter only holds this view
     * while the screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()

    }

    /**
     * Copies binding views into nullable fields; the rest of the class reaches them through safe
     * calls.
     */
    private fun initView() {
        editTextEmail = binding.editTextRegisterEmail
        layoutEmail = binding.layoutRegisterEmail
        editTextPassword = binding.editTextRegisterPassword
        layoutPassword = binding.layoutRegisterPassword
        editTextPasswordConfirm = binding.editTextRegisterPasswordConfirm
        layoutPasswordConfirm = binding.layoutRegisterPasswordConfirm
        buttonRegister = binding.buttonRegister
        textViewAlreadyHaveAnAccount = binding.textViewLogIn
        textViewTermsAndConditions = binding.textViewTermsAndConditions
        buttonShowHidePassword = binding.imageButtonShowHidePassword
        buttonShowHidePasswordConfirm = binding.imageButtonShowHidePasswordConfirm
        toolbar = binding.layoutToolbar.toolbar

        // LinkMovementMethod makes links in the HTML-formatted text clickable rather than plain
        // styled text.
        textViewAlreadyHaveAnAccount?.movementMethod = LinkMovementMethod.getInstance()
        textViewAlreadyHaveAnAccount?.text = HtmlUtils.compatFromString(getString(R.string.already_have_an_account))

        // Both URLs come from the current order's client settings; if either is null or blank, the
        // terms line is hidden completely rather than shown with a broken link.
        val clientTermsUrl = ClientPrintServiceUtils.getClientTermsUrl(sPrinticularOrder)
        val clientPrivacyUrl = ClientPrintServiceUtils.getClientPrivacyUrl(sPrinticularOrder)
        if (clientTermsUrl.isNullOrBlank() || clientPrivacyUrl.isNullOrBlank()) {
            textViewTermsAndConditions?.visibility = View.GONE
        } else {
            textViewTermsAndConditions?.visibility = View.VISIBLE
            textViewTermsAndConditions?.movementMethod = LinkMovementMethod.getInstance()
            // The string resource is formatted with three arguments in order: app name, terms URL,
            // then privacy URL.
            textViewTermsAndConditions?.text = HtmlUtils.compatFromString(getString(
                    R.string.terms_and_conditions_text,
                    getString(R.string.app_name),
                    clientTermsUrl,
                    clientPrivacyUrl
            ))
        }

        // The email field shows the address from the intent extra and is then disabled, so the
        // user sees it but cannot edit it.
        layoutEmail?.isEnabled = true
        editTextEmail?.isEnabled = true
        buttonRegister?.setText(R.string.button_register)
        buttonRegister?.setOnClickListener { onRegisterClick() }
        editTextEmail?.setText(getEmailAddress())
        editTextEmail?.isEnabled = false

        // One listener serves both eye buttons and flips both selected states together, so both
        // fields stay either visible or masked. Pressing either button while they are unselected
        // reveals both passwords; pressing again masks both.
        val showHidePasswordListener = View.OnClickListener {
            buttonShowHidePassword?.isSelected = !buttonShowHidePassword!!.isSelected
            buttonShowHidePasswordConfirm?.isSelected = !buttonShowHidePasswordConfirm!!.isSelected
            if (buttonShowHidePassword!!.isSelected) {
                editTextPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
                editTextPasswordConfirm?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                editTextPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
                editTextPasswordConfirm?.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of each field's text.
            editTextPassword?.setSelection(editTextPassword?.text?.length ?: 1)
            editTextPasswordConfirm?.setSelection(editTextPasswordConfirm?.text?.length ?: 1)
        }
        buttonShowHidePassword?.setOnClickListener(showHidePasswordListener)
        buttonShowHidePasswordConfirm?.setOnClickListener(showHidePasswordListener)

        setSupportActionBar(toolbar)
        // Shows the toolbar's up arrow only when the support action bar was set successfully.
        if (supportActionBar != null) supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }

    /**
     * The presenter gets the shared account SDK from UserAccountSdk.getInstance for this context.
     */
    private fun initPresenter() {
        val userAccountSdk = UserAccountSdk.getInstance(this)
        presenter = RegisterConfirmPresenter(userAccountSdk)
    }

    /**
     * finish() runs before startActivity, so pressing back on the profile screen does not return
     * to this form.
     */
    override fun onRegisterConfirmRequestSuccess() {
        launch(Dispatchers.Main) {
            finish()
            startActivity(Intent(this@RegisterConfirmActivity, ProfileActivity::class.java))
        }
    }

    /**
     * Does nothing if the intent has no email extra. A missing token is passed on as an empty
     * string, leaving it to the presenter to handle.
     */
    override fun onRegisterClick() {
        val emailAddress = getEmailAddress() ?: return
        launch {
            val password = editTextPassword?.text.toString()
            val confirmPassword = editTextPasswordConfirm?.text.toString()
            val token = getToken() ?: ""
            presenter.registerConfirm(emailAddress, password, confirmPassword, token)
        }
    }

    /**
     * The same message goes on both password layouts and also appears in a general error dialog.
     */
    override fun showPasswordErrorMessage(stringRes: Int) {
        launch(Dispatchers.Main) {
            layoutPassword?.isErrorEnabled = true
            layoutPasswordConfirm?.isErrorEnabled = true
            val errorMessage = getString(stringRes)
            layoutPassword?.error = errorMessage
            layoutPasswordConfirm?.error = errorMessage
            ErrorUtils.displayGeneralErrorDialog(this@RegisterConfirmActivity, errorMessage)
        }
    }

    private fun getEmailAddress(): String? {
        return intent?.getStringExtra(EMAIL)
    }

    private fun getToken(): String? {
        return intent?.getStringExtra(TOKEN)
    }

    override fun getAnalyticsName(): String = "RegisterConfirmActivity"

    /**
     * Keys for the intent extras this screen reads; any caller that launches it must put the email
     * and token under these names.
     */
    companion object {
        const val EMAIL = "email_address"
        const val TOKEN = "token"
    }
}
