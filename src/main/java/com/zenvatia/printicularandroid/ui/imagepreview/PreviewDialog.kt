/*
 * Shows the photos in a snapping list that opens at a given index, with one toggle button. The
 * button's tint tells whether the photo in view matches any order item. A scroll listener keeps
 * currentPosition on the item that is fully in view. A click uses that index to flip the tint and
 * to pass the photo and its index to the listener. The dialog only reads orderItems: after a click
 * it inverts the tint itself instead of checking the list again.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.util.GeneralUtils

class PreviewDialog(
    context: Context,
    private val orderItems: List<OrderItem>,
    private val photos: List<Photo>,
    position: Int,
    private var backgroundColorInt: Int = 0,
    listener: PreviewOnClickListener
) : AlertDialog(context) {
    /**
     * Starting index, read only in onCreate to scroll there.
     */
    private val position: Int
    /**
     * Index of the photo the button acts on; it starts at position and is then updated by the
     * scroll listener.
     */
    private var currentPosition: Int
    private val listener: PreviewOnClickListener
    /**
     * Views are nullable because they exist only after onCreate has set the content view.
     */
    private var recyclerView: RecyclerView? = null
    private var button: ImageButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_preview)
        // A transparent window background leaves only the layout's own content visible around the
        // list.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        recyclerView = findViewById(R.id.preview_recycler_view)
        button = findViewById(R.id.toggle_add_to_cart)
        // backgroundColorInt defaults to 0, an ARGB color with zero alpha, so by default the list
        // is transparent.
        recyclerView?.setBackgroundColor(backgroundColorInt)
        recyclerView?.adapter = PreviewAdapter(photos)
        // The snap helper settles each scroll on a single item, so one item ends fully visible,
        // which the listener's findFirstCompletelyVisibleItemPosition relies on.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView?.scrollToPosition(position)
        // scrollToPosition jumps without animation; the one-pixel smooth scroll starts a real
        // scroll so the snap helper can align the item.
        recyclerView?.smoothScrollBy(1, 0)
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reacting on SETTLING as well as IDLE updates the tint while a snap is still
                // moving toward its target.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    val layoutManager = recyclerView.layoutManager
                    // Returns without change if the layout manager is not a LinearLayoutManager.
                    val currentPosition = (layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() ?: return
                    // Mid-scroll no item may be fully visible; NO_POSITION is skipped so the last
                    // known index stays.
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return
                    }
                    this@PreviewDialog.currentPosition = currentPosition
                    // Adapter positions index photos directly because the adapter was built from
                    // this same list.
                    val shouldHighlight = isPhotoSelected(photos[this@PreviewDialog.currentPosition])
                    highlightButtonIcon(shouldHighlight)
                }
            }
        })

        button?.setOnClickListener(View.OnClickListener {
            if (currentPosition == RecyclerView.NO_POSITION) {
                return@OnClickListener
            }
            // The tint is flipped before the listener runs and is not re-read from orderItems.
            highlightButtonIcon(!isPhotoSelected(photos[currentPosition]))
            listener.onAddToCart(photos[currentPosition], currentPosition)
        })
        // Sets the tint for the starting photo; position must be a valid index into photos, or
        // this throws IndexOutOfBoundsException.
        highlightButtonIcon(isPhotoSelected(photos[currentPosition]))
    }

    /**
     * Tints the button's own drawable with the accent color or black using SRC_ATOP, through
     * BlendModeColorFilter on API 29 and later and the PorterDuff call below that, then sets the
     * drawable back on the button.
     */
    private fun highlightButtonIcon(highlight: Boolean) {
        val drawable = button?.drawable
        val color: Int = if (highlight) {
            ContextCompat.getColor(context, R.color.colorAccent)
        } else {
            ContextCompat.getColor(context, R.color.material_light_black)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable?.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
        } else {
            drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
        button?.setImageDrawable(drawable)
    }

    /**
     * Linear scan that returns true at the first order item GeneralUtils.isTheSamePhoto matches;
     * with an empty orderItems it returns false.
     */
    private fun isPhotoSelected(photo: Photo): Boolean {
        for (orderItem in orderItems) {
            if (GeneralUtils.isTheSamePhoto(photo, orderItem)) {
                return true
            }
        }
        return false
    }

    /**
     * Assigns the properties declared without initializers; currentPosition and position both
     * begin at the constructor's index.
     */
    init {
        currentPosition = position
        this.position = position
        this.listener = listener
    }
}
