// Stands in for Twitter Kit's TwitterCore: the active session, and the API client whose requests go
// to https://api.twitter.com/ with the app's key and the session's token.
package com.twitter.sdk.android.core;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.services.StatusesService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwitterCore {
    private static final TwitterCore INSTANCE = new TwitterCore();
    private final SessionManager sessionManager = new SessionManager();

    /**
     * Works before Twitter.initialize here; Twitter Kit throws IllegalStateException then.
     */
    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ApiClient getApiClient() {
        // New client each call; a null session sends an empty token.
        return new ApiClient(sessionManager.getActiveSession());
    }

    public static class SessionManager {
        private TwitterSession activeSession;

        public TwitterSession getActiveSession() {
            return activeSession;
        }

        public void setActiveSession(TwitterSession session) {
            activeSession = session;
        }

        public void clearActiveSession() {
            activeSession = null;
        }
    }

    public static class ApiClient {
        private final Retrofit retrofit;

        ApiClient(TwitterSession session) {
            // Unsigned header, unlike Twitter Kit's OAuth 1.0a signatures; throws
            // NullPointerException before Twitter.initialize.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", "OAuth oauth_consumer_key=\"" + Twitter.config.authConfig.consumerKey
                            + "\", oauth_token=\"" + (session == null ? "" : session.token) + "\"")
                    .build())).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.twitter.com/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()))
                    .build();
        }

        public StatusesService getStatusesService() {
            return retrofit.create(StatusesService.class);
        }
    }
}
