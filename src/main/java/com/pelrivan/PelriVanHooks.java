/*
 * Holds the error callbacks registered through Options.hooks(); invokeOnError passes one message
 * to each, in the order they were added.
 */
package com.pelrivan;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class PelriVanHooks {
    /**
     * Copy-on-write, so adding a callback while another thread iterates is allowed, and the loop
     * sees a snapshot.
     */
    private final List<Consumer<String>> onError = new CopyOnWriteArrayList<>();

    public void addOnError(Consumer<String> callback) {
        onError.add(callback);
    }

    void invokeOnError(String message) {
        for (Consumer<String> callback : onError) {
            callback.accept(message);
        }
    }
}
