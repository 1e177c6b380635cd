package com.zenvatia.printicularandroid.util

import android.content.Context
import android.graphics.BitmapFactory
import android.webkit.URLUtil
import androidx.exifinterface.media.ExifInterface
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.galvaren.printicularsdk.model.jsonapi.ProductImage
import com.galvaren.printicularsdk.model.jsonapi.Store
import com.zenvatia.photokit.models.DesignerPrintsPhoto
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.model.LineItem
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.model.PrinticularOrder
import java.io.File
import java.io.IOException
import kotlin.math.abs

object ProductUtils {

    fun addProductToOrderItemIfNeeded(
        printicularOrder: PrinticularOrder,
        products: List<Product>,
        enableDesignerPrintProductSetting: Boolean
    ) {
        val orderItems = printicularOrder.orderItems
        val selectedStore = printicularOrder.store
        val printService = printicularOrder.printService

        for (orderItem in orderItems) {
            val lineItems = orderItem.lineItems
            removeInvalidLineItems(products, lineItems)

            // Apply a new product when no valid line item remains
            if (orderItem.lineItems.isNullOrEmpty()) {
                if (orderItem.isDesignerPrint) {
                    setProductForDesignerPrint(orderItem, products, enableDesignerPrintProductSetting)
                } else {
                    setProductByPhotoSize(printService, selectedStore, products, orderItem)
                }
            }
        }
    }

    /**
     * Remove any line items with invalid products
     */
    private fun removeInvalidLineItems(products: List<Product>, lineItems: MutableList<LineItem>) {
        val iterator = lineItems.iterator()
        while (iterator.hasNext()) {
            val lineItem = iterator.next()
            // A line item with no product is removed just like one whose product is missing from
            // the current list.
            lineItem.product?.let { product ->
                if (!isValidProductForSelectedStore(products, product)) {
                    iterator.remove()
                }
            } ?: run {
                iterator.remove()
            }
        }
    }

    /**
     * Valid the last selected product with the whole product list
     */
    private fun isValidProductForSelectedStore(
        products: List<Product>,
        lastSelectedProduct: Product
    ): Boolean {
        for (product in products) {
            if (product.id == lastSelectedProduct.id) {
                return true
            }
        }

        return false
    }

    /**
     * Set the product for a certain photo size, if the default product is defined, assign it to
     * LineItem.
     */
    private fun setProductByPhotoSize(
        printService: PrintService,
        selectedStore: Store?,
        products: List<Product>,
        orderItem: OrderItem
    ) {
        // A store-level default wins; the print service default is used only when the store is
        // null or has no value for that field.
        val defaultRectProductId = selectedStore?.defaultRectProductId
            ?: printService.defaultRectProductId
        val defaultSquareProductId = selectedStore?.defaultSquareProductId
            ?: printService.defaultSquareProductId

        val lineItem = LineItem(orderItem)
        val sortedProducts = products.sortedBy { it.position }

        // Check if there are default rect/square products in product list
        var defaultRectProduct = sortedProducts.find { it.id == defaultRectProductId.toString() }
        var defaultSquareProduct = sortedProducts.find { it.id == defaultSquareProductId.toString() }

        // If default rect/square product not being found from the product list, set the first rect/square found from the product list
        if (defaultRectProduct == null || defaultSquareProduct == null) {
            // Walks products in ascending position order, so the fallback for each shape is the
            // lowest-positioned product of that shape; the loop stops once both are found.
            for (aProduct in sortedProducts) {
                if (aProduct.width == aProduct.height) {
                    if (defaultSquareProduct == null) {
                        defaultSquareProduct = aProduct
                    }
                } else {
                    if (defaultRectProduct == null) {
                        defaultRectProduct = aProduct
                    }
                }

                if (defaultSquareProduct != null && defaultRectProduct != null) {
                    break
                }
            }
        }

        // If one of the default rect/square product is missing, assign the default rect product to the default square product, and vice versa
        if (defaultSquareProduct == null) {
            defaultSquareProduct = defaultRectProduct
        } else if (defaultRectProduct == null) {
            defaultRectProduct = defaultSquareProduct
        }

        // Reads the photo's dimensions from disk when they are still 0x0, so this can mutate the
        // photo before the comparison.
        if (isSquare(orderItem.originalPhoto)) {
            lineItem.product = defaultSquareProduct
        } else {
            lineItem.product = defaultRectProduct
        }
        // A line item is added even when no product was found, so every item leaves this method
        // with one line item.
        orderItem.lineItems.add(lineItem)
    }

