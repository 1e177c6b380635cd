package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.Tax;
import com.galvaren.printicularsdk.model.jsonapi.Territory;
import com.galvaren.printicularsdk.model.jsonapi.Version;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;

import io.reactivex.Flowable;

import moe.banana.jsonapi2.ArrayDocument;
import moe.banana.jsonapi2.ObjectDocument;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit interface for the Printicular API, where each method maps to one HTTP request. Paths
 * starting with "1.0/" and "v2/" are resolved against the base URL the Retrofit instance was built
 * with, so neither may begin with a slash. Calls returning Call must be executed or enqueued by
 * the caller, while Flowable results emit once when subscribed.
 */
public interface PrinticularService {

    /**
     * Returns all versions
     * @return A Version Object
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @GET("1.0/version")
    Call<Version> getVersionBlacklist();

    /**
     * Return all PrintServices
     *
     * @return An array of PrintServices
     */
    @Deprecated
    @GET("1.0/printServices")
    Call<PrintService[]> getAllPrintServices();

    /**
     * Returns all PrintServices in a country, specified by country code.
     *
     * @param countryCode the country code to filter by, i.e. US
     * @return An array of PrintServices
     */
    @GET("1.0/territories/{country_code}/printServices")
    Call<PrintService[]> getPrintServicesByCountry(@Path("country_code") String countryCode);

    /**
     * Return all pickup PrintServices
     *
     * @return An array of PrintServices
     */
    @Deprecated
    @GET("1.0/printServices/pickup")
    Call<PrintService[]> getAllPickupServices();

    /**
     * Return all delivery PrintServices
     *
     * @return An array of PrintServices
     */
    @Deprecated
    @GET("1.0/printServices/delivery")
    Call<PrintService[]> getAllDeliveryServices();

    /**
     * Fetches every Content with its print services and content territories, plus the territory of
     * each ContentTerritory, in a single request. The include list sits in the path string, so it
     * cannot be changed per call.
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @GET("v2/client/content?include=Content.printServices,Content.contentTerritories,ContentTerritory.territory")
    Call<Content[]> getContents();

    /**
     * Same include list as getContents, but for the single Content whose id is substituted into
     * the path.
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @GET("v2/client/content/{id}?include=Content.printServices,Content.contentTerritories,ContentTerritory.territory")
    Call<Content> getContent(@Path("id") String id);

    /**
     * Returns all Territories
     *
     * @return an array of Territories
     */
    @GET("1.0/territories")
    Call<Territory[]> getTerritories();

    /**
     * Returns the product templates matching given groupType, ratio, tags, variant
     * @return An ArrayDocument of ProductTemplates
     */
    @GET("v2/client/product-templates?sort=-clientTemplateSortOrder")
    Call<ArrayDocument<ProductTemplate>> getTemplates(@Query("filter[groupType]") String groupType,
                                                      @Query("filter[ratio]") String ratio,
                                                      @Query("filter[tags]") String tags,
                                                      @Query("filter[variant]") String variant);
    /**
     * Returns the page of product templates at the given URL.
     * @return An ArrayDocument of ProductTemplates
     */
    @GET
    Call<ArrayDocument<ProductTemplate>> getTemplates(@Url String templatesUrl);

    /**
     * Returns a page of product templates.
     * @return An ArrayDocument of ProductTemplates
     */
    @GET("v2/client/product-templates?sort=-sortOrder")
    Call<ArrayDocument<ProductTemplate>> getPagedTemplates(@Query("page[limit]") int pageSize, @Query("page[offset]") int pageOffset, @Query("filter[templateType]") String category);

    /**
     * Return all products for a given PrintService id, must include prices with each product
     *
     * @param printServiceId The PrintService id
     * @return An array of singly represented Product
     */
    @GET("1.0/printServices/{id}/products?include=prices")
    Call<Product[]> getProducts(@Path("id") Integer printServiceId);

