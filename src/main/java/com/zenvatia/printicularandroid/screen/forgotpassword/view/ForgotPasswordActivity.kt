/*
 * Screen where the user enters an email to request a reset code. It builds a
 * ForgotPasswordPresenter over the SDK instance and subscribes itself. On success it passes the
 * typed address on to the verification screen. onCreate must inflate the binding before
 * setContentView and create the presenter before subscribing. onResume and onPause reattach and
 * detach the view, so presenter callbacks are dropped while the screen is paused.
 */
package com.zenvatia.printicularandroid.screen.forgotpassword.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.widget.Toolbar

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityForgotPasswordBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.forgotpassword.ForgotPasswordContract
import com.zenvatia.printicularandroid.screen.forgotpassword.presenter.ForgotPasswordPresenter
import com.zenvatia.printicularandroid.screen.verification.view.ForgotPasswordVerificationActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPasswordActivity : DynamicLinkActivity(), ForgotPasswordContract.View, BaseCoroutine, AlwaysReadyActivity {
    private lateinit var binding: ActivityForgotPasswordBinding
    lateinit var presenter: ForgotPasswordContract.Presenter
    lateinit var editTextEmail: TextInputEditText
    private lateinit var layoutEmail: TextInputLayout
    private lateinit var buttonResetPassword: Button
    private lateinit var toolbar: Toolbar
    override fun getAnalyticsName(): String {
        return "ResetPasswordActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must exist before setContentView uses binding.root.
        bindViews()
        setContentView(binding.root)
        initViews()
        // The presenter must exist before the subscribe on the next line and before any click.
        initPresenter()
        presenter.subscribe(this)
    }

    private fun bindViews() {
        binding = ActivityForgotPasswordBinding.inflate(layoutInflater)
        editTextEmail = binding.editTextRegisterEmail
        layoutEmail = binding.layoutResetEmail
        buttonResetPassword = binding.buttonResetPassword
        toolbar = binding.layoutToolbar.toolbar
    }

    override fun onResume() {
        super.onResume()
        // Reattaches after onPause cleared the view; on the first resume it just overwrites the
        // same reference.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        buttonResetPassword.setOnClickListener {
            // hideKeyboard runs only after resetPassword returns.
            launch {
                presenter.resetPassword(editTextEmail.text.toString())
                hideKeyboard()
            }
        }

        // Any editor action, such as the keyboard's done key, follows the click path; callOnClick
        // returns true because a listener is set.
        editTextEmail.setOnEditorActionListener { _, _, _ ->
            return@setOnEditorActionListener buttonResetPassword.callOnClick()
        }
    }


    private fun initPresenter() {
        val sdk = UserAccountSdk.getInstance(this)
        presenter = ForgotPasswordPresenter(sdk)
    }


    override fun onResetPasswordSuccess() {
        // Runs on the main dispatcher because it reads a view and starts an activity.
        launch(Dispatchers.Main) {
            val emailAddress = editTextEmail.editableText?.toString() ?: ""
            val intent = Intent(this@ForgotPasswordActivity, ForgotPasswordVerificationActivity::class.java)
            intent.putExtra("email_address", emailAddress)
            // Finishing first keeps this screen off the back stack behind the verification screen.
            finish()
            startActivity(intent)
        }
    }
}