    /**
     * Get Designer Prints Products under category
     */
    fun getDesignerPrintProducts(
        products: List<Product>,
        photo: DesignerPrintsPhoto,
        useArtPrints: Boolean
    ): List<Product> {
        val productsByRatio: List<Product> =
            if (products.any { it.productTags.orEmpty().any { tag -> tag.name == "art-print" } } && useArtPrints) {
                products.filter {
                    it.productTags.orEmpty().any { tag -> tag.name == "art-print" } &&
                        photo.relatedPhotos.any { relatedPhoto ->
                            isValidRatio(it, relatedPhoto)
                        }
                }
            } else {
                products.filter {
                    photo.relatedPhotos.any { relatedPhoto ->
                        isValidRatio(it, relatedPhoto)
                    }
                }
            }

        // In order to show the product under the same order of categories
        val designerPrintsProduct = mutableListOf<Product>()
        // Outer loop over categories keeps the result grouped in the photo's category order; a
        // product whose category is not listed is dropped, and one listed twice appears twice.
        photo.getProductCategories().forEach { productCategory ->
            productsByRatio.forEach {
                if (productCategory.id == it.categoryId.toString()) {
                    designerPrintsProduct.add(it)
                }
            }
        }
        return designerPrintsProduct
    }

    private fun setProductForDesignerPrint(
        orderItem: OrderItem,
        products: List<Product>,
        enableDesignerPrintProductSetting: Boolean
    ) {
        val designerPrintProducts =
            getDesignerPrintProducts(products, orderItem.photo as DesignerPrintsPhoto, enableDesignerPrintProductSetting)
        // When nothing matches, no line item is added and the order item stays empty.
        if (!designerPrintProducts.isNullOrEmpty()) {
            addProductToOrderItem(orderItem, designerPrintProducts.first())
        }
    }

    private fun addProductToOrderItem(orderItem: OrderItem, product: Product) {
        val lineItem = LineItem(orderItem)
        lineItem.product = product
        orderItem.lineItems.add(lineItem)
    }

    fun setDesignerPrintPhotoWithProduct(orderItem: OrderItem, product: Product) {
        if (orderItem.isDesignerPrint) {
            val ratio = product.productRatio

            // Sets originalPhoto to null when the photo is not a designer print or no related
            // photo matches the product ratio.
            orderItem.originalPhoto = (orderItem.photo as? DesignerPrintsPhoto)?.let { orderItemPhoto ->
                orderItemPhoto.relatedPhotos?.firstOrNull { photo ->
                    isValidRatio(product, photo)
                }
            }
        }
    }

    private fun isSquare(photo: Photo): Boolean {
        setWidthHeightForLocalPhoto(photo)
        return photo.width == photo.height
    }

    /**
     * Find out which image has the same ratio with the product, and assign it to orderItem
     */
    private fun assignDesignerPrintImage(product: Product, orderItem: OrderItem): Boolean {
        var isImageExisted = false

        var chosenPhoto = orderItem.photo
        val originalPhoto = orderItem.photo as DesignerPrintsPhoto
        for (eachPhoto in originalPhoto.relatedPhotos) {
            if (isValidRatio(product, eachPhoto)) {
                chosenPhoto = eachPhoto
                isImageExisted = true
                break
            }
        }

        orderItem.originalPhoto = chosenPhoto
        return isImageExisted
    }

    private fun isValidRatio(product: Product, photo: Photo): Boolean {
        // Ratios within 0.01 count as equal, e.g. 1.5 and 1.495 match, but 1.5 and 1.49 do not.
        return abs(product.productRatio - photo.getPhotoRatio()) < 0.01
    }

