/*
 * Robolectric unit tests of three SDK rules: the start-up checks in Sdk.initialize, keeping the
 * device id across restores from SharedPreferences, and turning an HTTP error response into an SDK
 * error value. Each test builds what it needs from the Robolectric application context. The
 * restore test reaches a private static method by reflection, so renaming that method or changing
 * its parameters breaks the test at run time rather than at compile time.
 */
package com.galvaren.printicularsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvaren.printicularsdk.api.PrinticularSdkException;
import com.galvaren.printicularsdk.api.utils.PrinticularErrorUtils;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.sdk.Sdk;
import com.galvaren.printicularsdk.sdk.SdkInitializer;

import java.lang.reflect.Method;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;

/** The SDK's own rules: the initializer's checks and the error path of every call. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void initializeRefusesMissingSettings() {
        // Each call below fills every argument except one, which is left empty or null: the fourth
        // as an empty string, then the fifth, the preferences and the context in turn. Every one
        // of these calls must throw PrinticularSdkException.
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences("sdk-test", Context.MODE_PRIVATE);
        assertThrows(PrinticularSdkException.class,
                () -> Sdk.initialize(new SdkInitializer(preferences, context, "App", "", "key", false, false)));
        assertThrows(PrinticularSdkException.class,
                () -> Sdk.initialize(new SdkInitializer(preferences, context, "App", "1.0", null, false, false)));
        assertThrows(PrinticularSdkException.class,
                () -> Sdk.initialize(new SdkInitializer(null, context, "App", "1.0", "key", false, false)));
        assertThrows(PrinticularSdkException.class,
                () -> Sdk.initialize(new SdkInitializer(preferences, null, "App", "1.0", "key", false, false)));
    }

    /** A device id made for saved client data that has none is saved too, so the next start of the
     *  app (a new restore) keeps it. */
    @Test
    public void deviceIdMadeOnRestoreIsKept() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("sdk-device", Context.MODE_PRIVATE);
        // restoreInstance is private, hence setAccessible. It is static, since it is invoked with
        // a null target.
        Method restore = PrinticularSDK.class.getDeclaredMethod("restoreInstance", SharedPreferences.class);
        restore.setAccessible(true);
        // Both restores read the same preferences file. The second id equals the first only if the
        // first restore wrote the id it made back to that file.
        String first = ((PrinticularSDK) restore.invoke(null, preferences)).getDeviceId();
        assertEquals(first, ((PrinticularSDK) restore.invoke(null, preferences)).getDeviceId());
    }

    @Test
    public void errorBodyBecomesSdkError() {
        PrinticularSDK.shared(RuntimeEnvironment.getApplication()); // builds the Retrofit that reads error bodies
        MediaType json = MediaType.parse("application/vnd.api+json");
        // The body holds two errors. The assertions require that the first entry supplies both the
        // code and the message, and that the HTTP status 422 is not used as the code.
        PrinticularSdkError error = PrinticularErrorUtils.createSdkError(Response.error(422,
                ResponseBody.create(json, "{\"errors\":[{\"code\":4221,\"detail\":\"Unknown coupon\"},{\"code\":1}]}")));
        assertEquals(Integer.valueOf(4221), error.getCode());
        assertEquals("Unknown coupon", error.getMsg());

        // A body with no errors list falls back to the HTTP status, 503 here, as the code.
        error = PrinticularErrorUtils.createSdkError(Response.error(503, ResponseBody.create(json, "{}")));
        assertEquals(Integer.valueOf(503), error.getCode());
    }
}
