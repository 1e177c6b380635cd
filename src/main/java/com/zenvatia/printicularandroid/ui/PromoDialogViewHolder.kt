/*
 * Each init method maps its own source onto build's nine parameters, and build makes a fresh view
 * tree in code and stores it in view. An init call must come before reading view or calling
 * setImage, since both read lateinit properties set only by build. Each later init replaces view
 * and imageView with new ones.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.view.ViewCompat
import com.galvaren.printicularsdk.model.jsonapi.content.Content
import com.galvaren.printicularsdk.model.jsonapi.content.Image
import com.galvaren.printicularsdk.model.jsonapi.content.MessageView
import com.zenvatia.printicularandroid.GlideApp

/**
 * Builds the content view of the promotion and warning dialogs: a close button, an image (the
 * banner, where there is one), a title, a text and up to two buttons. Colours come from the
 * content's app notification.
 */
class PromoDialogViewHolder {

    lateinit var view: View
        private set
    private lateinit var imageView: ImageView

    /**
     * Promotion from the content's app notification; its button only closes the dialog.
     */
    fun initPromoDialog(context: Context, content: Content, closeListener: View.OnClickListener) {
        // With no app notification every text is null: only the close button shows, above an empty
        // title and text.
        val notification = content.appNotification
        build(context, content, notification?.bannerImage, notification?.bodyTitle, notification?.bodyText,
            notification?.buttonText, closeListener, null, closeListener)
    }

    fun initWarningDialog(
        context: Context,
        content: Content,
        messageView: MessageView,
        closeListener: View.OnClickListener,
        continueListener: View.OnClickListener
    ) {
        // The positive button continues and the negative one closes; the button colours still come
        // from the content's notification, not from messageView.
        build(context, content, messageView.bannerImage, messageView.title,
            messageView.message, messageView.buttonPositive, continueListener, messageView.buttonNegative, closeListener)
    }

    /**
     * The discount warning of the content; a "%d" in its message stands for the number of promo
     * products in the cart.
     */
    fun initDiscountWarningDialog(
        context: Context,
        content: Content?,
        promoProductCount: Int,
        closeListener: View.OnClickListener,
        continueListener: View.OnClickListener
    ) {
        // A missing step anywhere in this chain yields an empty dialog. Every "%d" is replaced, so
        // "Add %d more" with a count of 3 reads "Add 3 more".
        val messageView = content?.appNotification?.discountWarning?.messageView
        build(context, content, messageView?.bannerImage, messageView?.title,
            messageView?.message?.replace("%d", promoProductCount.toString()), messageView?.buttonPositive,
            continueListener, messageView?.buttonNegative, closeListener)
    }

    fun setImage(@DrawableRes imageRes: Int, context: Context) {
        // Shows the image even when build hid it for want of a banner.
        imageView.setImageResource(imageRes)
        imageView.visibility = View.VISIBLE
    }

    private fun build(
        context: Context,
        content: Content?,
        banner: Image?,
        title: String?,
        text: String?,
        positiveText: String?,
        positiveListener: View.OnClickListener,
        negativeText: String?,
        closeListener: View.OnClickListener
    ) {
        // 16 dp in pixels, truncated: at density 2.0 that is 32 pixels on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        layout.setPadding(padding, padding, padding, padding)

        val closeButton = ImageButton(context)
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.setBackgroundColor(Color.TRANSPARENT)
        closeButton.setOnClickListener(closeListener)
        // Weight 0 and end gravity put the close button at the end edge without taking spare
        // height.
        layout.addView(closeButton, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0f).apply { gravity = Gravity.END })

        imageView = ImageView(context)
        // Keeps the banner's aspect ratio when the width limits it.
        imageView.adjustViewBounds = true
        imageView.visibility = View.GONE
        // Only an external URL shows the image; otherwise it stays hidden until setImage.
        banner?.externalUrl?.let {
            imageView.visibility = View.VISIBLE
            // Glide ties the load to the image view, so it follows that view's lifecycle.
            GlideApp.with(imageView).load(it).into(imageView)
        }
        layout.addView(imageView)

        val titleView = TextView(context)
        titleView.text = title
        titleView.textSize = 20f
        // Passing the current typeface keeps its family and adds bold.
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        titleView.gravity = Gravity.CENTER
        layout.addView(titleView)

        val textView = TextView(context)
        textView.text = text
        textView.gravity = Gravity.CENTER
        layout.addView(textView)

        val notification = content?.appNotification
        // An empty string counts as absent, so no button is made for it.
        if (!positiveText.isNullOrEmpty()) {
            val button = Button(context)
            button.text = positiveText
            // The colours are strings such as "#FF4081"; without them the theme's colours stay.
            notification?.buttonColor?.let { ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(Color.parseColor(it))) }
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, here
            // and for the tint above.
            notification?.buttonTextColor?.let { button.setTextColor(Color.parseColor(it)) }
            button.setOnClickListener(positiveListener)
            layout.addView(button)
        }
        if (!negativeText.isNullOrEmpty()) {
            val button = Button(context)
            button.text = negativeText
            // The negative button keeps the theme's colours and always closes.
            button.setOnClickListener(closeListener)
            layout.addView(button)
        }
        view = layout
    }
}
