/*
 * Shows the user's orders in a swipe-to-refresh list, or an empty-state view whose button opens
 * AddPhotosActivity. onCreateView wires the views, builds the presenter and subscribes this
 * fragment to it. onResume resubscribes and asks the presenter for orders, and results come back
 * through contract callbacks such as loadOrderList, showErrorMessage and revertToLoginScreen. The
 * chosen sort order lives in the fragment and is pushed into the adapter, and callbacks that touch
 * views launch on Dispatchers.Main.
 */
package com.zenvatia.printicularandroid.screen.orderlist.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galvaren.printicularsdk.UserAccountSdk
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.databinding.FragmentOrderListBinding
import com.zenvatia.printicularandroid.screen.BaseActivity
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity
import com.zenvatia.printicularandroid.screen.orderlist.OrderListContract
import com.zenvatia.printicularandroid.screen.orderlist.presenter.OrderListPresenter
import com.zenvatia.printicularandroid.util.ErrorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * An [OrderListContract.View] that displays orders in a [RecyclerView].
 */
class OrderListFragment : Fragment(), BaseView,
    BaseCoroutine, OrderListContract.View {
    private lateinit var noItemsView: View
    private lateinit var buttonNoOrders: Button

    lateinit var recyclerView: RecyclerView
    lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * Holds one of the companion constants and defaults to NEWEST; a newly created adapter takes
     * this value.
     */
    private var sortOrder = NEWEST

    private var binding: FragmentOrderListBinding? = null

    private lateinit var presenter: OrderListContract.Presenter

    /**
     * Stays null until the first non-empty order list arrives, and is then reused for every later
     * list.
     */
    var adapter: OrderListRecyclerViewAdapter? = null

    companion object {
        const val NEWEST = "Newest"
        const val OLDEST = "Oldest"
        const val PRICE_HIGHEST = "Price Highest"
        const val PRICE_LOWEST = "Price Lowest"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = FragmentOrderListBinding.inflate(layoutInflater, container, false)
        initView(binding)
        // Must run before subscribe, because presenter is lateinit; if the fragment has no
        // activity, initPresenter returns without assigning it and the next call would throw
        // UninitializedPropertyAccessException.
        initPresenter()
        presenter.subscribe(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        // launch comes from BaseCoroutine, so each resume starts a fresh order fetch.
        launch {
            presenter.getOrders()
        }
    }

    override fun onDestroy() {
        // Unsubscribes only when the fragment itself is destroyed, not when just its view is.
        presenter.unsubscribe()
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    fun initView(binding: FragmentOrderListBinding) {
        refreshLayout = binding.swipeToRefreshLayout
        recyclerView = binding.recyclerOrderList
        noItemsView = binding.layoutNoOrders.root
        buttonNoOrders = binding.layoutNoOrders.buttonNoOrder
        buttonNoOrders.setOnClickListener{
            startActivity(Intent(requireContext(), AddPhotosActivity::class.java))
        }

        refreshLayout.setOnRefreshListener { refreshOrderList() }
        // The safe cast in hideLoading means hosts that are not a BaseActivity get no dialog calls
        // at all.
        hideLoading()
    }

    fun initPresenter() {
        // A detached fragment skips creating the presenter.
        val activity = activity ?: return
        presenter = OrderListPresenter(UserAccountSdk.getInstance(activity))
    }

    override fun showLoading() {
        (activity as? BaseActivity)?.showProgressDialog()
    }

    override fun hideLoading() {
        (activity as? BaseActivity)?.dismissDialog()
    }

    override fun showErrorMessage(message: String?) {
        // Callers may be on background coroutines, so the snackbar and the spinner reset are
        // posted to the main thread.
        launch(Dispatchers.Main) {
            ErrorUtils.displaySnackBar(
                getContext(),
                refreshLayout,
                message
            )

            // Stops the pull-to-refresh spinner so a failed refresh does not keep spinning.
            if (refreshLayout.isRefreshing) {
                refreshLayout.isRefreshing = false
            }
        }
    }

    override fun showErrorMessage(stringRes: Int, vararg strings: String) {
        // Formats stringRes with strings as its arguments, so a resource "%1$s failed" with "Sync"
        // shows "Sync failed".
        showErrorMessage(getString(stringRes, *strings))
    }

    override fun refreshOrderList() {
        launch {
            // Pull-to-refresh calls downloadOrders, while onResume calls getOrders.
            presenter.downloadOrders()
        }
    }

    override fun loadOrderList(orders: List<V2Order>) {
        // Show a list of orders.
        launch(Dispatchers.Main) {
            // An empty list swaps the refresh layout for the no-orders view.
            if (orders.isEmpty()) {
                // Show a message indicating there are no items
                hideOrderList()
            } else {
                showOrderList()
                if (adapter == null) {
                    // The first non-empty list builds the adapter with the current sortOrder.
                    adapter = OrderListRecyclerViewAdapter(orders, sortOrder)
                    recyclerView.adapter = adapter
                } else {
                    // Later lists are handed to the existing adapter to sort and show.
                    adapter!!.sortOrderList(orders)
                }
                if (refreshLayout.isRefreshing) {
                    refreshLayout.isRefreshing = false
                }
            }
        }
    }

    override fun showOrderList() {
        // The list and the empty view are toggled together so exactly one of them is visible.
        refreshLayout.visibility = View.VISIBLE
        noItemsView.visibility = View.GONE
    }

    override fun hideOrderList() {
        refreshLayout.visibility = View.GONE
        noItemsView.visibility = View.VISIBLE
    }


    /**
     * Before any adapter exists this only stores the value, which is used when the adapter is
     * created.
     */
    override fun setSortOrder(sortOrder: String) {
        this.sortOrder = sortOrder
        adapter?.sortOrder = sortOrder
        adapter?.sortOrderList()
    }

    override fun getSortOrder(): String {
        return this.sortOrder
    }

    override fun revertToLoginScreen(errorMessage: String) {
        // Does nothing when detached; otherwise it finishes the host and opens LoginActivity,
        // passing the message under the extra key "error message".
        val act = activity ?: return
        act.finish()
        val intent = Intent(requireContext(), LoginActivity::class.java)
        intent.putExtra("error message", errorMessage)
        startActivity(intent)
    }

}