    /**
     * Return all taxes for a given PrintService id and territory id
     *
     * @param printServiceId The PrintService id
     * @param territoryId    The Territory id
     * @return An array of taxes for the print service in the specified territory
     */
    @GET("1.0/printServices/{print_service_id}/taxes")
    Call<Tax[]> getTaxesByTerritoryId(@Path("print_service_id") Integer printServiceId, @Query("filter[territory_id]") Integer territoryId);

    /**
     * Requests a new order
     *
     * @param order       A new order
     * @param deviceToken The current device token
     * @return A callback containing the order
     */
    @POST("1.0/users/0/orders?include=lineItems,address,products")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<Order> postOrder(@Body ObjectDocument<Order> order, @Query("deviceToken") String deviceToken);

    /**
     * Dry-run variant of postOrder. It targets the same endpoint as postOrder, and only the
     * include list differs: it adds giftCertificate and drops address, so a response parsed
     * through this call carries no address resource.
     */
    @POST("1.0/users/0/orders?include=lineItems,products,giftCertificate")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<Order> postOrderDryRun(@Body ObjectDocument<Order> order, @Query("deviceToken") String deviceToken);

    /**
     * Same as postOrderDryRun but also asks for shippingMethods, so the returned Order can offer
     * delivery options. Any other dry-run behaviour depends on the request body, not on this
     * method.
     */
    @POST("1.0/users/0/orders?include=lineItems,products,shippingMethods,giftCertificate")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<Order> postOrderDryRunShippingMethods(@Body ObjectDocument<Order> order, @Query("deviceToken") String deviceToken);


    /**
     * Requests all orders for current device token
     *
     * @param deviceToken The current device token
     * @return A callback containing the Orders list
     */
    @GET("1.0/users/0/orders?include=lineItems,address,products")
    Call<Order[]> getOrders(@Query("deviceToken") String deviceToken);

    /**
     * Requests single orders for current device token
     *
     * @param orderId The Id of the order
     * @param deviceToken The current device token
     * @return A callback containing the Order
     */
    @GET("1.0/users/0/orders/{order_id}?include=lineItems,address,products")
    Call<Order> getOrder(@Path("order_id") Integer orderId, @Query("deviceToken") String deviceToken);

    /**
     * Confirm an order.
     * @param orderId The id of the order
     * @param orderToConfirm The order to confirm
     * @param deviceToken The current device token
     * @return A callback containing the Order
     */
    @Headers({"Content-Type: application/vnd.api+json"})
    @PATCH("1.0/users/0/orders/{order_id}/confirm")
    Call<Order> confirmOrder(@Path("order_id") int orderId, @Body Order orderToConfirm, @Query("deviceToken") String deviceToken);

    /**
     * Requests the client's print services with their products
     *
     * @param tags tags filter or null
     * @return A list of current PrintServices with their products
     */
    @GET("1.0/clients/this/printServices?include=products.prices,client,products.categories")
    Call<ArrayDocument<PrintService>> getPrintServices(@Query("filter[tags]") String tags);

    /**
     * Rx counterpart of getPrintServices, with the same path and includes. It returns a plain
     * array rather than an ArrayDocument, so any document-level data is not exposed here.
     */
    @GET("1.0/clients/this/printServices?include=products.prices,client,products.categories")
    Flowable<PrintService[]> getPrintServicesRx(@Query("filter[tags]") String tags);

    /**
     * Requests a list of stores for given location and products
     *
     * @param printServiceId The id of PrintService
     * @param latitude  The geo-location latitude
     * @param longitude The geo-location longitude
     * @param productId     The selected product id
     * @return A callback containing the Stores list
     */
    @GET("1.0/printServices/{id}/stores")
    Call<ArrayDocument<Store>> getStores(@Path("id") Integer printServiceId, @Query("filter[products]") String productId,
                                        @Query("sort[latitude]") Double latitude, @Query("sort[longitude]") Double longitude);

