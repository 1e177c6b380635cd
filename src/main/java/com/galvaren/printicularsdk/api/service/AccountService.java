/*
 * Retrofit interface for the v2 client account endpoints: registration and its confirmation,
 * login, code verification, forgotten, reset and changed passwords, account resume, reading and
 * updating the account, and reading one order. Every method returns an unexecuted Call, which the
 * caller runs with execute or enqueue. The paths are relative, so they resolve against the base
 * URL of the Retrofit instance that created the proxy, and bodies go through that instance's
 * converter.
 */
package com.galvaren.printicularsdk.api.service;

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
import com.galvaren.printicularsdk.model.jsonapi.useraccounts.response.V2Order;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AccountService {

    /**
     * The path contains the segment register, so AuthenticationInterceptor sends the client key
     * here even when a user token is set.
     */
    @POST("v2/client/account/register")
    Call<AccountRegistrationResponse> register(@Body AccountRegisterRequest body);

    @POST("v2/client/account/change-password")
    Call<ClientUser> changePassword(@Body AccountChangePasswordRequest body);

    @POST("v2/client/account/login")
    Call<ClientUser> login(@Body AccountLoginRequest body);

    /**
     * The same model type serves as both the request body and the response.
     */
    @POST("v2/client/account/resume")
    Call<AccountResume> resumeAccount(@Body AccountResume body);

    /**
     * This path also passes the register segment check in AuthenticationInterceptor, so
     * confirmation is sent with the client key and not a user token.
     */
    @POST("v2/client/account/register/confirm")
    Call<ClientUser> confirmAccount(@Body AccountConfirmRequest body);

    @POST("v2/client/account/verify-code")
    Call<AccountVerifyCodeResponse> verifyCode(@Body AccountVerifyCodeRequest body);

    @POST("v2/client/account/forgot")
    Call<AccountForgotResponse> forgotPassword(@Body AccountForgotRequest body);

    /**
     * The include query is fixed inside the relative URL, and Retrofit substitutes orderId into
     * {id} as a path parameter.
     */
    @GET("v2/client/orders/{id}?include=Order.thumbnailImage")
    Call<V2Order> getOrder(@Path("id") String orderId);

    @GET("v2/client/account?include=Order.thumbnailImage")
    Call<ClientUser> getAccount();

    @POST("v2/client/account")
    Call<ClientUser> postAccount(@Body ClientUser body);

    @POST("v2/client/account/reset")
    Call<ClientUser> resetPassword(@Body AccountResetResponse body);
}