    /**
     * It sets a photo's Width and Height when they're not initially set.
     *
     * This method does not make use of inSampleSize. It calculates the actual dimensions of a photo.
     */
    private fun setWidthHeightForLocalPhoto(photo: Photo) {
        // Only 0x0 means unknown; a photo with one dimension set is left untouched.
        if (photo.height == 0 && photo.width == 0) {
            val photoUri = photo.uri
            // Remote URLs and URIs without a path cannot be read as local files, so dimensions
            // stay 0x0.
            if (photoUri.path.isNullOrEmpty() || URLUtil.isNetworkUrl(photoUri.toString())) {
                return
            }

            val options = BitmapFactory.Options()
            // Decodes only the header, so no pixel memory is allocated; a failed decode leaves
            // outWidth and outHeight at -1.
            options.inJustDecodeBounds = true
            val imageFile = File(photoUri.path.orEmpty())
            BitmapFactory.decodeFile(imageFile.absolutePath, options)

            val height: Int = options.outHeight
            val width: Int = options.outWidth
            photo.width = width
            photo.height = height

            try {
                val exif = ExifInterface(File(photoUri.path.orEmpty()).absolutePath)
                val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)

                // A 90 or 270 degree EXIF rotation means the stored pixels are sideways, so width
                // and height are swapped, e.g. stored 4000x3000 becomes 3000x4000.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    photo.width = height
                    photo.height = width
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun isSpecialCategoryProduct(product: Product?): Boolean {
        return product?.categoryId == 3 || product?.categoryId == 10 || product?.categoryId == 11
    }

    fun getDefaultCompressionProduct(): Product {
        // Only width and height are set; the 10x8 size gives a 1.25 ratio for compression.
        return Product().apply {
            width = 10.0
            height = 8.0
        }
    }

    fun getProductIdArray(products: List<Product>): Array<Int> {
        // The set drops duplicate ids, and the array order follows hash order, not the input
        // order. A non-numeric id throws NumberFormatException.
        val productIdSet = hashSetOf<Int>()
        for (product in products) {
            productIdSet.add(product.id.toInt())
        }
        return productIdSet.toTypedArray()
    }

    /**
    Return the products of the given print service which have the given categoryId
     */
    fun getProductsByCategoryAndPrintService(
        context: Context,
        printicularOrder: PrinticularOrder,
        categoryId: Int,
        printServiceId: Int?
    ): List<Product> {
        val availablePrintServices = printicularOrder.getAvailablePrintServices(context)

        // The id is compared as a string, so a null printServiceId becomes "null" and yields an
        // empty list.
        return availablePrintServices?.find { it.id == printServiceId.toString() }?.products.orEmpty().filter {
            it.categoryId == categoryId
        }
    }

    /**
    Return the product list which has the tag
     */
    fun getProductsByPrintServiceAndProductTag(
        context: Context,
        printicularOrder: PrinticularOrder,
        printServiceId: Int,
        productTagName: String
    ): List<Product> {
        val availablePrintServices = printicularOrder.getAvailablePrintServices(context)

        return availablePrintServices?.find { it.id == printServiceId.toString() }?.products.orEmpty()
            .filter { product -> product.productTags.orEmpty().any { it.name == productTagName } }
    }

    /**
    Return selected product by product id
     */
    fun getProductByProductId(printicularOrder: PrinticularOrder, productId: Int): Product {
        // Returns an empty Product when nothing matches instead of null; with duplicate ids the
        // last match wins.
        var mMatchedProduct = Product()
        for (product in printicularOrder.printService.products) {
            if (product.id.toInt() == productId) {
                mMatchedProduct = product
            }
        }
        return mMatchedProduct
    }

    /**
     * Return a list of all images for the products that are passed in.
     * Removing any duplicates for images that might be used multiple times by
     * different products.
     */
    fun getProductImages(products: List<Product>?): List<ProductImage> {
        val productImageSet = hashSetOf<ProductImage>()

        if (products != null) {
            for (product in products) {
                product.productImages?.let { productImageSet.addAll(it) }
            }
        }

        // filtering duplicate image urls
        val seen = mutableSetOf<String?>()

        // Images equal by ProductImage equality are merged by the set first, then only the first
        // image per URL is kept; the set's iteration order decides which one survives.
        return productImageSet
            .filter { seen.add(it.url) }
            .toList()
    }

    /**
     * Return a filtered list with products that have a given tag.
     */
    fun filterProductsByTag(products: List<Product>, tag: String): List<Product> =
        products.filter { it.productTags.orEmpty().any { productTag -> tag == productTag.name } }

    /**
     * Return a filtered list with products that belong to a given category.
     */
    fun filterProductsByCategoryId(
        products: List<Product>,
        categoryId: Int
    ): List<Product> =
        products.filter { it.categoryId == categoryId }

    /**
    Convert appLineItem to custom productQtyMap which also consider duplicated product with different line item
    @Key: product
    @Value: quantity
     */
    fun convertAppLineItemsToProductQtyMap(lineItems: List<LineItem>): LinkedHashMap<Product, Int> {
        val resultMap = LinkedHashMap<Product, Int>()
        for (lineItem in lineItems) {
            val product = lineItem.product
            // Quantities of line items sharing a product are summed, e.g. two line items of 2 and
            // 3 give 5; insertion order follows first appearance.
            if (!resultMap.containsKey(product)) {
                resultMap[product] = lineItem.quantity
            } else {
                resultMap[product] = resultMap[product]!! + lineItem.quantity
            }
        }
        return resultMap
    }

    /**
    Convert sdk LineItems to custom productQtyMap which also consider duplicated product with different line item
    @Key: product
    @Value: quantity
     */
    fun convertSdkLineItemsToProductQtyMap(lineItems: List<com.galvaren.printicularsdk.model.jsonapi.LineItem>): LinkedHashMap<Product, Int> {
        val resultMap = LinkedHashMap<Product, Int>()
        for (lineItem in lineItems) {
            // Line items with no product are skipped, and a null quantity counts as 0.
            lineItem.product?.let { product ->
                if (resultMap.containsKey(product)) {
                    resultMap[product] = resultMap[product]!! + (lineItem.quantity ?: 0)
                } else {
                    resultMap[product] = lineItem.quantity ?: 0
                }
            }
        }
        return resultMap
    }

    /**
     * Returns a [ProductImage] that belongs to the [product] that contains a frame
     * slot that suits the [photo].
     */
    fun getSuitableFrame(photo: Photo, product: Product): ProductImage? {
        if (!product.isWithFrame) {
            return null
        }

        val frames = product.productImages

        return when {
            // A square product takes a square frame whatever the photo shape; square photos on
            // other products use a horizontal frame.
            product.width == product.height -> {
                findSquareFrame(frames)
            }
            ImageSizeCalculator().isLandscapePhoto(photo) ||
                ImageSizeCalculator().isSquarePhoto(photo) -> {
                findHorizontalFrame(frames)
            }
            else -> {
                findVerticalFrame(frames)
            }
        }
    }

    private fun findSquareFrame(
        list: List<ProductImage>
    ): ProductImage? {
        // The frame window's shape decides the match; images without a frame window are skipped,
        // and null is returned if none fit.
        return list.firstOrNull { frame ->
            val mWindow = frame.productImageFrame?.window

            mWindow != null && mWindow.width == mWindow.height
        }
    }

    private fun findHorizontalFrame(
        list: List<ProductImage>
    ): ProductImage? {
        return list.firstOrNull { frame ->
            val mWindow = frame.productImageFrame?.window
            mWindow != null && mWindow.width > mWindow.height
        }
    }

    private fun findVerticalFrame(
        list: List<ProductImage>
    ): ProductImage? {
        return list.firstOrNull { frame ->
            val mWindow = frame.productImageFrame?.window
            mWindow != null && mWindow.width < mWindow.height
        }
    }
}

/**
 * A Product counts as canvas only when its categoryId is exactly 2.
 */
fun Product.isCanvas() = 2 == categoryId
