/*
 * Shows the confirmation screen after an order is placed. It clears the retained order, then fills
 * in the thank-you text, the order number and the pickup or kiosk location. It reads these from
 * the intent's Order and the shared sPrinticularOrder, and colors the single order-more button by
 * fulfillment type. Both the button and the back key go through onClick, which may show a rating
 * dialog first. If the dialog is not shown, or the user answers it negatively or cancels it,
 * startNewOrder resets the application's order and reopens AddPhotosActivity in a cleared task.
 */
package com.zenvatia.printicularandroid.screen.confirmation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.galvaren.materialapprater.MaterialAppRater;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.types.FulfillmentType;
import com.zenvatia.printicularandroid.PrinticularApplication;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityConfirmationBinding;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.screen.addphotos.AddPhotosActivity;
import com.zenvatia.printicularandroid.service.ordersaver.OrderRetainerWorker;
import com.zenvatia.printicularandroid.settings.PickupDeliveryBtnSettings;
import com.zenvatia.printicularandroid.ui.ButtonInflater;
import com.zenvatia.printicularandroid.util.AddressUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.PrintServiceUtils;

public class ConfirmationActivity extends DynamicLinkActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the placed Order arrives; onCreate reads it with
     * getSerializableExtra, so it can be null when the extra is absent.
     */
    public static final String KEY_ORDER = "KEY_ORDER";

    Toolbar mToolbar;

    TextView mTvThankYou;

    TextView mTvEmailMsg;

    TextView mTvPickUp;

    TextView mTvOrderNumber;

    Button mBtnOrderMore;

    ActivityConfirmationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because bindViews is what creates binding; calling
        // binding.getRoot() first would hit a null binding.
        bindViews();

        setContentView(binding.getRoot());

        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            // Turns off the up arrow, so the screen can only be left through the order-more button
            // or back, both of which start a new order.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        clearCachedOrder();

        // Only the order-number branch checks this for null; the rest of onCreate does not use it.
        Order order = (Order) getIntent().getSerializableExtra(KEY_ORDER);

        String thankYouText = String.format(getString(R.string.thank_you_for_using),
                getString(R.string.app_name));
        mTvThankYou.setText(thankYouText);

        // The order number is shown only when a print service is set, PrintServiceUtils allows it
        // and the order arrived. Otherwise the view is set to GONE so it takes no space.
        if (sPrinticularOrder.getPrintService() != null
                && PrintServiceUtils.isShowingOrderNumber(sPrinticularOrder.getPrintService())
                && order != null) {
            String orderNumberText = String.format(getString(R.string.order_number), order.getId());
            mTvOrderNumber.setText(orderNumberText);
        } else {
            mTvOrderNumber.setVisibility(View.GONE);
        }

        Store store = sPrinticularOrder.getStore();
        if (store != null) {
            // Builds name and address on separate lines, then appends city, state and postcode
            // when present; for example name "A", address "B", CSPC "C" gives "A\nB\nC".
            String storeString = store.getName() + "\n" +
                    store.getAddress() + "\n";
            String storeCSPCString = AddressUtils.INSTANCE.getStoreCityStatePostCodeString(store);
            if (!TextUtils.isEmpty(storeCSPCString)) {
                storeString += storeCSPCString;
            }
            // Stays empty for fulfillment types other than PICKUP and KIOSK, in which case
            // mTvPickUp keeps its layout text.
            String pickUpText = "";
            //if the ETA for store is "" use the pickup_at other wise use the pickup_at_eta
            if (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP) {
                String pickUpEta = store.getPickUpEta();
                if (pickUpEta == null || pickUpEta.isEmpty()) {
                    pickUpText = String.format(getString(R.string.pickup_at), storeString);
                } else {
                    Spanned spanPickupEta = GeneralUtils.pickupParse(this, store);
                    pickUpText = String.format(getString(R.string.pickup_at_eta), spanPickupEta, storeString);
                }
            } else if(sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.KIOSK) {
                // The kiosk path also rewrites the email message to name the store.
                mTvEmailMsg.setText(String.format(getString(R.string.email_msg_kiosk), store.getName()));
                pickUpText = String.format(getString(R.string.kiosk_location), storeString);
            }
            // Empty text is skipped so the layout default is not overwritten with nothing.
            if (!TextUtils.isEmpty(pickUpText)) {
                mTvPickUp.setText(pickUpText);
            }
        }

        mBtnOrderMore.setOnClickListener(this);

        setBtnDoneColor();
    }

    private void bindViews() {
        binding = ActivityConfirmationBinding.inflate(getLayoutInflater());
        mToolbar = binding.layoutToolbar.toolbar;
        mTvThankYou = binding.tvThankYou;
        mTvEmailMsg = binding.tvEmailMsg;
        mTvPickUp = binding.tvPickUp;
        mTvOrderNumber = binding.tvOrderNumber;
        mBtnOrderMore = binding.btnOrderMore;
    }

    private void setBtnDoneColor() {
        // Exactly one of these gets mBtnOrderMore, chosen by fulfillment type; the other stays
        // null.
        Button pickupButton = null, deliveryButton = null;

        boolean isPickUp = (sPrinticularOrder.getPrintService().getFulfillmentType() == FulfillmentType.PICKUP);

        if (isPickUp) {
            pickupButton = mBtnOrderMore;
        } else {
            deliveryButton = mBtnOrderMore;
        }

        PickupDeliveryBtnSettings buttonSetting = ButtonInflater.getButtonSettings(this, sPrinticularOrder);

        ButtonInflater.setBackgrounds(pickupButton, deliveryButton, ContextCompat.getColor(this, buttonSetting.getPickupColorRes()),
                ContextCompat.getColor(this, buttonSetting.getDeliveryColorRes()));

        // Only pickup sets a text color; for other types the button keeps its layout text color.
        if (isPickUp) {
            mBtnOrderMore.setTextColor(ContextCompat.getColor(this, buttonSetting.getPickupTextColorRes()));
        }

        // Two analytics events record which button text and which logo variant were displayed.
        mTracker.logEvent("DISPLAY", "displayed_buttons_text_" + getString(buttonSetting.getPickupStringRes()),
                "Displayed this buttons on the ConfirmationActivity", null);

        mTracker.logEvent("DISPLAY", "displayed_buttons_logo_" + buttonSetting.getNameOfLogo(),
                "Displayed this buttons on the Confirmation", null);
    }

    @Override
    public void onClick(View v) {
        boolean showedRatingDlg = MaterialAppRater
                .context(this)
                .showAgainWhenAppVersionNameChanged(true)
                .setOnNegative((dialog, which) -> startNewOrder())
                .setOnCancel(dialog -> startNewOrder())
                .show();
        // When the dialog is shown, the new order is started by its negative or cancel callbacks
        // instead of here.
        if(!showedRatingDlg){
            startNewOrder();
        }
    }

    @Override
    public void onBackPressed() {
        // onClick ignores its view argument, so passing null is harmless and back behaves exactly
        // like the button.
        this.onClick(null);
    }

    private void clearCachedOrder() {
        OrderRetainerWorker.Companion.orderRetainerClear(getApplicationContext());
    }

    private void startNewOrder() {
        final PrinticularApplication application = (PrinticularApplication) getApplication();
        // The order is reset before navigating, so AddPhotosActivity starts with a fresh order.
        application.resetOrder();
        goToAddPhotosActivity();
    }

    private void goToAddPhotosActivity() {
        Intent mainActivityIntent = new Intent(this, AddPhotosActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so the user cannot
        // return to this confirmation screen.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainActivityIntent);
    }

    @Override
    protected String getAnalyticsName() {
        // Screen name reported to analytics.
        return "ConfirmationScreen";
    }
}
