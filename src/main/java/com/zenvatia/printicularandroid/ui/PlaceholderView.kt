/*
 * Every setter writes straight into one child of the inflated layout. A button's visibility
 * follows whichever call came last for it: setLeftButtonText or setRightButtonText shows that
 * button, and setShowButtons sets both.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.zenvatia.printicularandroid.databinding.LayoutNoContentPlaceholderBinding

/**
 * Shown in place of an empty list: an image, a title, a text and up to two buttons. A button
 * appears once it is given a text and hides again with setShowButtons(false).
 */
class PlaceholderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Inflating with this as parent adds the layout's views as children of this LinearLayout,
     * which is why orientation is set on it below.
     */
    private val binding = LayoutNoContentPlaceholderBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setTitle(title: String) {
        binding.tvNoContentTitle.text = title
    }

    fun setText(text: String) {
        binding.tvNoContentMessage.text = text
    }

    fun setImageResource(@DrawableRes imageRes: Int) {
        binding.ivNoContent.setImageResource(imageRes)
    }

    /**
     * Passing true makes both buttons visible even if one never got a text, so use true only when
     * both are filled.
     */
    fun setShowButtons(show: Boolean) {
        binding.btnLeftNoContent.visibility = if (show) VISIBLE else GONE
        binding.btnRightNoContent.visibility = if (show) VISIBLE else GONE
    }

    fun setLeftButtonIcon(@DrawableRes iconRes: Int) {
        binding.btnLeftNoContent.setIconResource(iconRes)
    }

    fun setLeftButtonText(text: String) {
        binding.btnLeftNoContent.text = text
        // Setting a text also undoes an earlier setShowButtons(false) for this button.
        binding.btnLeftNoContent.visibility = VISIBLE
    }

    fun setLeftButtonOnClickListener(listener: OnClickListener) {
        binding.btnLeftNoContent.setOnClickListener(listener)
    }

    fun setRightButtonIcon(@DrawableRes iconRes: Int) {
        binding.btnRightNoContent.setIconResource(iconRes)
    }

    fun setRightButtonText(text: String) {
        binding.btnRightNoContent.text = text
        binding.btnRightNoContent.visibility = VISIBLE
    }

    fun setRightButtonOnClickListener(listener: OnClickListener) {
        binding.btnRightNoContent.setOnClickListener(listener)
    }
}
