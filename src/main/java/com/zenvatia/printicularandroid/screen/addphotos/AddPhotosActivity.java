/*
 * Runs the screen where the user browses photo and product sources in swipeable tabs, builds a
 * cart from them, and then chooses pickup or delivery to move on to ordering. Other code pushes
 * Photo or Product objects into the add-to-cart processor, and each one toggles that item in or
 * out of the cart list taken from the shared order. Cart changes refresh the cart list, its title
 * and empty message, and send a debounced signal that swaps the pickup and delivery buttons. A
 * pickup or delivery click passes through gift and warning dialogs, then checkCart, then a
 * print-service fetch if needed, and finally decideFlow, which picks the print service and opens
 * the next activity. onCreate must run first because it binds views and builds the processors and
 * adapters; onStart wires the click and cart subscriptions; onResume recreates the
 * button-animation processor before anything pushes into it.
 */
package com.zenvatia.printicularandroid.screen.addphotos;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.ExistingWorkPolicy;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.jakewharton.rxbinding2.view.RxView;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.content.MessageView;
import com.galvaren.printicularsdk.model.jsonapi.paymentconfigs.PaymentConfiguration;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.photokit.SourceTypeEnum;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityAddPhotosBinding;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.PhotoKitActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.screen.choosesize.FaceDetector;
import com.zenvatia.printicularandroid.screen.login.view.LoginActivity;
import com.zenvatia.printicularandroid.screen.placeordernew.view.PlaceOrderNewActivity;
import com.zenvatia.printicularandroid.screen.profile.view.ProfileActivity;
import com.zenvatia.printicularandroid.screen.settings.view.SettingsActivity;
import com.zenvatia.printicularandroid.screen.storesearch.StoreSearchActivity;
import com.zenvatia.printicularandroid.screen.vieworders.view.ViewOrdersActivity;
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartActivity;
import com.zenvatia.printicularandroid.service.workmanger.UploadWorker;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.settings.PickupDeliveryBtnResolver;
import com.zenvatia.printicularandroid.settings.PrintServiceSettings;
import com.zenvatia.printicularandroid.ui.ButtonInflater;
import com.zenvatia.printicularandroid.ui.MyBounceInterpolator;
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder;
import com.zenvatia.printicularandroid.ui.Transitionable;
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FirebaseSettings;
import com.zenvatia.printicularandroid.util.FirstTimeDialogUtils;
import com.zenvatia.printicularandroid.util.FixedProductUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PhotoKitUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;
import com.zenvatia.printicularandroid.util.ProductUtils;
import com.zenvatia.printicularandroid.util.SpecialProductValidator;
import com.zenvatia.printicularandroid.util.VibrationService;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.processors.PublishProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import moe.banana.jsonapi2.ArrayDocument;

import timber.log.Timber;

/**
 * Hosts the source tabs and the cart, and receives cart item taps, source-change requests and tab
 * selection events through the listener interfaces it implements.
 */
public class AddPhotosActivity extends PhotoKitActivity implements TabLayout.OnTabSelectedListener, CartRvAdapter.CartItemOnClickListener, SourceTabChanger, Transitionable {

    ActivityAddPhotosBinding binding;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables
        // referenced from resources can be used by compat widgets on this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * View fields copied from the binding by bindViews; they are null until onCreate has inflated
     * the layout.
     */
    ConstraintLayout mClRoot;
    Toolbar mToolbar;
    TabLayout mTabLayout;
    ViewPager2 mViewpager;
    RecyclerView mRvCart;
    TextView mTxCartTitle;
    TextView mTvEmptyCartMessage;
    ConstraintLayout mClPickUpButton;
    ConstraintLayout mClDeliveryButton;
    TextView mTvPickUpText;
    TextView mTvStoreNameInBtn;
    ImageView mIvPickUpLogo;
    ImageView mIvPickUpChevron;

    /**
     * Source types shown as tabs; a tab's position is its index in this list, so tab callbacks and
     * changeSource look types up by index. The remote-config listener can replace the list.
     */
    private List<EnumSourceType> mEnumSourceTypes;
    private TabLayoutMediator tabLayoutMediator;
    private SourceContainerAdapter mSourceContainerAdapter;
    /**
     * List of order items in cart Arrays of <c>OrderItems</c></>
     */
    private List<OrderItem> mOrderItems;
    /**
     * Adapter used for recycler view with cart items
     */
    CartRvAdapter mCartRvAdapter;

    /**
     * Receives Photo or Product objects; the cart subscription treats each emission as a toggle,
     * removing a matching cart item or adding a new one.
     */
    private PublishProcessor<Object> mAddToCartPublishProcessor;
    private Menu menu;

    /**
     * Emits the source type of a tab the user taps again while it is already selected; subscribers
     * get it through getTabReselectedProcessor.
     */
    private PublishProcessor<EnumSourceType> mTabReselectedProcessor;

    /**
     * One-shot guard for the delayed button bounce: onResume sets it to true and startButtonBounce
     * clears it when it schedules a bounce, so at most one bounce is scheduled per resume.
     */
    private boolean mDisplayButtonAnimation = true;
    /**
     * Set by checkCartPickup or checkCartDelivery just before checkCart, and read by checkCart and
     * decideFlow to choose the pickup or delivery branch.
     */
    private boolean isPickupOrder = true;
    private FaceDetector faceDetector = new FaceDetector();

    /**
     * Created in createButtonAnimationUpdateListener, which onResume calls, so
     * updatePickupButtonOverlay may only push into it after the first onResume.
     */
    private PublishProcessor<Boolean> animateButtonProcessor;
    /**
     * Limits the first-gift dialog to one showing for the life of this activity instance.
     */
    private boolean hasShownFirstGiftDialog = false;

    @Override
    protected String getAnalyticsName() {
        // Also used as the prefix of several tracker messages in this class.
        return "AddPhotoScreen";
    }

