// Stands in for the Simplify payments SDK's request/response map (billing, not served).
package com.simplify.android.sdk;

import java.util.HashMap;

public class SimplifyMap extends HashMap<String, Object> {
    public SimplifyMap set(String key, Object value) {
        // Dotted keys stay flat here, while the SDK's map nests them.
        put(key, value);
        return this;
    }
}
