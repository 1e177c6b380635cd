/*
 * Carries upload credentials parsed by Gson and derives an expiry from them:
 * assignExpirationTimeFromPolicy decodes the Base64 policy, reads its "expiration" entry and
 * stores it as epoch milliseconds, and isExpired compares that stored value with the current time.
 * Parsing does not run the derivation step, so callers must call it afterwards; until then
 * expirationTime keeps its -1 default and isExpired reports true.
 */
package com.galvaren.printicularsdk.model.json;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

public class S3Credentials implements Serializable {

    private static final String EXPIRATION = "expiration";

    @SerializedName("policy")
    private String policy;

    @SerializedName("accessKeyId")
    private String accessKeyId;

    @SerializedName("location")
    private String location;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("signature")
    private String signature;

    /**
     * Epoch milliseconds; -1 means unknown, and any value of zero or below counts as expired.
     */
    private long expirationTime = -1;

    public S3Credentials() {
    }

    /**
     * Reads the expiration time out of the base64-encoded policy and stores it.
     **/
    public void assignExpirationTimeFromPolicy() {
        if (policy == null || policy.isEmpty()) {
            return;
        }

        byte[] decodeData = Base64.decode(policy,
                Base64.DEFAULT);

        String jsonPolicyString = new String(decodeData);

        Gson gson = new Gson();
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        if (jsonPolicyString.isEmpty()) {
            return;
        }

        Map<String, Object> map = gson.fromJson(jsonPolicyString, type);

        if (map.containsKey(EXPIRATION)) {
            String expirationString = map.get(EXPIRATION).toString();
            // String as ISO format
            expirationString = expirationString.replace("Z", "+00:00");
            SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);

            try {
                Date expirationDate = isoFormat.parse(expirationString);

                //Get Long value
                setExpirationTime(expirationDate.getTime());

            } catch (ParseException e) {
                // A string that does not match the pattern is only logged, and expirationTime
                // keeps its previous value.
                e.printStackTrace();
            }
        }
    }

    public boolean isExpired() {
        // Covers the -1 default and a policy with no expiration or one that failed to parse, so
        // missing data is treated as expired.
        if (expirationTime <= 0) {
            return true;
        }

        GregorianCalendar expirationDate = new GregorianCalendar();
        expirationDate.setTimeInMillis(expirationTime);
        Date expirationLocalDate = expirationDate.getTime();

        // An expiry exactly equal to the current time is not before it, so it still counts as
        // valid.
        return expirationLocalDate.before(Calendar.getInstance().getTime());
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getPolicy() {
        return policy;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getLocation() {
        return location;
    }

    public String getBucket() {
        return bucket;
    }

    public String getSignature() {
        return signature;
    }
}