    @Override
    protected boolean isAppDataReady() {
        // Reports the app data as ready on every call.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAddPhotosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Views must be bound before the toolbar, cart list and tabs below use the fields.
        bindViews();
        addFireRemoteConfigProcessorUpdateListener();
        setSupportActionBar(mToolbar);

        // The cart list must be loaded before initRvCart, which builds the adapter over it.
        mOrderItems = sPrinticularOrder.getOrderItems();
        mAddToCartPublishProcessor = PublishProcessor.create();
        mTabReselectedProcessor = PublishProcessor.create();
        // Source types must be known before initTabLayout builds the pager adapter and tabs from
        // them.
        mEnumSourceTypes = EnumSourceType.getSourceTypes(this);

        initRvCart();
        initTabLayout();

        // Only logs an error when Play Services are unavailable; the screen still continues.
        validatePlayServices();
    }

    private void bindViews() {
        mClRoot = binding.clRoot;
        mToolbar = binding.layoutToolbar.toolbar;
        mTabLayout = binding.tabLayout;
        mViewpager = binding.viewpager;
        mRvCart = binding.rvCart;
        mTxCartTitle = binding.txCartTitle;
        mTvEmptyCartMessage = binding.tvEmptyCartMessage;
        mClPickUpButton = binding.clPickUpButton.relativeLayout;
        mClDeliveryButton = binding.clDeliverButton.relativeLayout;
        mTvPickUpText = binding.clPickUpButton.tvPickUpText;
        mIvPickUpLogo = binding.clPickUpButton.ivPickUpLogo;
        mIvPickUpChevron = binding.clPickUpButton.ivPickUpChevron;
        mTvStoreNameInBtn = binding.clPickUpButton.tvStoreNameInBtn;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Button visibility and the empty-cart message come first, then setButtonState styles the
        // buttons and subscribes to their clicks, then the cart subscription starts listening for
        // add-to-cart events.
        checkIfPickupAndDelivery();
        setButtonState();
        addRvCartSubscription();
        updateCartTitle();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mTracker.logEvent("Tracking", "user_left_add_photo_screen", "A user left AddPhotoScreen (OnStop)", null);
        FirebaseSettings.logAllConfigs(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cart list is read from the order again so changes made on other screens are picked
        // up.
        mOrderItems = sPrinticularOrder.getOrderItems();
        mDisplayButtonAnimation = true;
        // A fresh debounced processor is made before startButtonBounce and before any cart event
        // can call updatePickupButtonOverlay.
        createButtonAnimationUpdateListener();
        startButtonBounce();
        updateCartPlaceholder();

        // The promo dialog wins; the first-time dialog is only considered when no promo dialog is
        // due, so at most one of them opens here.
        if (sPrinticularOrder.shouldShowPromoDialog()) {
            showPromoDialog(sPrinticularOrder.getContent(), true);
        } else if (FirstTimeDialogUtils.INSTANCE.shouldShowShowDialog(this)) {
            dialog = FirstTimeDialogUtils.INSTANCE.getDialog(this);
            FirstTimeDialogUtils.INSTANCE.showShowDialog(this, dialog);
        }

        // menu stays null until onPrepareOptionsMenu has stored it, so the first resume skips
        // this.
        if (menu != null) setVisibleMenuItems(menu);

        // Runs at once without the debounce so the button order matches the cart as soon as the
        // screen returns.
        animateButtonPositions();
        showSouthAfricanPrivacyDialogIfApplicable();
    }

    private void validatePlayServices() {
        int errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        if (errorCode != ConnectionResult.SUCCESS) {
            mTracker.logError("google_play_services", "User lacks Google Play Services, code: " + errorCode);
        }
    }


    @Override
    protected void revertToFirstScreen() {
        // by default will stay on this screen, if you want to go back to home screen, override and add logic here
    }

    /**
     * Shows each order button only when the current country's print service settings allow it, and
     * picks the empty-cart text to match. When neither is available the message text is left
     * unchanged.
     */
    private void checkIfPickupAndDelivery() {
        PrintServiceSettings printServiceSettings = GeneralUtils.getCurrentCountry(this).getPrintServiceSettings();
        boolean showPickup = printServiceSettings.isPickupAvailable();
        boolean showDelivery = printServiceSettings.isDeliveryAvailable();

        if (showPickup) mClPickUpButton.setVisibility(View.VISIBLE);
        else mClPickUpButton.setVisibility(View.GONE);
        if (showDelivery) mClDeliveryButton.setVisibility(View.VISIBLE);
        else mClDeliveryButton.setVisibility(View.GONE);

        if (showPickup && showDelivery) {
            mTvEmptyCartMessage.setText(R.string.empty_cart_message);
            // The delivery button's end margin is cleared only when both buttons are visible.
            hideDeliveryButtonEndMargin();
        } else if (showPickup) {
            mTvEmptyCartMessage.setText(R.string.empty_cart_message_pickup_only);
        } else if (showDelivery) {
            mTvEmptyCartMessage.setText(R.string.empty_cart_message_delivery_only);
        }
    }

    private void hideDeliveryButtonEndMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mClDeliveryButton.getLayoutParams();
        params.setMarginEnd(0);
    }

    private void setButtonState() {
        ButtonInflater.setOrderButtons(
                this,
                mTracker,
                sPrinticularOrder,
                mClPickUpButton,
                mClDeliveryButton,
                mTvPickUpText,
                mIvPickUpLogo,
                mTvStoreNameInBtn,
                mIvPickUpChevron,
                true);
        // Each tap on either button starts its flow; the subscriptions go into the shared
        // composite disposable.
        mCompositeDisposable.add(RxView.clicks(mClPickUpButton).subscribe(o -> pickupSelected()));
        mCompositeDisposable.add(RxView.clicks(mClDeliveryButton).subscribe(o -> deliverySelected()));
    }

    private void updateCartPlaceholder() {
        // An empty cart shows the placeholder text; otherwise the whole adapter is refreshed and
        // the text is hidden.
        if (mOrderItems.size() == 0) {
            mTvEmptyCartMessage.setVisibility(View.VISIBLE);
        } else {
            mCartRvAdapter.notifyDataSetChanged();
            mTvEmptyCartMessage.setVisibility(View.GONE);
        }
    }

