/*
 * Runs the profile screen: it shows the signed-in user's name, email and phone, lets the user edit
 * and submit them, and opens screens for password change and order history or logs out. onCreate
 * inflates the view binding, builds a ProfilePresenter over the UserAccountSdk instance and binds
 * the widgets. The presenter is subscribed on create and on resume, and unsubscribed on pause. On
 * resume the fields are first filled from the SDK's cached clientUser, then a fresh user is
 * requested if logged in. Presenter callbacks move to Dispatchers.Main, call hideLoading, then
 * refill the fields or show an error.
 */
package com.zenvatia.printicularandroid.screen.profile.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityProfileBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.changepassword.view.ChangePasswordActivity
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.profile.ProfileContract
import com.zenvatia.printicularandroid.screen.profile.presenter.ProfilePresenter
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.UserAccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ProfileActivity : DynamicLinkActivity(), ProfileContract.View, BaseCoroutine, AlwaysReadyActivity {

    private lateinit var presenter: ProfileContract.Presenter

    private lateinit var binding: ActivityProfileBinding

    private lateinit var toolbar: Toolbar
    private lateinit var editTextName: TextInputEditText
    private lateinit var layoutName: TextInputLayout
    private lateinit var editTextEmail: TextInputEditText
    private lateinit var layoutEmail: TextInputLayout
    private lateinit var editTextPhone: TextInputEditText
    private lateinit var layoutPhone: TextInputLayout
    private lateinit var buttonUpdate: Button
    private lateinit var buttonLogOut: Button
    private lateinit var buttonChangePassword: Button
    private lateinit var buttonViewOrders: Button

    /**
     * initPresenter must run before subscribe, and initView must run before onResume, because
     * updateUpdateDetails writes to the lateinit text fields that initView assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        initPresenter()
        initView()
        presenter.subscribe(this)
    }

    /**
     * Filling the fields from cached data first means they are not empty while getUser runs in a
     * coroutine from BaseCoroutine's scope; a later success callback overwrites them through
     * updateUserView.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        updateUpdateDetails()
        if (presenter.isLoggedIn()) {
            launch {
                presenter.getUser()
            }
        }
    }

    /**
     * Pairs with the subscribe call in onResume, so the presenter's view is only attached between
     * resume and pause.
     */
    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        editTextName = binding.editTextProfileName
        layoutName = binding.layoutProfileName
        editTextEmail = binding.editTextProfileEmail
        layoutEmail = binding.layoutProfileEmail
        editTextPhone = binding.editTextProfilePhoneNumber
        layoutPhone = binding.layoutProfilePhoneNumber

        buttonUpdate = binding.buttonUpdateProfile
        buttonUpdate.setOnClickListener {
            updateUserOnClick()
        }

        buttonLogOut = binding.buttonLogOut
        // After logout this screen is closed, and no other screen is started from here.
        buttonLogOut.setOnClickListener {
            presenter.logout()
            finish()
        }

        buttonChangePassword = binding.buttonChangePassword
        buttonChangePassword.setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }

        buttonViewOrders = binding.buttonViewOrders
        buttonViewOrders.setOnClickListener {
            startActivity(Intent(this, ViewOrdersActivity::class.java))
        }

        toolbar = binding.layoutToolbar.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Each onCreate builds a new presenter, but every presenter wraps the instance returned by
     * UserAccountSdk.getInstance.
     */
    private fun initPresenter() {
        val sdk = UserAccountSdk.getInstance(this)
        presenter = ProfilePresenter(sdk)
    }

    /**
     * Each callback wraps its work in launch(Dispatchers.Main) so it can be invoked from any
     * thread, because widgets may only be touched on the main thread.
     */
    override fun onUpdateUserSuccess(user: ClientUser) {
        launch(Dispatchers.Main) {
            hideLoading()
            updateUserView(user)
            Snackbar.make(buttonUpdate, R.string.successfully_updated_account, Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun onUpdateUserFailure(error: String?) {
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(error)
        }
    }

    override fun onGetUserRequestSuccess(user: ClientUser) {
        launch(Dispatchers.Main) {
            hideLoading()
            updateUserView(user)
        }
    }

    override fun onGetUserRequestFailure(error: String?) {
        launch(Dispatchers.Main) {
            hideLoading()
            showErrorMessage(error)
        }
    }

    /**
     * Returns early when the SDK has no cached clientUser and leaves the fields as they are.
     */
    override fun updateUpdateDetails() {
        val clientUser = UserAccountSdk.getInstance(this).clientUser ?: return
        editTextName.setText(clientUser.name)
        editTextEmail.setText(clientUser.emailAddress)
        editTextPhone.setText(clientUser.phoneNumber)
    }

    /**
     * The message is shown twice: inline on the text input layout and in a general error dialog.
     */
    override fun showNameErrorMessage(@StringRes stringRes: Int) {
        launch(Dispatchers.Main) {
            layoutName.isErrorEnabled = true
            val errorMessage = getString(stringRes)
            layoutName.error = errorMessage
            ErrorUtils.displayGeneralErrorDialog(this@ProfileActivity, errorMessage)
        }
    }

    override fun showEmailErrorMessage(@StringRes stringRes: Int) {
        launch(Dispatchers.Main) {
            layoutEmail.isErrorEnabled = true
            val errorMessage = getString(stringRes)
            layoutEmail.error = errorMessage
            ErrorUtils.displayGeneralErrorDialog(this@ProfileActivity, errorMessage)
        }
    }

    override fun showPhoneErrorMessage(@StringRes stringRes: Int) {
        launch(Dispatchers.Main) {
            layoutPhone.isErrorEnabled = true
            val errorMessage = getString(stringRes)
            layoutPhone.error = errorMessage
            ErrorUtils.displayGeneralErrorDialog(this@ProfileActivity, errorMessage)
        }
    }

    private fun updateUserView(clientUser: ClientUser) {
        editTextName.setText(clientUser.name)
        editTextEmail.setText(clientUser.emailAddress)
        editTextPhone.setText(clientUser.phoneNumber)
    }

    /**
     * Old inline errors are cleared first. Email is checked before name, so only the first failure
     * is reported on each click. For example, a blank email with a blank name shows only the email
     * error.
     */
    private fun updateUserOnClick() {
        layoutName.isErrorEnabled = false
        layoutEmail.isErrorEnabled = false
        layoutPhone.isErrorEnabled = false
        // A null editableText becomes an empty string, which then fails the isBlank checks below.
        val name = editTextName.editableText?.toString() ?: ""
        val email = editTextEmail.editableText?.toString() ?: ""
        val phone = editTextPhone.editableText?.toString() ?: ""

        if (email.isBlank() || UserAccountUtils.isNotValidEmail(email)) {
            layoutEmail.isErrorEnabled = true
            showEmailErrorMessage(R.string.error_non_valid_email_address)
            return
        }

        if (name.isBlank() || name.split(" ").isEmpty()) {
            layoutName.isErrorEnabled = true
            showNameErrorMessage(R.string.error_enter_first_and_last_name)
            return
        }

        // The loading indicator shown here is hidden again only in onUpdateUserSuccess or
        // onUpdateUserFailure.
        showLoading()
        hideKeyboard()
        launch {
            // The arguments go in the order name, phone, email, which differs from the field order
            // on screen.
            presenter.updateUser(name, phone, email)
        }
    }

    /**
     * This screen is finished first, then LoginActivity is started with the message under the
     * "error message" extra key.
     */
    override fun revertToLoginScreen(errorMessage: String) {
        finish()
        val profileActivityIntent = Intent(this@ProfileActivity, LoginActivity::class.java)
        profileActivityIntent.putExtra("error message", errorMessage)
        startActivity(profileActivityIntent)
    }

    /**
     * Returns a fixed name rather than one taken from the class.
     */
    override fun getAnalyticsName(): String {
        return "ProfileActivity"
    }
}
