/*
 * Fills one order row and implements OrderListContract.ListView, so the adapter can set each field
 * separately. The text setters use strings, resources or formatted values. The date setter turns
 * an ISO-style timestamp into DEFAULT_DATE_FORMAT. Glide loads both the thumbnail URL and the
 * status icon drawable. showFailedStatus and hideFailedStatus each set the status text colour and
 * the icon tint together.
 */
package com.zenvatia.printicularandroid.screen.orderlist.view

import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemOrderListItemBinding
import com.zenvatia.printicularandroid.screen.orderlist.OrderListContract
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Locale

class OrderListViewHolder(binding: ItemOrderListItemBinding) : RecyclerView.ViewHolder(binding.root), OrderListContract.ListView {
    /**
     * View references are read from the binding once, so later binds reuse them.
     */
    private val icon = binding.imageViewOrderStatusLogo
    private val orderNumberTextView = binding.textViewOrderNumber
    private val dateTextView = binding.textViewOrderDate
    private val priceTextView = binding.textViewOrderPrice
    private val thumbnailImageView = binding.imageViewOrderListThumbnail
    private val orderStatusTextView = binding.textViewOrderStatus

    override fun setOrderNumber(orderNumber: String) {
        orderNumberTextView.text = itemView.context.getString(R.string.order_list_number, orderNumber)
    }

    override fun setDateOfOrder(dateString: String) {
        var formattedDate = ""
        // Parses in Locale.US with a numeric-offset pattern, then formats the result in the device
        // locale.
        val oldDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        val newDateFormat = SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault())

        // Replace the UTC designator with an explicit offset before parsing
        val isoDate = if (dateString.contains("Z")) dateString.replace("Z", "+00:00") else dateString
        try {
            val oldDate = oldDateFormat.parse(isoDate)
            formattedDate = newDateFormat.format(oldDate ?: "")
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // If parsing fails, the date view keeps the text it had before.
        if (formattedDate.isNotBlank())
            dateTextView.text = formattedDate

    }

    override fun setThumbnail(url: String) {
        GlideApp.with(itemView)
            .load(url)
            .centerCrop()
            .placeholder(R.drawable.ic_img_placeholder_stack)
            .into(thumbnailImageView)
    }

    override fun setPrice(price: Double, currency: Currency) {
        // Prints two decimals after the symbol: 12.5 with a dollar symbol gives "$12.50".
        priceTextView.text = "%s%.2f".format(currency.symbol, price)
    }

    override fun setOrderStatus(stringRes: Int) {
        orderStatusTextView.text = itemView.context.getString(stringRes)
    }

    override fun showFailedStatus() {
        orderStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.material_red_900))
        // The filter tints whatever icon showIcon loaded, so the icon and the status text share
        // one colour.
        icon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.material_red_900))
    }

    override fun hideFailedStatus() {
        orderStatusTextView.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorAccent))
        icon.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorAccent))
    }

    override fun setOnItemClickListener(onClickListener: View.OnClickListener) {
        itemView.setOnClickListener(onClickListener)
    }


    override fun showBeingProcessedIcon() {
        val resId = R.drawable.ic_inprogress
        showIcon(resId)
    }

    override fun showPickUpIcon() {
        val resId = R.drawable.ic_pin
        showIcon(resId)
    }

    override fun showDeliveryIcon() {
        val resId = R.drawable.ic_delivery
        showIcon(resId)
    }

    override fun showFailedIcon() {
        val resId = R.drawable.ic_failed
        showIcon(resId)
    }

    /**
     * Each show*Icon method only picks the drawable. Loading through Glide ties the request to
     * this itemView.
     */
    private fun showIcon(@DrawableRes resId: Int) {
        GlideApp.with(itemView)
                .load(resId)
                .into(icon)
    }

    companion object {
        /**
         * Pattern for displayed dates: 5 March 2021 shows as "05 Mar 2021" in an English locale.
         */
        const val DEFAULT_DATE_FORMAT = "dd MMM yyyy"
    }
}
