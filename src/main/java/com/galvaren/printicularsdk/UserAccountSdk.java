package com.galvaren.printicularsdk;

import android.content.Context;
import android.text.TextUtils;

import com.baoyz.treasure.Treasure;
import com.galvaren.printicularsdk.api.callback.PrinticularCallback;
import com.galvaren.printicularsdk.api.service.AccountService;
import com.galvaren.printicularsdk.api.service.JsonApiServiceGenerator;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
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
import com.galvaren.printicularsdk.sdk.Sdk;
import com.galvaren.printicularsdk.sharedpreference.Preferences;
import com.galvaren.printicularsdk.sharedpreference.TreasureGsonConverterFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * The User Account SDK deals with all functions related to managing user accounts (login , logout , reset passwords , update account details)
 * Responses from the API are transformed into some JSON:API models.
 */
@SuppressWarnings("WeakerAccess")
public class UserAccountSdk extends Sdk {

    private String userAccountToken = null;

    private static UserAccountSdk sdk;
    private ClientUser clientUser;
    private AccountService service;
    private String deviceId ;
    private Preferences preferences;

    private ArrayList<V2Order> orders = new ArrayList<>();

    /**
     * Synchronized so two threads cannot both see a null instance and restore it twice; only the
     * first call reads the preferences.
     */
    public synchronized static UserAccountSdk getInstance(Context context) {
        if (sdk == null) {
            sdk = restoreInstance(context);
        }
        return sdk;
    }

    /**
     * Restores the SDK state (including the user token) from the shared prefs.
     * @param context Context
     * @return User Account Sdk instance
     */
    private static UserAccountSdk restoreInstance(Context context) {
        // The static field is assigned before the preferences check, so when preferences are
        // missing getInstance still returns null but the static field keeps a half-initialised
        // instance and the next call will not retry.
        sdk = new UserAccountSdk();
        // Register prefs class with the converters.
        Treasure.setConverterFactory(new TreasureGsonConverterFactory());
        sdk.preferences = Treasure.get(context.getApplicationContext(), Preferences.class);
        if (sdk.preferences == null) {
            Timber.e("Cannot restore User Account instance");
            return null;
        }
        sdk.baseUrl = getBaseUrl(sdk.preferences.isStaging(), sdk.preferences.isCacheAPI());
        sdk.appName = sdk.preferences.getAppName();
        sdk.appVersion = sdk.preferences.getAppVersion();

        sdk.clientKey = sdk.preferences.getClientKey();
        // The stored token decides below whether the service is built as logged in, so it must be
        // read before generateService() runs.
        sdk.userAccountToken = sdk.preferences.getUserAccountToken();
        sdk.deviceId = sdk.preferences.getDeviceId();
        // The device id is created once and persisted, so later launches reuse it; only a null or
        // empty stored value makes a new UUID.
        if (TextUtils.isEmpty(sdk.deviceId)){
            String deviceId = UUID.randomUUID().toString();
            sdk.preferences.setDeviceId(deviceId);
            sdk.deviceId = deviceId;
        }

        // Builds the service only after every field above is set, since the generator receives the
        // whole sdk instance.
        generateService();

        return sdk;
    }

    /**
     * The service needs to be created/replaced every SDK changes.
     */
    private static void generateService() {
        // A non-null token counts as logged in here even when empty, unlike isLoggedIn(), which
        // also rejects the empty string.
        boolean isUserLoggedIn = sdk != null && sdk.userAccountToken != null;

        if (sdk != null)
            sdk.service = JsonApiServiceGenerator.createService(sdk, AccountService.class, isUserLoggedIn);
    }

    public String getUserAccountToken() {
        return userAccountToken;
    }

    /**
     * Persist the token value generated by the server in the shared prefs.
     * Set to NULL to remove it. This must be done also at log out
     * @param newToken String token. Get it with getUserAccountToken()
     */
    public void setUserAccountToken(String newToken) {
        // The order matters: the field and the persisted copy are updated before the service is
        // rebuilt, so the new service sees the new token.
        userAccountToken = newToken;
        preferences.setUserAccountToken(userAccountToken);
        generateService();
    }

