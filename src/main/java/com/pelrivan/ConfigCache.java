/*
 * Abstract key-value store that PelriVanClient reads once when built and writes after each
 * successful fetch.
 */
package com.pelrivan;

/**
 * Keeps the last config so that a new client can start from it.
 */
public abstract class ConfigCache {
    protected abstract String read(String key);

    protected abstract void write(String key, String value);
}
