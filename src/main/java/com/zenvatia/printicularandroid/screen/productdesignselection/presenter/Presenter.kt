/*
 * Drives the product and design selection screen for one order item. On construction it takes the
 * print service's products in the given category and drops any product the order item already has
 * a line item for; the first remaining product starts selected, with a quantity of 1. The chosen
 * product, design template and quantity are pushed into a subscribed view, and every view call is
 * null-safe, so nothing shows until subscribe is called. addToCart appends a line item.
 * assignSvgToLineItem fills a line item's SVG and matrix, and generatePreviewPhoto looks up the
 * selected product's line item by product id to attach a thumbnail.
 */
package com.zenvatia.printicularandroid.screen.productdesignselection.presenter

import android.graphics.Matrix
import android.net.Uri
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplatePage
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateVariant
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator
import com.zenvatia.printicularandroid.screen.productdesignselection.ProductDesignSelectionContract
import com.zenvatia.printicularandroid.screen.productdesignselection.model.TemplateRepository
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import java.io.File
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class Presenter(private val orderItem: OrderItem, private val categoryId: Int, private val repository: TemplateRepository, private val tracker: AnalyticsTracker, printicularOrder: PrinticularOrder) : ProductDesignSelectionContract.Presenter {

    private var view: ProductDesignSelectionContract.View? = null

    private var quantity: Int

    private var selectedProduct: Product

    private val products: List<Product>

    private var hasLoadedDesigns = false

    private var selectedTemplate: ProductTemplate? = null

    init {
        // A product matches only if its category id string equals the number as text, so 7 matches
        // "7"; products with no category never match.
        val selectableProducts = printicularOrder.printService.products
                .filter { it.category?.id == categoryId.toString() }
        products = calculateValidProducts(selectableProducts)
        // At least one product must remain after filtering, because products[0] throws on an empty
        // list.
        selectedProduct = products[0]
        quantity = 1
    }

    override fun subscribe(view: ProductDesignSelectionContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        this.view = null
    }

    override fun createViews() {
        view?.setImage(orderItem.getPhoto(selectedProduct))

        view?.setUpProductSelector()

        updateViews()
    }

    override fun updateViews() {
        val imageSizeCalculator = ImageSizeCalculator()

        // If a design is chosen, the frame and size come from that template and product; otherwise
        // the frame is cleared and the size comes from the product alone.
        selectedTemplate?.let {
            selectedProduct?.let {
                view?.setFrame(selectedTemplate, selectedProduct)
                view?.setViewSize(selectedTemplate, selectedProduct)
                return
            }
        }
        view?.setFrame(null, null)
        // The boolean is true only for a photo that is neither landscape nor square, which means a
        // portrait photo.
        view?.setViewSize(selectedProduct, !imageSizeCalculator.isLandscapePhoto(orderItem.getPhoto(selectedProduct)) && !imageSizeCalculator.isSquarePhoto(orderItem.getPhoto(selectedProduct)))
    }

    override fun hasLoadedDesigns(): Boolean {
        return hasLoadedDesigns
    }

    /**
     * Both callbacks set hasLoadedDesigns, so a failed load still counts as loaded. An empty
     * result shows the no-designs view, a non-empty one hands the templates to the design
     * selector, and a failure shows retry and logs the error message, which may be null.
     */
    override suspend fun getDesigns() {
        repository.getDesignTemplates(categoryId, {
            hasLoadedDesigns = true

            if (it.isEmpty()) {
                view?.showNoDesignsView()
                view?.hideRetryDesignView()
                view?.hideDesignRecyclerView()
            } else {
                view?.hideNoDesignsView()
                view?.hideRetryDesignView()
                view?.showDesignRecyclerView()
                view?.setUpDesignSelector(orderItem.getPhoto(selectedProduct), orderItem.isDesignerPrint, it, selectedProduct)
            }
        }, {
            hasLoadedDesigns = true
            view?.showRetryDesignView()
            view?.hideDesignRecyclerView()
            view?.hideNoDesignsView()

            tracker.logError("failed_to_get_templates", it?.message)
        })
    }

    override fun incrementQuantity() {
        quantity++

        view?.updateQuantityTextView(quantity)
    }

    override fun decrementQuantity() {
        // Quantity never drops below 1; incrementQuantity has no upper bound.
        if (quantity > 1) {
            quantity--
        }

        view?.updateQuantityTextView(quantity)
    }

    /**
     * Each call appends a new line item even if one already exists for this product, and
     * getLineItem later returns only the first match.
     */
    override fun addToCart() {
        val lineItem = LineItem(orderItem)
        lineItem.quantity = quantity
        lineItem.product = selectedProduct

        orderItem.lineItems.add(lineItem)

        view?.saveThumbnail(lineItem)
    }

    override fun getSelectedProduct(): Product? = selectedProduct

    override fun setSelectedProduct(product: Product) {
        selectedProduct = product

        view?.updateDesignView(product)

        updateViews()
    }

    override fun getSelectedDesign() = selectedTemplate


    /**
     * This only stores the template; the frame and size stay the same until updateViews is called.
     */
    override fun setSelectedDesign(productTemplate: ProductTemplate?) {
        selectedTemplate = productTemplate
    }

    override fun getProducts() = products

    override fun generatePreviewPhoto(file: File) {
        val lineItem = getLineItem()


        val photo = orderItem.getPhoto(selectedProduct)

        val thumbnailPhoto = Photo(file.path, Uri.fromFile(file), Uri.fromFile(file), orderItem.originalPhoto.sourceTypeEnum)

        // Uses the product image frame's size when the line item has one, otherwise the photo's
        // own size. With no matching line item, the thumbnail is built but not attached, and the
        // view still finishes.
        thumbnailPhoto.width = lineItem?.productImage?.productImageFrame?.width ?: photo.width
        thumbnailPhoto.height = lineItem?.productImage?.productImageFrame?.height ?: photo.height

        lineItem?.setCroppedPhotoThumbnail(thumbnailPhoto)

        view?.finishView(orderItem, selectedProduct)
    }

    /**
     * When a template variant matches the product's aspect ratio and its first page has templates,
     * one scale goes to both axes: the smaller of region width over view width and region height
     * over view height. A 600x900 region in a 300x600 view gives min(2.0, 1.5) = 1.5, and a
     * missing region gives 0.0. Otherwise a plain SVG is built over a view box the size of the
     * view.
     */
    override fun assignSvgToLineItem(lineItem: LineItem, matrix: FloatArray, drawableWidth: Int, drawableHeight: Int, viewWidth: Int, viewHeight: Int) {
        val variant = getVariantFromProductAndTemplate(selectedTemplate, lineItem.product)
        val page = variant?.pages?.firstOrNull()
        val image = page?.productTemplateTemplates

        val svgXml: String
        val orientation: Boolean
        if (page != null && image != null) {
            val minRatioF: Double = min((page.productTemplateImageRegions.firstOrNull()?.width?.toDouble() ?: 0.0) / viewWidth, (page.productTemplateImageRegions.firstOrNull()?.height?.toDouble() ?: 0.0) / viewHeight)
            orientation = image.height > image.width
            svgXml = SvgGenerator().addImageToTemplateCoverSvg(page, matrix, drawableWidth.toDouble(), drawableHeight.toDouble(), minRatioF, minRatioF)
        } else {
            orientation = drawableHeight > drawableWidth

            val viewBox = SvgGenerator.ViewBox()
            viewBox.setMinX(0)
            viewBox.setMinY(0)
            viewBox.width = viewWidth
            viewBox.height = viewHeight

            svgXml = SvgGenerator().generateSvgForImage(viewBox, matrix, drawableWidth, drawableHeight)
        }

        // The float array is copied into an Android Matrix, which reads it as nine values in
        // row-major order.
        val returnMatrix = Matrix()
        returnMatrix.setValues(matrix)

        lineItem.matrix = returnMatrix
        lineItem.svg = svgXml
        lineItem.isVertical = orientation
        lineItem.designerPrintTemplateId = selectedTemplate?.id
    }

    override fun getVariantFromProductAndTemplate(productTemplate: ProductTemplate?, product: Product?): ProductTemplateVariant? {
        // The ratio is long side over short side, so 4x6 and 6x4 both give 1.5.
        val productRatio = max(product?.width ?: 0.0, product?.height
                ?: 0.0) / min(product?.width ?: 0.0, product?.height ?: 0.0)

        // Variants are ordered by how far their first page's ratio is from the product's; variants
        // without pages sort last through Double.MAX_VALUE.
        val variant = productTemplate?.variants?.sortedWith(Comparator { lhs, rhs ->
            val lDifference = lhs.pages.firstOrNull()?.let { abs(productRatio - getTemplateRatio(it)) }
                    ?: Double.MAX_VALUE
            val rDifference = rhs.pages.firstOrNull()?.let { abs(productRatio - getTemplateRatio(it)) }
                    ?: Double.MAX_VALUE
            return@Comparator lDifference.compareTo(rDifference)
        })
                ?.firstOrNull() ?: return null

        val page = variant.pages.firstOrNull() ?: return null

        // The closest variant is accepted only within 0.01, so a 1.5 product matches a 1.505 page
        // but not a 1.52 one.
        if (abs(productRatio - getTemplateRatio(page)) >= 0.01) {
            return null
        } else {
            return variant
        }
    }

    private fun getLineItem(): LineItem? {
        return orderItem.lineItems.firstOrNull { it.product.id == selectedProduct?.id }
    }

    /**
     * Removes products that already have a line item on this order item, matched by equality, so
     * A, B, C with a line item for B leaves A, C.
     */
    private fun calculateValidProducts(products: List<Product>): List<Product> {
        val existingLineItemProducts = mutableListOf<Product?>()

        orderItem.lineItems.forEach { lineItem ->
            if (products.contains(lineItem.product)) {
                existingLineItemProducts.add(lineItem.product)
            }
        }

        return products.toMutableList().apply {
            removeAll(existingLineItemProducts)
        }
    }

    /**
     * The ratio does not depend on orientation: a 600x400 page and a 400x600 page both give 1.5.
     */
    private fun getTemplateRatio(page: ProductTemplatePage): Double {
        return max(page.width.toDouble(), page.height.toDouble()) / min(page.width.toDouble(), page.height.toDouble())
    }


}
