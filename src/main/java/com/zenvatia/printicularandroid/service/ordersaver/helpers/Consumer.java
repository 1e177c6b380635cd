/*
 * Functional callback that takes one value and returns nothing.
 */
package com.zenvatia.printicularandroid.service.ordersaver.helpers;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T object);
}
