/*
 * Binds one payment-method row of a RecyclerView: construction tints the row background with the
 * accent colour once, then the caller fills in the label, icon and click handler through the
 * setters. Icons from a drawable resource or a URL both load through Glide into one ImageView.
 */
package com.zenvatia.printicularandroid.ui.paymentmethod

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPaymentMethodBinding

class PaymentMethodViewHolder(binding: ItemPaymentMethodBinding) : RecyclerView.ViewHolder(binding.root) {

    private val constraintLayout: ConstraintLayout = binding.constraintLayoutPaymentMethod
    private val textView: TextView = binding.textViewPaymentMethod
    private val imageView: ImageView = binding.imageViewLogo

    init {
        // Tint the button background with the accent colour, depending on the drawable type
        val background = constraintLayout.background
        val color = ContextCompat.getColor(itemView.context, R.color.colorAccent)
        // Mutating first gives this view its own drawable state, so recolouring leaves other views
        // using the same background resource unchanged.
        background.mutate()
        when (background) {
            is GradientDrawable -> background.setColor(color)
            is ShapeDrawable -> background.paint.color = color
            else -> constraintLayout.setBackgroundColor(color)
        }
    }

    fun setButtonText(@StringRes stringRes: Int) {
        textView.setText(stringRes)
    }

    fun setButtonText(text: String) {
        textView.text = text
    }

    fun setButtonIcon(@DrawableRes drawableRes: Int?) {
        // A null resource clears any icon left from an earlier binding of this recycled row
        // without starting a Glide load.
        if (drawableRes == null) {
            imageView.setImageDrawable(null)
            return
        }

        GlideApp.with(imageView)
                .load(drawableRes)
                .into(imageView)
    }

    fun setButtonIcon(url: String) {
        GlideApp.with(itemView)
                .load(url)
                .into(imageView)
    }

    /**
     * The listener sits on the whole row layout, so a tap anywhere on the button triggers it.
     */
    fun setButtonOnClickListener(listener: View.OnClickListener) {
        constraintLayout.setOnClickListener(listener)
    }
}
