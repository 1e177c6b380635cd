/*
 * Turns a free-text address into a Location that holds only latitude and longitude, using the
 * platform Geocoder and returning an RxJava Single. When no geocoder service is present, the
 * Single fails at once with GeocoderNotAvailableException.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class GeocodingHelper {
  static Single<Location> search(Context ctx, String address) {
    Geocoder geocoder = new Geocoder(ctx);
    if (Geocoder.isPresent()) {
      Timber.i("Geocoder is available");
      return InternalGeocoderSearch(geocoder, address);
    } else {
      Timber.i("Geocoder is not available");
      return Single.error(new StoreSearchBaseActivity.GeocoderNotAvailableException());
    }
  }

  /**
   * The lookup runs only on subscription: it blocks on the io scheduler and delivers its result on
   * the main thread. It asks for at most one match. A null or empty list fails with
   * NoResultFromGeocoderException, and an exception thrown by the lookup reaches onError through
   * Single.create.
   */
  private static Single<Location> InternalGeocoderSearch(final Geocoder geocoder, final String address) {
    return Single.<Location>create(emitter -> {
      List<Address> addresses = geocoder.getFromLocationName(address, 1);
      if (addresses != null && addresses.size() > 0) {
        Location location = new Location("Geocoder");
        location.setLatitude(addresses.get(0).getLatitude());
        location.setLongitude(addresses.get(0).getLongitude());
        emitter.onSuccess(location);
      } else {
        emitter.onError(new StoreSearchBaseActivity.NoResultFromGeocoderException());
      }
    })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread());
  }
}
