/*
 * Shows a single-column grid of fixed products for one source type (vouchers, stickers or gifts),
 * built from the shared order. Lists reach the grid through an application-wide processor that
 * this fragment both listens to and pushes into. onResume pushes a freshly built list while
 * nothing is shown yet, onStart pushes the cached list again, and the retry button fetches print
 * services anew before pushing. Each notification ends in a shown list, an empty state with a
 * retry layout, or an error with that same layout. Create instances through newInstance, because
 * onCreate requires both of its arguments.
 */
package com.zenvatia.printicularandroid.screen.addphotos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvaren.printicularsdk.api.callback.PrinticularCallback
import com.galvaren.printicularsdk.model.PrinticularSdkError
import com.galvaren.printicularsdk.model.jsonapi.PrintService
import com.galvaren.printicularsdk.model.jsonapi.Product
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentProductPageBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.ui.GridSpacingItemDecoration
import com.zenvatia.printicularandroid.ui.ItemClickSupport
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils
import com.zenvatia.printicularandroid.util.ErrorUtils
import com.zenvatia.printicularandroid.util.FixedProductUtils
import com.zenvatia.printicularandroid.util.GeneralUtils
import com.zenvatia.printicularandroid.util.ScreenUtils
import io.reactivex.Notification
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import moe.banana.jsonapi2.ArrayDocument

/**
 * A product list fragment for gifts, stickers and vouchers
 */
class ProductGridFragment : BaseFragment(), SourceTabChanger {

