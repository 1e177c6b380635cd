/*
 * Shows one template cover in a list row. The page's template artwork is loaded as a scaled
 * thumbnail. Once that thumbnail is drawn and laid out, the page's first image region is mapped
 * onto the thumbnail's pixel size, and the user's image is loaded into that region.
 * setCoverPreview drives this flow: clipPreviewBounds sizes and places the inner image view, then
 * setPreviewImage fills it. The only state kept across binds is the pending layout listener, which
 * is dropped on every rebind so an old page cannot clip a reused row.
 */
package com.zenvatia.printicularandroid.screen.templates.generic.view

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Priority
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.databinding.ItemTemplateBinding
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import com.zenvatia.printicularandroid.screen.templates.toggleVisibility

class TemplateViewHolder(binding: ItemTemplateBinding) : RecyclerView.ViewHolder(binding.root),
    TemplateContract.ListView {

    companion object {
        /**
         * Fraction of the page or region size asked of Glide; a 1000x1500 page is decoded at
         * 300x450.
         */
        const val THUMB_SCALE = .3
    }

    private val img = binding.imgTemplate
    private val coverThumbImg = binding.imgCoverThumb
    private val frameSelection = binding.frameThumbnail
    /**
     * Layout listener waiting to clip the current bind, or null when none is pending; kept so a
     * rebind or a later load can remove it.
     */
    private var coverLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun clipPreviewBounds(page: ProductTemplatePage) {
        // Converts page units to thumbnail pixels on each axis; a 300 px wide thumbnail of a
        // 1000-unit page gives scaleX 0.3.
        val scaleX = coverThumbImg.width.toDouble() / page.width.toDouble()
        val scaleY = coverThumbImg.height.toDouble() / page.height.toDouble()
        // Only the first region is used; the layout listener checks that the list is not empty
        // before calling in.
        val imageRegion = page.productTemplateImageRegions[0]

        val leftMargin = scaleX * imageRegion.x
        val topMargin = scaleY * imageRegion.y
        // Right and bottom margins are the page space left after the region; with scaleX 0.3, page
        // width 1000, region x 100 and width 600, the right margin is 0.3 * 300 = 90 px.
        val rightMargin = scaleX * (page.width.toDouble() - imageRegion.x - imageRegion.width)
        val bottomMargin = scaleY * (page.height.toDouble() - imageRegion.y - imageRegion.height)
        val height = (scaleY * imageRegion.height).toInt()
        val width = (scaleX * imageRegion.width).toInt()

        // The cast throws if the params carry no margins, so the image view must sit in a parent
        // whose params do.
        val params = (img.layoutParams as ViewGroup.MarginLayoutParams)
        params.height = height
        params.width = width
        params.leftMargin = leftMargin.toInt()
        params.topMargin = topMargin.toInt()
        params.rightMargin = rightMargin.toInt()
        params.bottomMargin = bottomMargin.toInt()

        // Reassigning the params requests a new layout with the new size and margins.
        img.layoutParams = params
    }

    @Suppress("UNCHECKED_CAST")
    override fun setCoverPreview(page: ProductTemplatePage, imageUrl: String) {
        // A listener left over from a previous bind of this reused holder is removed first, so it
        // cannot clip with the old page.
        coverLayoutListener?.let { coverThumbImg.viewTreeObserver.removeOnGlobalLayoutListener(it) }
        coverLayoutListener = null

        // The thumbnail is decoded at THUMB_SCALE of the page size and fitted inside the view,
        // keeping its aspect.
        GlideApp.with(coverThumbImg)
            .load(page.productTemplateTemplates.url)
            .override((page.width * THUMB_SCALE).toInt(), (page.height * THUMB_SCALE).toInt())
            .fitCenter()
            .into(object : DrawableImageViewTarget(coverThumbImg) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    // Clipping waits until layout so the thumbnail's real size is known. The
                    // listener removes itself after the first layout pass that gives the thumbnail
                    // a size, or at once when a later bind has replaced it.
                    coverLayoutListener?.let { coverThumbImg.viewTreeObserver.removeOnGlobalLayoutListener(it) }
                    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (coverLayoutListener !== this) {
                                coverThumbImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                return
                            }
                            // Skips passes before the thumbnail has a size, since a zero size
                            // would make clipPreviewBounds scale every margin and dimension to
                            // zero.
                            if (coverThumbImg.width == 0 || coverThumbImg.height == 0) return
                            coverThumbImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            coverLayoutListener = null
                            // With no image region there is nowhere to place the user's image, so
                            // the row keeps only the template artwork.
                            if (!page.productTemplateImageRegions.isNullOrEmpty()) {
                                clipPreviewBounds(page)
                                setPreviewImage(page, imageUrl)
                            }
                        }
                    }
                    // Stored before registering, so the identity check in onGlobalLayout sees this
                    // listener as the current one.
                    coverLayoutListener = listener
                    coverThumbImg.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }
            })
    }

    /**
     * Loads the user's image at THUMB_SCALE of the first region's size, cropped to fill the view
     * that clipPreviewBounds sized.
     */
    private fun setPreviewImage(page: ProductTemplatePage, imageUrl: String) {
        val imageRegion = page.productTemplateImageRegions[0]

        //Set Media image
        GlideApp.with(img)
            .load(imageUrl)
            .priority(Priority.IMMEDIATE)
            .override((imageRegion.width * THUMB_SCALE).toInt(), (imageRegion.height * THUMB_SCALE).toInt())
            .centerCrop()
            .into(img)
    }

    override fun setSelectedFrameEnabled(enabled: Boolean) {
        frameSelection.toggleVisibility(enabled)
    }
}
