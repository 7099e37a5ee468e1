/*
 * Singleton with a check whether a span in seconds exceeds one day of 86400 seconds; exactly 86400
 * is not over.
 */
package app.usage;

public final class StatsManager {
    private static final StatsManager instance = new StatsManager();

    public static StatsManager getInstance() {
        return instance;
    }

    public static boolean isOverOneDay(long seconds) {
        return seconds > 24L * 60L * 60L;
    }
}
