/*
 * Lets Treasure store objects as Gson JSON strings. fromType serializes any input and ignores its
 * declared type, while toType parses with the requested Type so generic targets keep their element
 * types.
 */
package com.galvaren.printicularsdk.sharedpreference;

import com.baoyz.treasure.Converter;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class TreasureGsonConverterFactory implements Converter.Factory {
    @Override
    public <F> Converter<F, String> fromType(final Type type) {
        return input -> new Gson().toJson(input);
    }

    @Override
    public <T> Converter<String, T> toType(final Type type) {
        return value -> new Gson().fromJson(value, type);
    }
}
