/*
 * Runs the screen where a user sets a new password using a token carried in the launching intent.
 * onCreate inflates the binding, wires the views and builds the presenter around the account SDK.
 * onResume resubscribes the view, then reads the token extra and stores it. onPause deletes the
 * stored token unless the presenter reports a login, then unsubscribes. The reset button, or any
 * editor action on the confirm field, passes the token and both fields to the presenter inside a
 * coroutine, and results come back through onResetSuccess or onResetFailure.
 */
package com.zenvatia.printicularandroid.screen.resetpassword.view

import android.content.Intent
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
import com.zenvatia.printicularandroid.databinding.ActivityResetPasswordBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.resetpassword.ResetPasswordContract
import com.zenvatia.printicularandroid.screen.resetpassword.presenter.ResetPasswordPresenter
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetPasswordActivity : DynamicLinkActivity(), ResetPasswordContract.View, BaseCoroutine, AlwaysReadyActivity {

    private lateinit var binding : ActivityResetPasswordBinding

    private lateinit var buttonResetPassword: Button
    private lateinit var buttonShowHideConfirm: ImageButton
    private lateinit var buttonShowHidePassword: ImageButton
    internal lateinit var presenter: ResetPasswordContract.Presenter

    internal lateinit var textInputEditTextConfirm: TextInputEditText
    internal lateinit var textInputEditTextPassword: TextInputEditText
    private lateinit var textInputLayoutConfirm: TextInputLayout
    private lateinit var textInputLayoutPassword: TextInputLayout
    private lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        initPresenter()

        // onResume runs right after onCreate, so on first launch subscribe is called both here and
        // in onResume.
        presenter.subscribe(this)
    }

    override fun onResume() {
        super.onResume()

        presenter.subscribe(this)

        val token = getToken()
        // A missing extra becomes an empty string, which handleToken treats as blank: it shows the
        // error dialog and saves nothing.
        handleToken(token ?: "")
    }

    override fun onPause() {
        super.onPause()
        // The reset token is only kept while the user is not logged in
        if (!presenter.isLoggedIn()) UserAccountUtils.deleteToken(this)

        presenter.unsubscribe()
    }

    private fun initViews() {
        toolbar = binding.layoutToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        textInputLayoutPassword = binding.layoutResetPassword
        textInputEditTextPassword = binding.editTextResetPassword
        buttonShowHidePassword = binding.imageButtonShowHidePassword

        textInputLayoutConfirm = binding.layoutResetPasswordConfirm
        textInputEditTextConfirm = binding.editTextResetPasswordConfirm
        buttonShowHideConfirm = binding.imageButtonShowHidePasswordConfirm
        buttonResetPassword = binding.buttonReset

        // Any editor action triggers a reset, not just Done; the lambda returns callOnClick's
        // result, which is true here because a click listener is attached below, so the action
        // counts as handled.
        textInputEditTextConfirm.setOnEditorActionListener { _, _, _ -> buttonResetPassword.callOnClick() }

        // Toggles visibility of both password fields together, keeping the cursor positions
        View.OnClickListener {
            // The cursor ends are read before the transformation changes so they can be restored
            // afterwards; -1 means no selection and is skipped below.
            val passwordSelectionEnd = textInputEditTextPassword.selectionEnd
            val confirmSelectionEnd = textInputEditTextConfirm.selectionEnd

            // Both buttons start in the same state and flip together, so they stay in step;
            // selected means the plain text is visible.
            buttonShowHidePassword.isSelected = !buttonShowHidePassword.isSelected
            buttonShowHideConfirm.isSelected = !buttonShowHideConfirm.isSelected

            if (buttonShowHidePassword.isSelected) {
                textInputEditTextPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                textInputEditTextPassword.transformationMethod = PasswordTransformationMethod.getInstance()
                textInputEditTextConfirm.transformationMethod = PasswordTransformationMethod.getInstance()
            }

            if (passwordSelectionEnd >= 0) {
                textInputEditTextPassword.setSelection(passwordSelectionEnd)
            }

            if (confirmSelectionEnd >= 0) {
                textInputEditTextConfirm.setSelection(confirmSelectionEnd)
            }
        }.also {
            buttonShowHidePassword.setOnClickListener(it)
            buttonShowHideConfirm.setOnClickListener(it)
        }

        buttonResetPassword.setOnClickListener {
            hideKeyboard()
            // The token is read again from the intent when the button is clicked, not from the
            // copy saved by UserAccountUtils.
            launch {
                val token = getToken() ?: ""
                val password = textInputEditTextPassword.text.toString()
                val confirm = textInputEditTextConfirm.text.toString()
                presenter.resetPassword(token, password, confirm)
            }
        }
    }

    private fun initPresenter() {
        // A new presenter is created on each onCreate, wrapping the SDK instance obtained for this
        // context.
        presenter = ResetPasswordPresenter(UserAccountSdk.getInstance(this))
    }

    override fun onResetSuccess() {
        // UI work is moved onto the main dispatcher, so this callback does not depend on which
        // thread invokes it.
        launch(Dispatchers.Main) {
            hideLoading()
            // This screen is not finished, so it stays on the back stack behind the add-photos
            // screen.
            val intent = Intent(this@ResetPasswordActivity, AddPhotosActivity::class.java)
            startActivity(intent)
        }
    }

    override fun onResetFailure(error: String?) {
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(error)
        }
    }

    override fun handleToken(token: String) {
        // isBlank also rejects whitespace-only tokens; returning early leaves any previously saved
        // token unchanged.
        if (token.isBlank()) {
            ErrorUtils.displayGeneralErrorDialog(this, getString(R.string.error_invalid_response))
            return
        }

        UserAccountUtils.saveToken(this, token)
    }

    /**
     * Returns null when the activity has no intent or the extra is absent.
     */
    internal fun getToken() = intent?.getStringExtra(TOKEN)

    companion object {
        // Intent extra key that getToken reads the reset token from.
        const val TOKEN = "token"
    }


    override fun getAnalyticsName(): String = "ResetPassword"

}
