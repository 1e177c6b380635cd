/*
 * Runs a store search for the current print order and records the store the user picks. A text
 * keyword is geocoded into a Location, or a subclass supplies one, and stores are then fetched
 * from the SDK: for the order's own print service in single-retailer mode, or across the valid
 * pickup print services with their products otherwise. Results go into the static sStores list,
 * are filtered and reordered, and are then handed to updateStoreAfterSearch. Picking a store asks
 * for confirmation when fulfilment is slow, saves the store on the shared order and moves to the
 * next screen. A progress dialog and a timeout runnable frame each search: showing the dialog
 * posts the timeout, and the success, failure, geocoding-error, cancel and dismiss paths each
 * remove it.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.BuildConfig;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.screen.choosesize.ChooseSizeActivity;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FirebaseSettings;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public abstract class StoreSearchBaseActivity extends DynamicLinkActivity implements StoreRvAdapter.StoreListener {

    /**
     * In milliseconds, passed to postDelayed, so timeoutSearchRunnable runs when a search gets no
     * answer within 30 seconds.
     */
    protected static final long SEARCH_TIMEOUT = 30000;

    EditText mEtSearch;
    protected StoreRvAdapter mStoreRvAdapter;
    /**
     * Static, so the last results are shared by every instance and subclass. storeSelected indexes
     * into this list by adapter position, so the adapter's rows must follow this list's order.
     */
    protected static List<Store> sStores = new ArrayList<>();
    /**
     * handleStoreSearchSucceed reads this to pick the empty-result message, so it must be set
     * before results arrive or equals is called on null.
     */
    protected SearchType mSearchType;
    protected ProgressDialog mStoreSearchProgressDialog;
    /**
     * Bound to the looper of the thread that builds the activity; it carries only the search
     * timeout.
     */
    protected Handler timeoutHandler = new Handler(Looper.myLooper());
    /**
     * removeCallbacks matches by reference, so reassigning this field would leave an
     * already-posted timeout uncancelled.
     */
    protected Runnable timeoutSearchRunnable = getTimeoutSearchRunnable();

    /**
     * should show more store option only when the more store option is enable and
     * the order contains both special and standard products.
     */
    protected boolean shouldShowMoreStoresOption(PrinticularOrder order) {
        // For example, an order holding only special products gives false even when the option is
        // enabled.
        return FirebaseSettings.isMoreStoreOptionEnabled(this)
                && order.doesIncludeSpecialProducts()
                && order.doesIncludeStandardProducts();
    }

    /**
     * The positive callback comes from the caller and runs only on the remove button; no handler
     * is attached to the negative button.
     */
    protected void confirmToRemoveSpecialProducts(MaterialDialog.SingleButtonCallback positive) {
        new MaterialDialog.Builder(this)
                .title(R.string.msg_more_stores)
                .content(R.string.dialog_product_removal_msg)
                .positiveText(R.string.btn_remove)
                .negativeText(R.string.btn_no)
                .onPositive(positive)
                .build()
                .show();
    }

    protected void logStoreClicked() {
        String event = "clicked_store_" + sPrinticularOrder.getCurrentPrintServiceIdOrEmpty();
        // This reads the order's store, so it has to run after setStore, as it does in
        // commitStoreSelection.
        String eventParam = "An user clicked the store from the indicated print service " + sPrinticularOrder.getStore().getId();
        mTracker.logEvent("ORDER", event, eventParam, null);
    }

    @Override
    public void storeSelected(int position) {
        // Position 0 is flagged as the first choice, so after sortStores the store moved to the
        // top counts as first choice.
        checkStoreFulfilment(sStores.get(position), position == 0);
    }

    protected void checkStoreFulfilment(final Store store, final boolean isFirstChoice) {
        // Only SLOW fulfilment asks for confirmation; a null store or any other type commits at
        // once. Cancelling the dialog leaves the order unchanged.
        if (store == null || store.getFulfillmentType() != Store.FulfillmentType.SLOW) {
            commitStoreSelection(store, isFirstChoice);
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.store_confirmation_title)
                    .content(R.string.store_confirmation_content)
                    .positiveText(R.string.btn_ok)
                    .negativeText(R.string.btn_cancel)
                    .onPositive((dialog, which) -> commitStoreSelection(store, isFirstChoice))
                    .build()
                    .show();
        }
    }

    private void commitStoreSelection(Store store, boolean isFirstChoice) {
        // Order matters: the store is set first, the target print service is then chosen from the
        // available services by the store's print service id, and the currency call comes after
        // that, so it sees the order with the new target service.
        GeneralUtils.saveStoreAsFavour(this, store);
        sPrinticularOrder.setStore(store, isFirstChoice);
        PrintServiceUtils.setTargetPrintService(
                sPrinticularOrder,
                sPrinticularOrder.getAvailablePrintServices(this),
                store.getPrintServiceId(),
                this);
        PrintServiceUtils.setRetailerCurrency(sPrinticularOrder);
        logStoreClicked();
        goToNextScreen();
    }

    protected void suggestTextSearch() {
        // Focuses the field, puts the cursor after the existing text, and posts the keyboard call
        // so it runs after the focus change is handled.
        mEtSearch.requestFocus();
        mEtSearch.setSelection(mEtSearch.length());
        mEtSearch.post(() -> GeneralUtils.showKeyboard(StoreSearchBaseActivity.this));
    }

    protected boolean textSearch() {
        // Returns false with no network (the helper shows its dialog) or with an empty keyword;
        // true means a search has started.
        if (!ErrorUtils.checkNetworkAndDisplayErrorDialogIfNeeded(this)) {
            return false;
        }

        if (mEtSearch.getText().toString().isEmpty()) {
            ErrorUtils.displaySnackBar(mEtSearch, R.string.error_no_search_keyword);
            return false;
        }

        // The dialog is shown before geocoding, so the timeout also covers the geocoder step.
        showStoreSearchDialog();
        mSearchType = SearchType.textSearch;
        search(mEtSearch.getText().toString());
        return true;
    }

    private void search(final String keyword) {
        // The country-aware keyword is what is geocoded and also what the error logs record.
        final String keywordWithCountry = GeneralUtils.getSearchKeywordWithCountryCode(this, keyword);
        Single<Location> single = GeocodingHelper.search(this, keywordWithCountry);
        single.subscribe(new SingleObserver<Location>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Registering the subscription lets it be disposed along with the activity's other
                // subscriptions.
                mCompositeDisposable.add(disposable);
            }

            @Override
            public void onSuccess(Location location) {
                search(location);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                String errorMsg = throwable.getMessage();
                // Any other throwable keeps its own message for the snackbar.
                if (throwable instanceof NoResultFromGeocoderException) {
                    errorMsg = getString(R.string.error_searching_text);
                    mTracker.logError("no_result_from_geocoder", keywordWithCountry);
                } else if (throwable instanceof GeocoderNotAvailableException) {
                    errorMsg = getString(R.string.error_searching_text_not_available);
                    mTracker.logError("geocoder_not_available", keywordWithCountry);
                }
                // Geocoding failure ends the search: timeout cancelled, dialog closed, error
                // shown, and focus returned to the field to retry.
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
                dismissStoreSearchDialog();
                ErrorUtils.displaySnackBar(StoreSearchBaseActivity.this, mEtSearch, errorMsg);
                suggestTextSearch();
            }
        });
    }

    protected void search(Location location) {
        // Single-retailer mode queries only the order's print service and keeps results as
        // returned; otherwise every valid pickup service is queried and the results are
        // price-filtered.
        if (GeneralUtils.isSingleRetailer(this)) {
            searchStoreOnly(location);
        } else {
            searchStoreAndProducts(location);
        }
    }

    private void searchStoreOnly(Location location) {
        // When coming from textSearch the dialog is already showing, so this returns early and no
        // second timeout is posted.
        showStoreSearchDialog();
        // The print service id is parsed from a string; a non-numeric id throws
        // NumberFormatException here.
        int id = Integer.valueOf(sPrinticularOrder.getPrintService().getId());
        getSdk().getStores(
                id,
                sPrinticularOrder.getProductIdArray(),
                GeneralUtils.getPrintServiceSettings(this).getRetailerIds(),
                location.getLatitude(),
                location.getLongitude(),
                new PrinticularCallback<Store[]>() {
                    @Override
                    public void onSuccess(final Store[] data) {
                        handleStoreSearchSucceed(data, false);
                    }

                    @Override
                    public void onFailure(PrinticularSdkError e) {
                        handleStoreSearchFailed(e);
                    }
                });
    }

    private void searchStoreAndProducts(Location location) {
        showStoreSearchDialog();
        getSdk().getStoresWithProducts(
                getValidPickupPrintServices(),
                GeneralUtils.getPrintServiceSettings(this).getRetailerIds(),
                location.getLatitude(),
                location.getLongitude(),
                new PrinticularCallback<Store[]>() {
                    @Override
                    public void onSuccess(final Store[] data) {
                        handleStoreSearchSucceed(data, true);
                    }

                    @Override
                    public void onFailure(PrinticularSdkError error) {
                        handleStoreSearchFailed(error);
                    }
                });

    }

    /**
     * Return a list of pick-up print services which are valid to current order.
     * If the current order's content doesn't support promotion, that means no promotion should apply
     * to any order of that content. In this case, just return all pickup print services directly.
     *
     * @return a list of valid pickup print services.
     */
    private List<PrintService> getValidPickupPrintServices() {
        // If promotions apply to the content, only services where the content is enabled for that
        // service are kept; with three services and one enabled, one is returned. The list can end
        // up empty.
        List<PrintService> pickupPrintServices = sPrinticularOrder.getAvailablePickupPrintServices(this);
        if (promoUtils.shouldEnableContent(this, sPrinticularOrder.getContent())) {
            List<PrintService> validPrintServices = new ArrayList<>();
            for (PrintService printService : pickupPrintServices) {
                if (promoUtils.shouldEnableContent(this, sPrinticularOrder.getContent(), printService)) {
                    validPrintServices.add(printService);
                }
            }
            pickupPrintServices = validPrintServices;
        }
        return pickupPrintServices;
    }

    protected void handleStoreSearchSucceed(Store[] data, boolean shouldFilterStores) {
        // Wrapping in a new ArrayList matters because Arrays.asList is fixed-size and sortStores
        // removes and inserts entries.
        timeoutHandler.removeCallbacks(timeoutSearchRunnable);
        dismissStoreSearchDialog();
        if (shouldFilterStores) {
            sStores = filterStoresWithoutValidProduct(data);
        } else {
            sStores = new ArrayList<>(Arrays.asList(data));
        }
        sortStores();
        updateStoreAfterSearch();
        if (sStores.size() == 0) {
            // An empty result shows a message matching the search type and refocuses the field;
            // any other type shows nothing.
            if (mSearchType.equals(SearchType.locationSearch)) {
                ErrorUtils.displaySnackBar(mEtSearch, R.string.no_stores_found_location);
                suggestTextSearch();
            } else if (mSearchType.equals(SearchType.textSearch)) {
                ErrorUtils.displaySnackBar(mEtSearch, R.string.no_stores_found);
                suggestTextSearch();
            }
        }
    }

    private void sortStores() {
        // With the flag off the order stays as returned. Otherwise up to three active stores of
        // print service id 7 with distance at most 2.0 move to the front: [A(1), B(7, 1.5), C(7,
        // 3.0), D(7, 0.5)] becomes [B, D, A, C].
        if (!BuildConfig.ENABLE_CVS_LIFTING) {
            return;
        }
        List<Store> cvsStores = new ArrayList<>();
        for (int i = 0; i < sStores.size(); i++) {
            Store store = sStores.get(i);
            if (store.getPrintServiceId() == 7) {
                if (store.getDistance() <= 2.0 && store.isActive() && cvsStores.size() < 3) {
                    cvsStores.add(store);
                }
            }
        }

        sStores.removeAll(cvsStores);
        // Removing and then inserting at index 0 keeps the lifted stores in their original
        // relative order.
        sStores.addAll(0, cvsStores);
    }

    protected abstract void updateStoreAfterSearch();

    protected abstract Runnable getTimeoutSearchRunnable();

    protected void handleStoreSearchFailed(PrinticularSdkError error) {
        // SDK failure ends the search the same way as success, then logs the code and message
        // under this screen's analytics name.
        timeoutHandler.removeCallbacks(timeoutSearchRunnable);
        dismissStoreSearchDialog();
        ErrorUtils.displaySnackBar(mEtSearch, R.string.error_searching_store);
        Timber.e(error.getMsg());
        mTracker.logError("failed_to_search_stores", getAnalyticsName() + ": " + error.getCode() + ", " + error.getMsg());
    }

    /**
     * filter stores without any products that available in the order
     *
     * @return valid stores
     */
    protected List<Store> filterStoresWithoutValidProduct(Store[] stores) {
        // A store is kept only if its print service is among the order's available services and at
        // least one of its products has a price; one priced product is enough. An empty array
        // gives an empty list.
        List<Store> storesToCheck = Arrays.asList(stores);
        List<Store> validStores = new ArrayList<>();
        for (Store store : storesToCheck) {
            PrintService printService = PrintServiceUtils.getPrintServiceById(
                    sPrinticularOrder.getAvailablePrintServices(this), store.getPrintServiceId());
            List<Product> products = store.getProducts();
            if (printService == null || products == null) {
                continue;
            }
            for (Product product : products) {
                if (PrintServiceUtils.getPrice(this, printService, product, store) != null) {
                    validStores.add(store);
                    break;
                }
            }
        }
        return validStores;
    }

    private void showStoreSearchDialog() {
        // Prevents a second dialog and a second posted timeout while one search is showing.
        if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
            return;
        }
        mStoreSearchProgressDialog = new ProgressDialog(this);
        mStoreSearchProgressDialog.setMessage(getString(R.string.searching_for_stores));
        // Cancelling only removes the timeout and shows a toast; the toast is skipped when the
        // activity is finishing.
        mStoreSearchProgressDialog.setOnCancelListener(dialog -> {
            timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            if (!isFinishing()) {
                Toast.makeText(getApplicationContext(), R.string.search_cancel, Toast.LENGTH_SHORT).show();
            }
        });
        mStoreSearchProgressDialog.show();
        // Posted only once a fresh dialog is shown, so each dialog carries exactly one timeout.
        timeoutHandler.postDelayed(timeoutSearchRunnable, SEARCH_TIMEOUT);
    }

    protected void dismissStoreSearchDialog() {
        // An IllegalArgumentException from dismiss is printed and ignored. The timeout is removed
        // here only when the dialog was showing; the other paths remove it themselves.
        try {
            if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
                mStoreSearchProgressDialog.dismiss();
                timeoutHandler.removeCallbacks(timeoutSearchRunnable);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void goToNextScreen() {
        // In single-retailer mode the activity just finishes, going back to the previous screen;
        // otherwise product sizes are chosen next.
        if (GeneralUtils.isSingleRetailer(this)) {
            finish();
        } else {
            goToChooseSizeActivity();
        }
    }

    protected void goToChooseSizeActivity() {
        startActivity(new Intent(this, ChooseSizeActivity.class));
    }

    @Override
    protected String getAnalyticsName() {
        return "StoreSearchScreen";
    }

    /**
     * Set by search entry points and read when results come back empty to choose which message to
     * show.
     */
    protected enum SearchType {
        locationSearch,
        textSearch
    }

    /**
     * Recognised by the geocoding error handler to choose the user message and the logged error
     * name.
     */
    static class NoResultFromGeocoderException extends Exception {
    }

    static class GeocoderNotAvailableException extends Exception {
    }
}
