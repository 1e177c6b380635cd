/*
 * Lets a user type a new password twice and passes both strings to a presenter built on the
 * account SDK. onCreate binds the views, wires their listeners, builds the presenter and
 * subscribes this activity as its view. onResume subscribes again, and onPause unsubscribes. The
 * change button launches a coroutine that calls changePassword. The presenter answers through
 * onPasswordChangeSuccess or onPasswordChangeFailure, which switch to the main dispatcher before
 * touching the UI.
 */
package com.zenvatia.printicularandroid.screen.changepassword.view

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityChangePasswordBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.changepassword.ChangePasswordContract
import com.zenvatia.printicularandroid.screen.changepassword.presenter.ChangePasswordPresenter
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangePasswordActivity :
    DynamicLinkActivity(), ChangePasswordContract.View, BaseCoroutine, AlwaysReadyActivity {

    private lateinit var binding: ActivityChangePasswordBinding
    private lateinit var toolbar: Toolbar

    lateinit var presenter: ChangePasswordContract.Presenter

    lateinit var textInputEditTextPassword: TextInputEditText
    lateinit var textInputEditTextConfirm: TextInputEditText
    private lateinit var buttonResetPassword: Button

    private lateinit var textInputLayoutPassword: TextInputLayout
    private lateinit var buttonShowHidePassword: ImageButton
    private lateinit var textInputLayoutConfirm: TextInputLayout
    private lateinit var buttonShowHideConfirm: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        // This must run before the subscribe call below, because reading the lateinit presenter
        // before it is assigned throws.
        initPresenter()
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()
        // On first launch this runs right after the subscribe in onCreate, so the presenter gets
        // this view twice before any onPause.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        // Drop the stored token when the user isn't logged in
        if (!presenter.isLoggedIn()) {
            UserAccountUtils.deleteToken(this)
        }
        presenter.unsubscribe()
    }

    private fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        textInputLayoutPassword = binding.layoutResetPassword
        textInputEditTextPassword = binding.editTextResetPassword
        buttonShowHidePassword = binding.imageButtonShowHidePassword
        textInputLayoutConfirm = binding.layoutResetPasswordConfirm
        textInputEditTextConfirm = binding.editTextResetPasswordConfirm
        buttonShowHideConfirm = binding.imageButtonShowHidePasswordConfirm
        buttonResetPassword = binding.buttonChangePassword

        // Any editor action on the confirm field, such as the keyboard's done key, presses the
        // change button. The lambda returns callOnClick's result, which is true when a click
        // listener is set, so the action counts as handled.
        textInputEditTextConfirm.setOnEditorActionListener { _, _, _ ->
            buttonResetPassword.callOnClick()
        }

        // Both eye buttons share this listener, so the two fields are always shown or masked
        // together. Each click flips both selected flags, then the password button's new state
        // picks the transformation. Starting unselected, one click shows both as plain text, and a
        // second click masks both again.
        val listener = View.OnClickListener {
            buttonShowHidePassword.isSelected = !buttonShowHidePassword.isSelected
            buttonShowHideConfirm.isSelected = !buttonShowHideConfirm.isSelected
            if (buttonShowHidePassword.isSelected) {
                textInputEditTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                textInputEditTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }
        buttonShowHidePassword.setOnClickListener(listener)
        buttonShowHideConfirm.setOnClickListener(listener)

        buttonResetPassword.setOnClickListener {
            launch {
                // Nothing is checked here. Matching or rejecting the two strings is left to
                // changePassword, which reports back through the callbacks below.
                val password = textInputEditTextPassword.text.toString()
                val confirm = textInputEditTextConfirm.text.toString()
                presenter.changePassword(password, confirm)
            }
        }
    }

    private fun initPresenter() {
        presenter = ChangePasswordPresenter(UserAccountSdk.getInstance(this))
    }

    override fun onPasswordChangeSuccess() {
        // This switches to the main dispatcher so hideLoading and finish run on the UI thread
        // whichever thread the presenter calls from.
        launch(Dispatchers.Main) {
            hideLoading()
            finish()
        }
    }

    override fun onPasswordChangeFailure(error: String?) {
        // The error may be null and goes to showErrorMessage unchanged. The screen stays open so
        // the user can try again.
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(error)
        }
    }

    override fun getAnalyticsName(): String {
        return "ResetPassword"
    }
}
