/*
 * Drives the payment section of the order screen: a menu button switches between card payment and
 * Google Pay, and the card area shows either an entry widget or a masked saved card. The chosen
 * payment type, the entered card and related flags are written into the shared PaymentInfoState
 * object, so other parts of the order flow read them from there. A presenter created with each
 * view handles storing, reading and deleting the saved card's last four digits in shared
 * preferences. It is subscribed in onResume and unsubscribed in onPause. Google Pay availability
 * is queried asynchronously, and a negative answer can move the selection back to card payment.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.stripe.android.view.CardInputListener
import com.stripe.android.view.CardInputWidget
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.FragmentCreditCardInfoBinding
import com.zenvatia.printicularandroid.screen.BaseActivity
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.PaymentInfoState
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.PaymentInfoPresenter

/**
 * Every view field is lateinit and assigned in initView, so methods that touch them depend on
 * onCreateView having run while the fragment was added.
 */
class PaymentInfoFragment : BaseFragment(), PlaceOrderNewContract.PaymentInfoView {
    private lateinit var binding: FragmentCreditCardInfoBinding
    private lateinit var presenter: PlaceOrderNewContract.PaymentInfoPresenter
    /**
     * Invoked with false whenever an item is picked from the payment menu; assigned through
     * setOrderChangingEventListener.
     */
    override var orderChangingEventOccurredListener: ((Boolean) -> Unit)? = null
    private lateinit var cardInputWidget: CardInputWidget

    private lateinit var rememberCardSwitch: SwitchCompat
    private lateinit var rememberCardTextView: TextView
    private lateinit var savedCardTextView: TextView
    private lateinit var cardIconImageView: ImageView
    private lateinit var removeCardButton: ImageView
    private lateinit var paymentOptionHeaderTextView: TextView
    private lateinit var paymentOptionButton: Button
    /**
     * Loaded in initView before the initial selection, so both select methods can draw it as the
     * trailing arrow of the option button.
     */
    private var dropDownMenuIcon: Drawable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCreditCardInfoBinding.inflate(inflater, container, false)
        // The presenter must exist before initView, because the initial card selection reads the
        // saved digits through it.
        initPresenter()
        initView()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The presenter holds this view only between onResume and onPause.
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    /**
     * Binds views, wires listeners, starts the Google Pay check and applies the stored selection,
     * once per created view.
     */
    private fun initView() {
        if (!isAdded) {
            return
        }
        paymentOptionHeaderTextView = binding.tvPaymentOptionHeader
        paymentOptionButton = binding.btnPaymentOptionContent
        cardInputWidget = binding.cardInputWidget
        rememberCardTextView = binding.tvRememberCard
        rememberCardSwitch = binding.switchRememberCard
        // Any change of the switch, whether by the user or by code, goes through
        // toggleRememberCard.
        rememberCardSwitch.setOnCheckedChangeListener { _, _ ->
            toggleRememberCard()
        }
        cardIconImageView = binding.ivSavedCardIcon
        savedCardTextView = binding.tvMaskedCardNumber
        removeCardButton = binding.ivRemoveCard
        // Removing the saved card deletes it for the current store, rechecks Google Pay and then
        // redraws the card area from whatever remains stored.
        removeCardButton.setOnClickListener {
            onDeleteSavedCard()
            resolveShowHidePayWithGoogle()
            showCardFormAndRestoreSavedDetails()
        }
        // Starts the asynchronous Google Pay check; its answer can later override the selection
        // made just below.
        resolveShowHidePayWithGoogle()
        setCardInputListeners()

        dropDownMenuIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_down)

        // Restores the choice held in PaymentInfoState, so a recreated view keeps Google Pay or
        // card.
        if (PaymentInfoState.paymentType == PaymentInfoState.PaymentType.GOOGLE_PAY) {
            selectPaymentGooglePay()
        } else {
            selectPaymentCreditCard()
        }

