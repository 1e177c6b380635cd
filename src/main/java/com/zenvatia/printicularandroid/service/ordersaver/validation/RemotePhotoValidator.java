/*
 * Checks a remote photo by sending an HTTP HEAD request to the original photo's URI over a
 * connection wrapped for Firebase Performance monitoring. Any status below 400 counts as
 * accessible, and any exception counts as inaccessible.
 */
package com.zenvatia.printicularandroid.service.ordersaver.validation;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.zenvatia.printicularandroid.model.OrderItem;

import java.net.HttpURLConnection;
import java.net.URL;

public final class RemotePhotoValidator implements PhotoValidator {

    RemotePhotoValidator() {
        // setFollowRedirects is static, so this affects every HttpURLConnection in the process,
        // and the status that gets checked is the one from the final redirect target.
        HttpURLConnection.setFollowRedirects(true);
    }

    @Override
    public ValidatedPhoto isPhotoAccessible(OrderItem item) {
        HttpURLConnection connection = null;
        // This property is process-wide, so keep-alive is turned off for all URL connections, not
        // only this one.
        System.setProperty("http.keepAlive", "false");
        try {
            URL url = new URL(item.getOriginalPhoto().getUri().toString());
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setRequestMethod("HEAD");
            // For example, 200 or 304 gives true, while 404 or 500 gives false.
            return new ValidatedPhoto(item, connection.getResponseCode() < 400);
        } catch (Exception ex) {
            ex.printStackTrace();
            return new ValidatedPhoto(item, false);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
