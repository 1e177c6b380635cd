/*
 * Binds a list of products to thumbnail rows. Each row shows the product's feature image, its
 * print-service price, its short and long descriptions, an optional shipping note, and a tick when
 * any order item already holds that product. updateList swaps in a new product list and redraws
 * every row. The order items passed at construction are read again on each bind.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemProductFeatureThumbnailBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.HtmlUtils
import com.zenvatia.printicularandroid.util.PrintServiceUtils

class ProductRvAdapter(
        private var productsToDisplay: List<Product>,
        private val orderItems: List<OrderItem>
): RecyclerView.Adapter<ProductRvAdapter.ProductViewHolder>() {

    class ProductViewHolder(binding: ItemProductFeatureThumbnailBinding) : RecyclerView.ViewHolder(binding.root) {
        var tvPrice = binding.tvPrice
        var tvProduct = binding.tvProductName
        var tvProductLongDescription = binding.tvProductLongDescription
        var tvShipping = binding.tvShipping
        var ivTick = binding.ivTick
        var ivThumbnail = binding.ivThumbnail
    }

    /**
     * Inflates with attachToParent false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
                ItemProductFeatureThumbnailBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = productsToDisplay[position]
        val printServicePrice = PrintServiceUtils.getPrintServicePrice(holder.itemView.context,product)
        // Uses the first image flagged as a feature. If no image is flagged, Glide is given a null
        // url.
        val featureImage = product.productImages.firstOrNull { it.productImageMetaData.isFeature }

        GlideApp.with(holder.itemView.context)
            .load(featureImage?.url)
            .fitCenter()
            .into(holder.ivThumbnail)
        holder.tvPrice.text = GeneralUtils.getPriceString(holder.itemView.context, printServicePrice)
        holder.tvProduct.text = product.shortDescription
        holder.tvProductLongDescription.text = HtmlUtils.compatFromString(product.longDescription)
        // Products in category 36 show the shipping-only note
        when (product.categoryId) {
            36 -> {
                holder.tvShipping.text = holder.itemView.context.getString(R.string.shipping_only)
                holder.tvShipping.visibility = View.VISIBLE
            }
            else -> {
                // The visibility is set in both branches because rows are recycled. INVISIBLE,
                // unlike GONE, keeps the row's layout space.
                holder.tvShipping.visibility = View.INVISIBLE
            }
        }
        // Resets the tick first so a recycled row doesn't keep a tick from its last product. The
        // loop then shows it and returns at the first order item with a line item for this
        // product.
        holder.ivTick.visibility = View.INVISIBLE
        for (item in orderItems) {
            if (item.lineItems.any { it.product == product }) {
                holder.ivTick.visibility = View.VISIBLE
                return
            }
        }
    }

    override fun getItemCount() = productsToDisplay.size

    /**
     * Replaces the whole list and calls notifyDataSetChanged, which redraws every row because no
     * per-item changes are reported.
     */
    fun updateList(productsToDisplay: List<Product>) {
        this.productsToDisplay = productsToDisplay
        notifyDataSetChanged()
    }
}
