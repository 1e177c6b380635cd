/*
 * Builds a Preferences__Treasure from the context and converter factory when the requested class
 * can hold one, otherwise returns null; a null name selects the constructor without a name.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.galvaren.printicularsdk.sharedpreference.Preferences__Treasure;

/**
 * Find Preferences object, return null if not found
 */
public class PreferencesFinder {

    public static Object get(Context context, Class clazz, String name, Converter.Factory factory) {
        // True when clazz is Preferences__Treasure itself or any supertype of it, including
        // Object.
        if (clazz.isAssignableFrom(Preferences__Treasure.class)) {
            if (name == null) {
                return new Preferences__Treasure(context, factory);
            } else {
                return new Preferences__Treasure(context, factory, name);
            }
        }

        return null;
    }
}
