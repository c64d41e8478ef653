/*
 * A minimal key-value cache contract; SharedPref implements it over SharedPreferences.
 */
package com.solvevio.invoiceapplication.common;

/**
 * 缓存
 */
public interface ICache {

    void put(String key, Object value);

    Object get(String key);

    void remove(String key);

    boolean contains(String key);

    void clear();
}
