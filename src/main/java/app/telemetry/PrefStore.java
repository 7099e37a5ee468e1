/*
 * Static wrappers over one private preferences file named NAME, reached through the context
 * StatsReporter holds, so every call fails until that context is set. Each write ends in apply,
 * which updates the in-memory values at once and saves to disk in the background.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import app.core.StatsReporter;

import java.util.List;

// The SDK's stored values, in the SharedPreferences of the app's context.
public final class PrefStore {
    private static final String NAME = "app.telemetry.PrefStore";

    /**
     * Looks the file up on every call rather than caching it, so the context current at call time
     * is used.
     */
    private static SharedPreferences prefs() {
        return StatsReporter.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public static long getLong(String key, long fallback) {
        return prefs().getLong(key, fallback);
    }

    public static String getString(String key, String fallback) {
        return prefs().getString(key, fallback);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Collects all removals in one editor so a single apply commits them together; an empty list
     * applies no change.
     */
    public static void removeKeys(List<String> keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
