/*
 * Client facade for a print-ordering web API. One process-wide instance is restored from stored
 * client settings and holds two Retrofit service interfaces. Each remote call is turned into a
 * callback or subscriber notification, with transport failures wrapped into SDK errors. Store
 * lookups do more: each store's meta is unpacked, its distance is recomputed from the caller's
 * coordinates where possible, far stores are dropped (and, for the product variants, stores
 * without products), and multi-service results are merged and sorted nearest first. Template
 * listing either follows next links by itself or returns one page with its links so the caller
 * pages. The device ID restored at startup is sent with order, push-registration and upload
 * requests.
 */
package com.galvaren.printicularsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.galvaren.printicularsdk.api.PrinticularSdkException;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.AuthService;
import com.galvaren.printicularsdk.api.service.JsonApiServiceGenerator;
import com.galvaren.printicularsdk.api.service.JsonServiceGenerator;
import com.galvaren.printicularsdk.api.service.PrinticularService;
import com.galvaren.printicularsdk.api.utils.GeneralUtils;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
import com.galvaren.printicularsdk.model.Links;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.model.jsonapi.Meta;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.Tax;
import com.galvaren.printicularsdk.model.jsonapi.Territory;
import com.galvaren.printicularsdk.model.jsonapi.Version;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.PagedProductTemplateResponse;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.sdk.Sdk;
import com.galvaren.printicularsdk.sharedpreference.HttpClientData;
import com.galvaren.printicularsdk.sharedpreference.Preferences;
import com.galvaren.printicularsdk.sharedpreference.SharedPreferencesInteractor;
import com.galvaren.printicularsdk.sharedpreference.TreasureGsonConverterFactory;
import com.galvaren.printicularsdk.utils.JsonApiUtils;
import com.galvaren.printicularsdk.utils.Md5Utils;
import com.galvaren.printicularsdk.utils.ProductUtils;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.JsonBuffer;
import moe.banana.jsonapi2.ObjectDocument;