    /**
     * Read only through getThumbnailColumnCount; the value 1 lays the grid out as one product per
     * row.
     */
    private val DEFAULT_THUMBNAIL_COLUMN_COUNT = 1
    /**
     * Spacing in dp, converted to pixels for the item decoration in onViewCreated.
     */
    private val GRID_SPACING = 2f
    /**
     * Holds the processor subscription. It is cleared, not disposed, in onDestroyView, so the same
     * container can take the new subscription when the view is created again.
     */
    private val mCompositeDisposable = CompositeDisposable()
    lateinit var sourceType: EnumSourceType
    private lateinit var productTags: String
    private lateinit var binding: FragmentProductPageBinding
    private lateinit var rvThumbnails: RecyclerView
    lateinit var productRvAdapter: ProductRvAdapter
    /**
     * Items are wrapped in Notification so an error can travel as a value without terminating a
     * processor that other fragments share.
     */
    lateinit var productListPublishProcessor: PublishProcessor<Notification<List<Product>>>
    private lateinit var constraintLayoutRetry: ConstraintLayout
    private lateinit var frameLayoutProgress: FrameLayout
    private lateinit var buttonRetry: Button
    /**
     * The list currently shown, starting empty and replaced only in showProductList. Clicks index
     * into it, and onStart and onResume check whether it is empty to decide what to push.
     */
    private var productList: List<Product> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments must be present: a missing one throws a NullPointerException at the !!,
        // and a wrong type throws a ClassCastException.
        sourceType = arguments!!.get(KEY_SOURCE_TYPE) as EnumSourceType
        productTags = arguments!!.get(KEY_PRODUCT_TAGS) as String
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        binding = FragmentProductPageBinding.inflate(inflater, container, false)
        rvThumbnails = binding.rvThumbnails
        constraintLayoutRetry = binding.clRetry
        frameLayoutProgress = binding.flProgress
        buttonRetry = binding.btnRetry
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val printicularApplication = context?.applicationContext as PrinticularApplication
        //Setup adapter
        productListPublishProcessor = printicularApplication.mProductProcessor
        productRvAdapter = ProductRvAdapter(productList,
                PrinticularApplication.getPrinticularOrder().getOrderItems())
        rvThumbnails.adapter = productRvAdapter
        // The layout manager and the spacing decoration below both take getThumbnailColumnCount,
        // so their span counts always agree.
        rvThumbnails.layoutManager = GridLayoutManager(context, getThumbnailColumnCount())
        rvThumbnails.setHasFixedSize(true)
        val spanCount = getThumbnailColumnCount()
        val spacing = ScreenUtils.getPxFormDp(context, GRID_SPACING)
        val includeEdge = false
        rvThumbnails.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, includeEdge))

        // The processor is owned by the application and shared by every instance of this fragment,
        // so each fragment receives every list pushed by any of them, including lists for other
        // source types. Each one therefore shows its own source type's products, built again from
        // the order that the sender has just updated.
        productListPublishProcessor
                .toObservable()
                .subscribeOn(Schedulers.trampoline())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Notification<List<Product>>> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(productsNotification: Notification<List<Product>>) {
                        // The payload of a successful notification is ignored. This fragment
                        // rebuilds its own list from the order, so a list pushed by another source
                        // type's fragment still yields this fragment's products.
                        val products = if (productsNotification.isOnError) null else getProduct()

                        // An error notification leads to the retry layout. A null or empty rebuilt
                        // list, such as the one an unknown source type gives, also ends there.
                        // Only a non-empty list is shown.
                        if (productsNotification.isOnError) {
                            handleGettingProductError(productsNotification.error)
                        } else if (products == null || products.isEmpty()) {
                            handleProductEmpty()
                        } else {
                            showProductList(products)
                        }
                    }

                    // Reached only if the processor itself terminates with an error; pushed errors
                    // arrive through onNext as notifications.
                    override fun onError(t: Throwable) {
                        handleGettingProductError(t)
                    }

                    override fun onComplete() {}
                })
        ItemClickSupport.addTo(rvThumbnails).setOnItemClickListener(object :
                ItemClickSupport.OnItemClickListener {
            override fun onItemClicked(recyclerView: RecyclerView, position: Int, v: View) {
                // The position maps into productList, which showProductList updates together with
                // the adapter, so the index matches the row that was tapped.
                val product = productList[position]
                (activity as AddPhotosActivity).getAddToCartPublishProcessor().onNext(product)
                val ivTick: ImageView = v.findViewById(R.id.iv_tick)
                // The tick is toggled directly on the tapped row's view; the product itself is
                // handed to the activity's add-to-cart processor above.
                if (ivTick.visibility == View.VISIBLE) {
                    ivTick.visibility = View.INVISIBLE
                } else {
                    ivTick.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // showProgress also hides the retry layout. On a first start the list is empty, so the
        // progress view stays until onResume's push is handled.
        showProgress()
        productRvAdapter.notifyDataSetChanged()
        // When a list was already shown, it is re-pushed through the view's message queue, so it
        // runs after onStart returns. Every subscriber then rebuilds from the current order.
        if (productList.isNotEmpty()) rvThumbnails.post { productListPublishProcessor.onNext(Notification.createOnNext(productList)) }
    }

    override fun onResume() {
        super.onResume()
        // Covers the first load, since onStart comes before onResume and pushes nothing while the
        // list is empty. The context check guards the !! calls inside getProduct.
        if (productList.isEmpty() && context != null) {
            val product = getProduct()
            productListPublishProcessor.onNext(Notification.createOnNext(product))
        }
    }

    /**
     * Forwards the request to the host activity when it implements the interface; otherwise
     * nothing happens.
     */
    override fun changeSource(sourceType: EnumSourceType) {
        if (activity is SourceTabChanger) {
            val sourceTabChanger = activity as SourceTabChanger?
            sourceTabChanger?.changeSource(sourceType)
        }
    }

    private fun showProductList(productList: List<Product>) {
        hideProgress()
        hideRetryLayout()
        // The list is cached before the adapter is updated, so click positions resolve against the
        // same list the adapter shows.
        this.productList = productList
        productRvAdapter.updateList(productList)
    }

    private fun handleProductEmpty() {
        hideProgress()
        displayRetryLayout()
    }

    /**
     * Called both from the subscription and from the retry request's failure. With a null
     * throwable, the logged message reads "null".
     */
    internal fun handleGettingProductError(e: Throwable?) {
        e?.printStackTrace()
        hideProgress()
        displayRetryLayout()
        logError("loading_product_failed", "ProductGridFragment: $sourceType ${e?.message}")
    }

    private fun displayRetryLayout() {
        constraintLayoutRetry.visibility = View.VISIBLE
        // Each time the retry layout is shown, this listener replaces the previous one.
        buttonRetry.setOnClickListener {
            if (isNetworkAvailable(it.context)) {
                showProgress()
                // Fetches print services again for this fragment's product tags, with the progress
                // view shown while the request runs.
                sdk.getPrintServices(productTags,
                        object : PrinticularCallback<ArrayDocument<PrintService>> {
                            override fun onSuccess(
                                    printServices: ArrayDocument<PrintService>?) {
                                printServices?.let {
                                    // The services are stored on the order before any products are
                                    // built, because the product builders read them from that
                                    // order.
                                    PrinticularApplication.getPrinticularOrder().setAvailablePrintServices(it)
                                    val products = if (sourceType == EnumSourceType.STICKERS) {
                                        FixedProductUtils.getStickerProducts(context!!,
                                                PrinticularApplication.getPrinticularOrder())
                                    } else if (sourceType == EnumSourceType.GIFTS) {
                                        FixedProductUtils.getGiftProducts(context!!,
                                                PrinticularApplication.getPrinticularOrder())
                                    } else {
                                        // Vouchers and any other source type are rebuilt through
                                        // getProduct.
                                        getProduct()
                                    }

                                    //Map included client print services
                                    ClientPrintServiceUtils.setAvailableClientPrintServices(it.included, PrinticularApplication.getPrinticularOrder())
                                    // Subscribers ignore this list and call getProduct themselves,
                                    // so the list built above serves only to make a notification.
                                    productListPublishProcessor.onNext(Notification.createOnNext(products))

                                }
                            }

                            // The error is shown as the retry layout, and the SDK's message is
                            // shown as a snackbar anchored on the button.
                            override fun onFailure(printicularSdkError: PrinticularSdkError) {
                                handleGettingProductError(printicularSdkError)
                                ErrorUtils.displaySnackBar(context, it,
                                        printicularSdkError.msg)
                            }
                        })
            } else {
                // With no network, nothing is requested and the retry layout stays visible.
                ErrorUtils.displaySnackBar(it, R.string.ncd_title)
            }
        }
    }

    private fun hideRetryLayout() {
        constraintLayoutRetry.visibility = View.GONE
    }

    private fun showProgress() {
        frameLayoutProgress.visibility = View.VISIBLE
        hideRetryLayout()
    }

    private fun hideProgress() {
        frameLayoutProgress.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The subscription added in onViewCreated ends here, so it never outlives the view it
        // updates.
        mCompositeDisposable.clear()
    }

    private fun getThumbnailColumnCount(): Int {
        return DEFAULT_THUMBNAIL_COLUMN_COUNT
    }

    private fun getProduct(): List<Product> {
        // Each known source type builds from the application's current order; any other type
        // yields an empty list, which ends in the retry layout.
        return when (sourceType) {
            EnumSourceType.VOUCHER -> {
                // Voucher products also need the delivery print service id from the stored print
                // service settings.
                FixedProductUtils.getVoucherProducts(context!!,
                        PrinticularApplication.getPrinticularOrder(),
                        GeneralUtils.getPrintServiceSettings(context).deliveryPrintServiceId)
            }
            EnumSourceType.STICKERS -> {
                FixedProductUtils.getStickerProducts(context!!, PrinticularApplication.getPrinticularOrder())
            }
            EnumSourceType.GIFTS -> {
                FixedProductUtils.getGiftProducts(context!!, PrinticularApplication.getPrinticularOrder())
            }
            else -> {
                return emptyList()
            }
        }
    }

    companion object {
        const val KEY_SOURCE_TYPE = "ProductGridFragment.KEY_SOURCE_TYPE"
        const val KEY_PRODUCT_TAGS = "ProductGridFragment.KEY_PRODUCT_TAG"

        /**
         * Stores the source type and the tag string as serializable arguments; onCreate reads them
         * back under the same keys.
         */
        fun newInstance(sourceType: EnumSourceType, productTagArray: String): ProductGridFragment {
            val args = Bundle()
            args.putSerializable(KEY_SOURCE_TYPE, sourceType)
            args.putSerializable(KEY_PRODUCT_TAGS, productTagArray)
            val fragment = ProductGridFragment()
            fragment.arguments = args
            return fragment
        }
    }

}
