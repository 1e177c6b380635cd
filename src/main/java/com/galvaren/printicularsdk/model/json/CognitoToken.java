package com.galvaren.printicularsdk.model.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the Cognito developer identity issued by the server for S3 uploads; expiration is
 * in epoch milliseconds.
 */
public class CognitoToken implements Serializable {

    /**
     * The serialized names, not the field names, must match the server keys, so fields can be
     * renamed safely.
     */
    @SerializedName("poolId")
    private String poolId;

    @SerializedName("identityId")
    private String identityId;

    @SerializedName("token")
    private String token;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("location")
    private String location;

    @SerializedName("expiration")
    private long expiration;

    /**
     * A missing expiration reads as 0, so the token counts as expired.
     */
    public boolean isExpired() {
        // Uses the device clock, so a wrong clock shifts expiry; a token expiring exactly now
        // counts as expired.
        return expiration <= System.currentTimeMillis();
    }

    public String getPoolId() {
        return poolId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }

    public String getBucket() {
        return bucket;
    }

    public String getLocation() {
        return location;
    }
}
