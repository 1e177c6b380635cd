/*
 * Runs the authorization-code login inside a dialog. The constructor builds the authorize URL and
 * loads it in a WebView, and the WebViewClient watches every navigation for the redirect. An
 * RxJava chain then makes two token requests on the io scheduler and calls the listener on the
 * main thread. The dialog dismisses itself before every listener callback.
 */
package com.zenvatia.photokit.util;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvatia.photokit.network.InstagramApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows Instagram's authorize page in a WebView. When the page redirects to redirectUri, the code
 * it carries is exchanged for a long-lived access token, which the listener receives.
 */
public class InstagramLoginDialog extends Dialog {

    public interface OnSourceCodeRetrievalListener {
        void onSuccess(String code);

        void onError(String error);
    }

    public InstagramLoginDialog(Context context, String authUrl, String clientId, String clientSecret,
                                String redirectUri, OnSourceCodeRetrievalListener listener) {
        super(context);
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL returns false, so the WebView loads it itself and the login pages
                // work as usual.
                if (!url.startsWith(redirectUri)) {
                    return false;
                }
                Uri uri = Uri.parse(url);
                String code = uri.getQueryParameter("code");
                // A redirect without code carries an error; error_description is preferred over
                // error, and String.valueOf turns an absent error into the text null instead of
                // passing null.
                if (code == null) {
                    dismiss();
                    String error = uri.getQueryParameter("error_description");
                    listener.onError(error != null ? error : String.valueOf(uri.getQueryParameter("error")));
                    return true;
                }
                InstagramApiService service = InstagramApiService.retrofit.create(InstagramApiService.class);
                // concatMap runs the ig_exchange_token request only after the code exchange emits,
                // sending that first token's value to get the long-lived one.
                service.getAccessToken(clientId, clientSecret, "authorization_code", redirectUri, code)
                        .concatMap(token -> service.getLongLifeAccessToken("ig_exchange_token", clientSecret, token.getAccessToken()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(token -> {
                            dismiss();
                            listener.onSuccess(token.getAccessToken());
                        }, e -> {
                            dismiss();
                            listener.onError(String.valueOf(e.getMessage()));
                        });
                // Returning true keeps the WebView from loading the redirect URL while the
                // requests run.
                return true;
            }
        });
        // Uri.Builder encodes each parameter; response_type code asks for the code that the
        // redirect handler reads.
        webView.loadUrl(Uri.parse(authUrl).buildUpon()
                .appendQueryParameter("client_id", clientId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", "user_profile,user_media")
                .appendQueryParameter("response_type", "code")
                .build().toString());
        setContentView(webView);
    }
}
