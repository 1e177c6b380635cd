/*
 * Feeds the order summary list in a RecyclerView by keeping the order's line items merged per
 * product in values and leaving row count and row types to the presenter, which reads that same
 * list. onCreateViewHolder maps each type constant to a layout binding and holder, and
 * onBindViewHolder hands the holder to the presenter; only plain line-item rows are also given
 * their entry from values. A shipping-option row forwards the user's choice to the presenter and
 * redraws the whole list.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.modelInterface.LineItemInterface
import com.zenvatia.printicularandroid.databinding.ItemFreightPlaceOrderNewBinding
import com.zenvatia.printicularandroid.databinding.ItemGiftCertificatePlaceOrderBinding
import com.zenvatia.printicularandroid.databinding.ItemLineItemPlaceOrderNewBinding
import com.zenvatia.printicularandroid.databinding.ItemSavingsPlaceOrderNewBinding
import com.zenvatia.printicularandroid.databinding.ItemShippingOptionInfoBinding
import com.zenvatia.printicularandroid.databinding.ItemTotalPlaceOrderNewBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.LineItemRepresentation
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.ShippingOptionInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.FreightViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.GiftCertificateViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.LineItemViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.SavingsViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.ShippingOptionViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.SubTotalViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.TaxViewHolder
import com.zenvatia.printicularandroid.screen.placeordernew.view.viewholders.TotalViewHolder

class LineItemAdapter(
    lineItems: List<LineItem>,
    private val listPresenter: PlaceOrderNewContract.LineItemListPresenter
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rebuilt from scratch by setLineItemValues; the presenter derives count and view types from
     * it, and line-item rows index into it by adapter position.
     */
    var values: ArrayList<LineItemRepresentation> = arrayListOf()


    init {
        createLineItemRepresentations(lineItems)
    }

    /**
     * getViewType must return one of these; any other value is built and bound as a plain
     * line-item row.
     */
    companion object {
        const val ITEM_VIEW = 0
        const val SAVINGS_VIEW = 1
        const val FREIGHT_VIEW = 2
        const val TOTAL_VIEW = 3
        const val SUBTOTAL_VIEW = 4
        const val TAX_VIEW = 5
        const val SHIPPING_OPTIONS_VIEW = 6
        const val GIFT_CERTIFICATE_VIEW = 7
    }

    override fun getItemViewType(position: Int): Int = listPresenter.getViewType(values, position)

    override fun getItemCount(): Int = listPresenter.itemCount(values)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no merged line items nothing is bound, even if the presenter reports rows for the
        // empty list.
        if (values.isEmpty()) return
        // Switches on the type the holder was created with, so each cast matches the holder made
        // for that type in onCreateViewHolder; the default branch reads values at the adapter
        // position, so line-item rows must sit at positions below values.size.
        when (holder.itemViewType) {
            SAVINGS_VIEW -> listPresenter.bindToView(holder as SavingsViewHolder)
            FREIGHT_VIEW -> listPresenter.bindToView(holder as FreightViewHolder)
            TOTAL_VIEW -> listPresenter.bindToView(holder as TotalViewHolder)
            SUBTOTAL_VIEW -> listPresenter.bindToView(holder as SubTotalViewHolder)
            TAX_VIEW -> listPresenter.bindToView(holder as TaxViewHolder)
            SHIPPING_OPTIONS_VIEW -> listPresenter.bindToView(holder as ShippingOptionViewHolder)
            GIFT_CERTIFICATE_VIEW -> listPresenter.bindToView(holder as GiftCertificateViewHolder)
            else -> listPresenter.bindToView(
                holder as LineItemViewHolder,
                values[position]
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            SAVINGS_VIEW -> {
                val binding = ItemSavingsPlaceOrderNewBinding.inflate(inflater, parent, false)
                holder = SavingsViewHolder(binding)
            }
            FREIGHT_VIEW -> {
                val binding = ItemFreightPlaceOrderNewBinding.inflate(inflater, parent, false)
                holder = FreightViewHolder(binding)
            }
            TOTAL_VIEW -> {
                val binding = ItemTotalPlaceOrderNewBinding.inflate(inflater, parent, false)
                holder = TotalViewHolder(binding)
            }
            SUBTOTAL_VIEW -> {
                // Subtotal and tax rows reuse the line-item layout and differ only in the holder
                // class.
                val binding = ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false)
                holder = SubTotalViewHolder(binding)
            }
            TAX_VIEW -> {
                val binding = ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false)
                holder = TaxViewHolder(binding)
            }
            SHIPPING_OPTIONS_VIEW -> {
                val binding = ItemShippingOptionInfoBinding.inflate(inflater, parent, false)
                // The selected option is passed on together with the number of available shipping
                // methods, or 0 when that list is null, then every row is rebound so all visible
                // rows reflect the presenter's update.
                holder = ShippingOptionViewHolder(binding) {
                    listPresenter.setPrintServiceShippingMethod(
                        it,
                        ShippingOptionInfoState.availableShippingMethods?.size ?: 0
                    )
                    notifyDataSetChanged()
                }
            }
            GIFT_CERTIFICATE_VIEW -> {
                val binding = ItemGiftCertificatePlaceOrderBinding.inflate(inflater, parent, false)
                holder = GiftCertificateViewHolder(binding)
            }
            else -> {
                val binding = ItemLineItemPlaceOrderNewBinding.inflate(inflater, parent, false)
                holder = LineItemViewHolder(binding)
            }
        }
        return holder
    }

    /**
     * A new list is created first so quantities do not add onto the previous merge; no notify call
     * is made here, so rows change on screen only at the next notify.
     */
    fun setLineItemValues(lineItems: List<LineItemInterface>) {
        values = arrayListOf()
        createLineItemRepresentations(lineItems)
    }

    // Line items sharing a product are merged into one representation with summed quantity.
    private fun createLineItemRepresentations(lineItems: List<LineItemInterface>) {
        // Items without a product are skipped and a null quantity counts as 0; products match by
        // equality and keep the order they first appear in, so A×2, B×1, A×3 becomes A with 5 then
        // B with 1, each starting with 0.0 as the third field.
        lineItems.forEach { lineItem ->
            lineItem.product?.let {
                val existingLineItem: LineItemRepresentation? =
                    values.firstOrNull { iterLineItem ->
                        iterLineItem.product == it
                    }
                if (existingLineItem != null) {
                    existingLineItem.quantity += lineItem.quantity ?: 0
                } else {
                    values.add(
                        LineItemRepresentation(
                            it,
                            lineItem.quantity ?: 0,
                            0.0
                        )
                    )
                }
            }
        }
    }
}
