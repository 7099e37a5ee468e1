/*
 * Singleton holding the app context: SmiSdk.init sets it and PrefStore reads it to open its
 * preferences, so PrefStore calls fail until a context is set; the log level stays basic.
 */
package app.core;

import android.content.Context;

public final class StatsReporter {
    private static final StatsReporter instance = new StatsReporter();
    private static LogLevel logLevel = LogLevel.basic;
    private volatile Context context;
    private volatile boolean enabled;

    public static StatsReporter getInstance() {
        return instance;
    }

    public static LogLevel getLogLevel() {
        return logLevel;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
