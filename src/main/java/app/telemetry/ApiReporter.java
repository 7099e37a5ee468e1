package app.telemetry;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// The SDK's reporting settings, with their plain defaults; callers lock on the queues.
public final class ApiReporter {
    public static final Queue<Event> eventQueue = new LinkedList<>();
    public static final Queue<Event> eventQueue2 = new LinkedList<>();
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static volatile boolean forceUpdate;
    private static volatile String hostName;

    public static String getHostName() {
        return hostName;
    }

    public static void setHostName(String hostName) {
        ApiReporter.hostName = hostName;
    }

    public static boolean isCellularAllowed() {
        return true;
    }

    public static boolean isDisabled() {
        return false;
    }

    public static boolean isConnected2() {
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

    public static long getStartTime2() {
        return 0L;
    }

    public static long getLocalSyncTime() {
        return 0L;
    }
}
