/*
 * Stores cache entries as strings in a private SharedPreferences file, keyed by the cache's own
 * keys.
 */
package com.pelrivan;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesCache extends ConfigCache {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesCache(Context context) {
        // The application context avoids holding a shorter-lived context such as an activity.
        this.sharedPreferences = context.getApplicationContext().getSharedPreferences("pelrivan_preferences", Context.MODE_PRIVATE);
    }

    @Override
    protected String read(String key) {
        // Returns null for a key never written.
        return this.sharedPreferences.getString(key, null);
    }

    @Override
    protected void write(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, reporting no
        // failure.
        this.sharedPreferences.edit().putString(key, value).apply();
    }
}
