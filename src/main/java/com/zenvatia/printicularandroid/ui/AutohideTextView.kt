package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that is gone while its text is empty and visible once it has text.
 */
class AutohideTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        // setText(text) and setText(resId) also end here, so the visibility always follows the
        // text.
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
