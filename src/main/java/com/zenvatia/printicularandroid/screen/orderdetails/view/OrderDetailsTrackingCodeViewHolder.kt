/*
 * Renders one tracking row from a string resource that is formatted and parsed as HTML, then makes
 * the links in it tappable.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.text.method.LinkMovementMethod

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemTrackingCodeBinding
import com.zenvatia.printicularandroid.util.HtmlUtils

internal class OrderDetailsTrackingCodeViewHolder(
    binding: ItemTrackingCodeBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val textView = binding.textViewTrackingCodesLink

    fun setLink(link: String, position: Int) {
        // The third format argument is the text after the last '=', e.g. 'track?id=XYZ' gives
        // 'XYZ'; a link without '=' gives an empty string.
        textView.text = HtmlUtils.compatFromString(
            itemView.context.getString(
                R.string.parcel,
                position,
                link,
                link.substringAfterLast("=", "")
            )
        )
        // Without LinkMovementMethod the HTML links would render but not respond to taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
