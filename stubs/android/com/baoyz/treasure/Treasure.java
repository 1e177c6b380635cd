// Replaces Treasure (not served): builds the generated <Name>__Treasure implementation of a
// preferences interface through the app's PreferencesFinder, with the converter factory set here.
package com.baoyz.treasure;

import android.content.Context;

public final class Treasure {
    private static Converter.Factory converterFactory;

    private Treasure() {
    }

    public static void setConverterFactory(Converter.Factory factory) {
        converterFactory = factory;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> clazz) {
        T preferences = (T) PreferencesFinder.get(context, clazz, null, converterFactory);
        if (preferences == null) throw new IllegalArgumentException("No Treasure implementation of " + clazz.getName());
        return preferences;
    }
}