        paymentOptionButton.setOnClickListener {
            // A new popup is built on each click, anchored to the button and aligned to its end.
            val popupMenu = PopupMenu(context, paymentOptionButton, Gravity.END)
            popupMenu.menuInflater.inflate(R.menu.payment_menu, popupMenu.menu)
            popupMenu.show()
            popupMenu.setOnMenuItemClickListener { item ->
                when(item.itemId){
                    R.id.menu_item_credit_card -> {
                        selectPaymentCreditCard()
                    }
                    R.id.menu_item_pay_with_google -> {
                        selectPaymentGooglePay()
                    }
                }

                // Runs for any item, including one matching neither id, telling the host the order
                // changed.
                orderChangingEventOccurredListener?.invoke(false)
                // Returning false leaves the click unconsumed.
                false
            }
        }
    }

    private fun selectPaymentGooglePay() {
        if (!isAdded) {
            return
        }
        // Clearing the text leaves only the Google Pay mark and the drop-down arrow on the button.
        paymentOptionButton.text = null
        val googleIcon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_googlepay_acceptancemark)
        paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(googleIcon, null, dropDownMenuIcon, null)
        PaymentInfoState.paymentType = PaymentInfoState.PaymentType.GOOGLE_PAY
        hideCardForm()
    }

    private fun selectPaymentCreditCard() {
        paymentOptionButton.setText(R.string.payment_option_credit_card)
        paymentOptionButton.setCompoundDrawablesWithIntrinsicBounds(null, null, dropDownMenuIcon, null)
        // Card payment maps to one of two processors: SIMPLY_BLU when useSimplyBlu is set, STRIPE
        // otherwise.
        PaymentInfoState.paymentType = if (PaymentInfoState.useSimplyBlu) {
            PaymentInfoState.PaymentType.SIMPLY_BLU
        } else	{
            PaymentInfoState.PaymentType.STRIPE
        }
        showCardFormAndRestoreSavedDetails()
    }


    private fun initPresenter() {
        presenter = PaymentInfoPresenter()
    }

    override fun toggleRememberCard() {
        if (!isAdded) {
            return
        }
        // The flag follows the switch. When it is on, the last four digits of the card in the
        // widget are saved, and an empty string is saved when the widget has no card.
        PaymentInfoState.rememberCard = rememberCardSwitch.isChecked
        if (rememberCardSwitch.isChecked) {
            val sharedPref =
                requireContext()
                    .getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
            presenter.saveLast4Digits(sharedPref, cardInputWidget.card?.last4 ?: "")
        } else {
            // Turning the switch off deletes the stored card for the current store.
            onDeleteSavedCard()
        }
    }

    override fun onDeleteSavedCard() {
        val order = PrinticularApplication.getPrinticularOrder()
        // Needs an attached fragment and a current order, since the store id comes from the
        // order's print service.
        if (!isAdded || context == null || order == null) {
            return
        }
        val sharedPref =
            requireContext()
                .getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
        // The print service id is held as a string; for example, "12" becomes store 12, and a
        // non-numeric id makes parseInt throw NumberFormatException.
        val storeId = Integer.parseInt(order.printService.id)
        presenter.deleteSavedCard(sharedPref, storeId)
    }

    /**
     * Reads both values from the same preferences file, then chooses between the saved-card
     * display and the entry form.
     */
    override fun showCardFormAndRestoreSavedDetails() {
        if (!isAdded) {
            return
        }
        val sharedPref =
            requireContext()
                .getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
        val last4Digits = presenter.getLast4Digits(sharedPref)

        val stripePref =
            requireContext()
                .getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
        // The customer id is looked up per store, using the same integer id as onDeleteSavedCard.
        val stripeCustomerId = presenter.getStripeCustomerId(stripePref, Integer.parseInt(PrinticularApplication.getPrinticularOrder().printService.id))

        // The saved card shows only for the non-SimplyBlu processor and only when both values are
        // non-blank; for example, digits "1234" with a blank customer id still fall back to the
        // entry form.
        if (!PaymentInfoState.useSimplyBlu && !last4Digits.isNullOrBlank() && !stripeCustomerId.isNullOrBlank()) {
            showPreFilledCreditCardForm(last4Digits)
        } else {
            showCreditCardEntryForm()
        }
    }

    override fun showCreditCardEntryForm() {
        cardIconImageView.visibility = View.GONE
        savedCardTextView.visibility = View.GONE
        removeCardButton.visibility = View.GONE

        cardInputWidget.visibility = View.VISIBLE

        // The remember option is shown only for the non-SimplyBlu processor; on SimplyBlu these
        // two views keep their previous visibility.
        if (!PaymentInfoState.useSimplyBlu) {
            rememberCardTextView.visibility = View.VISIBLE
            rememberCardSwitch.visibility = View.VISIBLE
        }
    }

    override fun showPreFilledCreditCardForm(lastFourDigits: String) {
        cardIconImageView.visibility = View.VISIBLE
        savedCardTextView.visibility = View.VISIBLE
        removeCardButton.visibility = View.VISIBLE
        // The placeholder string is formatted with the four digits.
        savedCardTextView.text = getString(R.string.credit_card_placeholder, lastFourDigits)
        cardInputWidget.visibility = View.GONE
        rememberCardTextView.visibility = View.GONE
        rememberCardSwitch.visibility = View.GONE
    }

    override fun setOrderChangingEventListener(unit: (Boolean) -> Unit) {
        orderChangingEventOccurredListener = unit
    }

    override fun showGooglePayInformation() {
        paymentOptionButton.visibility = View.VISIBLE
    }

    override fun hideGooglePayInformation() {
        paymentOptionButton.visibility = View.GONE
    }

    /**
     * Used when Google Pay is chosen; it hides every card-related view, for both the entry widget
     * and the saved card.
     */
    override fun hideCardForm() {
        cardInputWidget.visibility = View.GONE
        rememberCardSwitch.visibility = View.GONE
        rememberCardTextView.visibility = View.GONE
        cardIconImageView.visibility = View.GONE
        savedCardTextView.visibility = View.GONE
        removeCardButton.visibility = View.GONE
    }

    private fun resolveShowHidePayWithGoogle() {
        // SimplyBlu never offers Google Pay: the button is hidden and the flag cleared without
        // querying the wallet.
        if (PaymentInfoState.useSimplyBlu) {
            hideGooglePayInformation()
            PaymentInfoState.useGooglePlay = false
        } else {
            initPayWithGoogle()
        }
    }

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
    }

    private fun setCardInputListeners() {
        cardInputWidget.setCardInputListener(object : CardInputListener {
            override fun onFocusChange(focusField: CardInputListener.FocusField) { }
            override fun onCardComplete() {
            }
            override fun onExpirationComplete() { }
            // Hides the keyboard once the CVC is complete, but only when the host is a
            // BaseActivity.
            override fun onCvcComplete() {
                (activity as? BaseActivity)?.hideKeyboard()
            }
        })
        // The postal code is neither shown nor required, so validity rests on number, expiry and
        // CVC.
        cardInputWidget.postalCodeEnabled = false
        cardInputWidget.postalCodeRequired = false
        // Each valid report copies the card into PaymentInfoState and, with remember on, saves its
        // last four digits again. An invalid report changes nothing, so the last valid card stays
        // in the state.
        cardInputWidget.setCardValidCallback { isValid, _ ->
            if (isValid) {
                PaymentInfoState.card = cardInputWidget.card
                if (rememberCardSwitch.isChecked) {
                    val sharedPref =
                        requireContext()
                            .getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
                    presenter.saveLast4Digits(sharedPref, cardInputWidget.card?.last4 ?: "")
                }
            }
        }

        // One watcher shared by the card number, expiry date and CVC fields
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        cardInputWidget.setCardNumberTextWatcher(textWatcher)
        cardInputWidget.setExpiryDateTextWatcher(textWatcher)
        cardInputWidget.setCvcNumberTextWatcher(textWatcher)
    }

    override fun initPayWithGoogle() {
        if (!isAdded) {
            return
        }
        // The client is stored in PaymentInfoState, replaced on each call, and targets the
        // production wallet environment.
        PaymentInfoState.paymentClient = Wallet.getPaymentsClient(
                requireContext(),
                Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        )
        isReadyToPay()
    }

    override fun isReadyToPay() {
        // Readiness is requested for both plain and tokenized card payment methods.
        val request = IsReadyToPayRequest.newBuilder()
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_CARD)
                .addAllowedPaymentMethod(WalletConstants.PAYMENT_METHOD_TOKENIZED_CARD)
                .build()
        // Without a client the task is null and no listener is added, so the button keeps its
        // current visibility.
        val isReadyToPayTask = PaymentInfoState.paymentClient?.isReadyToPay(request)

        isReadyToPayTask?.addOnCompleteListener {
            try {
                // getResult rethrows a failed task's ApiException, which is handled below.
                val result = it.getResult(ApiException::class.java)
                // A null result counts as not ready. A negative result hides the button, clears the
                // flag and moves a stored Google Pay choice back to the card form.
                if (result != null && result) {
                    showGooglePayInformation()
                    PaymentInfoState.useGooglePlay = true
                } else {
                    hideGooglePayInformation()
                    PaymentInfoState.useGooglePlay = false
                    if (PaymentInfoState.paymentType == PaymentInfoState.PaymentType.GOOGLE_PAY) {
                        selectPaymentCreditCard()
                    }
                }
            } catch (exception: ApiException) {
                // The status code is logged as text. On error the button is hidden, but
                // useGooglePlay and the current selection are left as they were.
                tracker?.logError("pay_with_google_init_error", "" + exception.statusCode)
                hideGooglePayInformation()
            }
        }
    }
}
