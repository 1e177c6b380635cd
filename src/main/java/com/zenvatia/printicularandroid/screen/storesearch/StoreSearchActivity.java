/*
 * Finds printing stores around the device's current location or a typed query, then shows them in
 * a bottom-sheet list and as lettered pins on a Google map. On the first resume, a FAB click goes
 * through the permission dispatcher to searchCurrentLocation. The fused location callback then
 * hands the first fix to the base class's search, which in turn calls updateStoreAfterSearch. That
 * method rebuilds the adapter, drops the pins and resizes the map above the sheet. The base class
 * provides the shared sStores list, mSearchType and one timeout runnable covering both the
 * location dialog and the store-search dialog. The map arrives asynchronously, so pin drawing is
 * skipped until it exists.
 */
package com.zenvatia.printicularandroid.screen.storesearch;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityStoreSearchMapBinding;
import com.zenvatia.printicularandroid.settings.CountrySettings;
import com.zenvatia.printicularandroid.util.ErrorUtils;
import com.zenvatia.printicularandroid.util.GeneralUtils;
import com.zenvatia.printicularandroid.util.ScreenUtils;

public class StoreSearchActivity extends StoreSearchBaseActivity implements StoreRvAdapter.StoreListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener {

	/**
	 * Zoom used when animating to the first store pin after a search; the initial camera uses the
	 * country's own zoom instead.
	 */
	private static final float GOOGLE_MAP_ZOOM_LEVEL = 11;

	FrameLayout mFrameLayoutMap;
	Toolbar mToolbar;
	AppBarLayout mAppBarLayout;
	RecyclerView mRvStores;
	LinearLayout mLlBottomSheet;
	FloatingActionButton mFab;

	private BottomSheetBehavior mBottomSheetBehavior;
	private ProgressDialog mLocationSearchProgressDialog;
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationCallback mLocationCallback;
	private LocationRequest mLocationRequest;
	private GoogleMap mMap;
	/**
	 * True only until the first onResume, which starts one current-location search; later resumes
	 * don't repeat it.
	 */
	private boolean mShouldTryLocationSearch = true;
	// keeps alphabet index for map pins
	private String[] mIndexStrings = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private ActivityStoreSearchMapBinding binding;


