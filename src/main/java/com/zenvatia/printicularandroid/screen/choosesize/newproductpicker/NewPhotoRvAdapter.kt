/*
 * Builds one card per order item in a photo size-picker list, showing the photo thumbnail styled
 * for the currently chosen product, a nested horizontal list of sizes and, when a remote setting
 * allows, a product-category row. Binding picks the product, draws the thumbnail, then builds both
 * nested adapters; picking a size in the nested list records it in selectedProductMap and redraws
 * that same card. Thumbnails for plain cropable photos may run asynchronous face detection, and
 * its callbacks check that the card still shows the same order item before touching it. A
 * low-resolution check runs after most thumbnails and keeps a set of flagged photo/product pairs
 * for the host to count.
 */
package com.zenvatia.printicularandroid.screen.choosesize.newproductpicker

import android.graphics.Matrix
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker
import com.zenvatia.printicularandroid.core.BaseCoroutine
import com.zenvatia.printicularandroid.databinding.ItemPhotoNewBinding
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector
import com.zenvatia.printicularandroid.screen.choosesize.PhotoListener
import com.zenvatia.printicularandroid.util.FirebaseSettings
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import com.zenvatia.printicularandroid.util.isCanvas

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Adapter over the order's items; it also acts as a coroutine scope through BaseCoroutine, which
 * is used to post the resolution warning on the main dispatcher.
 */
