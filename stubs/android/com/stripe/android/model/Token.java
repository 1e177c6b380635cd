// Stands in for the Stripe Android SDK's token (billing, not reachable here): its id.
package com.stripe.android.model;

import org.json.JSONObject;

public final class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    /** Null when the JSON holds no id. */
    public static Token fromJson(JSONObject json) {
        String id = json.optString("id", null);
        return id == null ? null : new Token(id);
    }

    public String getId() {
        return id;
    }
}