	@Override
	public void confirmToShowMoreStores() {
		mTracker.logEvent("ORDER", "show_more_stores_dialog_displayed", "Show more stores dialog get displayed", null);
		// Removing the special products widens the set of stores that can fulfil the order, so the
		// last search is rerun afterwards.
		confirmToRemoveSpecialProducts((dialog, which) -> {
			sPrinticularOrder.removeSpecialProducts();

			// Reruns whichever kind of search produced the current list; a location rerun goes
			// through the FAB so the permission check happens again.
			if (mSearchType == SearchType.textSearch) {
				textSearch();
			} else {
				mFab.callOnClick();
			}

			mTracker.logEvent("ORDER", "removed_special_products", "A user decided to remove special products to see more stores", null);
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When the base class reports the app isn't ready, the layout is never inflated and no
		// view fields are bound.
		if (!mIsAppReady) return;

		binding = ActivityStoreSearchMapBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		mFrameLayoutMap = binding.frameLayoutMap;
		mToolbar = binding.toolbar;
		mAppBarLayout = binding.appBarLayout;
		mRvStores = binding.rvStores;
		mLlBottomSheet = binding.llBottomSheet;
		mFab = binding.fab;
		mEtSearch = binding.etSearch;

		setSupportActionBar(mToolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("");
		}

		mBottomSheetBehavior = BottomSheetBehavior.from(mLlBottomSheet);
		mRvStores.setHasFixedSize(true);

		setupLocationUpdates();

		mFab.setOnClickListener(view
				-> StoreSearchActivityPermissionsDispatcher.searchCurrentLocationWithPermissionCheck(StoreSearchActivity.this));

		mBottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.store_search_bottom_sheet_default_height));
		// The sheet starts hidden; updateStoreAfterSearch collapses it to its peek height once
		// there is something to list.
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The map is fetched asynchronously, so it can still be null when the first search
		// returns; its results then get no pins.
		setUpMapIfNeeded();

		mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
			mTracker.logEvent("Search", "text_search", "An user tried text location search", null);
			textSearch();
			return true;
		});

		// send location search straight away for current location search
		if (mShouldTryLocationSearch) {
			mFab.callOnClick();
			mShouldTryLocationSearch = false;
		}

		if (mStoreRvAdapter != null) mStoreRvAdapter.notifyDataSetChanged();
	}

	/**
	 * Reached from the permission dispatcher when fine location is refused; the text box remains
	 * as the fallback.
	 */
	void showDeniedForLocation() {
		ErrorUtils.displaySnackBarWithPermissionAction(this, mLlBottomSheet, R.string.msg_allow_location);
		// give option to search text
		suggestTextSearch();
	}

	void searchCurrentLocation() {
		showLocationSearchDialog();
		// A null looper delivers callbacks on the calling thread's looper, here the main thread,
		// so the callback can touch views directly.
		mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
	}

	private void stopLocationUpdates() {
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
		dismissLocationSearchDialog();
	}

	private void setupLocationUpdates() {
		mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		// Create the location request to start receiving updates
		mLocationRequest = LocationRequest.create();
		// These intervals matter only until the first delivery, because the callback stops updates
		// at once, making this a one-shot fix.
		mLocationRequest.setInterval(10 * 1000);
		mLocationRequest.setFastestInterval(5 * 1000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				stopLocationUpdates();
				// evaluate location result
				for (Location location : locationResult.getLocations()) {
					if (location != null) {
						mSearchType = SearchType.locationSearch;
						StoreSearchActivity.this.search(location);
						return;
					}
				}

				// if no location found return error and continue
				ErrorUtils.displaySnackBar(mEtSearch, R.string.error_cant_find_location);
				suggestTextSearch();
			}

			@Override
			public void onLocationAvailability(LocationAvailability locationAvailability) {
				super.onLocationAvailability(locationAvailability);

				// Location turned off ends the attempt immediately rather than waiting for the
				// timeout, and offers a jump to system location settings.
				if (!locationAvailability.isLocationAvailable()) {
					stopLocationUpdates();
					ErrorUtils.displaySnackBarWithSettingsAction(
							mEtSearch, R.string.error_location_service_off,
							view -> StoreSearchActivity.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));
					suggestTextSearch();
				}
			}
		};
	}

	@Override
	protected boolean textSearch() {
		boolean searchInitiated = false;
		// The map is cleared only when the base class actually started a search, so an ignored
		// query leaves the old pins in place.
		if (super.textSearch()) {
			searchInitiated = true;
			if (mMap != null) {
				mMap.clear();
			}
		}

		return searchInitiated;
	}


	@Override
	protected void updateStoreAfterSearch() {
		// Each search builds a fresh adapter over sStores with the current favourite store and the
		// show-more flag.
		boolean showMoreStoresOption = shouldShowMoreStoresOption(sPrinticularOrder);
		Store favouriteStore = GeneralUtils.getFavouriteStore(StoreSearchActivity.this);
		mStoreRvAdapter = new StoreRvAdapter(sStores, favouriteStore, showMoreStoresOption, StoreSearchActivity.this);
		mRvStores.setAdapter(mStoreRvAdapter);
		mStoreRvAdapter.notifyDataSetChanged();

		if (showMoreStoresOption) {
			mTracker.logEvent("ORDER", "show_more_stores_option_enabled", "Show more stores option enabled", null);
		}

		if (mMap != null) markStoresOnMap();

		// in case there is no store found?
		if (showMoreStoresOption || sStores.size() > 0) {

			hideKeyboard();
			// Posted so the list is measured with the new adapter before its height is read.
			mRvStores.post(() -> {
				// The map height is the screen height minus the status bar and the list height,
				// capped at the default sheet height. For example, a 1920 px screen with a 72 px
				// status bar, a 600 px list and a 400 px default gives 1920 − 72 − 400 = 1448 px.
				int rvHeight = Math.min(mRvStores.getMeasuredHeight(),
						getResources().getDimensionPixelSize(R.dimen.store_search_bottom_sheet_default_height));
				mFrameLayoutMap.getLayoutParams().height = ScreenUtils.getScreenDimensionsInPixels(StoreSearchActivity.this).y - ScreenUtils.getStatusBarHeight(StoreSearchActivity.this) - rvHeight;
				mFrameLayoutMap.requestLayout();
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			});
		} else {
			mFrameLayoutMap.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
			mFrameLayoutMap.requestLayout();
		}
	}

	@Override
	protected Runnable getTimeoutSearchRunnable() {
		return () -> {
			// One runnable serves both dialogs; whichever is still showing when SEARCH_TIMEOUT
			// elapses is dismissed with a timeout message.
			if (mLocationSearchProgressDialog != null && mLocationSearchProgressDialog.isShowing()) {
				dismissLocationSearchDialog();
				ErrorUtils.displaySnackBar(mLlBottomSheet, R.string.error_request_timed_out);
			}
			if (mStoreSearchProgressDialog != null && mStoreSearchProgressDialog.isShowing()) {
				dismissStoreSearchDialog();
				ErrorUtils.displaySnackBar(mLlBottomSheet, R.string.error_request_timed_out);
			}
		};
	}

	private void setUpMapIfNeeded() {
		// The null check keeps repeated resumes from requesting the map again once it has been
		// delivered.
		if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fgmt_map)).getMapAsync(googleMap -> {
                mMap = googleMap;
                if (mMap != null) setUpMap();
            });
		}
	}

	private void setUpMap() {
		// keep map focus relevant to relevant country
		setMapToRelevantRegion();

		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			mMap.setMyLocationEnabled(false);
		}

		mMap.getUiSettings().setMapToolbarEnabled(false);
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
		mMap.setOnInfoWindowClickListener(this);
		mMap.setOnMarkerClickListener(this);
	}

	private void setMapToRelevantRegion() {
		CountrySettings countrySettings = GeneralUtils.getCurrentCountry(this);
		// The camera starts over the current country's configured centre and zoom until a search
		// moves it.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(countrySettings.getCountryInfo().getLatitude(), countrySettings.getCountryInfo().getLongitude()), countrySettings.getCountryInfo().getZoom()));
	}

	private String getIndexLetter(int currentPosition) {
		// The first 26 positions get letters A–Z, after which numbering restarts from 1: position
		// 25 gives "Z", 26 gives "1" and 27 gives "2".
		return currentPosition < 26 ? mIndexStrings[currentPosition] : Integer.toString(currentPosition - 25);
	}

	// mark stores on google map with their index
	private void markStoresOnMap() {
		if (mMap == null) return;

		// With no stores, old pins are cleared so the map doesn't show results from an earlier
		// search.
		if (sStores == null || sStores.isEmpty()) {
			mMap.clear();
			return;
		}

		Store firstStore = sStores.get(0); // for camera view
		int index = 0;
		for (Store store : sStores) {

			View storeMarker = null;
			if (getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
				storeMarker = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_map_pin, null);
			}
			if (storeMarker != null) {
				TextView textView = storeMarker.findViewById(R.id.tv_pin_letter);
				textView.setText(getIndexLetter(index));
				textView.setGravity(Gravity.CENTER);
			}

			MarkerOptions markerOptions = new MarkerOptions();
			// Coordinates are stored as strings and parsed here; a non-numeric value throws
			// NumberFormatException.
			markerOptions.position(new LatLng(Double.parseDouble(store.getLatitude()), Double.parseDouble(store.getLongitude()))).title(store.getName());
			markerOptions.snippet(store.getAddress());
			// The inflated pin layout with its index letter is rendered to a bitmap because map
			// markers take images, not views.
			markerOptions.icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(StoreSearchActivity.this, storeMarker)));
			mMap.addMarker(markerOptions);

			index++;
		}

		// Animate the camera to the first marker
		mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(firstStore.getLatitude()),
				Double.parseDouble(firstStore.getLongitude())), GOOGLE_MAP_ZOOM_LEVEL));
	}


	// Converts the given view to a bitmap.
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setDrawingCacheEnabled(true);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		// The bitmap takes the view's measured size after it has been measured and laid out
		// against the screen dimensions, and is drawn at 16 bits per pixel.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_4444);

		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		view.setDrawingCacheEnabled(false);

		return bitmap;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Matches by address, so among stores sharing an address the first in list order is
		// selected.
		String snippet = marker.getSnippet();

		for (Store store : sStores) {
			if (store.getAddress().equals(snippet)) {
				storeSelected(sStores.indexOf(store));
				break;
			}
		}
	}

	private void showLocationSearchDialog() {
		// An already showing dialog returns early, which also stops a second timeout from being
		// posted for the same attempt.
		if (mLocationSearchProgressDialog != null && mLocationSearchProgressDialog.isShowing()) return;

		mLocationSearchProgressDialog = new ProgressDialog(this);
		mLocationSearchProgressDialog.setMessage(getString(R.string.getting_current_location));
		mLocationSearchProgressDialog.setOnCancelListener(dialog -> {
			// Cancelling removes the pending timeout first so it can't later report a timeout for
			// a search the user abandoned.
			timeoutHandler.removeCallbacks(timeoutSearchRunnable);
			Toast.makeText(getApplicationContext(), R.string.search_cancel, Toast.LENGTH_SHORT).show();
			stopLocationUpdates();
		});
		mLocationSearchProgressDialog.show();

		// start timeout handler
		timeoutHandler.postDelayed(timeoutSearchRunnable, SEARCH_TIMEOUT);
	}

	private void dismissLocationSearchDialog() {
		try {
			if (mLocationSearchProgressDialog != null && mLocationSearchProgressDialog.isShowing()) {
				mLocationSearchProgressDialog.dismiss();
				// the pending timeout is no longer needed
				timeoutHandler.removeCallbacks(timeoutSearchRunnable);
			}
		} catch (IllegalArgumentException iae) {
			// An IllegalArgumentException from dismissal is printed and swallowed so cleanup
			// doesn't crash the screen.
			iae.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The result is forwarded so the dispatcher can start the location search or show the
		// denial message.
		StoreSearchActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Expanding the sheet lets the highlighted row for the tapped pin be seen.
		mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		mStoreRvAdapter.highlightSelectedMarkerStore(marker);
		// Returning false keeps the map's default marker behaviour, which centres the camera and
		// opens the info window.
		return false;
	}
}
