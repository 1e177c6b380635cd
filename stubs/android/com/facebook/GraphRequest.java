// Stands in for the Facebook SDK's GraphRequest: a real HTTP request to https://graph.facebook.com/<path>
// with the parameters and the access token; the callback gets the answer on the main thread.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private Callback callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Returns nothing here, whereas the SDK's executeAsync returns the GraphRequestAsyncTask
     * running the request.
     */
    public void executeAsync() {
        new Thread(() -> {
            GraphResponse response = execute();
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
        }).start();
    }

    private GraphResponse execute() {
        Uri.Builder uri = Uri.parse("https://graph.facebook.com/").buildUpon().appendEncodedPath(graphPath.replaceFirst("^/", ""));
        for (String key : parameters.keySet()) {
            // Only String values are read, so a Bundle entry of another type is sent as null here;
            // the SDK's request also formats numbers, booleans and its other supported parameter
            // types.
            uri.appendQueryParameter(key, parameters.getString(key));
        }
        if (accessToken != null) {
            uri.appendQueryParameter("access_token", accessToken.getToken());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            connection.setRequestMethod(httpMethod.name());
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                return new GraphResponse(null, new FacebookRequestError(error.optInt("code"), error.optString("message")));
            }
            return new GraphResponse(json, null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError(-1, String.valueOf(e.getMessage())));
        }
    }
}