class NewPhotoRvAdapter(
        printicularOrder: PrinticularOrder,
        private val photoListener: PhotoListener,
        private val standardProducts: List<Product>,
        private val listener: SizeSelectionListener,
        private val mTracker: AnalyticsTracker,
        private val productCategorySelectionListener: ProductCategorySelectionListener
) : RecyclerView.Adapter<PhotoViewHolder>(), BaseCoroutine {
    /**
     * Adapter positions index straight into this list, so isBoundTo and sizeSelected depend on it
     * keeping the same order for as long as the adapter is in use.
     */
    private val orderItems = printicularOrder.orderItems
    private val printService = printicularOrder.printService
    /**
     * Holds keys of the form "orderItem:<photoId>|product:<productId>", so the same pair flagged
     * twice counts once.
     */
    private var lowResWarningSet = HashSet<String>()
    /**
     * Product picked in the size list per order item; it takes priority over the line item's own
     * product on every later bind.
     */
    private var selectedProductMap = HashMap<OrderItem, Product>()
    private val faceDetector = FaceDetector()

    // analytics
    private var hasShownLowResWarning = false
    /**
     * Each flag makes its analytics event fire at most once per adapter instance, no matter how
     * many cards trigger it.
     */
    private var hasAutoCroppedPhoto = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(
            ItemPhotoNewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    /**
     * The order of steps matters: the thumbnail is drawn for the resolved product before the size
     * list is handed that same product as its initial selection.
     */
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val orderItem = orderItems[position]
        val products = this.standardProducts
        // Fallback chain: the user's pick, then the first line item's product, then the first
        // standard product; indexing lineItems[0] needs every order item to have at least one line
        // item.
        val standardProductToUse = selectedProductMap[orderItem] ?: orderItem.lineItems[0].product ?: products[0]

        showThumbnail(orderItem, standardProductToUse, holder)

        // A fresh size adapter is created on each bind, so its listener always captures the holder
        // that is bound now.
        holder.recyclerView.adapter = gatherSizeRecyclerViewAdapter(orderItem, products, holder, standardProductToUse)
        (holder.recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        updateProductCategoriesAdapter(holder, orderItem, position, products)
    }

    /**
     * Counts photo/product pairs that currently have a positive quantity and failed the size
     * check, not how many times the warning was drawn.
     */
    fun getNumberOfLowResWarningsShown(): Int {
        return lowResWarningSet.size
    }

    /**
     * Only stores the choice; it shows once the item is bound again.
     */
    fun setSelectedProductForOrderItem(orderItem: OrderItem, product: Product) {
        selectedProductMap[orderItem] = product
    }

    /**
     * When the new-screen setting equals 1, the size list gets only category 1 products; e.g.
     * products with categories [1, 2, 1] leave the two with category 1.
     */
    private fun gatherSizeRecyclerViewAdapter(orderItem: OrderItem, products: List<Product>, holder: PhotoViewHolder, standardProductToUse: Product): NewSizeRvAdapter {
        // if the new choose size screen is enabled, keep only the products of category 1
        val productsToUse =
            if (FirebaseSettings.enableNewChooseSizeScreen(holder.itemView.context) == 1L) {
                products.filter {
                    it.categoryId == 1
                }
            } else {
                products
            }

        return NewSizeRvAdapter(printService, orderItem, false, FirebaseSettings.enableDesignerPrintProductSetting(holder.itemView.context),
                productsToUse,
                printService.printQuantityLimitPerLineItem, photoListener, object : SizeSelectionListener {
            // Routed through the holder instead of the captured order item so the click is applied
            // to whatever item the card holds now.
            override fun onSizeSelected(product: Product) {
                sizeSelected(holder, product)
            }

            override fun onShowMoreSelected(orderItem: OrderItem, viewPairs: Map<String, View>) {
                // Shared views are added only when the caller passed a mutable HashMap; any other
                // map is forwarded unchanged.
                if(viewPairs is HashMap<String, View>) {
                    viewPairs["product_list"] = holder.recyclerView
                    viewPairs["crop_icon"] = holder.cropIconImageView
                    viewPairs["preview_icon"] = holder.previewIconImageView
                    viewPairs["main_image"] = holder.photoImageView
                    viewPairs["frame_image"] = holder.frameImageView
                    viewPairs["shadow_image"] = holder.photoShadowImageView
                    viewPairs["warning"] = holder.warningTextView
                }

                listener.onShowMoreSelected(orderItem, viewPairs);
            }

            override fun onProductAdded(orderItem: OrderItem, addedProduct: Product) {
                listener.onProductAdded(orderItem, addedProduct)
            }
        }, standardProductToUse, mTracker)
    }

    /**
     * A negative bindingAdapterPosition means the card is not bound to an item at present, so a
     * late click is dropped.
     */
    private fun sizeSelected(holder: PhotoViewHolder, product: Product) {
        if (holder.bindingAdapterPosition < 0) {
            return
        }

        val orderItem = orderItems[holder.bindingAdapterPosition]
        selectedProductMap[orderItem] = product
        showThumbnail(orderItem, product, holder)
        updateProductCategoriesAdapter(holder, orderItem, holder.bindingAdapterPosition, standardProducts)
    }

    /**
     * Returns the view-space crop matrix on success, or null so the caller draws the uncropped
     * thumbnail.
     */
    private fun autoCropFaces(orderItem: OrderItem,
                              lineItem: LineItem?,
                              product: Product,
                              useShadowImageView: Boolean,
                              holder: PhotoViewHolder): Matrix? {
        val result = faceDetector.autoCropFaces(orderItem, product)

        // Canvas products draw into the shadow image view, so the matrix must be sized against
        // whichever view will show it.
        val imageViewToUse = if (useShadowImageView) holder.photoShadowImageView else holder.photoImageView

        return if (result.success) {
            holder.hideWarning()

            // The view is sized before its measured width and height are read for the matrix.
            holder.setViewSize(orderItem, product)

            val values = FloatArray(9)

            val scaleRatio = 1f / FaceDetector.getScaleRatio(orderItem, product).toFloat()
            values[Matrix.MTRANS_X] = values[Matrix.MTRANS_X].times(scaleRatio)
            values[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y].times(scaleRatio)

            val matrix = generateThumbnailMatrix(result.matrix!!, orderItem, product, imageViewToUse.measuredWidth, imageViewToUse.measuredHeight)

            // Saving the matrix and setting isFacesCroppedOut to false makes later binds take the
            // stored-matrix branch in showNormalThumbnail instead of detecting faces again.
            lineItem?.let {
                it.autoCropThumbnailMatrix = matrix
                it.isFacesCroppedOut = false
                it.svg = result.svg
                // Square photos count as not vertical, since height must be strictly greater than
                // width.
                it.isVertical = orderItem.photo.height > orderItem.photo.width
            }

            if (!hasAutoCroppedPhoto) {
                mTracker.logEvent("FACE_DETECTION", "auto_crop", "has auto cropped a photo", 1)
                hasAutoCroppedPhoto = true
            }

            matrix
        } else {
            null
        }
    }

    /**
     * Branch order decides the style: product order items win over canvas, canvas over framed,
     * framed over API photos, and only the last branch is a plain cropable print. Without a
     * resolvable photo nothing is redrawn.
     */
    private fun showThumbnail(orderItem: OrderItem, product: Product, holder: PhotoViewHolder) {
        val calculator = ImageSizeCalculator()
        val targetResourceUri = calculator.getPhotoFromOrderItem(orderItem, product) ?: return

        // The line item for this product, if any, carries crop state; it stays null when the
        // product has not been added yet.
        val lineItem = orderItem.lineItems.firstOrNull {
            it.product.id == product.id
        }

        if (orderItem.isProductOrderItem) { // Order items with a product type shouldn't be cropped
            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetCanvasThumbnail()
            holder.disableCropping()
            holder.showFixedImageThumbnail(orderItem, photoListener)
            checkIfProductIsLargeEnough(orderItem, product, holder)
        } else if (product.isCanvas()) {
            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetThumbnail()
            holder.disablePreview()
            holder.enableCropping(orderItem, product, photoListener)

            showNormalThumbnail(lineItem, holder, product, orderItem, targetResourceUri, true)
        } else if (product.isWithFrame) {
            holder.resetCanvasThumbnail()
            holder.showThumbnailWithFrame(product, targetResourceUri.uri, orderItem)

            if (orderItem.isApiPhoto) {
                holder.disableCropping()
                holder.enablePreview()
            } else {
                holder.disablePreview()
                holder.enableCropping(orderItem, product, photoListener)
            }
            holder.hideWarning()
        } else if (orderItem.isApiPhoto) {
            holder.setViewSize(orderItem, product)
            holder.resetFrame()
            holder.resetCanvasThumbnail()
            holder.showNormalThumbnail(targetResourceUri.uri, product, false)
            holder.disableCropping()
            holder.enablePreview()

            checkIfProductIsLargeEnough(orderItem, product, holder)
        } else {
            holder.setViewSize(orderItem, product)

            holder.resetFrame()
            holder.resetCanvasThumbnail()
            holder.disablePreview()
            holder.enableCropping(orderItem, product, photoListener)
            showNormalThumbnail(lineItem, holder, product, orderItem, targetResourceUri, false)
        }
    }

    /**
     * Chooses among four states: a ready cropped photo is shown without a resolution check;
     * unknown face state, including a null line item, starts face detection; faces known to be cut
     * off show the raw photo; faces known to be fine reuse the stored auto-crop matrix.
     */
    private fun showNormalThumbnail(lineItem: LineItem?, holder: PhotoViewHolder, product: Product, orderItem: OrderItem, targetPhoto: Photo, useShadowImageView: Boolean) {
        if (lineItem?.isCroppedPhotoReady == true) {
            holder.showNormalThumbnail(lineItem.croppedPhotoThumbnail.uri, product, useShadowImageView, null)
        } else if (lineItem?.isFacesCroppedOut == null) {
            detectIfFacesAreCroppedOutForProduct(orderItem, holder, lineItem, product, useShadowImageView) {
                holder.showNormalThumbnail(targetPhoto.uri, product, useShadowImageView, it)

                checkIfProductIsLargeEnough(orderItem, product, holder)
            }
        } else if (lineItem.isFacesCroppedOut == true) {
            holder.showNormalThumbnail(targetPhoto.uri, product, useShadowImageView)

            checkIfProductIsLargeEnough(orderItem, product, holder)
        } else if(lineItem.isFacesCroppedOut == false) {
            holder.hideWarning()
            holder.showNormalThumbnail(targetPhoto.uri, product, useShadowImageView, lineItem.autoCropThumbnailMatrix)

            checkIfProductIsLargeEnough(orderItem, product, holder)
        }
    }

    /**
     * The detector reports through three callbacks: a result, an error and completion. Only the
     * first two touch the view, and only while the holder still shows this order item.
     */
    private fun detectIfFacesAreCroppedOutForProduct(orderItem: OrderItem,
                                                     holder: PhotoViewHolder,
                                                     lineItem: LineItem?,
                                                     product: Product,
                                                     useShadowImageView: Boolean,
                                                     onCompleteAction: ((matrix: Matrix?) -> Unit)? = null) {
        faceDetector.detectIfFacesAreCroppedOutForProduct(
            orderItem,
            product,
            { facesCroppedOut ->
                if (!isBoundTo(holder, orderItem)) {
                    Timber.d("View holder was rebound before face detection finished")
                } else if (facesCroppedOut && FirebaseSettings.isAutoCropEnabled(holder.itemView.context)) {
                    onCompleteAction?.invoke(autoCropFaces(orderItem, lineItem, product, useShadowImageView, holder))
                } else {
                    holder.hideWarning()
                    // Recording false means later binds will not run detection again for this line
                    // item.
                    lineItem?.isFacesCroppedOut = false
                    lineItem?.autoCropThumbnailMatrix = null
                    onCompleteAction?.invoke(null)
                }
            },
            { throwable ->
                Timber.e("Error with face detection: $throwable")
                if (isBoundTo(holder, orderItem)) {
                    holder.hideWarning()
                    onCompleteAction?.invoke(null)
                }
            },
            {
                Timber.d("Complete face detection")
            })
    }

    /**
     * The identity check (===) ensures a recycled holder that now shows another item, even one
     * that compares equal, is left alone.
     */
    private fun isBoundTo(holder: PhotoViewHolder, orderItem: OrderItem): Boolean {
        val position = holder.bindingAdapterPosition
        return position >= 0 && position < orderItems.size && orderItems[position] === orderItem
    }

    /**
     * Returns at once when the remote setting is off, leaving the warning view and
     * lowResWarningSet untouched.
     */
    internal fun checkIfProductIsLargeEnough(orderItem: OrderItem, selectedProduct: Product, holder: PhotoViewHolder) {
        if (!FirebaseSettings.isLowResWarningEnabled(holder.itemView.context)) {
            return
        }

        val photo = orderItem.photo
        val photoLargeEnoughForProduct = ImageSizeCalculator().isPhotoLargeEnoughForProduct(photo, selectedProduct, null)

        if (photoLargeEnoughForProduct) {
            holder.hideWarning()
        } else {
            if (!hasShownLowResWarning) {
                mTracker.logEvent("WARNING", "low_res_warning", "the low res warning was displayed in the Choose Size Screen", 1)
                hasShownLowResWarning = true
            }
            // Only showing the warning is posted to the main dispatcher; hiding it happens at once
            // on the calling thread.
            launch(Dispatchers.Main) {
                holder.showResolutionWarningMessage()
            }
        }

        // Without a line item for this product, the photo is not in the order at that size, so the
        // set is left alone.
        val lineItem = orderItem.lineItems.firstOrNull {
            it.product.id == selectedProduct.id
        } ?: return

        // add the warning set when the photo is not large enough,
        // and the photo is selected
        if (lineItem.quantity > 0 && !photoLargeEnoughForProduct) {
            lowResWarningSet.add(
                    "orderItem:${orderItem.photo.id}" +
                            "|product:${selectedProduct.id}")
        } else {
            lowResWarningSet.remove(
                    "orderItem:${orderItem.photo.id}" +
                            "|product:${selectedProduct.id}")
        }
    }

    /**
     * The matrix returned comes from the detector, built for the given view width and height.
     */
    private fun generateThumbnailMatrix(originalMatrix: Matrix, orderItem: OrderItem, product: Product, imageViewWidth: Int, imageViewHeight: Int): Matrix {
        val values = FloatArray(9)
        originalMatrix.getValues(values)

        return FaceDetector.generateMatrixForViewSize(originalMatrix, orderItem, product, imageViewWidth, imageViewHeight)
    }

    /**
     * Designer prints require the photo to be a DesignerPrintsPhoto and list only the products
     * ProductUtils allows for it; product order items get an empty list.
     */
    private fun updateProductCategoriesAdapter(holder: PhotoViewHolder, orderItem: OrderItem, position: Int, products: List<Product>) {
        // filter out non support product types
        val productsToUse =
            if (orderItem.isDesignerPrint) {
                val designerPrintsPhoto = orderItem.photo as DesignerPrintsPhoto
                ProductUtils.getDesignerPrintProducts(products, designerPrintsPhoto, FirebaseSettings.enableDesignerPrintProductSetting(holder.constraintLayout.context))
            } else if (orderItem.isProductOrderItem) {
                emptyList()
            } else {
                products
            }

        // The category row is shown only when the setting equals exactly 1; any other value hides
        // it.
        if (FirebaseSettings.enableNewChooseSizeScreen(holder.itemView.context) == 1L) {
            holder.setProductCategoriesRecyclerView(printService, orderItem, position, productsToUse, productCategorySelectionListener)
        } else {
            holder.hideProductCategoriesRecyclerView()
        }
    }
}
