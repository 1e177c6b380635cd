/*
 * Serves as the common base for the app's screens and keeps a static order (sPrinticularOrder) in
 * step with the application's order. The order is written to a file when instance state is saved,
 * and onCreate reads it back only if the static field was lost. onCreate then requires the order
 * to have items, unless the activity is an AlwaysReadyActivity. If the order is empty, it resets
 * the order, relaunches the app and finishes; otherwise it sets up the tracker and subscriptions
 * and fetches print services when the order has none. On every resume it logs the screen and
 * checks the app version against a server blacklist. A single dialog field, paired with the
 * isShowingDialog flag, is shared by the progress, blacklist and subclass dialogs.
 */
package com.zenvatia.printicularandroid.screen;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory;
import com.galvaren.printicularsdk.model.jsonapi.ProductCategoryImage;
import com.galvaren.printicularsdk.model.jsonapi.Version;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.core.AlwaysReadyActivity;
import com.zenvatia.printicularandroid.core.BaseView;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.model.PrinticularOrder;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.settings.CountryInfo;
import com.zenvatia.printicularandroid.util.ClientPrintServiceUtils;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.FileUtil;
import com.zenvatia.printicularandroid.util.FirebaseSettings;
import com.zenvatia.printicularandroid.util.FirstTimeDialogUtils;
import com.zenvatia.printicularandroid.util.FixedProductUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PromoUtils;
import com.zenvatia.printicularandroid.util.SpecialProductValidator;

import io.reactivex.Notification;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import moe.banana.jsonapi2.ArrayDocument;

