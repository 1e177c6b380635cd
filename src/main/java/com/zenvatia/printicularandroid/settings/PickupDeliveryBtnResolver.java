/*
 * Chooses the styling of the pickup and delivery buttons from a numeric service type, the selected
 * store and the current country. It also lists the countries where pickup is available, along with
 * their display names. getSettings maps some service types straight to a constant and hands others
 * to helpers that inspect the store's retailer id, name or store type. Unlisted service types fall
 * back to a default chosen by country code.
 */
package com.zenvatia.printicularandroid.settings;

import android.content.Context;

import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.util.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class PickupDeliveryBtnResolver {

    public static PickupDeliveryBtnSettings getSettings(Context context, int serviceType, Store store) {
        // The country is looked up on every call, but only case 7 and the default branch read its
        // country code.
        final CountrySettings currentCountry = GeneralUtils.getCurrentCountry(context);

        // The service type is matched as a plain int, and any value without a case goes to the
        // default branch. Most cases return a fixed constant and ignore the store entirely.
        switch (serviceType) {
            case 2:
                return getWalgreensSettings(store);

            case 13:
                return getIndependentsSettings(store);

            case 1:
                return PickupDeliveryBtnSettings.WAREHOUSE;

            case 15:
                return getTimpsonSettings(store);

            case 14:
                return PickupDeliveryBtnSettings.FUJIUK;

            case 34:
                return PickupDeliveryBtnSettings.KITAMURA;

            case 26:
                return PickupDeliveryBtnSettings.FUJIAFRICA;

            case 24:
                return PickupDeliveryBtnSettings.FOTOFIRST;

            case 23:
                return PickupDeliveryBtnSettings.CVS;

            case 18:
                return PickupDeliveryBtnSettings.BARTELL;

            case 19:
                return PickupDeliveryBtnSettings.WALMART;

            case 20:
                return PickupDeliveryBtnSettings.SAMSCLUB;

            // The Kodak helper needs the country code because it returns different settings for US
            // than for any other country.
            case 7:
                return getKodakSettings(store, currentCountry.getCountryInfo().getCountryCode());

            case 45:
                return getGetPixSettings(store);

            default:
                // Because the literal is the receiver, a null country code gives false here and
                // falls through to DEFAULT, and matching ignores case, so "gb" also selects
                // DEFAULT_GB.
                if ("GB".equalsIgnoreCase(currentCountry.getCountryInfo().getCountryCode())) {
                    return PickupDeliveryBtnSettings.DEFAULT_GB;
                } else if ("NZ".equalsIgnoreCase(currentCountry.getCountryInfo().getCountryCode())) {
                    return PickupDeliveryBtnSettings.DEFAULT_NZ;
                } else {
                    return PickupDeliveryBtnSettings.DEFAULT;
                }
        }
    }

    /**
     * Walks every CountrySettings constant in declaration order and keeps the ones whose print
     * service allows pickup. It returns a new list, which is empty if no country qualifies.
     */
    public static List<CountrySettings> getPickupCountries() {
        List<CountrySettings> pickupCountriesSettings = new ArrayList<>();
        for (CountrySettings countrySettings : CountrySettings.values()) {
            if (countrySettings.getPrintServiceSettings().isPickupAvailable()) {
                pickupCountriesSettings.add(countrySettings);
            }
        }
        return pickupCountriesSettings;
    }

    /**
     * Resolves each country's string resource through the context. Name i in the result belongs to
     * element i of the input, so both lists can be paired by position.
     */
    public static List<String> getCountryNames(Context context, List<CountrySettings> list) {
        List<String> countryNames = new ArrayList<>();
        for (CountrySettings countrySettings : list) {
            countryNames.add(context.getString(countrySettings.getCountryInfo().getCountryStringId()));
        }
        return countryNames;
    }

    /**
     * A null store or any retailer id other than exactly "DR" gives WALGREENS, and the comparison
     * is case-sensitive.
     */
    private static PickupDeliveryBtnSettings getWalgreensSettings(Store store) {
        if (store != null && "DR".equals(store.getRetailerId())) {
            return PickupDeliveryBtnSettings.DUANE_READE;
        } else {
            return PickupDeliveryBtnSettings.WALGREENS;
        }
    }

    /**
     * Outside the US the store is ignored and the result is always DEFAULT. Inside the US,
     * "NAVARRO" is matched case-sensitively, so a store named "Navarro 12" gives CVS, and so does
     * a null store.
     */
    private static PickupDeliveryBtnSettings getKodakSettings(Store store, String countryCode) {
        if ("US".equalsIgnoreCase(countryCode)) {
            if (store != null && store.getName() != null && store.getName().contains("NAVARRO")) {
                return PickupDeliveryBtnSettings.NAVARRO;
            } else {
                return PickupDeliveryBtnSettings.CVS;
            }
        } else {
            return PickupDeliveryBtnSettings.DEFAULT;
        }
    }

    /**
     * Only a retailer id of exactly "snappy" gives SNAPPY, and a null store gives TIMPSON.
     */
    private static PickupDeliveryBtnSettings getTimpsonSettings(Store store) {
        if (store != null && "snappy".equals(store.getRetailerId())) {
            return PickupDeliveryBtnSettings.SNAPPY;
        } else {
            return PickupDeliveryBtnSettings.TIMPSON;
        }
    }

    /**
     * The check is null-safe and case-sensitive. Any store without "TEDS" in its type gets
     * DEFAULT.
     */
    private static PickupDeliveryBtnSettings getIndependentsSettings(Store store) {
        boolean teds = store != null && store.getStoreType() != null && store.getStoreType().contains("TEDS");
        if (teds) {
            return PickupDeliveryBtnSettings.TEDS;
        }
        return PickupDeliveryBtnSettings.DEFAULT;
    }

    /**
     * Lower-casing the store type makes each match ignore case. The first match wins, so
     * "staples-getpixca" gives STAPLES. A null store, a null type or no match gives KIOSK.
     */
    private static PickupDeliveryBtnSettings getGetPixSettings(Store store) {
        if (store != null && store.getStoreType() != null) {
            if (store.getStoreType().toLowerCase().contains("staples")) {
                return PickupDeliveryBtnSettings.STAPLES;
            } else if (store.getStoreType().toLowerCase().contains("loblaws")) {
                return PickupDeliveryBtnSettings.LOBLAWS;
            } else if (store.getStoreType().toLowerCase().contains("fujifilmca")) {
                return PickupDeliveryBtnSettings.FUJICA;
            } else if (store.getStoreType().toLowerCase().contains("getpixca")) {
                return PickupDeliveryBtnSettings.GETPIX;
            }
        }
        return PickupDeliveryBtnSettings.KIOSK;
    }

}
