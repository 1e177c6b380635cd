/*
 * Bottom sheet dialog that lists line items grouped by product, with positive and negative buttons
 * that run callbacks supplied by the caller. newInstance puts the list in the arguments bundle and
 * sets the callbacks on the instance. onCreate reads the list back, onCreateView inflates the
 * binding, and onViewCreated binds the list adapter and the buttons, so lineItems must be set
 * before the view is created. onResume opens the sheet fully expanded and dismisses it on any move
 * toward collapse.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.BottomSheetUnavailableLineItemsBinding
import java.io.Serializable

class BottomSheetUnavailableLineItems : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetUnavailableLineItemsBinding
    private lateinit var buttonNegative: Button
    private lateinit var buttonPositive: Button
    private lateinit var title: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var lineItems: List<V2LineItem>
    private lateinit var onPositivePress: () -> Unit
    private lateinit var onNegativePress: () -> Unit

    override fun onResume() {
        super.onResume()
        // The sheet container is found by the Material design_bottom_sheet id; if there is no
        // dialog or no container, the sheet is left unconfigured.
        val behavior =
            dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
                BottomSheetBehavior.from(it)
            } ?: return

        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With a zero peek height there is no visible collapsed state, so dragging down goes
        // straight toward collapse or hide, and the callback turns that into dismissal.
        behavior.peekHeight = 0
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Only the expanded state and in-between states such as dragging or settling keep
                // the dialog open.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HALF_EXPANDED,
                    BottomSheetBehavior.STATE_HIDDEN -> dismiss()
                    else -> Unit
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetUnavailableLineItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This key must match the one written in newInstance.
        val lineItemsArgument = arguments?.getSerializable(LINE_ITEMS)

        // The is-check only confirms that the value is a list; element types are erased, so the
        // cast to List<V2LineItem> is unchecked.
        if (lineItemsArgument is List<*>)
            lineItems = lineItemsArgument as List<V2LineItem>
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.recyclerViewOrderItems
        // Rows come from the adapter's own grouping, and its click listener does nothing.
        recyclerView.adapter =
            OrderDetailsInvalidLineItemsAdapter(lineItems, true) {}
        title = binding.textViewTitle
        buttonPositive = binding.buttonPositive
        buttonPositive.setOnClickListener {
            onPositivePress()
        }
        buttonNegative = binding.buttonNegative
        buttonNegative.setOnClickListener {
            onNegativePress()
        }
    }

    companion object {

        const val TAG = "BottomSheetUnavailableLineItems"

        private const val LINE_ITEMS = "line_items"

        /**
         * The list travels through the arguments bundle, so it goes through Serializable handling
         * if the fragment is recreated; the callbacks are set on the instance and are not saved.
         */
        fun newInstance(
            lineItems: List<V2LineItem>,
            onPositiveButtonPress: () -> Unit,
            onNegativeButtonPress: () -> Unit
        ) = BottomSheetUnavailableLineItems().apply {
            // If the list does not implement Serializable, the safe cast stores null and onCreate
            // leaves lineItems unassigned.
            arguments = bundleOf(
                LINE_ITEMS to (lineItems as? Serializable)
            )
            onPositivePress = onPositiveButtonPress
            onNegativePress = onNegativeButtonPress
        }
    }
}
