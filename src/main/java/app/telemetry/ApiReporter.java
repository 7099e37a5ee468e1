/*
 * Static holder for shared upload state: two event queues, a single-thread scheduler and the api
 * key that SmiSdk.init stores. The other getters return constants, so every caller gets the same
 * fixed answer.
 */
package app.telemetry;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// The SDK's reporting settings, with their plain defaults; callers lock on the queues.
public final class ApiReporter {
    public static final Queue<Event> uploadQueue = new LinkedList<>();
    public static final Queue<Event> flushQueue = new LinkedList<>();
    /**
     * With a single thread, scheduled tasks run one at a time in submission order and never
     * overlap.
     */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static volatile boolean forceUpdate;
    /**
     * Volatile so a key set by init on one thread is seen by reading threads without locking.
     */
    private static volatile String apiKey;

    public static String getApiKey() {
        return apiKey;
    }

    public static void setApiKey(String apiKey) {
        ApiReporter.apiKey = apiKey;
    }

    public static boolean isCellularAllowed() {
        return true;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isConnected() {
        return false;
    }

    public static long getTimeoutMs() {
        return 1L;
    }

    public static long getSendCount() {
        return 1L;
    }

    public static long getBatchDelay() {
        return 0L;
    }

    public static long getServerSyncTime() {
        return 0L;
    }

    public static long getLocalSyncTime() {
        return 0L;
    }
}
