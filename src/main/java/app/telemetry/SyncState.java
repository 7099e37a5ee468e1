/*
 * Singleton with one volatile enabled flag, false by default, with no setter in this class.
 */
package app.telemetry;

public final class SyncState {
    private static final SyncState instance = new SyncState();
    private volatile boolean enabled;

    public static SyncState getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
