/*
 * Row view for one design, driven by the presenter through the contract's DesignView interface.
 * Thumbnails load through Glide inside a posted block. The image's aspect ratio is set by cloning
 * the root layout into a ConstraintSet, changing the ratio and applying it back.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.view

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemDesignViewHolderBinding
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract

class DesignViewHolder(binding: ItemDesignViewHolderBinding) : RecyclerView.ViewHolder(binding.root), ProductDesignSelectionContract.DesignView {

    private val layout: ConstraintLayout = binding.root
    private val imageView: ImageView = binding.imageViewDesign

    override fun setThumbnail(template: ProductTemplate?, photo: Photo?) {
        // Posting defers the scale type change and the Glide load to the view's message queue
        // instead of running them during the bind.
        imageView.post {
            // A template thumbnail wins and is fitted whole. Otherwise the photo uri is cropped to
            // fill the image view.
            val url = when {
                template?.thumbnail != null -> {
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    template.thumbnail?.url
                }
                else -> {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    photo?.uri
                }
            } ?: ""
            // Loading into the same image view replaces any earlier request for it, which matters
            // because holders are recycled.
            GlideApp.with(imageView)
                .load(url)
                .error(R.drawable.ic_img_placeholder_stack)
                .into(imageView)
        }
    }

    override fun setLoadingThumbnail() {
        imageView.post {
            GlideApp.with(imageView)
                .load(R.drawable.img_placeholder)
                .into(imageView)
        }
    }

    override fun setOnClickListener(unit: () -> Unit) {
        // Each call replaces the earlier listener, so a recycled row runs only its latest action.
        this.itemView.setOnClickListener {
            unit()
        }
    }

    override fun setSelected(selected: Boolean) {
        itemView.isSelected = selected
    }

    override fun setLoadingViewSize() {
        val set = ConstraintSet()
        set.clone(layout)
        // Loading rows get a square ratio whatever the real design size is.
        set.setDimensionRatio(imageView.id, "W, ${4}:${4}")
        set.applyTo(layout)
    }

    /**
     * Ratios use ConstraintLayout's "W, a:b" form, where the width is worked out from the height.
     */
    override fun setViewSize(template: ProductTemplate?, product: Product?, isVertical: Boolean) {
        val ratio = when {
            template != null -> {
                // A template without a thumbnail returns early, so the row keeps whatever ratio
                // its last bind set.
                val thumbnail = template.thumbnail ?: return
                "W, ${thumbnail.width}:${thumbnail.height}"
            }
            else -> {
                // Example: a product of 8.0 by 10.0 gives "W, 8.0:10.0" when vertical and "W,
                // 10.0:8.0" when not. A missing product gives 0.0:0.0.
                val max = Math.max(product?.width ?: 0.0, product?.height ?: 0.0)
                val min = Math.min(product?.width ?: 0.0, product?.height ?: 0.0)
                val description = when {
                    isVertical -> "W, $min:$max"
                    else -> "W, $max:$min"
                }
                description
            }
        }

        val set = ConstraintSet()
        set.clone(layout)
        set.setDimensionRatio(imageView.id, ratio)
        set.applyTo(layout)
    }

}
