/*
 * Handles the code-verification step of password recovery. The presenter, built from the account
 * SDK, checks and resends codes. A successful check passes the email address and returned token on
 * to the password-reset screen. A snackbar offers a shortcut into the user's mail app.
 */
package com.zenvatia.printicularandroid.screen.verification.view

import android.content.Intent
import com.google.android.material.snackbar.Snackbar
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.screen.registerconfirm.view.RegisterConfirmActivity
import com.zenvatia.printicularandroid.screen.verification.presenter.RegistrationVerificationPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegistrationVerificationActivity : VerificationActivity() {

    override fun initPresenter() {
        presenter = RegistrationVerificationPresenter(
            UserAccountSdk.getInstance(
                this@RegistrationVerificationActivity
            )
        )
    }

    override fun onVerifySuccess(token: String) {
        // startActivity is called from the main dispatcher, because the success callback may not
        // run on the UI thread.
        launch(Dispatchers.Main) {
            startActivity(Intent(
                this@RegistrationVerificationActivity,
                RegisterConfirmActivity::class.java
            ).apply {
                putExtra("email_address", getEmailAddress())
                putExtra("token", token)
                // finish() resolves to the enclosing activity inside apply. This screen therefore
                // ends before the reset screen starts, and Back skips it.
                finish()
            })
        }
    }

    override fun showEmailSnackBar(email: String) {
        Snackbar.make(window.decorView.rootView, R.string.forgot_password_snack_bar_message, Snackbar.LENGTH_LONG)
            .setAction(R.string.open_email) {
                // FLAG_ACTIVITY_NEW_TASK starts the chosen mail app in its own task, separate from
                // this app's back stack.
                val intent = Intent(Intent.ACTION_MAIN)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addCategory(Intent.CATEGORY_APP_EMAIL)

                startActivity(
                    Intent.createChooser(intent, getString(R.string.select_email_client))
                )
            }.show()
    }

    override fun onResendClicked() {
        // A null address stops the method here, so the presenter is never called.
        val emailAddress = getEmailAddress() ?: return
        launch {
            presenter.resendVerificationCode(emailAddress)
        }
    }

    /**
     * This label is reported for analytics and must stay distinct from the other verification
     * screen's label.
     */
    override fun getAnalyticsName(): String {
        return "RegistrationVerificationActivity"
    }
}
