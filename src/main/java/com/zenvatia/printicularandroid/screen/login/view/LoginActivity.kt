/*
 * Login screen that reads an email and password, passes them to a presenter built on
 * UserAccountSdk, and updates the form from the presenter's callbacks. onCreate inflates the
 * binding, sets the content view, builds the presenter, wires the listeners and subscribes the
 * view. onResume subscribes again and onPause unsubscribes, so the presenter only has a view while
 * the screen is in the foreground. Each callback that touches widgets launches its work on
 * Dispatchers.Main, so the presenter may call it from any thread. A successful login replaces this
 * screen with the profile screen; a failure hides the loading state and shows the error.
 */
package com.zenvatia.printicularandroid.screen.login.view

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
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
import com.zenvatia.printicularandroid.databinding.ActivityLogInBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.forgotpassword.view.ForgotPasswordActivity
import com.zenvatia.printicularandroid.screen.login.LoginContract
import com.zenvatia.printicularandroid.screen.login.presenter.LoginPresenter
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity
import com.zenvatia.printicularandroid.screen.register.view.RegisterActivity
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivity : DynamicLinkActivity(), LoginContract.View, BaseCoroutine,
    AlwaysReadyActivity {

    companion object {
        /**
         * Intent extra key for an error text. onResume never removes the extra, so the same
         * message is shown again on every resume.
         */
        const val ERROR_MESSAGE = "error message"
    }


    private lateinit var presenter: LoginContract.Presenter

    private lateinit var layoutEmail: TextInputLayout
    private lateinit var layoutPassword: TextInputLayout
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var editTextPassword: TextInputEditText
    private lateinit var buttonLogin: Button
    private lateinit var textViewRegister: TextView
    private lateinit var buttonShowHidePassword: ImageButton
    private lateinit var textViewForgotPassword: TextView
    private lateinit var toolbar: Toolbar


    private lateinit var binding: ActivityLogInBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before setContentView reads binding.root, and the presenter
        // must exist before subscribe is called.
        bindViews()
        setContentView(binding.root)
        initPresenters()
        initViews()
        presenter.subscribe(this)
    }

    private fun bindViews() {
        binding = ActivityLogInBinding.inflate(layoutInflater)
        layoutEmail = binding.layoutLoginEmail
        layoutPassword = binding.layoutLoginPassword
        editTextEmail = binding.editTextLoginEmail
        editTextPassword = binding.editTextLoginPassword
        buttonLogin = binding.buttonLogin
        textViewRegister = binding.textViewRegister
        textViewForgotPassword = binding.textViewForgetPassword
        buttonShowHidePassword = binding.imageButtonShowHidePassword
        toolbar = binding.layoutToolbar.toolbar
    }

    private fun initPresenters() {
        val userAccountSdk = UserAccountSdk.getInstance(this)
        presenter = LoginPresenter(userAccountSdk)
    }


    private fun initViews() {
        buttonLogin.setOnClickListener {
            onLoginClicked()
        }
        textViewRegister.setOnClickListener {
            onRegisterClicked()
        }

        buttonShowHidePassword.setOnClickListener {
            // Changing the transformation method moves the caret, so the current selection end is
            // saved and restored afterwards. The check below skips the restore when selectionEnd
            // is negative, meaning there is no selection.
            val loc = editTextPassword.selectionEnd
            // The button's selected state records whether the password is visible: selected shows
            // plain text and unselected masks it.
            buttonShowHidePassword.isSelected = !buttonShowHidePassword.isSelected
            if (buttonShowHidePassword.isSelected) {
                editTextPassword.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
            } else {
                editTextPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
            if (loc >= 0) {
                editTextPassword.setSelection(loc)
            }
        }

        // Every editor action, not only Done, starts the login. The lambda returns callOnClick's
        // result, which is true when a click listener is set, so the action counts as handled.
        editTextPassword.setOnEditorActionListener { _, _, _ ->
            //Clicking Done on soft keyboard triggers login button
            buttonLogin.callOnClick()
        }

        //navigate to forgot password screen
        textViewForgotPassword.setOnClickListener {
            val forgotPasswordIntent = Intent(this, ForgotPasswordActivity::class.java)
            startActivity(forgotPasswordIntent)
        }

        // LinkMovementMethod makes links in the HTML string clickable; the click listener set
        // above still opens the register screen for the whole view.
        textViewRegister.movementMethod = LinkMovementMethod.getInstance()
        textViewRegister.text = HtmlUtils.compatFromString(
            getString(R.string.dont_have_an_account)
        )

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        val intent = this.intent
        if (intent.hasExtra(ERROR_MESSAGE)) {
            showErrorMessage(intent.getStringExtra(ERROR_MESSAGE))
        }
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    override fun onLoginRequestSuccess() {
        // The screen finishes before the profile screen starts, so Back from the profile screen
        // does not come back to login.
        launch(Dispatchers.Main) {
            hideLoading()
            finish()
            startActivity(Intent(this@LoginActivity, ProfileActivity::class.java))
        }
    }

    override fun onLoginRequestFailure(error: String?) {
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(error)
        }
    }

    override fun onLoginClicked() {
        // Both fields are read on the calling thread before the coroutine starts. The login launch
        // names no dispatcher, so it runs in the default context of the BaseCoroutine scope.
        val email = editTextEmail.editableText.toString()
        val password = editTextPassword.editableText.toString()
        showLoading()
        launch {
            presenter.login(email, password)
        }
    }

    override fun onRegisterClicked() {
        val registerIntent = Intent(this@LoginActivity, RegisterActivity::class.java)
        startActivity(registerIntent)
    }

    override fun showErrorOnEmail() {
        launch(Dispatchers.Main) {
            layoutEmail.isErrorEnabled = true
            layoutEmail.error = getString(R.string.incorrect_email_format)
        }
    }

    override fun showErrorOnPassword() {
        launch(Dispatchers.Main) {
            layoutPassword.isErrorEnabled = true
            layoutPassword.error = getString(R.string.password_is_blank)
        }
    }

    override fun hideErrorOnEmail() {
        launch(Dispatchers.Main) {
            // The error flag is turned off and the text is also cleared, so an old message cannot
            // reappear the next time errors are enabled.
            layoutEmail.isErrorEnabled = false
            layoutEmail.error = ""
        }
    }

    override fun hideErrorOnPassword() {
        launch(Dispatchers.Main) {
            layoutPassword.isErrorEnabled = false
            layoutPassword.error = ""
        }
    }

    override fun getAnalyticsName(): String {
        return "LoginActivity"
    }
}
