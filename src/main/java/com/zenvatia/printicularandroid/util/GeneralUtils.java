/*
 * Static helpers for the app's screens: keyboard focus, opening system settings and URIs,
 * locale-aware price and pickup text, and photo matching. Country and favourite-store choices
 * persist in one private SharedPreferences file, and the country code saved there drives
 * getCurrentCountry. The print service, currency and search-keyword helpers all derive from that
 * CountrySettings. Until a code is saved, those helpers fall back to the default country.
 */
package com.zenvatia.printicularandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.photokit.models.DesignerPrintsPhoto;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.analytics.AnalyticsTracker;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.settings.CurrencySettings;
import com.zenvatia.printicularandroid.settings.ICountryInfo;
import com.zenvatia.printicularandroid.settings.PrintServiceSettings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class GeneralUtils {

    /**
     * On API 24 and above the locale is the first entry of the configuration's locale list; older
     * versions use the single deprecated locale field.
     */
    public static Locale getCurrentLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Does nothing when no view in the activity has focus, so focus must be set before calling.
     */
    public static void showKeyboard(Activity activity) {
        final View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Focus is requested first so that showKeyboard finds this field as the current focus. The
     * selection index equals the text length, which puts the caret after the last character.
     */
    public static void moveCursorToEndAndShowKeyboard(Activity activity, EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        showKeyboard(activity);
    }

    /**
     * No-op when the layout has no inner EditText.
     */
    public static void moveCursorToEndAndShowKeyboard(Activity activity, TextInputLayout editText) {
        EditText editTextView = editText.getEditText();
        if (editTextView != null) {
            moveCursorToEndAndShowKeyboard(activity, editTextView);
        }
    }

    /**
     * Opens the app's own details page in system settings, built from a package: URI of this
     * context's package name.
     */
    public static void goToAppPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                null);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // Required when the context is not an Activity, since starting an activity from such a
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * apply() writes asynchronously. getSavedCountryCode reads the same file and key, and returns
     * null until this has been called.
     */
    public static void saveCountryInfo(Context context, String countryCode) {
        context.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
            .edit().putString("Country", countryCode).apply();
    }

    public static String getSavedCountryCode(Context context) {
        return context.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
            .getString("Country", null);
    }

    /**
     * Saved code is resolved through getCountryEnumByCountryCode. With nothing saved, the default
     * country enum is returned, so the result is never null from this branch.
     */
    public static CountrySettings getCurrentCountry(Context context) {
        String countryCode = getSavedCountryCode(context);
        if (countryCode != null) {
            return getCountryEnumByCountryCode(countryCode);
        } else {
            return CountrySettings.Companion.getDefaultCountryEnum();
        }
    }

    /**
     * Returns an upper-cased two-letter ISO code from the SIM, or else from the network operator.
     * Returns null after logging an analytics error when neither gives two letters.
     */
    public static String getCountryCodeBySimAndMobileNetwork(Context context, AnalyticsTracker tracker) {
        try {
            TelephonyManager phoneManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Try to get country code from SIM card
            String country = phoneManager.getSimCountryIso();
            // Length check rejects empty or malformed values; for example "gb" becomes "GB".
            if (country != null && country.length() == 2) { // SIM country code is available
                return country.toUpperCase(Locale.US);
            } else if (phoneManager.getPhoneType()
                != TelephonyManager.PHONE_TYPE_CDMA) { // Device is not a CDMA phone
                country = phoneManager.getNetworkCountryIso();
                if (country != null && country.length() == 2) { // network country code is available
                    return country.toUpperCase(Locale.US);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tracker.logError("unable_to_get_user_country_by_sim",
            "Unable to get user country by sim or network information");
        return null;
    }

    /**
     * Codes in the European list collapse to the single "EU" entry; for example "de" or "DE" both
     * become "EU" if listed. Other codes are compared exactly, including case.
     */
    public static CountrySettings getCountryEnumByCountryCode(String countryCode) {
        if (countryCode != null && !countryCode.isEmpty() && ICountryInfo.EUROPE_COUNTRIES.contains(countryCode.toUpperCase())) {
            countryCode = "EU";
        }

        // Scans every entry without breaking, so if two entries shared a code the last one would
        // win. A null or unmatched code yields the default country.
        CountrySettings countryEnum = null;
        for (CountrySettings ce : CountrySettings.values()) {
            if (ce.getCountryInfo().getCountryCode().equals(countryCode)) {
                countryEnum = ce;
            }
        }
        return countryEnum == null ? CountrySettings.Companion.getDefaultCountryEnum() : countryEnum;
    }

    /**
     * The "ROW" country adds no suffix. Any other code is appended after a space; for example
     * "photo prints" with "GB" gives "photo prints GB".
     */
    public static String getSearchKeywordWithCountryCode(Context context, String defaultKeyword) {
        String countryCode = getCurrentCountry(context).getCountryInfo().getCountryCode();
        if ("ROW".equalsIgnoreCase(countryCode)) {
            return defaultKeyword;
        } else {
            return defaultKeyword + " " + countryCode;
        }
    }

    public static PrintServiceSettings getPrintServiceSettings(Context context) {
        return getCurrentCountry(context).getPrintServiceSettings();
    }

    public static boolean isSingleRetailer(Context context) {
        return getCurrentCountry(context).getPrintServiceSettings().isSingleRetailer();
    }

    public static CurrencySettings getCurrencySettings(Context context) {
        return getCurrentCountry(context).getCurrencySettings();
    }

    /**
     * Case-insensitive; false whenever the first currency is null, even if both are null.
     */
    public static boolean isTheSameCurrency(String currency1, String currency2) {
        return currency1 != null && currency1.equalsIgnoreCase(currency2);
    }

    /**
     * Only id, latitude and longitude are stored, in the same preferences file as the country
     * code.
     */
    public static void saveStoreAsFavour(Context context, Store store) {
        SharedPreferences.Editor editor =
            context.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE)
                .edit();
        editor.putString("StoreId", store.getId());
        editor.putString("Latitude", store.getLatitude());
        editor.putString("Longitude", store.getLongitude());
        editor.apply();
    }

    /**
     * Returns null unless all three values were saved. The rebuilt Store carries only id and
     * coordinates, with no other store fields.
     */
    public static Store getFavouriteStore(Context context) {
        SharedPreferences sharedPreferences =
            context.getSharedPreferences("com.galvaren.fotofirst.userdetails", Context.MODE_PRIVATE);
        String storeId = sharedPreferences.getString("StoreId", null);
        String latitude = sharedPreferences.getString("Latitude", null);
        String longitude = sharedPreferences.getString("Longitude", null);
        if (storeId == null || latitude == null || longitude == null) {
            return null;
        } else {
            Store store = new Store();
            store.setId(storeId);
            store.setLatitude(latitude);
            store.setLongitude(longitude);
            return store;
        }
    }

    /**
     * suffix is the empty string here, so the base name is returned without a trailing space.
     */
    public static String getPrinticularClientName() {
        String suffix = "";
        return TextUtils.isEmpty(suffix) ? "Foto First - Android" : "Foto First - Android" + " " + suffix;
    }

    /**
     * For designer prints, matches if the photo equals any related photo of the item's original
     * DesignerPrintsPhoto. Otherwise it compares directly with the original photo.
     */
    public static boolean isTheSamePhoto(Photo photo, OrderItem orderItem) {
        if (PhotoKitUtils.isPhotoDesignerPrint(photo)) {
            Photo originalPhoto = orderItem.getOriginalPhoto();
            if (originalPhoto instanceof DesignerPrintsPhoto) {
                List<Photo> relatedPhotos = ((DesignerPrintsPhoto) originalPhoto).getRelatedPhotos();
                if (!relatedPhotos.isEmpty()) {
                    for (Photo relatedPhoto : relatedPhotos) {
                        // TODO: there should be a more efficient way to compare photos.
                        if (photo.equals(relatedPhoto)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            return photo.equals(orderItem.getOriginalPhoto());
        }
        // Reached only on the designer-print path when the original is not a DesignerPrintsPhoto,
        // has no related photos, or none match.
        return false;
    }

    /**
     * Only the first character is upper-cased, using the default locale; the rest is left
     * unchanged. Null or empty input is returned as is.
     */
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * The format string receives the country's currency symbol first and the price second,
     * formatted with the device locale. A null price returns null.
     */
    public static String getPriceString(Context context, Double price) {
        Locale locale = getCurrentLocale(context);
        String currencySymbol = getCurrencySettings(context).getCurrencySymbol();

        String priceFormat = context.getString(R.string.price_format);
        if (price != null) {
            return String.format(locale, priceFormat, currencySymbol, price);
        }
        return null;
    }

    /**
     * Same pattern as getPriceString, but it uses the discount format resource.
     */
    public static String getDiscountString(Context context, Double discountValue) {
        Locale locale = getCurrentLocale(context);
        String currencySymbol = getCurrencySettings(context).getCurrencySymbol();

        String discountFormat = context.getString(R.string.discount_format);
        if (discountValue != null) {
            return String.format(locale, discountFormat, currencySymbol, discountValue);
        }
        return null;
    }

    /**
     * Null or empty strings are ignored. Otherwise any handler able to view the parsed URI is
     * launched.
     */
    public static void viewUri(Context context, String sUri) {
        if (sUri==null || sUri.isEmpty()) {
            return;
        }

        Uri uri = Uri.parse(sUri);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Builds "pickup on <day> at <time>" text from the store's pickup ETA. An absent store or ETA
     * yields an empty Spanned.
     */
    public static Spanned pickupParse(Context context, Store store) {
        String pickupTexts = "";

        if (store == null || TextUtils.isEmpty(store.getPickUpEta())) {
            return Html.fromHtml(pickupTexts);
        }

        // The parse format uses the default locale, while the two output formats use the device's
        // current locale.
        DateFormat parseFormatter = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        DateFormat timeFormatter = new SimpleDateFormat("hh:mm a", GeneralUtils.getCurrentLocale(context));
        DateFormat dateFormatter = new SimpleDateFormat("MMM dd", GeneralUtils.getCurrentLocale(context));
        try {
            Date pickupDate = parseFormatter.parse(store.getPickUpEta());
            // Both sides are truncated to midnight so that only calendar days are compared.
            DateTime pickupDateTime = new DateTime(pickupDate).withTimeAtStartOfDay();
            DateTime today = new DateTime().withTimeAtStartOfDay();
            DateTime tomorrow = new DateTime().withTimeAtStartOfDay().plusDays(1);
            // An ETA on today or on any earlier day is shown with the "today" label plus its time.
            if (pickupDateTime.isEqual(today) || pickupDateTime.isBefore(today)) {
                String formattedTime = timeFormatter.format(pickupDate);
                pickupTexts = context.getString(R.string.pickup_date, context.getString(R.string.today),
                        formattedTime);
            } else if (pickupDateTime.isEqual(tomorrow)) {
                String formattedTime = timeFormatter.format(pickupDate);
                pickupTexts = context.getString(R.string.pickup_date, context.getString(R.string.tomorrow),
                        formattedTime);
            } else {
                String date = dateFormatter.format(pickupDate);
                String formattedTime = timeFormatter.format(pickupDate);
                pickupTexts = context.getString(R.string.pickup_date, date, formattedTime);
            }
        } catch (ParseException | NullPointerException pe) {
            pe.printStackTrace();
        }

        return HtmlUtils.INSTANCE.compatFromString(pickupTexts);
    }

    /**
     * For example, 10 miles returns 16.0934.
     */
    public static double mileToKM(double distanceInMiles) {
        // 1 mile = 1.60934 KM
        return distanceInMiles * 1.60934;
    }
}