    /**
     * User login side effects. This login is mainly based on the password. The username is the email address.
     *
     * @param eMail Email of the user
     * @param password plain and UTF-8 text of the password the user wants.
     * @param callback CallBacks.
     */
    public void login(String eMail, String password, final PrinticularCallback<ClientUser> callback) {
        AccountLoginRequest accountLoginRequest = new AccountLoginRequest();
        accountLoginRequest.setDeviceId(deviceId);
        accountLoginRequest.setEmailAddress(eMail);
        accountLoginRequest.setPassword(password);

        Call<ClientUser> clientUserRequestCall = this.service.login(accountLoginRequest);
        clientUserRequestCall.enqueue(new Callback<ClientUser>() {
            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }
                // May replace the stored token with the one in the response, which rebuilds the
                // service before the callback is told of success.
                validateAndSetClientUserResponse(response.body(), false);
                responseHandling("Log into account call", response, callback);
            }

            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * Erase side Effects of user logout
     */
    public void logout(){
        // Clearing the token also rebuilds the service as logged out and removes the token from
        // the stored preferences.
        this.setClientUser(null);
        this.setUserAccountToken(null);
        // Orders become null rather than empty, so getOrders() can return null after logout and
        // callers must check for it.
        this.orders = null;
    }

    /**
     * Assign a new password for the user account.
     *
     * @param newPassword plain and UTF-8 text of the new password for the user.
     * @param callback tis is the callback called by this method.
     */
    public void changePassword(String newPassword, final PrinticularCallback<ClientUser> callback) {

        AccountChangePasswordRequest request = new AccountChangePasswordRequest();
        request.setPassword(newPassword);

        Call<ClientUser> call = this.service.changePassword(request);

        call.enqueue(new Callback<ClientUser>() {
            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {

                // A 401 logs the user out before the failure callback runs, so the callback
                // already sees the logged-out state.
                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                } else {
                    validateAndSetClientUserResponse(response.body(), false);
                }

                responseHandling("Change password", response, callback);
            }

            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * Ask the server to send a reset token.
     *
     * @param emailAddress email of the account the user operates with.
     * @param callback callback callback
     */
    public void sendResetPasswordCode(String emailAddress, final PrinticularCallback<AccountForgotResponse> callback) {
        AccountForgotRequest request = new AccountForgotRequest();
        request.setDeviceId(deviceId);
        request.setEmailAddress(emailAddress);

        Call<AccountForgotResponse> call = this.service.forgotPassword(request);
        call.enqueue(new Callback<AccountForgotResponse>() {
            @Override
            public void onResponse(Call<AccountForgotResponse> call, Response<AccountForgotResponse> response) {
                responseHandling("Reset password call", response, callback);
            }

            @Override
            public void onFailure(Call<AccountForgotResponse> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * This method needs the Token (provided by the email) as a parameter to change the password (or resetting it).
     * @param password The new password provided by the user in the application
     * @param token Token given by the email
     * @param callback callback
     */
    public void resetPassword(String token, String password,
                              final PrinticularCallback<ClientUser> callback) {
        AccountResetResponse request = new AccountResetResponse();
        request.setPassword(password);
        request.setToken(token);
        Call<ClientUser> call = this.service.resetPassword(request);
        call.enqueue(new Callback<ClientUser>() {
            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }
                validateAndSetClientUserResponse(response.body(), false);
                responseHandling("Reset password", response, callback);
            }

            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    public void getV2Order(String orderId, final PrinticularCallback<V2Order> callback){

        Call<V2Order> call = this.service.getOrder(orderId);

        call.enqueue(new Callback<V2Order>() {
            @Override
            public void onResponse(Call<V2Order> call, Response<V2Order> response) {

                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }

                // If the user is not logged in, the result is reported as a failure.
                if (!isLoggedIn()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(
                            new IllegalStateException("User is not logged in")));
                    return;
                }

                // Replace the cached copy of this order with the fresh one
                if (orders != null && response.body() != null && response.body().getId() != null) {
                    for (int i = 0; i < orders.size(); i++) {
                        // A cached order with a null id throws here, because equals is called on
                        // the cached id.
                        if (orders.get(i).getId().equals(response.body().getId())) {
                            orders.set(i, response.body());
                        }
                    }
                }

                responseHandling("Get v2orders Order", response, callback);
            }

            @Override
            public void onFailure(Call<V2Order> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     *  This method is used to start a registration flow. It needs the user email and trigger that email send.
     *
     * @param email User e-mail
     * @param callback callback
     */
    public void register(String email,
                         final PrinticularCallback<AccountRegistrationResponse> callback) {
        AccountRegisterRequest request = new AccountRegisterRequest();
        request.setEmailAddress(email);
        request.setDeviceId(deviceId);
        Call<AccountRegistrationResponse> call = this.service.register(request);
        call.enqueue(new Callback<AccountRegistrationResponse>() {
            @Override
            public void onResponse(Call<AccountRegistrationResponse> call, Response<AccountRegistrationResponse> response) {
                responseHandling("Register Account call", response, callback);
            }

            @Override
            public void onFailure(Call<AccountRegistrationResponse> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * Delivers the token and new password at the end of new user registration.
     * @param token the token
     * @param newPassword password
     * @param callback callbacl
     */
    public void registerConfirm(String token, String newPassword, final PrinticularCallback<ClientUser> callback) {
        AccountConfirmRequest request = new AccountConfirmRequest();
        request.setToken(token);
        request.setPassword(newPassword);
        Call<ClientUser> call = this.service.confirmAccount(request);
        call.enqueue(new Callback<ClientUser>() {
            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {
                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                } else {
                    validateAndSetClientUserResponse(response.body(), false);
                }

                responseHandling("Confirm Account call", response, callback);
            }

            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * Starts the forgot password flow for the given e-mail.
     * @param email e-mail user
     * @param deviceId device id
     * @param callback callback
     */
    public void forgotPassword(String email, String deviceId, final PrinticularCallback<AccountRegistrationResponse> callback) {
        AccountForgotRequest request = new AccountForgotRequest();
        request.setEmailAddress(email);
        request.setDeviceId(deviceId);
        Call<AccountForgotResponse> call = this.service.forgotPassword(request);
        call.enqueue(new Callback<AccountForgotResponse>() {
            @Override
            public void onResponse(Call<AccountForgotResponse> call,
                                   Response<AccountForgotResponse> response) {

                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }

                responseHandling("Forgot password", response, callback);
            }

            @Override
            public void onFailure(Call<AccountForgotResponse> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    public void getAccount(final PrinticularCallback<ClientUser> callback) {
        Call<ClientUser> call = this.service.getAccount();
        call.enqueue(new Callback<ClientUser>() {
            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {

                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }
                // The user and the order cache are only replaced while logged in, and only this
                // call passes true, so only here is the order cache rebuilt from the account.
                if (isLoggedIn()) {
                    validateAndSetClientUserResponse(response.body(), true);
                }
                responseHandling("Get user account", response, callback);
            }

            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    public void postAccount(String name, String emailAddress, String phoneNumber,
                            final PrinticularCallback<ClientUser> callback) {

        // Needs a user from an earlier login, confirm, reset or account fetch, because the update
        // is sent with that user's id.
        if (clientUser == null) {
            callback.onFailure(PrinticularErrorUtils.createSdkError(
                    new IllegalStateException("Shouldn't be able to update account, client user is null")));
            return;
        }
        // A new object carries only the id and the three edited fields, so no other local user
        // data goes out with the request.
        ClientUser user = new ClientUser();
        user.setId(clientUser.getId());
        user.setEmailAddress(emailAddress);
        user.setName(name);
        user.setPhoneNumber(phoneNumber);
        Call<ClientUser> call = this.service.postAccount(user);
        call.enqueue(new Callback<ClientUser>() {
            @Override
            public void onResponse(Call<ClientUser> call, Response<ClientUser> response) {

                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                } else {
                    validateAndSetClientUserResponse(response.body(), false);
                }
                responseHandling("Update user account", response, callback);
            }

            @Override
            public void onFailure(Call<ClientUser> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * This verify Code are established at registration or at Password reset. The key parameter is the eMail.
     * @param code code
     * @param eMail user e-mail
     * @param isRegister is new user (registration).
     * @param callback returns the AccountVarifyCode obj or error.
     */
    public void verifyCode(String code, String eMail, boolean isRegister, final PrinticularCallback<AccountVerifyCodeResponse> callback) {

        AccountVerifyCodeRequest request = new AccountVerifyCodeRequest();
        request.setCode(code);
        request.setEmailAddress(eMail);
        if (isRegister) {
            // The server tells the two code flows apart by this usage value: "register" for
            // sign-up, "reset" for password reset.
            request.setUsageMethod("register");
        } else {
            request.setUsageMethod("reset");
        }


        Call<AccountVerifyCodeResponse> verifyCodeCall = this.service.verifyCode(request);
        verifyCodeCall.enqueue(new Callback<AccountVerifyCodeResponse>() {
            @Override
            public void onResponse(Call<AccountVerifyCodeResponse> call, Response<AccountVerifyCodeResponse> response) {

                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }
                responseHandling("Verify code", response, callback);
            }

            @Override
            public void onFailure(Call<AccountVerifyCodeResponse> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    public void resumeAccount(String deviceId, final PrinticularCallback<AccountResume> callback) {
        AccountResume request = new AccountResume();
        request.setDeviceId(deviceId);
        Call<AccountResume> call = this.service.resumeAccount(request);
        call.enqueue(new Callback<AccountResume>() {
            @Override
            public void onResponse(Call<AccountResume> call, Response<AccountResume> response) {

                logOutUserIfRequired(response);

                if (!response.isSuccessful()) {
                    callback.onFailure(PrinticularErrorUtils.createSdkError(response));
                    return;
                }
                // A missing or empty token in the body leaves the current token unchanged instead
                // of logging the user out.
                if (response.body() != null && response.body().getToken() != null && !response.body().getToken().isEmpty()) {
                    UserAccountSdk.this.setUserAccountToken(response.body().getToken());
                }
                responseHandling("Resume Login", response, callback);
            }

            @Override
            public void onFailure(Call<AccountResume> call, Throwable throwable) {
                Timber.e(throwable);
                callback.onFailure(PrinticularErrorUtils.createSdkError(throwable));
            }
        });
    }

    /**
     * Checks if the user is authenticated or not.
     *
     * @return TRUE if the user is authenticated, FALSE if not
     */
    public boolean isLoggedIn() {
        // Both null and empty tokens count as logged out.
        return (this.userAccountToken != null && !userAccountToken.isEmpty());
    }

    public ClientUser getClientUser() {
        return clientUser;
    }

    public void setClientUser(ClientUser clientUser) {
        this.clientUser = clientUser;
    }

    private void logOutUserIfRequired(Response<?> response) {
        // If unauthorized, this maybe means that the user account token is invalid
        if (response != null && !response.isSuccessful() && response.code() == 401) {
            logout();
        }
    }

    /**
     * A null user changes nothing. The token is only replaced by a non-empty one. When
     * fullAccountUpdate is true the order cache is rebuilt, empty if the user has no orders.
     */
    private void validateAndSetClientUserResponse(ClientUser clientUser, boolean fullAccountUpdate) {

        if (clientUser != null) {
            setClientUser(clientUser);
        }

        if (clientUser != null && clientUser.getToken() != null && !clientUser.getToken().isEmpty()) {
            setUserAccountToken(clientUser.getToken());
        }

        // With fullAccountUpdate true the cache is replaced, not merged, so orders missing from
        // the response are dropped.
        if(fullAccountUpdate) {
            orders = new ArrayList<>();
            if (clientUser != null && clientUser.getOrders() != null) {
                orders.addAll(clientUser.getOrders());
            }
        }
    }

    /**
     * The orders of the user.
     * @return the order of the user.
     */
    public List<V2Order> getOrders() {
        // The cache, which getV2Order refreshes, comes first once filled; the user's own order
        // list is returned while the cache is empty.
        if (orders != null && !orders.isEmpty()) {
            return orders;
        }
        if (clientUser != null && clientUser.getOrders() != null) {
            return clientUser.getOrders();
        }

        return orders;
    }
}
