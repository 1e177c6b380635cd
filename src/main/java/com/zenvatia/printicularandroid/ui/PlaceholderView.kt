package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

/**
 * Shown in place of an empty list: an image, a title, a text and up to two buttons. A button
 * appears once it is given a text and hides again with setShowButtons(false).
 */
class PlaceholderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val imageView = ImageView(context)
    private val titleView = TextView(context)
    private val textView = TextView(context)
    private val leftButton = Button(context)
    private val rightButton = Button(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.textSize = 18f
        titleView.gravity = Gravity.CENTER
        textView.gravity = Gravity.CENTER
        val buttons = LinearLayout(context)
        buttons.gravity = Gravity.CENTER
        buttons.addView(leftButton)
        buttons.addView(rightButton)
        leftButton.visibility = GONE
        rightButton.visibility = GONE
        addView(imageView)
        addView(titleView)
        addView(textView)
        addView(buttons)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setImageResource(@DrawableRes imageRes: Int) {
        imageView.setImageResource(imageRes)
    }

    fun setShowButtons(show: Boolean) {
        leftButton.visibility = if (show) VISIBLE else GONE
        rightButton.visibility = if (show) VISIBLE else GONE
    }

    fun setLeftButtonIcon(@DrawableRes iconRes: Int) {
        leftButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    fun setLeftButtonText(text: String) {
        leftButton.text = text
        leftButton.visibility = VISIBLE
    }

    fun setLeftButtonOnClickListener(listener: OnClickListener) {
        leftButton.setOnClickListener(listener)
    }

    fun setRightButtonIcon(@DrawableRes iconRes: Int) {
        rightButton.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    fun setRightButtonText(text: String) {
        rightButton.text = text
        rightButton.visibility = VISIBLE
    }

    fun setRightButtonOnClickListener(listener: OnClickListener) {
        rightButton.setOnClickListener(listener)
    }
}
