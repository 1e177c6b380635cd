/*
 * Shows a list of orders in a RecyclerView, sorted by the sortOrder string. Construction and each
 * sortOrderList call sort a list and pass it to postUpdateToOrderList, which diffs it against the
 * shown list and then replaces it. onBindViewHolder copies one order's id, total, date, thumbnail,
 * fulfillment type and status into an OrderListViewHolder, and tapping the row opens
 * OrderDetailsActivity with the order id.
 */
package com.zenvatia.printicularandroid.screen.orderlist.view

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderListItemBinding
import com.zenvatia.printicularandroid.screen.orderdetails.view.OrderDetailsActivity
import java.util.Currency
import java.util.Locale
import org.joda.time.Instant

class OrderListRecyclerViewAdapter(
        private var orderList: List<V2Order>,
        var sortOrder: String
) : RecyclerView.Adapter<OrderListViewHolder>() {

    /**
     * Sorts the constructor's list at once, so rows follow sortOrder from the first bind.
     */
    init {
        sortOrderList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderListViewHolder =
            OrderListViewHolder(ItemOrderListItemBinding.inflate(LayoutInflater.from(parent.context),
                    parent, false))

    override fun getItemCount(): Int {
        return orderList.size
    }

    override fun onBindViewHolder(holder: OrderListViewHolder, position: Int) {
        val order = orderList[position]

        val orderId = order.id
        // A null or blank id means this bind sets neither an order number nor a click listener.
        if (!orderId.isNullOrBlank()) {
            holder.setOrderNumber(orderId)
            holder.setOnItemClickListener(View.OnClickListener {
                val intent = Intent(holder.itemView.context, OrderDetailsActivity::class.java)
                intent.putExtra("order_id", order.id)
                holder.itemView.context.startActivity(intent)
            })
        }

        val orderPrice = order.total
        if (!orderPrice.isNullOrBlank()) {
            val price = orderPrice.toDouble()
            // The total is always shown with the USD symbol, whatever the device locale.
            val currency = Currency.getInstance("USD")
            holder.setPrice(price, currency)
        }

        val orderDate = order.createdAt
        if (!orderDate.isNullOrBlank()) {
            holder.setDateOfOrder(orderDate)
        }

        // Prefers the order's own thumbnail, then the first line item's original image URL. With
        // neither, setThumbnail gets an empty string.
        val thumbnailUrl = if (order.thumbnail != null) order.thumbnail.url else if (!order.singleLineItems.isNullOrEmpty()) {
            order.singleLineItems.firstOrNull()?.originalImage?.url
        } else null
        holder.setThumbnail(thumbnailUrl ?: "")

        // True only for a fulfillment type of "pickup" in any letter case. It only chooses between
        // the pin and delivery icons for completed orders.
        val orderFulfillmentType = order.fulfillmentType.lowercase(Locale.getDefault()) == "pickup"
        // Status is matched without regard to case. "abandoned" and "cancelled" both show as
        // cancelled, and any unlisted status shows as in progress. Every branch sets the icon and
        // the red or accent colouring, because a recycled row keeps what the previous order set.
        when (order.status.lowercase(Locale.getDefault())) {
            "completed" -> {
                holder.setOrderStatus(R.string.complete)
                if (orderFulfillmentType)
                    holder.showPickUpIcon()
                else
                    holder.showDeliveryIcon()
                holder.hideFailedStatus()
            }
            "failed" -> {
                holder.setOrderStatus(R.string.failed)
                holder.showFailedIcon()
                holder.showFailedStatus()
            }
            "abandoned" -> {
                holder.setOrderStatus(R.string.cancelled)
                holder.showFailedIcon()
                holder.showFailedStatus()
            }
            "cancelled" -> {
                holder.setOrderStatus(R.string.cancelled)
                holder.showFailedIcon()
                holder.showFailedStatus()
            }
            else -> {
                holder.setOrderStatus(R.string.in_progress)
                holder.showBeingProcessedIcon()
                holder.hideFailedStatus()
            }
        }
    }

    private fun postUpdateToOrderList(newOrderList: List<V2Order>) {
        // Positions index into orderList, which still holds the shown list, and into newOrderList.
        // Rows are matched by id.
        val allTracksListDiffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return orderList.size
            }

            override fun getNewListSize(): Int {
                return newOrderList.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return orderList[oldItemPosition].id == newOrderList[newItemPosition].id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldOrder = orderList[oldItemPosition]
                val newOrder = newOrderList[newItemPosition]
                val oldImage = oldOrder.singleLineItems?.firstOrNull()?.originalImage
                val newImage = newOrder.singleLineItems?.firstOrNull()?.originalImage

                // Rows count as unchanged when totals are numerically equal ("10" matches "10.0"),
                // line item counts agree, ids agree and the first line items' original images have
                // the same id.
                return oldOrder.total.toDoubleOrNull() == newOrder.total?.toDoubleOrNull() &&
                        oldOrder.singleLineItems?.size ?: 0 == newOrder.singleLineItems?.size ?: 0 &&
                        oldOrder.id == newOrder.id &&
                        oldImage?.id == newImage?.id
            }
        }

        // The diff must run before orderList is replaced, because the callback reads orderList as
        // the old list. Move detection lets a re-sort be reported as moves.
        val diffOrderList = DiffUtil.calculateDiff(allTracksListDiffCallback, true)
        orderList = newOrderList

        diffOrderList.dispatchUpdatesTo(this)
        notifyDataSetChanged()
    }

    /**
     * With no argument, re-sorts the current list, which is how a change to sortOrder takes
     * effect. With a list, sorts that list and shows it instead.
     */
    fun sortOrderList(newOrderList: List<V2Order>? = null) {
        val list = newOrderList ?: orderList
        val sortedList = list.sortedWith { a, b ->
            val dateA = a.createdAt?.takeIf { it.isNotBlank() }?.let { Instant.parse(it) } ?: Instant(0)
            val dateB = b.createdAt?.takeIf { it.isNotBlank() }?.let { Instant.parse(it) } ?: Instant(0)

            when {
                sortOrder == "Newest" || sortOrder == "Oldest" -> {
                    when {
                        // For "Newest", an earlier date returns 1, so later orders come first.
                        // "Oldest" flips the signs.
                        dateA.isBefore(dateB) -> if (sortOrder == "Newest") 1 else -1
                        dateA.isEqual(dateB) -> 0
                        else -> if (sortOrder == "Newest") -1 else 1
                    }
                }
                (a.total.toDoubleOrNull() ?: 0.0) > (b.total.toDoubleOrNull() ?: 0.0) -> if (sortOrder == "Price Lowest") 1 else -1
                (a.total.toDoubleOrNull() ?: 0.0) != (b.total.toDoubleOrNull() ?: 0.0) -> if (sortOrder == "Price Lowest") -1 else 1
                else -> 0
            }
        }
        postUpdateToOrderList(sortedList)
    }
}