import org.reactivestreams.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PrinticularSDK extends Sdk {

  /**
   * Plain JSON service built during restore; it is also handed to both upload managers and exposed
   * through getAuthService.
   */
  private AuthService mAuthService;

  /**
   * JSON:API service behind every remote call in this class; it is set once during restore and
   * never reassigned afterwards.
   */
  private PrinticularService mPrinticularService;

  /**
   * Process-wide instance. It stays null until a shared overload restores it successfully, and
   * whichever overload succeeds first fixes the settings source for the rest of the process.
   */
  private static PrinticularSDK sPrinticularSDK;

  /**
   * Private, so instances only come from the two restoreInstance methods, which are reached
   * through shared.
   */
  private PrinticularSDK() {
  }

  /**
   * Builds an instance from the Treasure-backed Preferences: it copies the client settings,
   * ensures a device ID exists, then creates both services.
   */
  private static PrinticularSDK restoreInstance(Context context) {
    PrinticularSDK printicularSdk = new PrinticularSDK();
    // The converter factory is registered before Treasure.get builds the Preferences accessor, so
    // that accessor is created with the Gson-based converter.
    Treasure.setConverterFactory(new TreasureGsonConverterFactory());
    Preferences preferences = Treasure.get(context.getApplicationContext(), Preferences.class);
    printicularSdk.appName = preferences.getAppName();
    printicularSdk.appVersion = preferences.getAppVersion();
    printicularSdk.clientKey = preferences.getClientKey();
    // The staging and cache flags together pick the base URL through the inherited getBaseUrl.
    printicularSdk.baseUrl = getBaseUrl(preferences.isStaging(), preferences.isCacheAPI());
    printicularSdk.deviceId = preferences.getDeviceId();

    // If for some reason the device ID is empty, generate a new UUID and store it.
    if (TextUtils.isEmpty(printicularSdk.deviceId)) {
      // The new UUID is written back to preferences before use, so every later restore reuses the
      // same ID instead of minting another.
      String deviceId = UUID.randomUUID().toString();
      preferences.setDeviceId(deviceId);
      printicularSdk.deviceId = deviceId;
    }
    // The services are created last, after every field is filled, because the instance itself is
    // handed to the generators and anything they read from it is then already set.
    printicularSdk.mPrinticularService = JsonApiServiceGenerator.createService(printicularSdk, PrinticularService.class, false);
    printicularSdk.mAuthService = JsonServiceGenerator.createJsonService(printicularSdk, AuthService.class);
    return printicularSdk;
  }

  /**
   * Same restore as the Context overload, but it reads an HttpClientData record through
   * SharedPreferencesInteractor. It returns null when no record can be read, which leaves
   * sPrinticularSDK null, so the next shared call tries again.
   */
  private static PrinticularSDK restoreInstance(SharedPreferences sharedPreferences) {
    PrinticularSDK printicularSdk = new PrinticularSDK();
    HttpClientData clientData = new SharedPreferencesInteractor().readClientData(sharedPreferences);
    if (clientData == null) {
      timber.log.Timber.e("Cannot restore Printicular SDK instance");
      return null;
    }
    printicularSdk.appName = clientData.getAppName();
    printicularSdk.appVersion = clientData.getAppVersion();
    printicularSdk.clientKey = clientData.getClientKey();
    printicularSdk.baseUrl = getBaseUrl(clientData.isStaging(), clientData.isCacheAPI());
    printicularSdk.deviceId = clientData.getDeviceId();

    // If for some reason the device ID is empty, generate a new UUID and store it.
    if (TextUtils.isEmpty(printicularSdk.deviceId)) {
      String deviceId = UUID.randomUUID().toString();
      clientData.setDeviceId(deviceId);
      // The updated record is persisted through the same interactor that read it, so the generated
      // ID survives a restart.
      new SharedPreferencesInteractor().writeClientDataToSharedPreferences(sharedPreferences, clientData);
      printicularSdk.deviceId = deviceId;
    }

    printicularSdk.mPrinticularService = JsonApiServiceGenerator.createService(printicularSdk, PrinticularService.class, false);
    printicularSdk.mAuthService = JsonServiceGenerator.createJsonService(printicularSdk, AuthService.class);

    return printicularSdk;
  }

  /**
   * Lazily restores from SharedPreferences. Both shared overloads are static synchronized, so they
   * share the class lock and at most one restore runs at a time. This can return null when the
   * restore fails.
   */
  public static synchronized PrinticularSDK shared(SharedPreferences sharedPreferences) {
    if (sPrinticularSDK == null) {
      sPrinticularSDK = restoreInstance(sharedPreferences);
    }

    return sPrinticularSDK;
  }

  /**
   * Once an instance exists the context is ignored, and the existing instance is returned even if
   * it was restored from SharedPreferences.
   */
  public static synchronized PrinticularSDK shared(Context context) {
    if (sPrinticularSDK == null) {
      sPrinticularSDK = restoreInstance(context);
    }

    return sPrinticularSDK;
  }

  public AuthService getAuthService() {
    return mAuthService;
  }

  /**
   * Package-private, unlike getAuthService, so only code in this package can reach the JSON:API
   * service directly.
   */
  PrinticularService getPrinticularService() {
    return mPrinticularService;
  }

  /**
   * Handler for retrofit array response
   */
  private void responsePrintServiceArrayHandling(Response<ArrayDocument<PrintService>> response,
                                                 PrinticularCallback<ArrayDocument<PrintService>> callback) {
    // A successful response with no body still reaches onSuccess, with null. Only an unsuccessful
    // HTTP status goes to onFailure, with the error built from the response itself.
    if (response.isSuccessful()) {
      timber.log.Timber.i("Get print services call succeeded");
      final ArrayDocument<PrintService> services = response.body();

      if (services != null) { // Flag the products that need wrapping
        for (PrintService printService : services) {
          ProductUtils.setProductWrapIfNeeded(printService.getProducts());
        }
      }

      callback.onSuccess(services);
    } else {
      timber.log.Timber.e("Get print services call failed");
      callback.onFailure(PrinticularErrorUtils.createSdkError(response));
    }
  }

  /**
   * Filter out stores without any Products.
   */
  private void removeStoreWithoutProduct(List<Store> stores) {
    // Iterator.remove lets the list shrink during the pass; calling List.remove inside a for-each
    // loop would throw ConcurrentModificationException.
    Iterator<Store> iterator = stores.iterator();
    while (iterator.hasNext()) {
      Store store = iterator.next();
      List<Product> products = store.getProducts();

      // A null product list and an empty one both count as having no products.
      if (products == null || products.size() <= 0) {
        iterator.remove();
      }
    }
  }

  /**
   * Filter out stores which too far.
   */
  private void removeFarStore(List<Store> stores) {
    Iterator<Store> iterator = stores.iterator();
    while (iterator.hasNext()) {
      Store store = iterator.next();
      // The distance is whichever value storeArrayDocumentHandling set last: from the API meta or
      // from the local calculation.
      Double distance = store.getDistance();

      // A store with no distance is kept; only a known distance above 100 is dropped. For example,
      // 100.0 stays and 100.5 goes.
      if (distance != null && distance > 100) {
        iterator.remove();
      }
    }
  }

  /**
   * Handler for retrofit array response
   */
  private void responseStoreArrayHandling(Double lat, Double lng, String callName, Response<ArrayDocument<Store>> response,
                                          boolean checkProduct,
                                          PrinticularCallback<Store[]> callback) {
    // Three outcomes: an unsuccessful status fails with an error built from the response, a
    // successful null body fails with a generic error, and otherwise the stores are post-processed
    // and passed to onSuccess.
    if (response.isSuccessful()) {
      if (response.body() != null) {
        timber.log.Timber.i(callName + " succeeded");
        ArrayDocument<Store> storeArrayList = response.body();

        if (storeArrayList != null) {

          // lat and lng may be null, and then distances come only from meta. checkProduct is false
          // for getStores and true for the product variants.
          Store[] stores = storeArrayDocumentHandling(lat, lng, storeArrayList, checkProduct);

          callback.onSuccess(stores);
        } else {
          callback.onFailure(PrinticularErrorUtils.createSdkError(new Throwable("Something went wrong")));
        }

      } else {
        timber.log.Timber.e("Wrong jsonapi type, are you using the wrong Response Handling method?");
        callback.onFailure(PrinticularErrorUtils.createSdkError(new Throwable("Something went wrong")));
      }
    } else {
      timber.log.Timber.e(callName + " failed");
      callback.onFailure(PrinticularErrorUtils.createSdkError(response));
    }
  }

  /**
   * Handle {@link ArrayDocument<Store>}
   */
  private Store[] storeArrayDocumentHandling(Double lat, Double lng, ArrayDocument<Store> storeArrayList, boolean checkProduct) {
    // Fills an array slot by slot, so stores[i] matches document position i until the filters at
    // the end shrink the list.
    Store[] stores = new Store[storeArrayList.size()];

    //Unwrap meta json and remap into Store object
    JsonAdapter<Meta> providers = new Moshi.Builder().build().adapter(Meta.class);
    for (int i = 0; i < storeArrayList.size(); i++) {
      Store store = storeArrayList.get(i);
      if (store != null && store.getMeta() != null) {
        try {
          // The meta buffer is decoded into Meta, and its distance and pickup time are copied onto
          // the store. A JsonDataException leaves those fields as they were, and the store is
          // still kept.
          Meta meta = store.getMeta().get(providers);
          store.setDistance(meta.getDistance());
          store.setPickUpEta(meta.getPickupTime());

        } catch (JsonDataException e) {
          e.printStackTrace();
        }
      }

      // Calculate distance
      if (lat != null && lng != null && store != null) {
        if (store.getLatitude() != null && store.getLongitude() != null) {
          // These are read only after both parses succeed; if either parse throws
          // NumberFormatException, the meta distance survives.
          double slat = 0;
          double slng = 0;
          try {
            slat = Double.parseDouble(store.getLatitude());
            slng = Double.parseDouble(store.getLongitude());
            double distance = GeneralUtils.distanceMile(lat, lng, slat, slng);

            store.setDistance(distance);
          } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }
      }

      if (store != null) {
        // Flag the products that need wrapping
        ProductUtils.setProductWrapIfNeeded(store.getProducts());
      }
      stores[i] = store;
    }

    // The stores are copied into an ArrayList because the fixed-size list from Arrays.asList
    // rejects Iterator.remove with UnsupportedOperationException, and both filters rely on it.
    List<Store> sList = new ArrayList<>(Arrays.asList(stores));
    // The distance filter runs for every caller; the product filter runs only when checkProduct is
    // set.
    removeFarStore(sList);
    if (checkProduct) {
      removeStoreWithoutProduct(sList);
    }
    // The result may be shorter than the document, and an empty document yields an empty array.
    return sList.toArray(new Store[sList.size()]);
  }

  /**
   * Handle {@link List<ArrayDocument<Store>>}
   */
  private Store[] storeArrayDocumentHandling(Double lat, Double lng, List<ArrayDocument<Store>> storeArrayDocuments, boolean checkProduct) {
    // Each document is filtered on its own, then all survivors are pooled and sorted, so the
    // nearest store across every print service comes first whichever response arrived first. A
    // store returned for two services appears twice, because nothing here merges duplicates.
    List<Store> storeList = new ArrayList<>();
    for (ArrayDocument<Store> storeArrayDocument : storeArrayDocuments) {
      storeList.addAll(Arrays.asList(storeArrayDocumentHandling(lat, lng, storeArrayDocument, checkProduct)));
    }
    // Double.compareTo sorts ascending: distances 4.2, 0.8 and 1.5 come out as 0.8, 1.5 and 4.2.
    Collections.sort(storeList, (opt1, opt2) -> opt1.getDistance().compareTo(opt2.getDistance()));
    return storeList.toArray(new Store[storeList.size()]);
  }

  /**
   * Gets all product templates, following the next links page by page.
   *
   * @param subscriber        receives each page of templates
   * @param countryCode       the country code
   * @param language          the language code
   * @param superCategoryName the super category name
   * @param categoryName      the category name
   */
  public void getTemplates(final Subscriber<List<ProductTemplate>> subscriber,
                           final String countryCode,
                           final String language,
                           final String superCategoryName,
                           final String categoryName) {

    // Starts the chained listing. The first page is requested with the query parameters, and
    // getCallback then follows each next link through the URL-only overload until a page has none.
    Call<ArrayDocument<ProductTemplate>> call = mPrinticularService.getTemplates(countryCode, language, superCategoryName, categoryName);
    call.enqueue(getCallback(subscriber));
  }

  /**
   * Gets one page of product templates.
   *
   * @param pageSize          the page size
   * @param pageOffset        the offset of the page's first template
   * @param superCategoryName the super category name
   * @param subscriber        receives the page
   */
  public void getPagedTemplates(int pageSize,
                                int pageOffset,
                                final String superCategoryName,
                                final Subscriber<PagedProductTemplateResponse> subscriber) {
    // One page only; the subscriber gets that page's links and decides whether to request more.
    Call<ArrayDocument<ProductTemplate>> call = mPrinticularService.getPagedTemplates(pageSize, pageOffset, superCategoryName);
    call.enqueue(getPagedCallback(subscriber));
  }

  /**
   * Continues manual paging with a link taken from a previous PagedProductTemplateResponse, using
   * the same single-page callback.
   */
  public void getPagedTemplates(String url, Subscriber<PagedProductTemplateResponse> subscriber) {
    Call<ArrayDocument<ProductTemplate>> call = mPrinticularService.getTemplates(url);
    call.enqueue(getPagedCallback(subscriber));
  }

  /**
   * Each request produces exactly one onNext followed by onComplete, carrying the page's templates
   * and links. A non-success status or a null body becomes an HttpException built from the
   * response.
   */
  private Callback<ArrayDocument<ProductTemplate>> getPagedCallback(final Subscriber<PagedProductTemplateResponse> subscriber) {
    return new Callback<ArrayDocument<ProductTemplate>>() {
      @Override
      public void onResponse(Call<ArrayDocument<ProductTemplate>> call, Response<ArrayDocument<ProductTemplate>> response) {
        if (response.isSuccessful() && response.body() != null) {
          PagedProductTemplateResponse templateResponse = new PagedProductTemplateResponse();
          // toArray followed by Arrays.asList gives a fixed-size list over a new array, separate
          // from the ArrayDocument.
          templateResponse.setProductTemplateList(Arrays.asList(response.body().toArray(new ProductTemplate[0])));
          templateResponse.setLinks(JsonApiUtils.getLinks(response.body().getLinks()));
          subscriber.onNext(templateResponse);
          subscriber.onComplete();
        } else {
          subscriber.onError(new HttpException(response));
        }
      }

      @Override
      public void onFailure(Call<ArrayDocument<ProductTemplate>> call, Throwable t) {
        subscriber.onError(t);
      }
    };
  }

  /**
   * Follow-up request in the chained listing; the URL is the next link from the previous page.
   */
  private void getTemplates(final Subscriber<List<ProductTemplate>> subscriber,
                            final String url) {
    Call<ArrayDocument<ProductTemplate>> call = mPrinticularService.getTemplates(url);
    call.enqueue(getCallback(subscriber));
  }

  /**
   * Each page is emitted with onNext as it arrives, then its next link decides between another
   * request and onComplete. For example, three pages where only the last has no next link give
   * three onNext calls and one onComplete.
   */
  private Callback<ArrayDocument<ProductTemplate>> getCallback(final Subscriber<List<ProductTemplate>> subscriber) {
    return new Callback<ArrayDocument<ProductTemplate>>() {
      @Override
      public void onResponse(Call<ArrayDocument<ProductTemplate>> call, Response<ArrayDocument<ProductTemplate>> response) {
        // Retrofit leaves the body null for an unsuccessful status, so a failed status, a null
        // body and an empty page all end the stream with onError. A listing whose first page is
        // empty therefore errors instead of completing.
        if (response.body() != null && response.body().size() != 0) {
          ProductTemplate[] templates = response.body().toArray(new ProductTemplate[0]);
          subscriber.onNext(Arrays.asList(templates));
          Links links = JsonApiUtils.getLinks(response.body().getLinks());
          // A null or empty next link ends the chain.
          if (links.getNext() != null && !links.getNext().isEmpty()) {
            // The same subscriber is passed on, so every page reaches one stream, and each request
            // is enqueued only after the previous response has arrived.
            getTemplates(subscriber, links.getNext());
          } else {
            subscriber.onComplete();
          }
        } else {
          subscriber.onError(new PrinticularSdkException("Product template response was not successful or had a null body"));
        }
      }

      @Override
      public void onFailure(Call<ArrayDocument<ProductTemplate>> call, Throwable t) {
        subscriber.onError(t);
      }
    };
  }

  /**
   * Gets a list of territories available.
   */
  public void getTerritories(final PrinticularCallback<Territory[]> callback) {
    // Pattern shared by the single-call methods below: the response is handed to the inherited
    // responseHandling with a label, while transport failures are logged and wrapped by
    // PrinticularErrorUtils.
    Call<Territory[]> call = mPrinticularService.getTerritories();
    call.enqueue(new Callback<Territory[]>() {
      @Override
      public void onResponse(Call<Territory[]> call, Response<Territory[]> response) {
        responseHandling("Get territories call", response, callback);
      }

      @Override
      public void onFailure(Call<Territory[]> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Gets a list of available print services.
   */
  public void getPrintServices(final String storeName, final PrinticularCallback<ArrayDocument<PrintService>> callback) {
    // Unlike the other list calls, this one goes through responsePrintServiceArrayHandling so
    // product wrap flags are set before the callback runs.
    Call<ArrayDocument<PrintService>> call = mPrinticularService.getPrintServices(storeName);
    call.enqueue(new Callback<ArrayDocument<PrintService>>() {
      @Override
      public void onResponse(Call<ArrayDocument<PrintService>> call, Response<ArrayDocument<PrintService>> response) {
        responsePrintServiceArrayHandling(response, callback);
      }

      @Override
      public void onFailure(Call<ArrayDocument<PrintService>> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Gets a list of available print services filtered by country.
   *
   * @param countryCode the country code to be used for filtering all print services
   */
  public void getPrintServicesByCountry(String countryCode, final PrinticularCallback<PrintService[]> callback) {
    // Array response passed through the shared handler; no product wrap flags are set on this
    // path.
    Call<PrintService[]> call = mPrinticularService.getPrintServicesByCountry(countryCode);
    call.enqueue(new Callback<PrintService[]>() {
      @Override
      public void onResponse(Call<PrintService[]> call, Response<PrintService[]> response) {
        responseHandling("Get print services by a country call", response, callback);
      }

      @Override
      public void onFailure(Call<PrintService[]> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Gets a list of available products filtered by print service id.
   */
  public void getProducts(final Integer serviceId, final PrinticularCallback<Product[]> callback) {
    // The serviceId is passed unchanged to the service method; the result goes through the shared
    // handler.
    Call<Product[]> call = mPrinticularService.getProducts(serviceId);
    call.enqueue(new Callback<Product[]>() {
      @Override
      public void onResponse(Call<Product[]> call, Response<Product[]> response) {
        responseHandling("Get products by services Id call", response, callback);
      }

      @Override
      public void onFailure(Call<Product[]> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Gets a list of available taxes filtered by territory id and print service id.
   */
  public void getTaxesByTerritory(final Integer territoryId, final Integer serviceId, final PrinticularCallback<Tax[]> callback) {
    // Both IDs are passed unchanged to the service method; the result goes through the shared
    // handler.
    Call<Tax[]> call = mPrinticularService.getTaxesByTerritoryId(territoryId, serviceId);
    call.enqueue(new Callback<Tax[]>() {
      @Override
      public void onResponse(Call<Tax[]> call, Response<Tax[]> response) {
        responseHandling("Get taxes by territory Id call", response, callback);
      }

      @Override
      public void onFailure(Call<Tax[]> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Get a list of available stores filtered by print service id, filter and location.
   *
   * @param productIds the product ids to filter by
   * @param filter     optional extra filter, left out of the request when empty
   * @param lat        latitude
   * @param lng        longitude
   */
  public void getStores(final Integer serviceId, Integer[] productIds, String filter, final Double lat, final Double lng,
                        final PrinticularCallback<Store[]> callback) {
    // Arrays.toString gives "[1, 2, 3]", and stripping whitespace sends "[1,2,3]". A null array
    // becomes the text "null".
    String ids = Arrays.toString(productIds).replaceAll("\\s", "");
    Call<ArrayDocument<Store>> call;

    // TextUtils.isEmpty treats null and "" alike, so both pick the overload without a filter
    // parameter.
    if (TextUtils.isEmpty(filter)) {
      call = mPrinticularService.getStores(serviceId, ids, lat, lng);
    } else {
      call = mPrinticularService.getStores(serviceId, ids, filter, lat, lng);
    }

    call.enqueue(new Callback<ArrayDocument<Store>>() {
      @Override
      public void onResponse(Call<ArrayDocument<Store>> call, Response<ArrayDocument<Store>> response) {
        // With checkProduct false, stores without products are kept and only the distance filter
        // applies.
        responseStoreArrayHandling(lat, lng, "Get stores call", response, false, callback);
      }

      @Override
      public void onFailure(Call<ArrayDocument<Store>> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Get a list of available stores with products filtered by print service id, filter and location.
   *
   * @param filter    optional extra filter, left out of the request when empty
   * @param lat       latitude
   * @param lng       longitude
   */
  public void getStoresWithProducts(Integer serviceId, String filter, final Double lat, final Double lng,
                                    final PrinticularCallback<Store[]> callback) {
    Call<ArrayDocument<Store>> call;
    if (TextUtils.isEmpty(filter)) {
      // Same choice as in getStores: an empty or null filter leaves the parameter out of the
      // request.
      call = mPrinticularService.getStoresWithProducts(serviceId, lat, lng);
    } else {
      call = mPrinticularService.getStoresWithProducts(serviceId, filter, lat, lng);
    }

    call.enqueue(new Callback<ArrayDocument<Store>>() {
      @Override
      public void onResponse(Call<ArrayDocument<Store>> call, Response<ArrayDocument<Store>> response) {
        // With checkProduct true, stores with no products are dropped as well.
        responseStoreArrayHandling(lat, lng, "Get stores with products call", response, true, callback);
      }

      @Override
      public void onFailure(Call<ArrayDocument<Store>> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Get a list of available stores with products for each of the given print services, filter and location.
   *
   * @param services the print services to query
   * @param filter   optional extra filter, left out of the request when empty
   * @param lat      latitude
   * @param lng      longitude
   */
  public void getStoresWithProducts(final List<PrintService> services, final String filter, final Double lat, final Double lng,
                                    final PrinticularCallback<Store[]> callback) {
    // The services are queried concurrently on the io scheduler. sequential and toList gather
    // every response into one list whose order need not follow the input list; the final distance
    // sort makes that order irrelevant.
    Flowable.fromIterable(services)
        .subscribeOn(Schedulers.io())
        .parallel()
        .runOn(Schedulers.io())
        .flatMap(printService -> {
          Flowable<ArrayDocument<Store>> call;
          if (TextUtils.isEmpty(filter)) {
            // Service IDs are parsed to int here. A non-numeric ID throws inside flatMap and fails
            // the whole stream into onError, like any failed request.
            call = mPrinticularService.getStoresWithProductsRx(Integer.parseInt(printService.getId()), lat, lng);
          } else {
            call = mPrinticularService.getStoresWithProductsRx(Integer.parseInt(printService.getId()), filter, lat, lng);
          }
          return call;
        })
        .sequential()
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<List<ArrayDocument<Store>>>() {
      // A single failing service fails the whole lookup, so no partial results are delivered. An
      // empty services list reaches here as an empty list and yields an empty array. Both
      // callbacks run on the Android main thread because of observeOn.
      @Override
      public void onSuccess(List<ArrayDocument<Store>> storeArrayDocuments) {
        //combine
        Store[] stores = storeArrayDocumentHandling(lat, lng, storeArrayDocuments, true);

        callback.onSuccess(stores);
      }

      @Override
      public void onError(Throwable error) {
        callback.onFailure(PrinticularErrorUtils.createSdkError(error));
      }
    });
  }

  /**
   * Get a list of available stores with products filtered by country and location.
   *
   * @param countryCode the country code to be used for filtering all print services
   * @param lat         latitude
   * @param lng         longitude
   */
  public void getStoresWithProducts(String countryCode, final Double lat, final Double lng,
                                    final PrinticularCallback<Store[]> callback) {

    // Two stages: the country's print services are fetched first, then every service is queried
    // for stores in parallel, as in the list overload. No filter is applied in this variant.
    mPrinticularService.getPrintServicesRx(countryCode)
        .subscribeOn(Schedulers.io())
        .flatMap(printServices -> {
          // Each fetched array is fanned out into one request per service, and all responses are
          // flattened into the single stream that toList collects.
          return Flowable.fromArray(printServices)
              .parallel()
              .runOn(Schedulers.io())
              .flatMap(printService -> mPrinticularService.getStoresWithProductsRx(Integer.parseInt(printService.getId()), lat, lng))
              .sequential();
        })
        .toList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<List<ArrayDocument<Store>>>() {
          @Override
          public void onSuccess(List<ArrayDocument<Store>> storeArrayDocuments) {
            //combine
            Store[] stores = storeArrayDocumentHandling(lat, lng, storeArrayDocuments, true);

            callback.onSuccess(stores);
          }

          @Override
          public void onError(Throwable error) {
            callback.onFailure(PrinticularErrorUtils.createSdkError(error));
          }
        });

  }

  /**
   * Fetches every content entry; both content calls use the log label "Get Promo Dialog".
   */
  public void getContents(final PrinticularCallback<Content[]> callback) {
    Call<Content[]> promoClickAction = mPrinticularService.getContents();
    promoClickAction.enqueue(new Callback<Content[]>() {
      @Override
      public void onResponse(Call<Content[]> call, Response<Content[]> response) {
        responseHandling("Get Promo Dialog", response, callback);
      }

      @Override
      public void onFailure(Call<Content[]> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Fetches one content entry selected by contentType, through the same shared handler.
   */
  public void getContent(String contentType, final PrinticularCallback<Content> callback) {
    Call<Content> promoClickAction = mPrinticularService.getContent(contentType);
    promoClickAction.enqueue(new Callback<Content>() {
      @Override
      public void onResponse(Call<Content> call, Response<Content> response) {
        responseHandling("Get Promo Dialog", response, callback);
      }

      @Override
      public void onFailure(Call<Content> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Get a list of available orders filtered by device id
   */
  public void getOrders(final PrinticularCallback<Order[]> callback) {
    // The request carries the device ID restored at startup, not one supplied by the caller.
    Call<Order[]> call = mPrinticularService.getOrders(deviceId);
    call.enqueue(new Callback<Order[]>() {

      @Override
      public void onResponse(Call<Order[]> call, Response<Order[]> response) {
        responseHandling("Get orders call", response, callback);
      }

      @Override
      public void onFailure(Call<Order[]> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Get one order filtered by device id and order id
   *
   * @param orderId  the order id
   */
  public void getOrder(Integer orderId, final PrinticularCallback<Order> callback) {
    // Both the order ID and the stored device ID are sent, so the order is looked up under this
    // install's ID.
    Call<Order> call = mPrinticularService.getOrder(orderId, deviceId);
    call.enqueue(new Callback<Order>() {

      @Override
      public void onResponse(Call<Order> call, Response<Order> response) {
        responseHandling("Get order call", response, callback);
      }

      @Override
      public void onFailure(Call<Order> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Send a dry run order request to API
   */
  public void postOrderDryRun(Order jsonApi, String couponCode, boolean confirmOrder, boolean getShippingMethods, final PrinticularCallback<Order> callback) {
    // The order is wrapped in a JSON:API document whose meta carries dryRun true, the coupon code
    // and the autoConfirm flag. getShippingMethods only chooses which service endpoint receives
    // the document.
    Call<Order> call;

    ObjectDocument<Order> payload = new ObjectDocument<>();
    payload.set(jsonApi);

    Meta meta = new Meta();
    meta.setDryRun(true);
    meta.setCouponCode(couponCode);
    meta.setAutoConfirm(confirmOrder);

    // Meta is serialised through a fresh Moshi adapter into a JsonBuffer, the same form that
    // storeArrayDocumentHandling decodes on the way in.
    payload.setMeta(JsonBuffer.create(new Moshi.Builder().build().adapter(Meta.class), meta));

    if (getShippingMethods) {
      call = mPrinticularService.postOrderDryRunShippingMethods(payload, deviceId);
    } else {
      call = mPrinticularService.postOrderDryRun(payload, deviceId);
    }

    call.enqueue(new Callback<Order>() {
      @Override
      public void onResponse(Call<Order> call, Response<Order> response) {
        responseHandling("Post order DRYRUN call", response, callback);
      }

      @Override
      public void onFailure(Call<Order> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Send an order to API
   */
  public void postOrder(Order jsonApi, String couponCode, boolean confirmOrder, final PrinticularCallback<Order> callback) {
    // Builds the same payload as postOrderDryRun but with dryRun false, and sends it to a single
    // endpoint.
    ObjectDocument<Order> payload = new ObjectDocument<>();
    payload.set(jsonApi);

    Meta meta = new Meta();
    meta.setDryRun(false);
    meta.setCouponCode(couponCode);
    meta.setAutoConfirm(confirmOrder);
    payload.setMeta(JsonBuffer.create(new Moshi.Builder().build().adapter(Meta.class), meta));

    Call<Order> call = mPrinticularService.postOrder(payload, deviceId);
    call.enqueue(new Callback<Order>() {
      @Override
      public void onResponse(Call<Order> call, Response<Order> response) {
        responseHandling("Post order call", response, callback);
      }

      @Override
      public void onFailure(Call<Order> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Send a confirmation call to API
   *
   * @param orderId        order id received from a saved order
   * @param transactionId  the payment transaction id
   * @param kinConfirmJwt  the confirmation jwt
   */
  public void confirmOrder(Integer orderId, String transactionId, String kinConfirmJwt, final PrinticularCallback<Order> callback) {
    // The body is a fresh Order holding only the transaction ID, the confirmation token and the ID
    // as text. orderId is also passed separately to the service call, along with the device ID.
    Order jsonApi = new Order();
    jsonApi.setTransactionId(transactionId);
    jsonApi.setKinConfirmJwt(kinConfirmJwt);
    jsonApi.setId(String.valueOf(orderId));

    Call<Order> call = mPrinticularService.confirmOrder(orderId, jsonApi, deviceId);
    call.enqueue(new Callback<Order>() {
      @Override
      public void onResponse(Call<Order> call, Response<Order> response) {
        responseHandling("Confirm order call", response, callback);
      }

      @Override
      public void onFailure(Call<Order> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  public void registerPushNotification(String fcmToken, final PrinticularCallback<PushNotificationTokenRegister> callback) {
    // The token record is tied to this install's device ID rather than to anything the caller
    // passes, then wrapped in a JSON:API document.
    PushNotificationTokenRegister token = new PushNotificationTokenRegister();
    token.setFcmToken(fcmToken);
    token.setDeviceId(this.deviceId);

    ObjectDocument<PushNotificationTokenRegister> document = new ObjectDocument<>();
    document.set(token);
    Call<PushNotificationTokenRegister> call = mPrinticularService.registerPushNotification(document);
    call.enqueue(new Callback<PushNotificationTokenRegister>() {
      @Override
      public void onResponse(Call<PushNotificationTokenRegister> call, Response<PushNotificationTokenRegister> response) {
        responseHandling("Push Token Register Call", response, callback);
      }

      @Override
      public void onFailure(Call<PushNotificationTokenRegister> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Get the blacklisted app versions.
   */
  public void getVersionBlacklist(final PrinticularCallback<Version> callback) {
    // The response goes through the shared handler like the other single calls.
    Call<Version> call = mPrinticularService.getVersionBlacklist();
    call.enqueue(new Callback<Version>() {
      @Override
      public void onResponse(Call<Version> call, Response<Version> response) {
        responseHandling("Get Version Blacklist", response, callback);
      }

      @Override
      public void onFailure(Call<Version> call, Throwable throwable) {
        timber.log.Timber.e(throwable);
        callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
      }
    });
  }

  /**
   * Creates a new UploadManager on every call with both services, the device ID and an Md5Utils,
   * then returns its Maybe. toBeCompressed is forwarded as given.
   */
  public Maybe<Image[]> beginPhotoUploadProcess(SharedPreferences preferences, PrinticularUploadCallback<Image[]> callback, List<Photo> photos, boolean toBeCompressed) {
    UploadManager uploadManager = new UploadManager(mAuthService, mPrinticularService, deviceId, new Md5Utils());
    return uploadManager.beginImageUploadProcess(preferences, photos, callback, toBeCompressed);
  }

  /**
   * The Context overload uses OldUploadManager instead and has no compression flag; the two
   * overloads are told apart only by the type of their first argument.
   */
  public Maybe<Image[]> beginPhotoUploadProcess(Context context, PrinticularUploadCallback<Image[]> callback, List<Photo> photos) {
    OldUploadManager oldUploadManager = new OldUploadManager(mAuthService, mPrinticularService, deviceId, new Md5Utils());
    return oldUploadManager.beginImageUploadProcess(context, photos, callback);
  }

}
