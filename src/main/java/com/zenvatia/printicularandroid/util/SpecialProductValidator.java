/*
 * Checks whether a store near the user can supply special-category products and, if so, records
 * that category id on the application's order, where PrintServiceUtils uses it to keep such
 * products. It runs only when the special store search flag is on and uses two sources of
 * coordinates: the favourite store's position, and a single fix from the fused location provider.
 * For each of the category ids 3, 10 and 11 that has products, it asks the SDK for stores and
 * marks the category once a store lies within the configured distance. Results arrive through
 * asynchronous callbacks, and both sources may add the same category id.
 */
package com.zenvatia.printicularandroid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.galvaren.printicularsdk.PrinticularSDK;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.PrinticularApplication;

import java.util.List;

public class SpecialProductValidator {

    private PrinticularApplication mPrinticularApplication;

    public SpecialProductValidator(PrinticularApplication application) {
        mPrinticularApplication = application;
    }

    /**
     * Both checks run independently; the favourite store check needs no location permission.
     */
    public void checkSpecialProductAvailability() {
        if (FirebaseSettings.isSpecialProductStoreSearchEnabled(mPrinticularApplication)) {
            checkSpecialProductWithFavStore();
            checkSpecialProductsWithUserLocation();
        }
    }

    /**
     * User may not always have GPS turned on both during logged in or when the app opens so
     * as an alternative we check the fav store's distance.
     */
    private void checkSpecialProductWithFavStore() {
        Store favouriteStore = GeneralUtils.getFavouriteStore(mPrinticularApplication);
        if (favouriteStore != null) {
            // Double.parseDouble throws on a null or non-numeric coordinate string.
            checkSpecialProduct(Double.parseDouble(favouriteStore.getLatitude()),
                    Double.parseDouble(favouriteStore.getLongitude()));
        }
    }

    /**
     * Use the user's location to determine if the nearest store is within the special category product's distance or not.
     */
    private void checkSpecialProductsWithUserLocation() {
        // Either fine or coarse permission is enough.
        if (!hasLocationPermission()) {
            return;
        }

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(mPrinticularApplication);
        LocationRequest mLocationRequest = LocationRequest.create();
        // A 5 second interval is requested, but the callback removes itself on its first result,
        // so at most one batch is handled.
        mLocationRequest.setInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Removing updates before processing stops later results from starting more store
                // searches.
                fusedLocationProviderClient.removeLocationUpdates(this);
                // Only the first non-null location in the batch is checked.
                for (Location location : locationResult.getLocations()) {
                    if (location == null) {
                        continue;
                    }
                    checkSpecialProduct(location.getLatitude(), location.getLongitude());
                    break;
                }
            }
        };

        fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, locationCallback, null);
    }

    private boolean hasLocationPermission() {
        return ActivityCompat.checkSelfPermission(mPrinticularApplication,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mPrinticularApplication,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void checkSpecialProduct(double latitude, double longitude) {
        // Special product category ids
        checkSpecialProductStoreIfNeeded(latitude, longitude, 3);
        checkSpecialProductStoreIfNeeded(latitude, longitude, 10);
        checkSpecialProductStoreIfNeeded(latitude, longitude, 11);
    }

    private void checkSpecialProductStoreIfNeeded(double latitude, double longitude, int specialCategoryId) {
        // Only categories with products for this order under id 7 lead to a store search; an empty
        // list ends the check for that category.
        List<Product> products = ProductUtils.INSTANCE.getProductsByCategoryAndPrintService(
                mPrinticularApplication,
                PrinticularApplication.getPrinticularOrder(),
                specialCategoryId,
                7);

        if (!products.isEmpty()) {
            checkSpecialProductStore(latitude, longitude, specialCategoryId, products);
        }
    }

    private void checkSpecialProductStore(double latitude, double longitude, int specialCategoryId, List<Product> products) {
        double maxStoreDistance = FirebaseSettings.getSpecialProductStoreDistance(mPrinticularApplication);
        Integer[] productIds = ProductUtils.INSTANCE.getProductIdArray(products);
        // The same 7 goes to getStores with the product ids and an empty string, and the SDK is
        // built from the "com.galvaren.fotofirst" preferences file.
        PrinticularSDK.shared(mPrinticularApplication.getSharedPreferences("com.galvaren.fotofirst", Context.MODE_PRIVATE))
                .getStores(7,
                        productIds,
                        "",
                        latitude,
                        longitude,
                        new PrinticularCallback<Store[]>() {
                            @Override
                            public void onSuccess(Store[] stores) {
                                if (stores.length == 0) {
                                    return;
                                }

                                for (Store store : stores) {
                                    // The distance bound is inclusive and the first qualifying
                                    // store marks the category, e.g. with a max of 10 and
                                    // distances 12 then 8, the second store marks it.
                                    if (store.getDistance() <= maxStoreDistance) {
                                        PrinticularApplication.getPrinticularOrder().addAvailableSpecialCategoryId(specialCategoryId);
                                        return;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(PrinticularSdkError error) {
                                // A failure is only logged, so the category stays unmarked until a
                                // later check succeeds.
                                mPrinticularApplication.getAnalyticsTracker().logError("failed_to_check_special_products", error.getMsg());
                            }
                        });
    }
}
