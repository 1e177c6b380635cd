/*
 * Builds Retrofit service proxies that exchange JSON:API documents, converted by one shared Moshi
 * instance that holds the jsonapi2 resource adapters. createService asks
 * getBuilderWithInterceptors for a fresh Retrofit builder with a new OkHttp client, then sets the
 * Sdk's base URL and creates the proxy. The user-agent and logging interceptors are static and
 * shared by every client. The authentication interceptor is made on each call and picks either the
 * user token or the client key. Each service keeps the client and token it was built with.
 */
package com.galvaren.printicularsdk.api.service;

import com.galvaren.printicularsdk.UserAccountSdk;
import com.galvaren.printicularsdk.model.jsonapi.Address;
import com.galvaren.printicularsdk.model.jsonapi.Category;
import com.galvaren.printicularsdk.model.jsonapi.ClientPrintService;
import com.galvaren.printicularsdk.model.jsonapi.Clients;
import com.galvaren.printicularsdk.model.jsonapi.GiftCertificate;
import com.galvaren.printicularsdk.model.jsonapi.GiftCertificateTransaction;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.model.jsonapi.LineItem;
import com.galvaren.printicularsdk.model.jsonapi.Order;
import com.galvaren.printicularsdk.model.jsonapi.Price;
import com.galvaren.printicularsdk.model.jsonapi.PrintService;
import com.galvaren.printicularsdk.model.jsonapi.PrintServiceShippingMethod;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.galvaren.printicularsdk.model.jsonapi.ProductCategory;
import com.galvaren.printicularsdk.model.jsonapi.ProductCategoryImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductImage;
import com.galvaren.printicularsdk.model.jsonapi.ProductTag;
import com.galvaren.printicularsdk.model.jsonapi.PushNotificationTokenRegister;
import com.galvaren.printicularsdk.model.jsonapi.SingleTerritory;
import com.galvaren.printicularsdk.model.jsonapi.Store;
import com.galvaren.printicularsdk.model.jsonapi.Tax;
import com.galvaren.printicularsdk.model.jsonapi.Territory;
import com.galvaren.printicularsdk.model.jsonapi.Unknown;
import com.galvaren.printicularsdk.model.jsonapi.User;
import com.galvaren.printicularsdk.model.jsonapi.Version;
import com.galvaren.printicularsdk.model.jsonapi.content.Content;
import com.galvaren.printicularsdk.model.jsonapi.content.ContentTerritory;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplate;
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateCategory;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountChangePasswordRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountConfirmRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountForgotRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountLoginRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountRegisterRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountResume;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.request.AccountVerifyCodeRequest;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountForgotResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountRegistrationResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountResetResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.AccountVerifyCodeResponse;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.ClientUser;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Address;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Image;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2LineItem;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2PrintService;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Product;
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Store;
import com.galvaren.printicularsdk.sdk.Sdk;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.concurrent.TimeUnit;

