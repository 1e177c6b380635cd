/*
 * Gates the current-location search behind the fine location permission. It calls
 * searchCurrentLocation directly when the permission is held, and otherwise requests it under code
 * 1. The activity forwards each permission result here, which either starts the search or shows
 * the denial message.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StoreSearchActivityPermissionsDispatcher {
    private static final int REQUEST_SEARCHCURRENTLOCATION = 1;

    private static final String[] PERMISSION_SEARCHCURRENTLOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private StoreSearchActivityPermissionsDispatcher() {
    }

    static void searchCurrentLocationWithPermissionCheck(StoreSearchActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SEARCHCURRENTLOCATION)) {
            target.searchCurrentLocation();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SEARCHCURRENTLOCATION, REQUEST_SEARCHCURRENTLOCATION);
        }
    }

    static void onRequestPermissionsResult(StoreSearchActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SEARCHCURRENTLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.searchCurrentLocation();
                } else {
                    target.showDeniedForLocation();
                }
                break;
            // Results for any other request code are left alone, since the activity passes every
            // permission result here.
            default:
                break;
        }
    }
}
