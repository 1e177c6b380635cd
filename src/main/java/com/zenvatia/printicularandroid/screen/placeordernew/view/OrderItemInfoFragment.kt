/*
 * Shows the current order's line items in a list, with buttons that change a copies multiplier and
 * an optional allergen-info link. Two presenters are built from the order held by
 * PrinticularApplication: one drives this view, and the other is handed to LineItemAdapter for the
 * item rows. The view presenter is subscribed when the view is created and on each resume, and
 * unsubscribed on pause. Refreshes run as coroutines on the main dispatcher: they reload the
 * adapter's item list, from a given order or from the application's order, and then redraw every
 * row.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.Order
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentOrderItemInfoBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.OrderInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.OrderItemInfoPresenter
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.OrderItemListPresenter
import com.zenvatia.printicularandroid.settings.PrintServiceSettings
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils
import com.zenvatia.printicularandroid.util.VibrationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OrderItemInfoFragment : BaseFragment(), PlaceOrderNewContract.OrderItemInfoView {

    private lateinit var binding: FragmentOrderItemInfoBinding

    private lateinit var presenter: PlaceOrderNewContract.OrderItemInfoPresenter

    private lateinit var listPresenter: PlaceOrderNewContract.LineItemListPresenter

    private lateinit var subtractCopiesButton: ImageButton
    private lateinit var copiesQuantity: TextView
    private lateinit var addCopiesButton: ImageButton
    private lateinit var lineItemRecyclerView: RecyclerView

    private lateinit var allergenInfoTextView: TextView

    private var adapter: LineItemAdapter? = null


    /**
     * Stored by setOrderChangingEventListener and called with false by updateActivity; stays null
     * until a listener is set.
     */
    override var orderChangingEventOccurredListener: ((Boolean) -> Unit)? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentOrderItemInfoBinding.inflate(layoutInflater, container, false)
        // initPresenter must run before initView, because initLineItemAdapter passes listPresenter
        // to the adapter and would otherwise read an unset lateinit.
        initPresenter()
        initView()
        presenter.subscribe(this)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Subscribes again on every resume because onPause unsubscribes, so returning to the
        // screen reconnects the presenter.
        presenter.subscribe(this)
        // Reloads the items before the presenter gets the print-service settings, so the list
        // reflects the application's order even if it changed while paused.
        notifyLineItemsChange()

        val printServiceSettings = GeneralUtils.getPrintServiceSettings(binding.root.context)
        presenter.onViewReady(printServiceSettings)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    private fun initView() {
        subtractCopiesButton = binding.imageButtonSubtractCopies
        copiesQuantity = binding.textViewAddMoreCopiesQuantity
        addCopiesButton = binding.imageButtonAddCopies
        lineItemRecyclerView = binding.rvOrderItem
        allergenInfoTextView = binding.textViewAllergenInfo

        initLineItemAdapter()
        setShowMoreCopiesVisible()

        subtractCopiesButton.setOnClickListener {
            vibrate()
            presenter.subtractCopies()
        }

        addCopiesButton.setOnClickListener {
            vibrate()
            presenter.addMoreCopies()
        }
    }

    /**
     * Returns early when the fragment has no context, which leaves both lateinit presenters unset.
     */
    private fun initPresenter() {
        val context = this.context ?: return

        val printicularOrder = PrinticularApplication.getPrinticularOrder()
        // Null when the order has no print service or metadata; it is passed to the list presenter
        // as is.
        val displayTax = printicularOrder.printService?.metaData?.isDisplayTax

        presenter = OrderItemInfoPresenter(printicularOrder)

        val currentCountry = GeneralUtils.getCurrentCountry(context)
        val currencySettings = GeneralUtils.getCurrencySettings(context)

        val isShippingOptionEnabled = PrintServiceUtils.isShippingOptionEnabled(context, printicularOrder)
        listPresenter = OrderItemListPresenter(
            printicularOrder,
            displayTax,
            null,
            currentCountry,
            currencySettings,
            isShippingOptionEnabled
        )
    }

    /**
     * Starts from the application's order at creation; later refreshes replace the list through
     * setLineItemValues rather than building a new adapter.
     */
    override fun initLineItemAdapter() {
        val lineItems = PrinticularApplication.getPrinticularOrder().allLineItems
        adapter = LineItemAdapter(lineItems, listPresenter)
        lineItemRecyclerView.adapter = adapter
    }

    override fun setShowMoreCopiesGone() {
        subtractCopiesButton.visibility = View.GONE
        addCopiesButton.visibility = View.GONE
        copiesQuantity.visibility = View.GONE
    }

    override fun setShowMoreCopiesVisible() {
        subtractCopiesButton.visibility = View.VISIBLE
        addCopiesButton.visibility = View.VISIBLE
        copiesQuantity.visibility = View.VISIBLE
    }

    override fun adjustCopiesMultiplier(value: Int) {
        // For example, a value of 3 shows as "x3".
        copiesQuantity.text = String.format("x%d", value)
    }

    override fun setOrderInformation(order: Order?, printServiceShippingMethod: PrintServiceShippingMethod?) {
        launch(Dispatchers.Main) {
            // Falls back to 0 when no shipping methods are known.
            val shippingOptionsCount = ShippingOptionInfoState.availableShippingMethods?.size ?: 0
            // The shipping method and order value go to listPresenter before the redraw, so rows
            // bound afterwards can use them.
            listPresenter.setPrintServiceShippingMethod(printServiceShippingMethod, shippingOptionsCount)
            listPresenter.setOrderValue(order)

            val adapter = lineItemRecyclerView.adapter
            if (adapter is LineItemAdapter) {
                // If the order or its lineItems is null, the application's order is used instead.
                val lineItems = order?.lineItems ?: PrinticularApplication.getPrinticularOrder().allLineItems
                adapter.setLineItemValues(lineItems)
            }

            // Runs whenever any adapter is set, even if it is not a LineItemAdapter.
            lineItemRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun notifyLineItemsChange() {
        launch(Dispatchers.Main) {
            val adapter = lineItemRecyclerView.adapter
            if (adapter is LineItemAdapter) {
                val lineItems = PrinticularApplication.getPrinticularOrder().allLineItems
                adapter.setLineItemValues(lineItems)
            }

            lineItemRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun setOrderChangingEventListener(unit: (Boolean) -> Unit) {
        orderChangingEventOccurredListener = unit
    }

    /**
     * Both parameters are ignored; the order and selected shipping method come from the shared
     * OrderInfoState and ShippingOptionInfoState objects.
     */
    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
        launch(Dispatchers.Main) {
            val order = OrderInfoState.order
            setOrderInformation(order, ShippingOptionInfoState.selectedShippingMethod)
        }
    }

    override fun showAllergenInfo(printServiceSettings: PrintServiceSettings) {
        allergenInfoTextView.visibility = View.VISIBLE
        // A missing URL becomes an empty string that is inserted into the string resource.
        val allergenUrl = printServiceSettings.allergenUrl ?: ""
        allergenInfoTextView.text =
            Html.fromHtml(
                getString(
                    R.string.print_yum_allergen_link,
                    allergenUrl
                )
            )
        // Without this movement method, links produced by Html.fromHtml would not respond to taps.
        allergenInfoTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun hideAllergenInfo() {
        allergenInfoTextView.visibility = View.GONE
    }

    override fun vibrate() {
        // Skips vibration when the fragment is detached, since requireContext would throw there.
        if (!isAdded) {
            return
        }
        VibrationService.vibrateIfRequired(requireContext(), "2")
    }

    override fun updateActivity() {
        // Does nothing if no listener has been set.
        orderChangingEventOccurredListener?.invoke(false)
    }
}
