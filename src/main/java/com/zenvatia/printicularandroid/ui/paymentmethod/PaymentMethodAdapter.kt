/*
 * Turns payment configurations into a list of buttons, one per configuration. The label, icon and
 * click action of each button are chosen by the configuration's concrete type. Each click passes
 * the bound configuration to onButtonPress; when that callback is null, clicks do nothing. A
 * configuration of any other type leaves the holder as it was.
 */
package com.zenvatia.printicularandroid.ui.paymentmethod

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PayInStoreConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.SimplyBluConfig
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.StripeConfig
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPaymentMethodBinding

class PaymentMethodAdapter(
    private val paymentConfigs: List<PaymentConfiguration>,
    private val onButtonPress: ((PaymentConfiguration) -> Unit)?,
) :
    RecyclerView.Adapter<PaymentMethodViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PaymentMethodViewHolder {
        val binding = ItemPaymentMethodBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PaymentMethodViewHolder(binding)
    }


    override fun getItemCount(): Int = paymentConfigs.size

    /**
     * A SimplyBlu or Stripe config takes its label and icon from the config when present and falls
     * back to defaults otherwise; Pay in store always uses fixed values.
     */
    override fun onBindViewHolder(holder: PaymentMethodViewHolder, position: Int) {
        val paymentMethodConfig = paymentConfigs[position]
        // Default icon for the two card configurations when their image is null or blank.
        val iconId = R.drawable.ic_creditcards

        when (paymentMethodConfig) {
            is SimplyBluConfig -> {
                // TextUtils.isEmpty is true only for null or an empty string, so a displayName of
                // " " is shown as a blank label. The image check uses isNullOrBlank, so an image
                // of " " falls back to ic_creditcards.
                if (!TextUtils.isEmpty(paymentMethodConfig.displayName)) {
                    holder.setButtonText(paymentMethodConfig.displayName!!)
                } else {
                    holder.setButtonText(R.string.pay_with_simply_blu)
                }
                if (!paymentMethodConfig.image.isNullOrBlank()) {
                    holder.setButtonIcon(paymentMethodConfig.image)
                } else {
                    holder.setButtonIcon(iconId)
                }
                // The lambda captures this position's config; the safe call makes the click a
                // no-op when onButtonPress is null.
                holder.setButtonOnClickListener { onButtonPress?.invoke(paymentMethodConfig) }

            }

            is StripeConfig -> {
                // Same label and icon rules as SimplyBlu, with the Stripe text as the fallback
                // label.
                if (!TextUtils.isEmpty(paymentMethodConfig.displayName)) {
                    holder.setButtonText(paymentMethodConfig.displayName!!)
                } else {
                    holder.setButtonText(R.string.pay_with_stripe)
                }
                if (!paymentMethodConfig.image.isNullOrBlank()) {
                    holder.setButtonIcon(paymentMethodConfig.image)
                } else {
                    holder.setButtonIcon(iconId)
                }

                holder.setButtonOnClickListener { onButtonPress?.invoke(paymentMethodConfig) }
            }

            is PayInStoreConfig -> {
                holder.setButtonText(R.string.pay_in_store)
                // Casting null to Int? selects the Int-parameter overload of setButtonIcon for a
                // null argument.
                holder.setButtonIcon(null as Int?)
                holder.setButtonOnClickListener { onButtonPress?.invoke(paymentMethodConfig) }
            }
        }

    }
}
