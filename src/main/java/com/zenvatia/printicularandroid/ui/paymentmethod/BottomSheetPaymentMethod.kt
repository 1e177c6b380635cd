package com.zenvatia.printicularandroid.ui.paymentmethod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.BottomSheetPaymentMethodBinding
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils

/**
 * The order comes in through the constructor, so it is not in arguments; a sheet that the system
 * recreates reads the application's order.
 */
class BottomSheetPaymentMethod(
    private val printicularOrder: PrinticularOrder = PrinticularApplication.getPrinticularOrder(),
) : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetPaymentMethodBinding

    private lateinit var paymentMethodRecyclerView: RecyclerView

    private var onPaymentMethodSelected: ((PaymentConfiguration) -> Unit)? = null

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = BottomSheetPaymentMethodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        paymentMethodRecyclerView = binding.recyclerViewPaymentMethods
        // The callback must already be read in onCreate, since the adapter captures its value at
        // this point.
        paymentMethodRecyclerView.adapter =
            PaymentMethodAdapter(
                ClientPrintServiceUtils.getPaymentConfigs(printicularOrder),
                onPaymentMethodSelected
            )
    }

    companion object {

        const val TAG = "BottomSheetPaymentMethod"

        /**
         * Use this rather than the constructor so the callback is set.
         */
        fun newInstance(
            printicularOrder: PrinticularOrder,
            onPaymentMethodClickListener: (PaymentConfiguration) -> Unit
        ) = BottomSheetPaymentMethod(printicularOrder).apply {
            // Set on the instance and kept out of the arguments, so saving state does not try to
            // serialize a lambda that holds an activity.
            onPaymentMethodSelected = onPaymentMethodClickListener
        }
    }

}
