/*
 * Handles code verification after registration. The presenter, built from the shared account SDK,
 * does the verifying and resending. On success, the screen forwards the email address and token to
 * the registration-confirmation screen. A snackbar action lets the user open a mail app to find
 * the code.
 */
package com.zenvatia.printicularandroid.screen.verification.view

import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.resetpassword.view.ResetPasswordActivity
import com.zenvatia.printicularandroid.screen.verification.presenter.ForgotPasswordVerificationPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ForgotPasswordVerificationActivity : VerificationActivity() {

    override fun initPresenter() {
        presenter = ForgotPasswordVerificationPresenter(
            UserAccountSdk.getInstance(
                this@ForgotPasswordVerificationActivity
            )
        )
    }

    override fun onVerifySuccess(token: String) {
        // Uses the main dispatcher so that startActivity runs on the UI thread, whatever thread
        // reported success.
        launch(Dispatchers.Main) {
            startActivity(Intent(
                this@ForgotPasswordVerificationActivity,
                ResetPasswordActivity::class.java
            ).apply {
                putExtra("email_address", getEmailAddress())
                putExtra("token", token)
                // This finish() belongs to the activity, not the Intent. The screen is closed
                // while the extras are being set, before startActivity runs.
                finish()
            })
        }
    }

    override fun showEmailSnackBar(email: String) {
        Snackbar.make(window.decorView.rootView, R.string.check_email, Snackbar.LENGTH_LONG)
            .setAction(R.string.open_email) {
                // ACTION_MAIN with the email-app category launches a mail client's inbox instead
                // of composing mail. The chooser lets the user pick which client.
                val intent = Intent(Intent.ACTION_MAIN)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addCategory(Intent.CATEGORY_APP_EMAIL)

                startActivity(
                    Intent.createChooser(intent, getString(R.string.select_email_client))
                )
            }.show()
    }

    override fun onResendClicked() {
        // If no email address is stored, the method returns early and no resend request is sent.
        val emailAddress = getEmailAddress() ?: return
        launch {
            presenter.resendVerificationCode(emailAddress)
        }
    }

    /**
     * This fixed string identifies the screen to analytics.
     */
    override fun getAnalyticsName(): String {
        return "ForgotPasswordVerificationActivity"
    }
}
