/*
 * Shows the user's orders under a toolbar whose spinner picks a sort order for an attached
 * OrderListFragment. onCreate inflates the layout, builds the spinner and subscribes a presenter.
 * onResume builds a fresh presenter from UserAccountSdk, subscribes it and sends a logged-out user
 * to login, while onPause unsubscribes. The presenter supplies only the login check here, and
 * revertToLoginScreen is the view callback that ends this screen.
 */
package com.zenvatia.printicularandroid.screen.vieworders.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.Toolbar
import com.galvaren.printicularsdk.UserAccountSdk
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ActivityMyOrdersBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderlist.view.OrderListFragment
import com.zenvatia.printicularandroid.screen.vieworders.ViewOrdersContract
import com.zenvatia.printicularandroid.screen.vieworders.presenter.ViewOrdersPresenter

class ViewOrdersActivity : DynamicLinkActivity(), ViewOrdersContract.View, BaseCoroutine,
    AlwaysReadyActivity {

    private lateinit var binding: ActivityMyOrdersBinding
    private lateinit var presenter: ViewOrdersContract.Presenter
    private lateinit var spinner: Spinner
    private lateinit var toolbar: Toolbar

    override fun getAnalyticsName(): String = "ViewOrdersActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyOrdersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initPresenter()
        presenter.subscribe(this)
    }

    /**
     * This runs after onCreate too, so the presenter made there is replaced at once; checking
     * login here means a session that ended while paused still sends the user to login.
     */
    override fun onResume() {
        super.onResume()
        initPresenter()
        presenter.subscribe(this)
        if (!presenter.isLoggedIn()) revertToLoginScreen()
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        spinner = binding.layoutToolbar.spinnerSortOrder
        toolbar = binding.layoutToolbar.sortToolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The order of these entries fixes the spinner positions, so it must match the when
        // branches in onItemSelected.
        val list = ArrayList<String>()
        list.add(getString(R.string.newest))
        list.add(getString(R.string.oldest))
        list.add(getString(R.string.price_lowest))
        list.add(getString(R.string.price_highest))

        val adapter = ArrayAdapter(this, R.layout.item_spinner, list)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner.adapter = adapter

        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                if (position < 0) return
                // Takes the first OrderListFragment attached to this activity's fragment manager
                // and passes it a sort key.
                val fragments = supportFragmentManager.fragments.filterIsInstance<OrderListFragment>()
                val orderListFragment = fragments[0] as OrderListFragment
                // Positions map to fixed English keys, not the localized labels; for example,
                // position 2, the price_lowest entry, sends "Price Lowest".
                when (position) {
                    0 -> orderListFragment.setSortOrder("Newest")
                    1 -> orderListFragment.setSortOrder("Oldest")
                    2 -> orderListFragment.setSortOrder("Price Lowest")
                    3 -> orderListFragment.setSortOrder("Price Highest")
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun initPresenter() {
        val sdk = UserAccountSdk.getInstance(this)
        presenter = ViewOrdersPresenter(sdk)
    }

    /**
     * finish comes first so this activity leaves the back stack and Back from login does not
     * return to the orders.
     */
    override fun revertToLoginScreen() {
        finish()
        startActivity(Intent(this, LoginActivity::class.java))
    }

}
