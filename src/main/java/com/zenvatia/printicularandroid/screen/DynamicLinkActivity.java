/*
 * On each resume, asks Firebase Dynamic Links for a link in the current intent. On success it
 * records the link in the shared order. If the link has a non-empty promotion_id query parameter,
 * it fetches that content through the SDK and stores it in the order before showing the promo.
 * showPromoDialog shows the promo on this screen. If the content asks for the first screen and
 * this is not AddPhotosActivity, it instead flags the order and returns to the first screen.
 */
package com.zenvatia.printicularandroid.screen;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.ui.PromoDialogViewHolder;

import timber.log.Timber;

/**
 * Activity that handles Firebase Dynamic Links and shows the linked promotion dialog.
 */

public abstract class DynamicLinkActivity extends BaseActivity {

  @Override
  protected void onResume() {
    super.onResume();

    FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
        .addOnSuccessListener(this::onSuccess)
        .addOnFailureListener(this::onFailure);
  }

  @VisibleForTesting
  public void onFailure(final Exception e) {
    Timber.e("No Dynamic Links", e);
    mTracker.logError("failed_to_get_dynamic_link", "Failed to get Firebase Dynamic link");
  }

  @VisibleForTesting
  public void onSuccess(final PendingDynamicLinkData data) {
    // A null result means the intent carried no pending link.
    if (data == null) {
      return;
    }

    sPrinticularOrder.setClickedEventLink(data.getLink());

    final String id = data.getLink().getQueryParameter("promotion_id");

    if (id != null && !id.isEmpty()) {
      PrinticularSDK.shared(this).getContent(id, new PrinticularCallback<Content>() {
        @Override
        public void onSuccess(@NonNull Content content) {
          sPrinticularOrder.setContent(content);
          // Checking for AddPhotosActivity tells showPromoDialog whether this is the first screen.
          showPromoDialog(content, DynamicLinkActivity.this instanceof AddPhotosActivity);
        }

        @Override
        public void onFailure(@NonNull PrinticularSdkError printicularSdkError) {
          Timber.e("No Dynamic Links", printicularSdkError);
          mTracker.logError("failed_to_get_dynamic_link",
              "Failed to get Firebase Dynamic link config from the server");
        }
      });
    }
  }

  public void showPromoDialog(final Content content, final boolean isOnFirstScreen){
    if (isShowingDialog && dialog != null) {
      dialog.dismiss();
      isShowingDialog = false;
    } else if (isShowingDialog && dialog == null) {
      isShowingDialog = false;
    }

    // Shows nothing unless promoUtils reports the content active and no dialog is left showing.
    if (!isShowingDialog && promoUtils.isActive(content, this)) {
      if (content.getAppNotification().isRedirectToFirstScreen() && !isOnFirstScreen) {
        // The flag on the shared order is set before leaving; the other branch clears it once the
        // dialog is shown.
        sPrinticularOrder.setShouldShowPromoDialog(true);
        revertToFirstScreen();
      } else {
        sPrinticularOrder.setShouldShowPromoDialog(false);

        PromoDialogViewHolder viewHolder = new PromoDialogViewHolder();
        // The close handler reads the dialog field, which is assigned on the next statement,
        // before any click can occur.
        viewHolder.initPromoDialog(this, content, view1 -> dialog.dismiss());

        dialog = new MaterialDialog.Builder(this)
            .customView(viewHolder.getView(), false)
            .backgroundColorRes(R.color.colorTransparent)
            .cancelable(false)
            .build();

        if (!isFinishing()) {
          isShowingDialog = true;
          dialog.show();
        }
      }
    }
  }

}