    /**
     * Requests a list of stores for given retailerIds
     *
     * @param printServiceId The id of PrintService
     * @param productId     The selected product id
     * @param latitude  The geo-location latitude
     * @param longitude The geo-location longitude
     * @param retailerIds separated list of retailerIds
     * @return A callback containing the Stores list
     */
    @GET("1.0/printServices/{id}/stores")
    Call<ArrayDocument<Store>> getStores(@Path("id") Integer printServiceId, @Query("filter[products]") String productId,
                                         @Query("filter[retailerIds]") String retailerIds, @Query("sort[latitude]") Double latitude, @Query("sort[longitude]") Double longitude);

    /**
     * Requests a list of stores with their products for given location
     *
     * @param printServiceId The id of PrintService
     * @param latitude  The geo-location latitude
     * @param longitude The geo-location longitude
     * @return A callback containing the Stores list
     */
    @GET("1.0/printServices/{id}/stores?include=products.prices")
    Call<ArrayDocument<Store>> getStoresWithProducts(@Path("id") Integer printServiceId,
                                               @Query("sort[latitude]") Double latitude,
                                               @Query("sort[longitude]") Double longitude);

    /**
     * Requests a list of stores for given retailerIds and products
     *
     * @param printServiceId The id of PrintService
     * @param retailerIds comma separated list of retailerIds
     * @param latitude  The geo-location latitude
     * @param longitude The geo-location longitude
     * @return A callback containing the Stores list
     */
    @GET("1.0/printServices/{id}/stores?include=products.prices")
    Call<ArrayDocument<Store>> getStoresWithProducts(@Path("id") Integer printServiceId,
                                               @Query("filter[retailerIds]") String retailerIds,
                                               @Query("sort[latitude]") Double latitude,
                                               @Query("sort[longitude]") Double longitude);

    /**
     * Requests a list of stores with their products for given location
     *
     * @param printServiceId The id of PrintService
     * @param latitude  The geo-location latitude
     * @param longitude The geo-location longitude
     * @return A callback containing the Stores list
     */
    @GET("1.0/printServices/{id}/stores?include=products.prices")
    Flowable<ArrayDocument<Store>> getStoresWithProductsRx(@Path("id") Integer printServiceId,
                                                     @Query("sort[latitude]") Double latitude,
                                                     @Query("sort[longitude]") Double longitude);

    /**
     * Requests a list of stores for given retailerIds and products
     *
     * @param printServiceId The id of PrintService
     * @param retailerIds comma separated list of retailerIds
     * @param latitude  The geo-location latitude
     * @param longitude The geo-location longitude
     * @return A callback containing the Stores list
     */
    @GET("1.0/printServices/{id}/stores?include=products.prices")
    Flowable<ArrayDocument<Store>> getStoresWithProductsRx(@Path("id") Integer printServiceId,
                                                     @Query("filter[retailerIds]") String retailerIds,
                                                     @Query("sort[latitude]") Double latitude,
                                                     @Query("sort[longitude]") Double longitude);

    /**
     * Register images and get s3 upload request parameters
     * @param image The image document to register
     * @param deviceToken The current device token
     * @return A callback containing the registered image
     */
    @POST("1.0/users/0/images")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<Image> registerImage(@Body ObjectDocument<Image> image, @Query("deviceToken") String deviceToken);

    /**
     * Rx form of registerImage, which emits the one registered Image.
     */
    @POST("1.0/users/0/images")
    @Headers({"Content-Type: application/vnd.api+json"})
    Flowable<Image> registerImageRx(@Body ObjectDocument<Image> image, @Query("deviceToken") String deviceToken);

    /**
     * Registers several images in one POST using an ArrayDocument body, and emits them as an
     * array. It shares the endpoint of the single-image calls.
     */
    @POST("1.0/users/0/images")
    @Headers({"Content-Type: application/vnd.api+json"})
    Flowable<Image[]> registerImagesRx(@Body ArrayDocument<Image> images, @Query("deviceToken") String deviceToken);

    /**
     * Registers the device push token on the v2 API. Unlike the user endpoints, it sends no
     * deviceToken query.
     */
    @POST("v2/client/push-notification-token")
    @Headers({"Content-Type: application/vnd.api+json"})
    Call<PushNotificationTokenRegister> registerPushNotification(@Body ObjectDocument<PushNotificationTokenRegister> pushNotificationToken);
}