import timber.log.Timber;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

  /**
   * File key used both to write the order in onSaveInstanceState and to read it back in onCreate.
   */
  public static final String KEY_PRINTICULAR_ORDER_SINGLETON = "PRINTICULAR_SINGLETON";
  /**
   * Tag checked by dismissDialog: a dialog carrying it stays open when hideLoading runs.
   */
  public static final String KEY_DELIVERY_DIALOG = "DELIVERY";

  /**
   * Static, so every subclass instance shares one order; onCreate reassigns it from the
   * application on the ready path.
   */
  public static PrinticularOrder sPrinticularOrder;

  protected boolean mIsAppReady;
  protected AnalyticsTracker mTracker;
  protected MaterialDialog dialog;

  /**
   * Can be true while dialog is null, so each method that opens a dialog first reconciles the two.
   */
  protected boolean isShowingDialog = false;
  protected CompositeDisposable mCompositeDisposable;

  protected PromoUtils promoUtils = new PromoUtils();

  protected abstract String getAnalyticsName();

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Written on every state save so that a recreated process can restore the order in onCreate.
    FileUtil.writeObjectToFile(this, sPrinticularOrder, KEY_PRINTICULAR_ORDER_SINGLETON);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Restores only when the static field is empty, meaning the process was recreated; an order
    // still in memory is kept.
    if (savedInstanceState != null && sPrinticularOrder == null) {
      sPrinticularOrder =
          (PrinticularOrder) FileUtil.readObjectFromFile(this, KEY_PRINTICULAR_ORDER_SINGLETON);

      // Hands the restored order to the application, because isAppDataReady reads the
      // application's order, not this field.
      PrinticularApplication.restorePrinticularOrder(sPrinticularOrder);
      Timber.i("savedInstanceState is not null, restored sPrinticularOrder");
    }

    // AlwaysReadyActivity subclasses skip the readiness check and run even with an empty order.
    mIsAppReady = isAppDataReady() || (this instanceof AlwaysReadyActivity);

    if (!mIsAppReady) {
      // The tracker and disposable container are assigned only on the ready path below.
      restartApp();
      finish();
    } else {
      // Takes the application's order, possibly just restored, as the shared one;
      // getPrintServiceIfNeed relies on it being set.
      sPrinticularOrder = PrinticularApplication.getPrinticularOrder();
      mTracker = ((PrinticularApplication) getApplication()).getAnalyticsTracker();

      mCompositeDisposable = new CompositeDisposable();
      getPrintServiceIfNeed();
    }
  }

  /**
   * Requests print services only when the order has none listed, so repeated screens do not
   * refetch them.
   */
  private void getPrintServiceIfNeed() {
    List<PrintService> printServiceList =
        sPrinticularOrder.getAvailablePrintServices(this);

    if (printServiceList == null || printServiceList.size() <= 0) {
      this.getSdk().getPrintServices("null", new PrinticularCallback<ArrayDocument<PrintService>>() {
        @Override
        public void onSuccess(@NonNull final ArrayDocument<PrintService> printServiceArrayDocument) {
          // Stored first because the validator and product helpers below read the application's
          // order, which is this same object after onCreate.
          sPrinticularOrder.setAvailablePrintServices(printServiceArrayDocument);
          new SpecialProductValidator(((PrinticularApplication) getApplication())).checkSpecialProductAvailability();
          List<Product> stickerProducts = FixedProductUtils.Companion.getStickerProducts(BaseActivity.this, PrinticularApplication.getPrinticularOrder());
          List<Product> giftProducts = FixedProductUtils.Companion.getGiftProducts(BaseActivity.this, PrinticularApplication.getPrinticularOrder());
          ((PrinticularApplication) getApplication()).mProductProcessor.onNext(Notification.createOnNext(stickerProducts));
          ((PrinticularApplication) getApplication()).mProductProcessor.onNext(Notification.createOnNext(giftProducts));

          ClientPrintServiceUtils.setAvailableClientPrintServices(printServiceArrayDocument.getIncluded(), sPrinticularOrder);


          // Both steps run only after services are stored, since each reads them from the order.
          showSouthAfricanPrivacyDialogIfApplicable();
          preCacheProductCategoryImages();
        }

        @Override
        public void onFailure(@NonNull final PrinticularSdkError printicularSdkError) {
          mTracker.logError("init_printservice_failed", printicularSdkError.getMsg());
          ((PrinticularApplication) getApplication()).mProductProcessor.onNext(Notification.createOnError(printicularSdkError));
        }
      });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    final String screenName = getAnalyticsName();
    mTracker.logScreen(screenName);

    // Asynchronous; the blacklist dialog may appear after the callback returns.
    isAppBlacklisted();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // clear() disposes current subscriptions but leaves the container usable if the screen
    // restarts.
    mCompositeDisposable.clear();
    if (dialog != null) {
      if (isShowingDialog) {
        dialog.dismiss();
        isShowingDialog = false;
      }
      // The dialog is dropped on stop, so the next show builds a new one.
      dialog = null;
    }
  }

  @Override
  protected void onPause() {
    // Saves the order on every pause, before the superclass pause runs.
    OrderRetainerWorker.Companion.orderRetainerSave(getApplicationContext());
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  protected void logPrintButtonClicked() {
    // For example, analytics name "cart" and service id "abc" give "clicked_print_cart_abc".
    final String eventName = "clicked_print_" + getAnalyticsName() + "_"
        + sPrinticularOrder.getCurrentPrintServiceIdOrEmpty();
    final String eventMessage = getAnalyticsName() + ": an user clicked print btn";
    mTracker.logEvent("ORDER", eventName, eventMessage, null);
  }

  /**
   * Replaces any open dialog with an indeterminate, non-cancelable "please wait" spinner.
   */
  public void showProgressDialog() {
    if (isShowingDialog && dialog != null) {
      dialog.dismiss();
    } else if (isShowingDialog && dialog == null) {
      isShowingDialog = false;
    }

    dialog = new MaterialDialog.Builder(this).content(R.string.please_wait)
        .progress(true, 0)
        .cancelable(false)
        .build();
    isShowingDialog = true;
    dialog.show();
  }

  public void dismissDialog() {
    // Skips dialogs tagged KEY_DELIVERY_DIALOG, leaving both the dialog and the flag as they are;
    // with a null dialog it only resets the flag.
    if (dialog == null || (dialog.getTag() == null || !dialog.getTag().equals(KEY_DELIVERY_DIALOG))) {
      //dismiss dialog if it isn't a delivery address dialog
      isShowingDialog = false;
      if (dialog != null) {
        dialog.dismiss();
      }
    }
  }

  /**
   * Treats a null or empty item list in the application's order as lost app state.
   */
  protected boolean isAppDataReady() {
    final List<OrderItem> orderItems = PrinticularApplication.getPrinticularOrder().getOrderItems();
    if (orderItems == null || orderItems.size() == 0) {
      Timber.e("App should restart");
      return false;
    } else {
      Timber.i("App is fine");
      return true;
    }
  }

  private void restartApp() {
    ((PrinticularApplication) getApplication()).resetOrder();
    Intent mStartActivity = getBaseContext().getPackageManager()
        .getLaunchIntentForPackage(getBaseContext().getPackageName());
    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    mStartActivity.setAction(Intent.ACTION_VIEW);
    startActivity(mStartActivity);
  }

  protected PrinticularSDK getSdk() {
    // A remote setting chooses which shared SDK instance to use: one built from a named
    // preferences file, or one built from this context.
    return FirebaseSettings.isNewUploaderEnabled(this)
        ? PrinticularSDK.shared(getSharedPreferences("com.galvaren.fotofirst", Context.MODE_PRIVATE))
        : PrinticularSDK.shared(this);
  }

  protected boolean removeInvalidPhotos() {
    // Removes items through the iterator to avoid ConcurrentModificationException. For example,
    // items with valid, invalid and valid photos leave two items and return true.
    Iterator<OrderItem> orderItemIterator = sPrinticularOrder.getOrderItems().iterator();

    boolean hasRemovedItem = false;

    while (orderItemIterator.hasNext()) {
      OrderItem orderItem = orderItemIterator.next();
      if (!orderItem.getPhoto().isValid()) {
        orderItemIterator.remove();
        hasRemovedItem = true;
      }
    }

    return hasRemovedItem;
  }

  public void hideKeyboard() {
    // With no focused view there is no window token, so nothing is hidden.
    View view = getCurrentFocus();
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
      }
    }
  }

  protected void revertToFirstScreen() {
    // Finishes this screen, then opens AddPhotosActivity with no flags, so earlier activities in
    // the back stack remain.
    BaseActivity.this.finish();
    Intent intent = new Intent(BaseActivity.this, AddPhotosActivity.class);
    startActivity(intent);
  }

  protected void showSouthAfricanPrivacyDialogIfApplicable() {
    // Guards against calls from the print-service callback that arrive after the activity
    // finished.
    if (isFinishing() || isDestroyed()) {
      return;
    }
    // Shows only for the ZA country when the first-time helper reports the dialog has not yet been
    // shown, and only if a non-empty privacy URL exists.
    if (GeneralUtils.getCurrentCountry(this).getCountryInfo() == CountryInfo.ZA &&
        !FirstTimeDialogUtils.INSTANCE.hasShownSouthAfricanPrivacyDialog(this)) {
      String privacyUrl = ClientPrintServiceUtils.getPrivacyUrl(sPrinticularOrder);
      if (privacyUrl != null && !privacyUrl.isEmpty()) {
        Uri privacyUri = Uri.parse(privacyUrl);

        FirstTimeDialogUtils.INSTANCE
            .getSouthAfricanPrivacyDialog(this, privacyUri).show();
      }
    }
  }

  private void isAppBlacklisted() {
    // Runs on each resume; the result is acted on only inside the callback.
    PrinticularSDK.shared(this).getVersionBlacklist(new PrinticularCallback<Version>() {
      @Override
      public void onSuccess(@NonNull final Version version) {
        boolean isBlacklisted = false;
        // Stops at the first matching pattern.
        for (String blackListPattern : version.getBlackList()) {
          if (isVersionBlacklisted(blackListPattern)) {
            isBlacklisted = true;
            break;
          }
        }

        if (isBlacklisted) {
          showBlacklistDialog();
        }
      }

      @Override
      public void onFailure(@NonNull final PrinticularSdkError printicularSdkError) {
        mTracker.logError("CONFIG", "Failed to get version blacklist");
      }
    });
  }

  private boolean isVersionBlacklisted(final String blackListPattern){
    // Uses matches(), so a pattern must cover the whole versionName. For example, "1\\.2\\..*"
    // matches "1.2.3" but not "11.2.3", and "1\\.2" does not match "1.2.3".
    Pattern pattern = Pattern.compile(blackListPattern);
    String appVersionCode;
    try {
      appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      // Missing package info is treated as not blacklisted.
      return false;
    }
    Matcher matcher = pattern.matcher(appVersionCode);

    return matcher.matches();
  }

  private void showBlacklistDialog() {
    if (isShowingDialog && dialog != null) {
      dialog.dismiss();
      isShowingDialog = false;
    } else if (isShowingDialog && dialog == null) {
      isShowingDialog = false;
    }

    // Always true after the reconciliation above, so any open dialog is replaced.
    if (!isShowingDialog) {
      LayoutInflater inflater = LayoutInflater.from(this);

      @SuppressLint("InflateParams")
      View contentView = inflater.inflate(R.layout.layout_blacklist_version, null);

      Button buttonOk = contentView.findViewById(R.id.button_okay_got_it);
      // The button opens the store page: first the market: scheme, then the web URL if no app
      // handles it. The dialog itself stays open and cannot be cancelled.
      buttonOk.setOnClickListener(view -> {
        String packageName = getPackageName();
        isShowingDialog = false;
        try {
          startActivity(new Intent(Intent.ACTION_VIEW,
              Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
              "https://play.google.com/store/apps/details?id=" + packageName)));
        }
      });

      dialog = new MaterialDialog.Builder(this)
          .positiveColor(R.color.colorAccent)
          .customView(contentView, false)
          .cancelable(false)
          .build();

      // While finishing, the new dialog is built and assigned but not shown, and the flag stays
      // false.
      if (!isFinishing()) {
        isShowingDialog = true;
        dialog.show();
      }
    }
  }

  @Override
  public void showLoading() {
    // Runs on the UI thread, so callers may use it from background threads.
    runOnUiThread(this::showProgressDialog);
  }

  @Override
  public void hideLoading() {
    runOnUiThread(this::dismissDialog);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    runOnUiThread(() -> ErrorUtils.displaySnackBar(this, getWindow().getDecorView(), errorMessage));
  }

  @Override
  public void showErrorMessage(final int resourceId, final String... formatArgs) {
    // A null varargs array falls back to the unformatted string.
    if (formatArgs != null) {
      showErrorMessage(getString(resourceId, formatArgs));
    } else {
      showErrorMessage(getString(resourceId));
    }
  }

  /**
   * Warms Glide's cache with at most one thumbnail per product category, and only when the remote
   * setting equals 2.
   */
  public void preCacheProductCategoryImages() {
    //only precache if necessary
    if (FirebaseSettings.enableNewChooseSizeScreen(this) != 2) {
      return;
    }

    //we use a set to ensure that we don't pre"cache" an image twice
    Set<ProductCategory> categorySet = new HashSet<>();

    for (PrintService printService : sPrinticularOrder.getAvailablePrintServices(this)) {
      for (Product product : printService.getProducts()) {
        // A category is added to the set only when a thumbnail is found, so a category without one
        // is scanned again for each later product that uses it.
        if (product.getCategory() != null && !categorySet.contains(product.getCategory())) {
          ProductCategoryImage thumbnail = null;
          // Picks the first image that has metadata, a non-empty URL and mobile metadata marked as
          // a thumbnail.
          for (ProductCategoryImage productCategoryImage : product.getCategory().getImages()) {
            //get thumbnail
            if (productCategoryImage.getProductImageMetaData() != null &&
                productCategoryImage.getUrl() != null && !productCategoryImage.getUrl().isEmpty() &&
                productCategoryImage.getProductImageMetaData().getMobileMetaData() != null &&
                productCategoryImage.getProductImageMetaData().getMobileMetaData().isThumbnail()) {
              thumbnail = productCategoryImage;
              categorySet.add(product.getCategory());
              break;
            }
          }

          // Glide rejects requests bound to a destroyed activity, and this loop can run from an
          // async callback.
          if (thumbnail != null && !isFinishing() && !isDestroyed()) {
            GlideApp.with(this)
                .load(thumbnail.getUrl())
                .preload();
          }
        }
      }
    }
  }

}
