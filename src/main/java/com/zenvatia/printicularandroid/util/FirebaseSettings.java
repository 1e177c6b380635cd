/*
 * Reads feature flags and tuning values from Firebase Remote Config. Each getter reports its key
 * and value to analytics through logConfiguration. That report is made only the first time a key
 * is seen, until resetLoggingStatus clears the record. logAllConfigs calls most getters once so
 * that the current configuration gets reported. Some getters also depend on the current country's
 * print service settings or on arguments from the caller.
 */
package com.zenvatia.printicularandroid.util;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.printicularandroid.PrinticularApplication;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class FirebaseSettings {
    private static final String CROPPING_OFF = "android_cropping_off";
    private static final String DISABLE_PRODUCT_CATEGORY = "android_disable_product_category";
    private static final String ENABLE_MORE_STORE_OPTION = "android_enable_more_store";
    private static final String ENABLE_DESIGNER_PRINT_PRODUCTS = "enable_designer_print_products";
    private static final String SPECIAL_PRODUCT_STORE_DISTANCE = "android_spprod_store_distance";
    private static final String TRANSER_ACCELERATION_ENABLED = "enable_s3_acceleration";
    private static final String PHOTO_SOURCE_ARRANGEMENT = "photo_source_arrangement";
    private static final String PRESIGNED_URL_UPLOAD_ENABLED = "enable_new_uploader";
    private static final String PREVIEW_DIALOG_BACKGROUND = "preview_dialog_bg";
    private static final String ENABLE_SHIPPING_OPTIONS = "enable_shipping_options";
    private static final String ENABLE_VIBRATION = "android_enable_vibration";
    private static final String ENABLE_AUTO_CROP = "android_enable_auto_crop";
    private static final String ENABLE_LOW_RES_WARNING = "enable_low_res_warning";
    private static final String ENABLE_NEW_CHOOSE_SIZE_SCREEN = "android_new_choose_size_enabled";

    /**
     * Passed as the first argument of every analytics event this class sends.
     */
    private static final String GA_CONFIGURATION = "Configuration";

    // Keys already reported to analytics, so each configuration is logged only once
    private static final Set<String> SET_LOGGED_ITEM = new HashSet<>();

    public static void resetLoggingStatus() {
        SET_LOGGED_ITEM.clear();
    }

    /**
     * Called for the logging side effect; the return values are dropped. The placeholder Product
     * and the "0" vibration key only serve to trigger logging. The second
     * isTransferAccelerationEnabled call finds its key already logged.
     */
    public static void logAllConfigs(Context context) {
        isCroppingOff(context);
        isProductAvailable(context, new Product());
        isMoreStoreOptionEnabled(context);
        isSpecialProductStoreSearchEnabled(context);
        getSpecialProductStoreDistance(context);
        isTransferAccelerationEnabled(context);
        isNewUploaderEnabled(context);
        getOrderOfPhotoSources(context);
        isTransferAccelerationEnabled(context);
        getPreviewDialogBackgroundColorString(context);
        isShippingOptionsEnable(context);
        isVibrationsEnabled(context, "0");
        isAutoCropEnabled(context);
        isLowResWarningEnabled(context);
        enableNewChooseSizeScreen(context);
    }

    public static boolean enableDesignerPrintProductSetting(Context context) {
        boolean result = FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_DESIGNER_PRINT_PRODUCTS);
        logConfiguration(context, ENABLE_DESIGNER_PRINT_PRODUCTS, Boolean.toString(result));
        return result;
    }

    /**
     * The remote value is forced to 0 when the current country's print service settings disable
     * the new screen. The logged value is the one after that override.
     */
    public static long enableNewChooseSizeScreen(Context context) {
        long enable = FirebaseRemoteConfig.getInstance().getLong(ENABLE_NEW_CHOOSE_SIZE_SCREEN);

        if (!GeneralUtils.getCurrentCountry(context).getPrintServiceSettings().isNewChooseSizeScreenEnabled()) {
            enable = 0;
        }

        logConfiguration(context, ENABLE_NEW_CHOOSE_SIZE_SCREEN, Long.toString(enable));

        return enable;
    }

    public static boolean isLowResWarningEnabled(Context context) {
        boolean result = FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_LOW_RES_WARNING);
        logConfiguration(context, ENABLE_LOW_RES_WARNING, Boolean.toString(result));
        return result;
    }

    public static boolean isAutoCropEnabled(Context context) {
        boolean result = FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_AUTO_CROP);
        logConfiguration(context, ENABLE_AUTO_CROP, Boolean.toString(result));
        return result;
    }

    /**
     * An empty value returns null and is not logged. Otherwise brackets are stripped and the rest
     * is split on commas without trimming. Example: "[a,b]" gives ["a","b"], while "[a, b]" gives
     * ["a"," b"].
     */
    public static List<String> getOrderOfPhotoSources(Context context) {
        String result = FirebaseRemoteConfig.getInstance().getString(PHOTO_SOURCE_ARRANGEMENT);
        if (result == null || result.isEmpty()) {
            return null;
        } else {
            logConfiguration(context, PHOTO_SOURCE_ARRANGEMENT, result);
            return Arrays.asList(result.replace("[", "").replace("]", "").split(","));
        }
    }

    /**
     * "0" turns vibration off for every key and "3" turns it on for every key. Any other value
     * turns it on only for the key equal to it. Example: a config of "2" returns true for key "2"
     * and false for key "1".
     */
    public static boolean isVibrationsEnabled(Context context, String key) {
        String result = FirebaseRemoteConfig.getInstance().getString(ENABLE_VIBRATION);
        logConfiguration(context, ENABLE_VIBRATION, result);
        if (result.equals("0")) {
            return false;
        }

        return result.equals("3") || result.equals(key);
    }

    public static boolean isCroppingOff(Context context) {
        boolean result = FirebaseRemoteConfig.getInstance().getBoolean(CROPPING_OFF);
        logConfiguration(context, CROPPING_OFF, Boolean.toString(result));
        return result;
    }

    public static boolean isShippingOptionsEnable(Context context) {
        boolean result = FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_SHIPPING_OPTIONS);
        logConfiguration(context, ENABLE_SHIPPING_OPTIONS, Boolean.toString(result));
        return result;
    }

    /**
     * The config lists disabled category ids separated by commas, and a match returns false. An
     * empty value becomes "-1" so the loop has one parsable entry. A non-numeric entry throws
     * NumberFormatException out of this method. Example: "3, 7" makes a product of category 7
     * unavailable.
     */
    public static boolean isProductAvailable(Context context, Product product) {
        String resultStr = FirebaseRemoteConfig.getInstance().getString(DISABLE_PRODUCT_CATEGORY);
        if (resultStr == null || resultStr.isEmpty()) {
            resultStr = "-1";
        }

        logConfiguration(context, DISABLE_PRODUCT_CATEGORY, resultStr);

        String[] productCategoryIds = resultStr.split(",");
        for (String productCategoryId : productCategoryIds) {
            Integer disabledProductCategoryId = Integer.valueOf(productCategoryId.trim());

            Integer thisProductCategoryId = product.getCategoryId();
            // A null category becomes -9999, so it is disabled only if -9999 is listed.
            if (thisProductCategoryId == null) {
                thisProductCategoryId = -9999;
            }
            if (thisProductCategoryId.equals(disabledProductCategoryId)) {
                return false;
            }
        }

        return true;
    }

    public static boolean isSpecialProductStoreSearchEnabled(Context context) {
        // Both methods log under the same key. Because the distance getter runs first, the numeric
        // distance is what gets reported, and this boolean lands in the "already logged" branch.
        double result = getSpecialProductStoreDistance(context);
        boolean boolResult = result > 0;
        logConfiguration(context, SPECIAL_PRODUCT_STORE_DISTANCE, Boolean.toString(boolResult));
        return boolResult;
    }

    public static double getSpecialProductStoreDistance(Context context) {
        double result = FirebaseRemoteConfig.getInstance().getDouble(SPECIAL_PRODUCT_STORE_DISTANCE);
        logConfiguration(context, SPECIAL_PRODUCT_STORE_DISTANCE, String.valueOf(result));
        return result;
    }

    public static boolean isMoreStoreOptionEnabled(Context context) {
        boolean result = FirebaseRemoteConfig.getInstance().getBoolean(ENABLE_MORE_STORE_OPTION);
        logConfiguration(context, ENABLE_MORE_STORE_OPTION, Boolean.toString(result));
        return result;
    }

    public static boolean isNewUploaderEnabled(Context context) {
        // Boolean.valueOf is true only for "true", ignoring case. Any other string, including an
        // empty one, gives false.
        boolean result = Boolean.valueOf(
                FirebaseRemoteConfig.getInstance().getString(PRESIGNED_URL_UPLOAD_ENABLED));
        logConfiguration(context, PRESIGNED_URL_UPLOAD_ENABLED, String.valueOf(result));
        return result;
    }

    public static boolean isTransferAccelerationEnabled(Context context) {
        boolean result = Boolean.valueOf(
                FirebaseRemoteConfig.getInstance().getString(TRANSER_ACCELERATION_ENABLED));
        logConfiguration(context, TRANSER_ACCELERATION_ENABLED, String.valueOf(result));
        return result;
    }

    public static String getPreviewDialogBackgroundColorString(Context context) {
        String result =
                FirebaseRemoteConfig.getInstance().getString(PREVIEW_DIALOG_BACKGROUND);
        logConfiguration(context, PREVIEW_DIALOG_BACKGROUND, result);

        return result;
    }

    private static void logConfiguration(Context context, String key, String value) {
        // Builds key + "_" + value and turns each '-', ',', '.' and '#' into '_'. Example:
        // "preview_dialog_bg" with "#ffffff" gives "preview_dialog_bg__ffffff".
        String paramName = (key + "_" + value).replaceAll("[-,.#]", "_");

        // Set.add returns false for a key already present. A later call with a changed value is
        // therefore only written to the debug log and never reaches analytics.
        if (SET_LOGGED_ITEM.add(key)) {
            ((PrinticularApplication) context.getApplicationContext()).getAnalyticsTracker()
                    .logEvent(GA_CONFIGURATION, paramName, null, null);

            Timber.d("Configuration " + paramName);
        } else {
            Timber.d("Already logged: Configuration " + paramName);
        }
    }
}
