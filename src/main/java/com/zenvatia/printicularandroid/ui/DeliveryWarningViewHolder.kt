package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenvatia.printicularandroid.R

/**
 * Builds the view for the delivery warning dialog; initDialog must run before getView, or the
 * lateinit view throws.
 */
class DeliveryWarningViewHolder {
    private lateinit var view: View

    private lateinit var imageViewIcon: ImageView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewBody: TextView
    private lateinit var buttonOkay: Button

    fun initDialog(context: Context, productCategories: List<String>, onClickListener: View.OnClickListener) {
        // Inflated with no parent, so layout params from the layout root are not applied.
        view = LayoutInflater.from(context).inflate(R.layout.layout_shipping_option_warning, null)

        buttonOkay = view.findViewById(R.id.button_positive)
        buttonOkay.setOnClickListener(onClickListener)

        textViewTitle = view.findViewById(R.id.text_view_title)
        textViewBody = view.findViewById(R.id.text_view_text)

        // Joins categories as "a, b, "; the trimmed result is discarded, and the body text below
        // never uses this string.
        var categoryStringBuilder = ""
        productCategories.forEach { category ->
            categoryStringBuilder += "$category, "
        }
        // dropLast leaves an empty string as it is, so an empty category list gives "".
        categoryStringBuilder.dropLast(2)

        textViewBody.text = context.getString(R.string.delivery_info_warning)
    }

    fun getView() = view
}