    private void updateCartTitle() {
        // Inserts the item count into the cart title string, for example 3 items gives the title
        // formatted with 3.
        mTxCartTitle.setText(getString(R.string.cart_title, mOrderItems.size()));
    }

    private void updatePickupButtonOverlay() {
        // Pushes a signal into the debounced processor, so several cart changes close together
        // lead to one button rearrangement.
        animateButtonProcessor.onNext(true);
    }

    /**
     * Tracks which button order is on screen so constraints are only rewritten when the order must
     * change.
     */
    private boolean showingDefaultButtonArrangement = true;

    /**
     * Swaps the two order buttons based on whether the cart holds a delivery-only product. With no
     * delivery-only product and the alternate order showing, it restores the default and full
     * pickup opacity; with one and the default showing, it moves pickup to the left at 0.6
     * opacity. In any other case the set is an unchanged clone, so applying it moves nothing.
     */
    private void animateButtonPositions() {
        ConstraintSet set = new ConstraintSet();
        float finalAlpha = 0;
        set.clone(mClRoot);

        boolean hasDeliveryOnlyProduct = sPrinticularOrder.hasDeliveryOnlyProduct();
        if (!hasDeliveryOnlyProduct && !showingDefaultButtonArrangement) {
            // Default button arrangement: delivery to the left of pickup
            set.connect(R.id.cl_pick_up_button, ConstraintSet.START, R.id.cl_deliver_button, ConstraintSet.END);
            set.connect(R.id.cl_pick_up_button, ConstraintSet.END, R.id.cl_root, ConstraintSet.END);

            set.connect(R.id.cl_deliver_button, ConstraintSet.END, R.id.cl_pick_up_button, ConstraintSet.START);
            set.connect(R.id.cl_deliver_button, ConstraintSet.START, R.id.cl_root, ConstraintSet.START);

            finalAlpha = 1.0f;
            showingDefaultButtonArrangement = true;
        } else if (hasDeliveryOnlyProduct && showingDefaultButtonArrangement) {
            // Alternate button arrangement: pickup to the left of delivery
            set.connect(R.id.cl_pick_up_button, ConstraintSet.END, R.id.cl_deliver_button, ConstraintSet.START);
            set.connect(R.id.cl_pick_up_button, ConstraintSet.START, R.id.cl_root, ConstraintSet.START);

            set.connect(R.id.cl_deliver_button, ConstraintSet.START, R.id.cl_pick_up_button, ConstraintSet.END);
            set.connect(R.id.cl_deliver_button, ConstraintSet.END, R.id.cl_root, ConstraintSet.END);

            finalAlpha = 0.6f;
            showingDefaultButtonArrangement = false;
        }
        // The transition must begin before applyTo so the constraint change animates instead of
        // jumping.
        TransitionManager.beginDelayedTransition(mClRoot);
        set.applyTo(mClRoot);
        // A zero alpha means neither branch ran, so the pickup button's current opacity is kept.
        if (finalAlpha != 0) mClPickUpButton.setAlpha(finalAlpha);
    }

