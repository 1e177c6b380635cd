/*
 * Decides whether a promo content item should be shown and records coupons that are already in
 * use. shouldEnableContent needs isActive (promo type, territory and date window),
 * checkPrintService, and the promo's coupon to be absent from the promo preferences file.
 * addCouponToSharedPreferences writes each coupon as both key and value so that later checks find
 * it.
 */
package com.zenvatia.printicularandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.content.ContentTerritory;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2PrintService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PromoUtils {

    /**
     * The coupon code is both key and value in the PROMO_COUPON_KEY file; apply() writes to disk
     * asynchronously.
     */
    public void addCouponToSharedPreferences(Context context, String promoCoupon) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SharedPreferenceKeys.PROMO_COUPON_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor promoCouponKeyEditor = sharedPreferences.edit();
        promoCouponKeyEditor.putString(promoCoupon, promoCoupon);
        promoCouponKeyEditor.apply();
    }

    private boolean checkSharedPreferencesIfCouponIsPresent(Context context, Content promoContent) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                SharedPreferenceKeys.PROMO_COUPON_KEY, Context.MODE_PRIVATE);
        return checkSharedPreferencesIfCouponIsPresent(sharedPreferences, promoContent);
    }

    /**
     * Reads the promo's coupon code as the key, as saved by addCouponToSharedPreferences.
     * Returns true only when a stored value exists and equals the promo's coupon.
     */
    public boolean checkSharedPreferencesIfCouponIsPresent(SharedPreferences sharedPreferences, Content promoContent) {
        // For null content the key looked up is the empty string; for other content the coupon
        // comes from its app notification.
        String couponCode = getPromoCoupon(promoContent);
        String promoCoupon = sharedPreferences.getString(couponCode, null);
        if (promoCoupon == null) {
            return false;
        }

        return promoCoupon.equals(couponCode);
    }

    /**
     * Passes a null service, which makes checkPrintService accept any promo.
     */
    public boolean shouldEnableContent(Context context, Content promoContent) {
        if (promoContent == null) {
            return false;
        } else {
            return shouldEnableContent(context, promoContent, null);
        }
    }

    public boolean shouldEnableContent(Context context, Content promoContent, PrintService printService) {
        if (promoContent == null) {
            return false;
        }

        return isActive(promoContent, context) && checkPrintService(promoContent, printService)
                && !checkSharedPreferencesIfCouponIsPresent(context, promoContent);
    }


    /**
     * Returns true when the content, its service list or the service is missing; a present but
     * empty list returns false, and otherwise the ids must match exactly.
     */
    public boolean checkPrintService(Content promoContent, PrintService printService) {
        if (promoContent != null && promoContent.getPrintServices() != null && printService != null) {
            // promo is limited to a list of services: check if the current service is part of it
            List<V2PrintService> promoPrintServices = promoContent.getPrintServices();
            for (V2PrintService micropoPrintService : promoPrintServices) {
                if (micropoPrintService.getId().equals(printService.getId())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String getPromoCoupon(Content promoContent) {
        if (promoContent != null) {
            return promoContent.getAppNotification().getCouponCode();
        }
        return "";
    }

    public boolean isActive(Content promoContent, Context context) {
        return isActive(promoContent, GeneralUtils.getCurrentCountry(context).getCountryInfo().getCountryCode());
    }

    public boolean isActive(Content promoContent, String currentIsoCode) {
        if (promoContent == null) {
            return false;
        }

        String micropoType = promoContent.getPromoType();

        // Without territories the flag stays false, so the promo is inactive; with territories an
        // empty ISO code counts as a match.
        boolean isTerritoryActive = false;
        List<ContentTerritory> territories = promoContent.getContentTerritories();
        if (!(territories == null || territories.isEmpty())) {
            if (currentIsoCode.isEmpty()) {
                isTerritoryActive = true;
            } else {
                for (ContentTerritory territory : territories) {
                    String territoryCode = territory.getTerritory().getCountryCode();
                    if (territoryCode != null && !territoryCode.isEmpty() && territoryCode.equals(currentIsoCode)) {
                        isTerritoryActive = true;
                        break;
                    }
                }
            }
        }

        // The comparisons are strict, so the exact start or end instant is not active, and a date
        // that fails to parse makes the promo inactive.
        boolean isActiveDate;
        try {
            Date startDate = getDateFromString(promoContent.getStartDate());
            Date endDate = getDateFromString(promoContent.getEndDate());
            Calendar calendar = Calendar.getInstance();
            Date currentDate = calendar.getTime();
            isActiveDate = (currentDate.after(startDate) && currentDate.before(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // The promo type must equal "standard-app-notification" as well as passing the date and
        // territory checks.
        return !(micropoType == null || micropoType.isEmpty()) && (micropoType.equals("standard-app-notification"))
                && isActiveDate && isTerritoryActive;
    }

    /**
     * Every "Z" in the string is replaced, so a time ending in Z and one ending in +00:00 go
     * through the same parse.
     */
    private Date getDateFromString(String dateString) throws ParseException {
        // Replace a "Z" zone designator with +00:00 before parsing
        if (dateString.contains("Z"))
            dateString = dateString.replace("Z", "+00:00");
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(dateString);
    }
}
