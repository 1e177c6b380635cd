/*
 * Compound settings row that inflates a title, a message and two optional icons into itself and
 * fills them from XML attributes. The two constructors that take attributes inflate the layout,
 * bind the four child views and read the styleable values. They then pass those values through the
 * same public setters that callers use later. Each setter does nothing while its child view is
 * null. Each setter also treats -1 as no resource, which matches the default used when reading the
 * attributes.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvatia.printicularandroid.R

class SettingsItemView : ConstraintLayout {
    private var titleTxt: TextView? = null
    private var messageTxt: TextView? = null
    private var iconStart: ImageView? = null
    private var iconEnd: ImageView? = null

    /**
     * Skips inflation, so all four child views stay null and the setters have no effect.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        inflate(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        inflate(context, attrs, defStyleAttr)
    }

    fun setTitle(title: String?) {
        // A null title keeps the text already shown rather than clearing it.
        if (title == null) return
        titleTxt?.text = title
    }

    fun setTitleStyle(@StyleRes styleRes: Int) {
        titleTxt ?: return
        // setTextAppearance(int) exists only from API 23; earlier versions need the overload that
        // takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleTxt?.setTextAppearance(styleRes)
        } else {
            titleTxt?.setTextAppearance(context, styleRes)
        }
    }

    fun setMessage(text: String?) {
        if (text == null) return
        messageTxt?.let {
            it.text = text
            it.invalidate()
            // Asks the row to lay out again, because new message text can change its measured
            // size.
            requestLayout()
        }
    }

    fun setMessageStyle(@StyleRes styleRes: Int) {
        messageTxt ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            messageTxt?.setTextAppearance(styleRes)
        } else {
            messageTxt?.setTextAppearance(context, styleRes)
        }
    }

    fun setIconStart(@DrawableRes iconRes: Int) {
        if (iconRes == -1) return
            iconStart?.let {
                it.visibility = VISIBLE
                it.setImageResource(iconRes)
            }
    }

    fun setIconStartTintColor(@ColorRes colorRes: Int) {
        if (colorRes == -1) return
        iconStart?.let {
            it.setColorFilter(ContextCompat.getColor(context, colorRes))
        }
    }

    fun setIconEnd(@DrawableRes iconRes: Int?) {
        // -1 leaves the icon untouched, null hides it, and any other id shows it. For example, a
        // row declared in XML without the end-icon attribute reads -1 and keeps the layout's own
        // visibility.
        if (iconRes != null && iconRes == -1) return
        iconEnd?.let {
            if (iconRes == null) {
                it.visibility = GONE
                return
            }
            it.visibility = VISIBLE
            it.setImageResource(iconRes)
        }
    }

    fun setIconEndOnClickListener(onClickListener: () -> Unit) {
        iconEnd?.setOnClickListener {
            onClickListener.invoke()
        }
    }

    fun setOnClickListener(onClickListener: () -> Unit) {
        // Wraps the Kotlin lambda in a View.OnClickListener so that clicks anywhere on the row
        // reach it.
        super.setOnClickListener {
            onClickListener.invoke()
        }
    }

    private fun inflate(context: Context, attrs: AttributeSet, defStyleAttf: Int) {
        inflate(context, R.layout.layout_settings_item, this)

        titleTxt = findViewById(R.id.tv_item_title)
        messageTxt = findViewById(R.id.tv_item_text)
        iconStart = findViewById(R.id.iv_item_icon_start)
        iconEnd = findViewById(R.id.iv_item_icon_end)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.SettingsItemView, defStyleAttf, 0)
        try {
            // Indices into R.styleable.SettingsItemView
            val title = typedArray.getString(1)
            val message = typedArray.getString(0)
            val iconStart = typedArray.getResourceId(3, -1)
            val iconEnd = typedArray.getResourceId(2, -1)

            setTitle(title)
            setMessage(message)
            setIconStart(iconStart)
            setIconEnd(iconEnd)
        } finally {
            // Recycling in finally releases the TypedArray even if one of the setters throws.
            typedArray.recycle()
        }
    }
}