    private void createButtonAnimationUpdateListener() {
        // debounce emits only after one second with no new signal; for example, signals at 0, 0.5
        // and 0.8 seconds give a single rearrangement about 1.8 seconds in. The debounce timer
        // runs off the main thread, so observeOn brings the result back to it before views are
        // changed.
        animateButtonProcessor = PublishProcessor.create();
        Disposable disposable = animateButtonProcessor
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> animateButtonPositions());
        mCompositeDisposable.add(disposable);
    }

    private void initTabLayout() {
        mSourceContainerAdapter = new SourceContainerAdapter(this, mEnumSourceTypes);
        mViewpager.setAdapter(mSourceContainerAdapter);
        // The limit equals the number of source types, enough to keep every page alive instead of
        // recreating pages as the user swipes.
        mViewpager.setOffscreenPageLimit(EnumSourceType.values().length);
        mViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mTracker.logEvent("Tab", "source_viewed", mSourceContainerAdapter.getPageTitle(position).toString(), null);
            }
        });

        // The mediator refreshes tabs when the adapter changes and scrolls smoothly between pages.
        // Each tab gets a custom view whose title is the enum name with every underscore turned
        // into a space, with the source icon on top and a down arrow at the end.
        tabLayoutMediator = new TabLayoutMediator(mTabLayout, mViewpager, true, true,
                (tab, position) -> {
                    EnumSourceType enumSourceType = mEnumSourceTypes.get(position);
                    View customView = getLayoutInflater().inflate(R.layout.item_tab_layout, mTabLayout, false);
                    TextView textView = customView.findViewById(R.id.tab_title);
                    textView.setText(enumSourceType.name().replaceAll("_", " "));
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, enumSourceType.getIcRes(), R.drawable.ic_menu_down, 0);
                    tab.setCustomView(customView);
                });

        // With a single source the tab uses fixed mode so it spans the bar instead of sitting in a
        // scrolling strip.
        if (mViewpager.getAdapter() != null) {
            if (mViewpager.getAdapter().getItemCount() == 1) {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }

        tabLayoutMediator.attach();
        mTabLayout.addOnTabSelectedListener(this);

        // The gift tab animation is only started when GIFTS is one of the current sources.
        if (mEnumSourceTypes.contains(EnumSourceType.GIFTS)) {
            animateGiftTab();
        }
    }

    /**
     * Builds a new adapter over the current cart list and scrolls to the newest item; clearCart
     * and the gift-removal dialog call it again to rebuild the list after bulk changes. Here an
     * empty cart shows the placeholder, and a non-empty one makes it INVISIBLE, which keeps its
     * layout space.
     */
    private void initRvCart() {
        mCartRvAdapter = new CartRvAdapter(mOrderItems, this);
        mRvCart.setAdapter(mCartRvAdapter);
        mRvCart.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvCart.setHasFixedSize(true);

        if (mOrderItems.size() > 0) {
            mRvCart.scrollToPosition(mOrderItems.size() - 1);
            mTvEmptyCartMessage.setVisibility(View.INVISIBLE);
        } else mTvEmptyCartMessage.setVisibility(View.VISIBLE);
        updateCartTitle();
    }

    /**
     * After the cart is emptied, the source grids are refreshed so their thumbnails reflect the
     * change, and the buttons get a debounced rearrangement.
     */
    private void clearCart() {
        mOrderItems.clear();
        initRvCart();
        refreshFragments();
        updatePickupButtonOverlay();
    }

    /**
     * Walks every attached fragment and refreshes the photo and product grids; their adapters may
     * still be null if a page has not built its list yet.
     */
    private void refreshFragments() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PhotoGridFragment) {
                PhotoGridFragment photoGridFragment = (PhotoGridFragment) fragment;
                if (photoGridFragment.mThumbnailRvAdapter != null) {
                    photoGridFragment.mThumbnailRvAdapter.notifyDataSetChanged();
                }
            } else if (fragment instanceof ProductGridFragment) {
                ProductGridFragment productGridFragment = (ProductGridFragment) fragment;
                if (productGridFragment.productRvAdapter != null) {
                    productGridFragment.productRvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Called after the User added a photo to the cart(RV) Used to update the rv and the text count
     */
    private void addRvCartSubscription() {
        // Each emission toggles one cart item. A Photo already in the cart, or a Product that is
        // the only line item of some cart item, is removed and the handler returns at once. That
        // return matters: the loop must not continue after the list was modified, and it also
        // skips the first-item check and the bounce below. Otherwise a new order item is appended,
        // shown and scrolled to.
        Disposable disposable = mAddToCartPublishProcessor.observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            // The string argument is passed through to the vibration service unchanged.
            vibrate(this, "2");
            if (o instanceof Photo) {
                final Photo photo = (Photo) o;

                for (OrderItem orderItem : mOrderItems) {
                    if (GeneralUtils.isTheSamePhoto(photo, orderItem)) {
                        int index = mOrderItems.indexOf(orderItem);
                        mOrderItems.remove(index);
                        mCartRvAdapter.notifyItemRemoved(index);
                        updateCartTitle();
                        updateCartPlaceholder();
                        updatePickupButtonOverlay();
                        // Face detection still running for the removed item is stopped.
                        faceDetector.dismissDetectingFacesForOrderItem(orderItem);
                        return;
                    }
                }

                OrderItem orderItem = new OrderItem(photo);

                mOrderItems.add(orderItem);
                // The new item is last, so for a cart that now has 3 items the inserted index is
                // 2.
                mCartRvAdapter.notifyItemInserted(mOrderItems.size() - 1);
                mRvCart.smoothScrollToPosition(mOrderItems.size() - 1);
                updateCartTitle();

                // Download full photo to disk
                if (photo.getSourceTypeEnum() != SourceTypeEnum.LOCAL) {
                    downloadFullImageToDisk(photo);
                }

                // Face detection runs only for ordinary photos, not designer prints or product
                // sources; a failure is only logged.
                if (!PhotoKitUtils.isPhotoDesignerPrint(photo) && photo.getSourceTypeEnum() != SourceTypeEnum.PRODUCT) {
                    faceDetector.detectFaces(orderItem, null, throwable -> mTracker.logError("FACE_DETECTION", throwable.getMessage()));
                }

                if (PhotoKitUtils.isPhotoDesignerPrint(photo)) {
                    mTracker.logEvent("ProductTemplate", "added_wall_art_to_cart", PhotoKitUtils.getTemplateId(photo), null);
                }

            } else if (o instanceof Product) {
                Product product = (Product) o;

                for (OrderItem orderItem : mOrderItems) {
                    List<LineItem> lineItems = orderItem.getLineItems();
                    // Only items with exactly one line item can match, so items with several line
                    // items are never removed by a product toggle.
                    if (lineItems.size() == 1 && product.equals(lineItems.get(0).getProduct())) {
                        int index = mOrderItems.indexOf(orderItem);
                        mOrderItems.remove(index);
                        mCartRvAdapter.notifyItemRemoved(index);
                        updateCartTitle();
                        updateCartPlaceholder();
                        updatePickupButtonOverlay();
                        return;
                    }
                }

                OrderItem orderItem = new OrderItem(product);
                FixedProductUtils.Companion companion = FixedProductUtils.Companion;
                // The gift dialog is checked before the item is added and is shown at most once
                // per activity instance.
                if (companion.isGiftOrderItem(orderItem)) showAddedFirstGiftDialog();
                mOrderItems.add(orderItem);
                mCartRvAdapter.notifyItemInserted(mOrderItems.size() - 1);
                mRvCart.smoothScrollToPosition(mOrderItems.size() - 1);
                updateCartTitle();
                updatePickupButtonOverlay();
            }

            // A size of 1 here can only follow an add, because removals return earlier; it marks
            // the first item, so the placeholder is hidden and the event logged.
            if (mOrderItems.size() == 1) {
                updateCartPlaceholder();
                mTracker.logEvent("Photo", "added_first_photo_to_cart", "An user added the first photo to the cart", null);
            }
            // This repeats the earlier signal on the product path; the debounce merges both into
            // one rearrangement.
            updatePickupButtonOverlay();
            startButtonBounce();
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Fetches the full-size image into Glide's disk cache; preload starts the request with no view
     * target. On success the local file URI is stored on the photo. When its width or height is
     * missing, only the image bounds are decoded, which fills outWidth and outHeight without
     * building a bitmap; if decoding fails those stay negative. Both callbacks return false so
     * Glide's own handling still runs.
     */
    private void downloadFullImageToDisk(Photo photo) {
        GlideApp.with(this)
                .download(photo.getUri())
                .addListener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Timber.e("Failed to download full image with Glide");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Timber.i("Downloaded full image with Glide");
                        photo.setLocalFileUriString(Uri.fromFile(resource).toString());
                        // if the width or height is missing, read it directly from the image instead
                        if (photo.getWidth() <= 0 || photo.getHeight() <= 0) {
                            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                            bmOptions.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(resource.getPath(), bmOptions);
                            photo.setWidth(bmOptions.outWidth);
                            photo.setHeight(bmOptions.outHeight);
                        }
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Bounces one order button five seconds after the cart first has an item in a resume cycle.
     * The guard is cleared before scheduling so later adds do not queue more bounces. When the
     * delay ends it bounces the delivery button if the cart holds a delivery-only product, else
     * the pickup button. The observer is added to the composite disposable so it can be disposed
     * together with the other subscriptions.
     */
    private void startButtonBounce() {
        if (mOrderItems.size() > 0 && mDisplayButtonAnimation) {
            mDisplayButtonAnimation = false;
            DisposableCompletableObserver o = new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    ConstraintLayout layout = sPrinticularOrder.hasDeliveryOnlyProduct() ? mClDeliveryButton : mClPickUpButton;
                    animateView(layout);
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            };
            Completable.complete().delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o);
            mCompositeDisposable.add(o);
        }
    }

    /**
     * Plays the bounce animation with the custom interpolator, but only on a view that is
     * currently visible.
     */
    private void animateView(View view) {
        final Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.button_bounce);
        final MyBounceInterpolator interpolator =
                new MyBounceInterpolator(.2, 20);
        myAnim.setInterpolator(interpolator);
        if (view.getVisibility() == View.VISIBLE) view.startAnimation(myAnim);
    }

    private void animateGiftTab() {
        if (!EnumSourceType.getSourceTypes(this).contains(EnumSourceType.GIFTS)) return;

        // The first pulse comes 5 seconds after subscribing and then one every 30 seconds. The
        // gift tab's index is looked up again on each tick, so a source list changed by remote
        // config is followed. An error is printed and ends the stream.
        Disposable disposable = Flowable.interval(5, 30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
            TabLayout.Tab tab = mTabLayout.getTabAt(EnumSourceType.getSourceTypes(this).indexOf(EnumSourceType.GIFTS));
            View customView = tab.getCustomView();
            if (customView != null) animateView(customView);

        }, Throwable::printStackTrace);

        mCompositeDisposable.add(disposable);
    }

    /**
     * Tab sources listener
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position indexes mEnumSourceTypes to name the selected source in the log.
        mTracker.logEvent("Tab", "selected_a_tab", mEnumSourceTypes.get(tab.getPosition()).toString(), null);
        vibrate(this, "2");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Subscribers of the reselect processor receive the source type of the tab tapped again.
        mTabReselectedProcessor.onNext(mEnumSourceTypes.get(tab.getPosition()));
        mTracker.logEvent("Tab", "reselected_a_tab", mEnumSourceTypes.get(tab.getPosition()).toString(), null);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Swaps the tab's end arrow to the up state for the given source. Unlike setTabStateAlbumHid
     * it makes no null checks, so the tab and its custom view must already exist, meaning the
     * mediator has attached.
     */
    void setTabStateAlbumShowed(EnumSourceType item) {
        TextView textView = this.mTabLayout.getTabAt(mEnumSourceTypes.indexOf(item)).getCustomView().findViewById(R.id.tab_title);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcRes(), R.drawable.ic_menu_up, 0);
    }

    /**
     * Restores the down arrow for the given source's tab, and does nothing when the tab layout,
     * the source list, the tab or its custom view is missing.
     */
    void setTabStateAlbumHid(EnumSourceType item) {
        if (this.mTabLayout != null && this.mEnumSourceTypes != null) {
            if (this.mTabLayout.getTabAt(mEnumSourceTypes.indexOf(item)) != null) {
                View customView = this.mTabLayout.getTabAt(mEnumSourceTypes.indexOf(item)).getCustomView();
                if (customView == null) return;

                TextView textView = customView.findViewById(R.id.tab_title);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIcRes(), R.drawable.ic_menu_down, 0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.settings, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is kept so onResume can hide items again when the screen returns.
        this.menu = menu;
        setVisibleMenuItems(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Navigation items set an intent to start; clear cart empties the cart and starts nothing.
        // Every selection is still passed to the superclass.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.menu_settings:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.menu_account:
                intent = new Intent(AddPhotosActivity.this, ProfileActivity.class);
                break;
            case R.id.menu_orders:
                intent = new Intent(AddPhotosActivity.this, ViewOrdersActivity.class);
                break;
            case R.id.menu_login:
                intent = new Intent(AddPhotosActivity.this, LoginActivity.class);
                break;
            case R.id.menu_clear_cart:
                clearCart();
        }
        if (intent != null) startActivity(intent);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns early on an empty menu; otherwise it hides the login, account and orders items on
     * every call, leaving the other inflated items as they are.
     */
    private void setVisibleMenuItems(Menu menu) {
        if (menu.size() <= 0) return;

        MenuItem loginItem = menu.findItem(R.id.menu_login);
        MenuItem accountItem = menu.findItem(R.id.menu_account);
        MenuItem ordersItem = menu.findItem(R.id.menu_orders);
        loginItem.setVisible(false);
        accountItem.setVisible(false);
        ordersItem.setVisible(false);
    }

    /**
     * Exposes the processor that feeds the cart subscription; a Photo or Product pushed here
     * toggles that item in the cart.
     */
    public PublishProcessor<Object> getAddToCartPublishProcessor() {
        return mAddToCartPublishProcessor;
    }

    public PublishProcessor<EnumSourceType> getTabReselectedProcessor() {
        return mTabReselectedProcessor;
    }

    @Override
    public void changeSource(EnumSourceType enumSourceType) {
        // Reloads the source list when it is missing or empty so the index lookup has data.
        if (mEnumSourceTypes == null || mEnumSourceTypes.isEmpty()) mEnumSourceTypes = EnumSourceType.getSourceTypes(this);
        int index = mEnumSourceTypes.indexOf(enumSourceType);
        // Posting defers the page change to the view's message queue instead of changing it in the
        // middle of the caller's work.
        mViewpager.post(() -> mViewpager.setCurrentItem(index));
    }

    /**
     * Gifts in the cart come first: the removal dialog decides between dropping them or switching
     * to delivery. Otherwise, unless a warning dialog takes over, the pickup flow starts.
     */
    private void pickupSelected() {
        mTracker.logEvent("ORDER", "clicked_pickup", getAnalyticsName() + ": an user clicked pickup btn", null);
        if (shouldShowRemoveGiftDialog()) showRemoveGiftsDialog();
        else {
            vibrate(this, "1");
            if (!shouldDisplayPickupWarning()) checkCartPickup();
        }
    }

    private void checkCartPickup() {
        // Clears any chosen print service before the check so decideFlow picks one again for
        // pickup.
        sPrinticularOrder.setPrintService(null);
        isPickupOrder = true;
        checkCart();
    }

    /**
     * Returns true when it opened a dialog and the caller must stop. A delivery-only cart item
     * opens a dialog with only an OK button, which ends the pickup attempt. An enabled promo
     * pickup warning opens a warning whose continue button dismisses it and resumes pickup.
     */
    private boolean shouldDisplayPickupWarning() {
        for (OrderItem orderItem : mOrderItems) {
            if (orderItem.isDeliveryOnly()) {
                new MaterialDialog.Builder(this)
                        .title(R.string.delivery_only_title)
                        .content(R.string.delivery_only_message)
                        .positiveText(R.string.btn_ok)
                        .show();
                return true;
            }
        }

        Content content = sPrinticularOrder.getContent();
        if (content != null
                && promoUtils.shouldEnableContent(this, content)
                && content.getAppNotification().getPickupWarning() != null
                && sPrinticularOrder.getContent().getAppNotification().getPickupWarning().getMessageView() != null) {

            displayPromoWarningDialog(sPrinticularOrder.getContent(), sPrinticularOrder.getContent().getAppNotification().getPickupWarning().getMessageView(), view -> {
                dialog.dismiss();
                checkCartPickup();
            });
            return true;
        }
        return false;
    }

    /**
     * Reuses the delivery-only title and message strings and is shown only once per activity
     * instance.
     */
    private void showAddedFirstGiftDialog() {
        if (hasShownFirstGiftDialog) return;

        hasShownFirstGiftDialog = true;
        new MaterialDialog.Builder(this)
                .title(R.string.delivery_only_title)
                .content(R.string.delivery_only_message)
                .positiveText(R.string.btn_ok)
                .show();
    }

    /**
     * Returns false when the cart already holds a gift. Otherwise it returns true only when the
     * country enables gifts and the remote-config source order includes GIFTS.
     */
    private boolean shouldShowGiftAddOnDialog() {
        for (OrderItem orderItem : mOrderItems) {
            FixedProductUtils.Companion companion = FixedProductUtils.Companion;
            if (companion.isGiftOrderItem(orderItem)) return false;
        }
        List<String> photoSources = FirebaseSettings.getOrderOfPhotoSources(this);
        PrintServiceSettings printServiceSettings = GeneralUtils.getCurrentCountry(this).getPrintServiceSettings();
        return printServiceSettings.isGiftEnabled() && photoSources != null && photoSources.contains(EnumSourceType.GIFTS.toString());
    }

    private void showGiftAddOnDialog() {
        // The pager is moved to page 1 before the dialog opens.
        mViewpager.setCurrentItem(1);

        // The positive button continues the delivery flow, still through the delivery warning; the
        // negative button has no callback, so the dialog just closes and the user stays on the
        // page selected above.
        new MaterialDialog.Builder(this)
                .title(R.string.delivery_add_on_title)
                .content(R.string.delivery_add_on_message)
                .positiveText(R.string.later)
                .onPositive((dialog, which) -> {
                    if (!shouldDisplayDeliveryWarning()) {
                        checkCartDelivery();
                    }
                })
                .negativeText(R.string.yes_please)
                .show();
    }

    /**
     * Scans the whole cart and returns true if any item is a gift.
     */
    private boolean shouldShowRemoveGiftDialog() {
        boolean shouldShow = false;
        for (OrderItem orderItem : mOrderItems) {
            FixedProductUtils.Companion companion = FixedProductUtils.Companion;
            if (companion.isGiftOrderItem(orderItem)) shouldShow = true;
        }
        return shouldShow;
    }

    /**
     * Lets the user remove gifts to keep pickup, or switch to delivery. The negative choice goes
     * straight to checkCartDelivery, skipping the delivery warning and gift add-on checks.
     */
    private void showRemoveGiftsDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.gifts_sent_by_mail_title)
                .content(R.string.gifts_sent_by_mail_message)
                .positiveText(R.string.remove_gifts)
                .onPositive((dialog, which) -> {
                    // Checked before gifts are removed, over the whole cart. For example, a photo
                    // plus a gift gives false, so pickup continues with the photo; a cart of only
                    // product items gives true.
                    boolean containsOnlyProducts = true;

                    for (OrderItem orderItem : mOrderItems) {
                        if (!orderItem.isProductOrderItem()) {
                            containsOnlyProducts = false;
                        }
                    }

                    List<OrderItem> itemsToRemove = new ArrayList<>();
                    for (OrderItem orderItem : mOrderItems) {
                        FixedProductUtils.Companion companion = FixedProductUtils.Companion;
                        if (companion.isGiftOrderItem(orderItem)) {
                            itemsToRemove.add(orderItem);
                        }
                    }
                    // After removal the buttons are rearranged at once, and the cart list and
                    // grids are rebuilt.
                    mOrderItems.removeAll(itemsToRemove);
                    animateButtonPositions();
                    initRvCart();
                    refreshFragments();

                    // When every item was a product, the cart is treated as having nothing left to
                    // pick up and the user is told so instead of continuing.
                    if (!containsOnlyProducts) {
                        checkCartPickup();
                    } else {
                        showNoItemsInCartDialog();
                    }
                })
                .negativeText(R.string.choose_delivery)
                .onNegative((dialog, which) -> checkCartDelivery())
                .show();
    }

    private void showNoItemsInCartDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.no_items_in_cart_title)
                .content(R.string.no_items_in_cart_message)
                .positiveText(R.string.btn_ok)
                .show();
    }

    /**
     * Offers the gift add-on first when it applies; otherwise it shows the delivery warning if one
     * is set, or starts delivery directly.
     */
    private void deliverySelected() {
        mTracker.logEvent("ORDER", "clicked_delivery", getAnalyticsName() + ": an user clicked delivery btn", null);
        vibrate(this, "1");
        if (shouldShowGiftAddOnDialog()) {
            showGiftAddOnDialog();
        } else {
            if (!shouldDisplayDeliveryWarning()) checkCartDelivery();
        }
    }

    private void checkCartDelivery() {
        // Clears any chosen store, the delivery counterpart of clearing the print service for
        // pickup.
        sPrinticularOrder.setStore(null, false);
        isPickupOrder = false;
        checkCart();
    }

    /**
     * Returns true and shows a promo warning when the order's content is enabled and carries a
     * delivery warning with a message view; its continue button dismisses the dialog and starts
     * delivery.
     */
    private boolean shouldDisplayDeliveryWarning() {
        Content content = sPrinticularOrder.getContent();
        if (content != null
                && promoUtils.shouldEnableContent(this, content)
                && content.getAppNotification().getDeliveryWarning() != null
                && content.getAppNotification().getDeliveryWarning().getMessageView() != null) {
            displayPromoWarningDialog(content, content.getAppNotification().getDeliveryWarning().getMessageView(), view -> {
                if (dialog != null) dialog.dismiss();
                checkCartDelivery();
            });
            return true;
        }
        return false;
    }

    /**
     * Builds a non-cancelable dialog from the promo view holder and stores it in the dialog field
     * so both buttons can dismiss it. The close button only dismisses; the caller's continue
     * listener decides what happens next.
     */
    private void displayPromoWarningDialog(Content content, MessageView messageView, View.OnClickListener continueOnClickListener) {
        PromoDialogViewHolder promoDialogViewHolder = new PromoDialogViewHolder();
        promoDialogViewHolder.initWarningDialog(this, content, messageView, view -> {
            if (dialog != null) dialog.dismiss();
        }, continueOnClickListener);

        dialog = new MaterialDialog.Builder(this)
                .customView(promoDialogViewHolder.getView(), false)
                .backgroundColorRes(R.color.colorTransparent)
                .cancelable(false)
                .build();
        dialog.show();
    }

    private void checkCart() {
        // An empty or missing cart stops the flow with a snackbar and an error log.
        if (mOrderItems == null || mOrderItems.size() <= 0) {
            ErrorUtils.displaySnackBar(mClPickUpButton, R.string.error_cart_empty);
            mTracker.logError("proceed_with_empty_cart", getAnalyticsName() + ": an user clicked print-to btn with empty cart");
        } else {
            // A pickup order in a country without pickup asks the user to choose a pickup country
            // first; otherwise print services are checked.
            if (!GeneralUtils.getCurrentCountry(this).getPrintServiceSettings().isPickupAvailable() && isPickupOrder) {
                showPickupCountryDialog();
            } else {
                checkPrintServiceData();
            }
        }
    }

    /**
     * Lists the countries that offer pickup; the chosen position indexes the same list, and its
     * country code is saved before the flow continues, so later country lookups use the new
     * country.
     */
    private void showPickupCountryDialog() {
        List<CountrySettings> pickupCountries = PickupDeliveryBtnResolver.getPickupCountries();
        new MaterialDialog.Builder(this)
                .title(R.string.dialog_pickup_country)
                .items(PickupDeliveryBtnResolver.getCountryNames(this, pickupCountries))
                .itemsCallback((dialog, itemView, position, text) -> {
                    CountrySettings countrySettings = pickupCountries.get(position);
                    String countryCode = countrySettings.getCountryInfo().getCountryCode();
                    GeneralUtils.saveCountryInfo(AddPhotosActivity.this, countryCode);
                    mTracker.logEvent("ORDER", "selected_country_from_pickup_dialog", countrySettings.getCountryInfo().getCountryCode(), null);
                    checkPrintServiceData();
                }).show();
    }

    /**
     * Fetch print services from the sdk
     */
    private void checkPrintServiceData() {
        // When the network check fails, the utility shows its error and only the log entry is
        // added here.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) mTracker.logError("network_not_available", getAnalyticsName());
        else {
            List<PrintService> availablePrintServices = sPrinticularOrder.getAvailablePrintServices(this);
            // Cached print services are reused when present, so the network call only happens when
            // none are stored.
            if (availablePrintServices != null && availablePrintServices.size() > 0) decideFlow();
            else {
                showProgressDialog();
                getSdk().getPrintServices("null", new PrinticularCallback<ArrayDocument<PrintService>>() {
                    @Override
                    public void onSuccess(ArrayDocument<PrintService> printServiceArrayDocument) {
                        // On success the special product check runs, the services are stored on
                        // the order, the progress dialog is closed, client services are set from
                        // the included resources, the next screen is chosen, and product category
                        // images are pre-cached.
                        new SpecialProductValidator((PrinticularApplication) getApplication()).checkSpecialProductAvailability();
                        sPrinticularOrder.setAvailablePrintServices(printServiceArrayDocument);
                        dismissDialog();
                        ClientPrintServiceUtils.setAvailableClientPrintServices(printServiceArrayDocument.getIncluded(), sPrinticularOrder);
                        decideFlow();
                        preCacheProductCategoryImages();
                    }

                    @Override
                    public void onFailure(PrinticularSdkError printicularSdkError) {
                        dismissDialog();
                        ErrorUtils.displayGeneralErrorDialog(AddPhotosActivity.this, printicularSdkError.getMsg());
                        mTracker.logError("failed_to_get_print_services", getAnalyticsName() + ": " + printicularSdkError.getCode() + ", " + printicularSdkError.getMsg());
                    }
                });
            }
        }
    }

    /**
     * Picks the print service and next screen. For pickup with a single retailer it looks for the
     * service whose id matches the preferred pickup id and has products; for a preferred id of 12
     * the string compared with each service id is "12". A PICKUP service leads to size selection.
     * A KIOSK service needs exactly one payment configuration and then goes straight to order
     * placement with a background upload; any other count shows a general error. Several retailers
     * lead to store search. Delivery matches the delivery service id the same way.
     */
    private void decideFlow() {
        PrintServiceSettings printServiceSettings = GeneralUtils.getPrintServiceSettings(this);

        if (isPickupOrder) {
            if (GeneralUtils.isSingleRetailer(this)) {
                boolean foundPickup = false;
                for (PrintService service : sPrinticularOrder.getAvailablePrintServices(this)) {
                    if (service.getId().equalsIgnoreCase(String.valueOf(printServiceSettings.getPreferredPickupPrintServiceId()))
                            && service.getProducts() != null
                            && !service.getProducts().isEmpty()) {

                        // A matching service with any other fulfillment type leaves foundPickup
                        // false, so the loop keeps looking.
                        if (service.getFulfillmentType() == FulfillmentType.PICKUP) {
                            foundPickup = true;
                            removeOrderDetailsIfNotApplicable(service);
                            sPrinticularOrder.setPrintService(service);
                            goToNextScreen(ChooseSizeActivity.class);
                            break;
                        } else if (service.getFulfillmentType() == FulfillmentType.KIOSK) {
                            foundPickup = true;
                            removeOrderDetailsIfNotApplicable(service);
                            sPrinticularOrder.setPrintService(service);
                            List<PaymentConfiguration> paymentConfigs = ClientPrintServiceUtils.getPaymentConfigs(sPrinticularOrder);
                            if (paymentConfigs.size() == 1) {
                                sPrinticularOrder.setPaymentConfig(paymentConfigs.get(0));
                                List<Product> products = PrintServiceUtils.getProducts(this, sPrinticularOrder);
                                ProductUtils.INSTANCE.addProductToOrderItemIfNeeded(sPrinticularOrder, products,  FirebaseSettings.enableDesignerPrintProductSetting(this));
                                goToNextScreen(PlaceOrderNewActivity.class);
                                // REPLACE cancels any pending upload work with the same name and
                                // starts this one in its place.
                                UploadWorker.Companion.startBackgroundUpload(getApplicationContext(), ExistingWorkPolicy.REPLACE);
                            } else {
                                // foundPickup is already true here, so this error is shown instead
                                // of the pickup-not-available message.
                                ErrorUtils.displaySnackBar(mClRoot, R.string.error_general);
                                break;
                            }
                            break;
                        }
                    }
                }
                // Reached with false when no service matched the id, had products and was PICKUP
                // or KIOSK.
                if (!foundPickup) {
                    ErrorUtils.displaySnackBar(mClPickUpButton, R.string.error_pickup_not_available);
                    mTracker.logError("pickup_not_available", String.valueOf(printServiceSettings.getPreferredPickupPrintServiceId()));
                }
            } else {
                goToNextScreen(StoreSearchActivity.class);
            }
        } else {
            boolean foundDelivery = false;
            int deliveryPrintService = printServiceSettings.getDeliveryPrintServiceId();
            for (PrintService service : sPrinticularOrder.getAvailablePrintServices(this)) {
                if (service.getId().equalsIgnoreCase(String.valueOf(deliveryPrintService)) && service.getProducts() != null && !service.getProducts().isEmpty()) {
                    foundDelivery = true;
                    removeOrderDetailsIfNotApplicable(service);
                    sPrinticularOrder.setPrintService(service);
                    goToNextScreen(ChooseSizeActivity.class);
                    break;
                }
            }

            if (!foundDelivery) {
                ErrorUtils.displaySnackBar(mClPickUpButton, R.string.error_delivery_not_available);
                mTracker.logError("delivery_not_available", String.valueOf(deliveryPrintService));
            }
        }
    }

    /**
     * Starts the given activity and logs the step; this screen stays on the back stack.
     */
    private void goToNextScreen(Class c) {
        startActivity(new Intent(this, c));
        mTracker.logEvent("ORDER", "go_to_second_screen", "go to next screen from AddPhotosScreen", null);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(this, ZoomedCartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("com.galvaren.fotofirst.imagelocation", position);
        intent.putExtra("com.galvaren.fotofirst.showdesignerprintpreview", true);
        startActivity(intent);
    }

    /**
     * On each remote-config update the source list is computed again, but it is applied only when
     * GIFTS is present; then the list and the adapter's types are replaced and the gift tab
     * animation starts. Without GIFTS nothing changes.
     */
    public void addFireRemoteConfigProcessorUpdateListener() {
        Disposable disposable = ((PrinticularApplication) getApplication()).addRemoteConfigProcessorListener(o -> {
            List<EnumSourceType> updatedSourceTypes = EnumSourceType.getSourceTypes(this);
            if (updatedSourceTypes.contains(EnumSourceType.GIFTS)) {
                mEnumSourceTypes = updatedSourceTypes;
                mSourceContainerAdapter.setEnumSourceTypes(updatedSourceTypes);
                animateGiftTab();
            }
        });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Passes the string through to the vibration service, which decides whether to vibrate.
     */
    private void vibrate(Context context, String s) {
        VibrationService.INSTANCE.vibrateIfRequired(context, s);
    }

    /**
     * Must run before the new service is set on the order. It compares the old service id with the
     * new one and resets the order while keeping its photos only when they differ; with no
     * previous service, or the same id, nothing is reset.
     */
    private void removeOrderDetailsIfNotApplicable(PrintService printService) {
        if (sPrinticularOrder.getPrintService() != null && !sPrinticularOrder.getPrintService().getId().equals(printService.getId())) {
            sPrinticularOrder.resetAndKeepPhotos();
        }
    }

}
