// Replaces Treasure's Converter (not served): turns stored values to and from strings.
package com.baoyz.treasure;

import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value);

    interface Factory {
        <F> Converter<F, String> fromType(Type type);

        <T> Converter<String, T> toType(Type type);
    }
}