import moe.banana.jsonapi2.JsonApiConverterFactory;
import moe.banana.jsonapi2.ResourceAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class JsonApiServiceGenerator {

    /**
     * Created on the first getBuilderWithInterceptors call from that Sdk's user agent and reused
     * after that, so a later Sdk with a different user agent still sends the first one.
     */
    private static UserAgentInterceptor sUserAgentInterceptor;
    // bodies carry passwords and account tokens, so they are not logged
    private static final HttpLoggingInterceptor sHttpLoggingInterceptor =
            new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    /**
     * Resource classes the JSON:API adapter factory can read and write. Any model type exchanged
     * through these services is registered here, including the v2 account requests and responses.
     */
    private static JsonAdapter.Factory jsonApiAdapterFactory = ResourceAdapterFactory.builder()
            .add(Territory.class)
            .add(Product.class)
            .add(ProductImage.class)
            .add(ProductTag.class)
            .add(ProductCategory.class)
            .add(ProductCategoryImage.class)
            .add(Price.class)
            .add(Order.class)
            .add(User.class)
            .add(LineItem.class)
            .add(Address.class)
            .add(Image.class)
            .add(PrintService.class)
            .add(Store.class)
            .add(Tax.class)
            .add(PushNotificationTokenRegister.class)
            .add(ProductTemplate.class)
            .add(Category.class)
            .add(Content.class)
            .add(ContentTerritory.class)
            .add(SingleTerritory.class)
            .add(Version.class)
            .add(ClientPrintService.class)
            .add(Clients.class)
            .add(ProductTemplateCategory.class)
            .add(PrintServiceShippingMethod.class)
            .add(AccountRegisterRequest.class)
            .add(AccountChangePasswordRequest.class)
            .add(AccountLoginRequest.class)
            .add(AccountResume.class)
            .add(AccountConfirmRequest.class)
            .add(AccountRegistrationResponse.class)
            .add(AccountVerifyCodeRequest.class)
            .add(AccountVerifyCodeResponse.class)
            .add(AccountResetResponse.class)
            .add(AccountForgotRequest.class)
            .add(AccountForgotResponse.class)
            .add(ClientUser.class)
            .add(V2Address.class)
            .add(V2Image.class)
            .add(V2LineItem.class)
            .add(V2Order.class)
            .add(V2PrintService.class)
            .add(V2Product.class)
            .add(V2Store.class)
            .add(GiftCertificate.class)
            .add(GiftCertificateTransaction.class)
            .add(Unknown.class)
            .build();

    /**
     * Built once, from the resource adapter factory, and shared by every service this class
     * creates.
     */
    private static final Moshi moshi =
            new Moshi.Builder().add(jsonApiAdapterFactory).build();

    /**
     * Returns a new builder on every call, so the base URL, client and call adapters of one
     * service never carry over into the next.
     */
    private static Retrofit.Builder getRetrofitBuilder() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .addConverterFactory(JsonApiConverterFactory.create(moshi));

        return builder;
    }

    private static AuthenticationInterceptor sAuthenticationInterceptor;

    /**
     * isAuthNeeded only takes effect when sdk is a UserAccountSdk. The user token is read once,
     * while the service is built. A service created before login, or before the token changes,
     * keeps sending the old token or the client key until it is created again.
     */
    public static <S> S createService(Sdk sdk, Class<S> serviceClass, boolean isAuthNeeded) {
        Retrofit.Builder builder = getBuilderWithInterceptors(sdk, isAuthNeeded);
        // Retrofit needs a base URL that ends with a slash when it has path segments, and the URLs
        // in Constants meet that.
        builder.baseUrl(sdk.getBaseUrl());

        Retrofit retrofit = builder.build();
        // Every call builds its own Retrofit and OkHttpClient, so services do not share a
        // connection pool or dispatcher.
        S sdkApi = retrofit.create(serviceClass);

        return sdkApi;
    }

    private static Retrofit.Builder getBuilderWithInterceptors(Sdk sdk, boolean isAuthNeeded) {

        Retrofit.Builder builder = JsonApiServiceGenerator.getRetrofitBuilder();

        if (null == sUserAgentInterceptor) {
            sUserAgentInterceptor = new UserAgentInterceptor(sdk.getUserAgent());
        }
        AuthenticationInterceptor authenticationInterceptor;
        // Example: with isAuthNeeded true and a UserAccountSdk whose token is t, ordinary requests
        // carry "Bearer t". With isAuthNeeded false, or with any other Sdk, they carry Bearer
        // followed by the client key.
        if (isAuthNeeded && sdk instanceof UserAccountSdk) {
            final UserAccountSdk serverSdk = (UserAccountSdk) sdk;
            String userAccountToken = serverSdk.getUserAccountToken();
            // A null token from getUserAccountToken leaves authKey null, and the interceptor then
            // falls back to the client key.
            authenticationInterceptor = new AuthenticationInterceptor(sdk.getClientKey(), userAccountToken);
        } else {
            authenticationInterceptor = new AuthenticationInterceptor(sdk.getClientKey());
        }

        // Application interceptors run in the order they are added: user agent, then logging, then
        // authentication. So the logger sees each request before the Authorization header is set.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        if (!httpClient.interceptors().contains(sUserAgentInterceptor)) {
            httpClient.addInterceptor(sUserAgentInterceptor);
        }
        if (!httpClient.interceptors().contains(sHttpLoggingInterceptor)) {
            httpClient.addInterceptor(sHttpLoggingInterceptor);
        }
        httpClient.addInterceptor(authenticationInterceptor);

        // Read and write timeouts are set to one minute, while the connect timeout stays at
        // OkHttp's default.
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);

        builder.client(httpClient.build());

        //RXJava call adapter
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        return builder;
    }
}
