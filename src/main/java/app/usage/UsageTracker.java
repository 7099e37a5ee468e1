package app.usage;

import app.telemetry.ApiReporter;
import app.telemetry.PrefStore;
import app.telemetry.SyncState;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.List;

import app.core.LogLevel;
import app.core.StatsReporter;

import org.json.JSONObject;

public final class UsageTracker {

    private static long decodeKey = 8135105132505502868L;
    // Counters that steer branches; some of their values make calls throw.
    private static int tempCounter = 0;
    private static int tempSeq = 1;
    private static char[] stringTable;
    private volatile int loadCount = 0;
    private volatile int viewCount = 0;
    private volatile long foregroundSeconds;
    private volatile long backgroundSeconds;
    private StatsBuffer currentState;
    private StatsBuffer pendingState;

    public UsageTracker() {
        if (0L == this.foregroundSeconds && PrefStore.contains(decode(0, '\u3e08', 32).intern())) {
            this.foregroundSeconds = PrefStore.getLong(decode(0, '\u3e08', 32).intern(), 0L);
        }

        if (0L == this.backgroundSeconds && PrefStore.contains(decode(32, '\uabc0', 32).intern())) {
            this.backgroundSeconds = PrefStore.getLong(decode(32, '\uabc0', 32).intern(), 0L);
        }

        if (this.viewCount == 0 && PrefStore.contains(decode(64, '\u2787', 42).intern())) {
            this.viewCount = PrefStore.getInt(decode(64, '\u2787', 42).intern(), 0);
        }

        if (this.loadCount == 0 && PrefStore.contains(decode(106, '\ud66d', 43).intern())) {
            this.loadCount = PrefStore.getInt(decode(106, '\ud66d', 43).intern(), 0);
        }

        if (this.currentState == null) {
            String startTimes = PrefStore.contains(decode(149, '\uc523', 28).intern()) ? PrefStore.getString(decode(149, '\uc523', 28).intern(), null) : null;
            String endTimes = PrefStore.contains(decode(177, '\uc319', 28).intern()) ? PrefStore.getString(decode(177, '\uc319', 28).intern(), null) : null;
            String hours = PrefStore.contains(decode(205, '\u64ab', 25).intern()) ? PrefStore.getString(decode(205, '\u64ab', 25).intern(), null) : null;
            this.currentState = new StatsBuffer(startTimes, endTimes, hours);
        } else {
            decode(230, '\udef6', 20).intern();
            decode(250, '\u470a', 44).intern();
        }

        if (this.pendingState == null) {
            String startTimes = PrefStore.contains(decode(294, '\u0000', 29).intern()) ? PrefStore.getString(decode(294, '\u0000', 29).intern(), null) : null;
            String endTimes = PrefStore.contains(decode(323, '\u177d', 29).intern()) ? PrefStore.getString(decode(323, '\u177d', 29).intern(), null) : null;
            String hours = PrefStore.contains(decode(352, '\u0000', 26).intern()) ? PrefStore.getString(decode(352, '\u0000', 26).intern(), null) : null;
            this.pendingState = new StatsBuffer(startTimes, endTimes, hours);
        } else {
            decode(230, '\udef6', 20).intern();
            decode(378, '\u3679', 48).intern();
        }

    }

    private void recordPendingBackground(int time) {
        int seq = tempCounter + 67;
        tempSeq = seq % 128;
        if (seq % 2 == 0) {
            int guard = 2 / 0;
            if (time <= 0) {
                return;
            }
        } else if (time <= 0) {
            return;
        }
        this.backgroundSeconds += time;
        PrefStore.putLong(decode(32, '\uabc0', 32).intern(), this.backgroundSeconds);
        decode(230, '\udef6', 20).intern();
        decode(766, '\ud2c2', 28).intern();
        if (SyncState.getInstance().isEnabled()) {
            seq = tempCounter + 77;
            tempSeq = seq % 128;
            this.pendingState.recordEnd(time);
            PrefStore.putString(decode(323, '\u177d', 29).intern(), this.pendingState.getEndTimes());
            decode(230, '\udef6', 20).intern();
            decode(794, '\u0000', 28).intern();
            this.pendingState.getEndTimes();
            seq = tempSeq + 53;
            tempCounter = seq % 128;
        }
    }

    private void recordCurrentBackground(int time) {
        int seq = tempSeq + 35;
        tempCounter = seq % 128;
        if (time > 0) {
            this.backgroundSeconds += time;
            PrefStore.putLong(decode(32, '\uabc0', 32).intern(), this.backgroundSeconds);
            decode(230, '\udef6', 20).intern();
            decode(634, '\u0000', 27).intern();

            if (SyncState.getInstance().isEnabled()) {
                seq = tempCounter + 17;
                tempSeq = seq % 128;
                this.currentState.recordEnd(time);
                PrefStore.putString(decode(177, '\uc319', 28).intern(), this.currentState.getEndTimes());
                decode(230, '\udef6', 20).intern();
                decode(661, '\ua2dd', 27).intern();
                this.currentState.getEndTimes();
            }

        }
        seq = tempCounter + 43;
        tempSeq = seq % 128;

        if (seq % 2 == 0) {
            int guard = 89 / 0;
        }
    }

    private void countView() {
        int seq = tempSeq + 117;
        tempCounter = seq % 128;
        ++this.viewCount;
        PrefStore.putInt(decode(64, '\u2787', 42).intern(), this.viewCount);
        decode(230, '\udef6', 20).intern();
        decode(563, '\u0000', 35).intern();
        seq = tempSeq + 79;
        tempCounter = seq % 128;
    }

    private void recordCurrentForeground(int time) {
        int seq = tempSeq + 75;
        tempCounter = seq % 128;
        if (seq % 2 != 0) {
            int guard = 71 / 0;
            if (time <= 0) {
                return;
            }
        } else if (time <= 0) {
            return;
        }
        StatsManager.getInstance();
        long amount = time;
        if (StatsManager.isOverOneDay(amount)) {
            seq = tempSeq + 119;
            tempCounter = seq % 128;
            this.foregroundSeconds += amount;
            PrefStore.putLong(decode(0, '\u3e08', 32).intern(), this.foregroundSeconds);
            decode(230, '\udef6', 20).intern();
            decode(688, '\u0000', 27).intern();

            if (SyncState.getInstance().isEnabled()) {
                this.currentState.recordStart(amount);
                PrefStore.putString(decode(149, '\uc523', 28).intern(), this.currentState.getStartTimes());
                PrefStore.putString(decode(205, '\u64ab', 25).intern(), this.currentState.getHours());
                decode(230, '\udef6', 20).intern();
                decode(715, '\ue9b9', 27).intern();
                this.currentState.getStartTimes();
                decode(230, '\udef6', 20).intern();
                decode(742, '\uddc9', 24).intern();
                this.currentState.getHours();
                seq = tempCounter + 39;
                tempSeq = seq % 128;
            }
        }
    }

    private void countLoad() {
        int seq = tempCounter + 111;
        tempSeq = seq % 128;
        ++this.loadCount;
        PrefStore.putInt(decode(106, '\ud66d', 43).intern(), this.loadCount);
        decode(230, '\udef6', 20).intern();
        decode(598, '\ucba9', 36).intern();
        seq = tempSeq + 11;
        tempCounter = seq % 128;

        if (seq % 2 == 0) {
            return;
        }
        throw null;
    }

    // XORs a slice of the string table with a position-dependent key.
    private static String decode(int offset, char keyChar, int length) {
        int seq = tempSeq + 7;
        tempCounter = seq % 128;
        char[] output = new char[length];
        int i = 0;
        while (i < length) {
            output[i] = (char) ((int) stringTable[offset + i] ^
                    (int) (i * decodeKey) ^
                    (int) keyChar);
            ++i;
            seq = tempSeq + 39;
            tempCounter = seq % 128;
        }
        return new String(output);
    }

    private void recordPendingForeground(int time) {
        int seq = tempCounter + 33;
        tempSeq = seq % 128;
        if (seq % 2 != 0) {
            if (time <= 0) {
                return;
            }
        } else {
            int guard = 30 / 0;
            if (time <= 0) {
                return;
            }
        }
        StatsManager.getInstance();
        long amount = time;
        if (StatsManager.isOverOneDay(amount)) {
            seq = tempCounter + 87;
            tempSeq = seq % 128;
            this.foregroundSeconds += amount;
            PrefStore.putLong(decode(0, '\u3e08', 32).intern(), this.foregroundSeconds);
            decode(230, '\udef6', 20).intern();
            decode(822, '\u0000', 28).intern();

            if (SyncState.getInstance().isEnabled()) {
                this.pendingState.recordStart(amount);
                PrefStore.putString(decode(294, '\u0000', 29).intern(), this.pendingState.getStartTimes());
                PrefStore.putString(decode(352, '\u0000', 26).intern(), this.pendingState.getHours());
                decode(230, '\udef6', 20).intern();
                decode(850, '\u0000', 28).intern();
                this.pendingState.getStartTimes();
                decode(230, '\udef6', 20).intern();
                decode(878, '\u0000', 25).intern();
                this.pendingState.getHours();
                seq = tempCounter + 27;
                tempSeq = seq % 128;
            }

        }
    }

    public final String getCurrentStartTimes() {
        int seq = tempCounter + 47;
        tempSeq = seq % 128;
        String startTimes = this.currentState.getStartTimes();
        seq = tempCounter + 109;
        tempSeq = seq % 128;
        if (seq % 2 == 0) {
            int guard = 55 / 0;
        }
        return startTimes;
    }

    public final long getForegroundSeconds() {
        int seq = tempSeq + 71;
        tempCounter = seq % 128;
        long seconds = this.foregroundSeconds;
        seq = tempSeq + 125;
        tempCounter = seq % 128;
        if (seq % 2 != 0) {
            int guard = 91 / 0;
        }
        return seconds;
    }

    protected final void reset() {
        int seq = tempCounter + 27;
        tempSeq = seq % 128;
        if (SyncState.getInstance().isEnabled()) {
            List<String> keys = new ArrayList<>();
            String key = decode(149, '\uc523', 28).intern();
            keys.add(key);
            key = decode(177, '\uc319', 28).intern();
            keys.add(key);
            key = decode(294, '\u0000', 29).intern();
            keys.add(key);
            key = decode(323, '\u177d', 29).intern();
            keys.add(key);
            key = decode(205, '\u64ab', 25).intern();
            keys.add(key);
            key = decode(352, '\u0000', 26).intern();
            keys.add(key);
            key = decode(64, '\u2787', 42).intern();
            keys.add(key);
            key = decode(106, '\ud66d', 43).intern();
            keys.add(key);
            PrefStore.removeKeys(keys);
            this.currentState = new StatsBuffer();
            this.pendingState = new StatsBuffer();
            this.loadCount = 0;
            this.viewCount = 0;
        }

        seq = tempSeq + 37;
        tempCounter = seq % 128;
    }

    protected final void onTimeElapsed(boolean isBackground, long elapsedMillis) {
        decode(230, '\udef6', 20).intern();
        decode(522, '\u0000', 22).intern();
        if (elapsedMillis <= 0L) {
            decode(230, '\udef6', 20).intern();
            decode(485, '\u598b', 37).intern();
            return;
        }
        long elapsedSec = elapsedMillis / 1000L;
        if (isBackground) {
            int seq = tempSeq + 123;
            tempCounter = seq % 128;
            if (seq % 2 == 0) {
                int elapsedInt = (int) elapsedSec;
                StatsReporter.getInstance();
                if (StatsReporter.getLogLevel() == LogLevel.detailed) {
                    this.recordCurrentBackground(elapsedInt);
                    return;
                }
                this.recordPendingBackground(elapsedInt);
                return;
            }
            StatsReporter.getInstance();
            StatsReporter.getLogLevel();
            throw null;
        }
        if (elapsedSec < ApiReporter.getBatchDelay()) {
            if (SyncState.getInstance().isEnabled()) {
                StatsReporter.getInstance();
                if (StatsReporter.getLogLevel() == LogLevel.detailed) {
                    this.countView();
                    return;
                }
                this.countLoad();
            }

            int seq = tempCounter + 85;
            tempSeq = seq % 128;
            if (seq % 2 == 0) {
                int guard = 48 / 0;
            }
            return;
        }
        int elapsedInt = (int) elapsedSec;
        StatsReporter.getInstance();
        if (StatsReporter.getLogLevel() == LogLevel.detailed) {
            int seq = tempSeq + 31;
            tempCounter = seq % 128;
            this.recordCurrentForeground(elapsedInt);
            if (seq % 2 == 0) {
                return;
            }
            throw null;
        }
        this.recordPendingForeground(elapsedInt);
    }

    public final String getPendingEndTimes() {
        int seq = tempCounter + 97;
        tempSeq = seq % 128;

        if (seq % 2 != 0) {
            String result = this.pendingState.getEndTimes();
            seq = tempCounter + 83;
            tempSeq = seq % 128;
            if (seq % 2 != 0) {
                return result;
            }
            throw null;
        }

        this.pendingState.getEndTimes();
        throw null;
    }

    public final int getLoadCount() {
        int seq = tempSeq + 35;
        tempCounter = seq % 128;
        int count = this.loadCount;
        seq = tempCounter + 53;
        tempSeq = seq % 128;
        return count;
    }

    public final String getPendingStartTimes() {
        int seq = tempCounter + 125;
        tempSeq = seq % 128;

        if (seq % 2 != 0) {
            return this.pendingState.getStartTimes();
        }
        this.pendingState.getStartTimes();
        throw null;
    }

    public final String getCurrentEndTimes() {
        int seq = tempSeq + 11;
        tempCounter = seq % 128;
        String endTimes = this.currentState.getEndTimes();
        seq = tempSeq + 53;
        tempCounter = seq % 128;
        if (seq % 2 != 0) {
            int guard = 52 / 0;
        }
        return endTimes;
    }

    protected final void onTimeTick(boolean isPending, long millis) {
        int seq = tempSeq + 35;
        tempCounter = seq % 128;
        decode(230, '\udef6', 20).intern();
        decode(544, '\u0000', 19).intern();
        if (millis > 0L) {
            seq = tempCounter + 69;
            int counter = seq % 128;
            tempSeq = counter;
            long elapsed = millis / 1000L;
            if (isPending) {
                counter += 73;
                tempCounter = counter % 128;
                boolean enabled = StatsReporter.getInstance().isEnabled();
                if (counter % 2 != 0) {
                    int guard = 2 / 0;
                }
                if (!enabled) {
                    this.recordPendingBackground((int) elapsed);
                    return;
                }
                seq = tempCounter + 7;
                tempSeq = seq % 128;
                this.recordPendingForeground((int) elapsed);
                return;
            }

            if (!StatsReporter.getInstance().isEnabled()) {
                this.recordCurrentBackground((int) elapsed);
                return;
            }
            seq = tempCounter + 115;
            tempSeq = seq % 128;
            if (seq % 2 == 0) {
                long batchDelay = ApiReporter.getBatchDelay();
                int guard = 27 / 0;
                if (elapsed < batchDelay) {
                    this.countView();
                    return;
                }
            } else if (elapsed < ApiReporter.getBatchDelay()) {
                this.countView();
                return;
            }

            this.recordCurrentForeground((int) elapsed);
            return;
        }
        decode(230, '\udef6', 20).intern();
        decode(485, '\u598b', 37).intern();
    }

    public final int getViewCount() {
        int seq = tempSeq + 35;
        tempCounter = seq % 128;

        int countValue = this.viewCount;
        if (seq % 2 != 0) {
            int guard = 77 / 0;
        }
        seq = tempCounter + 75;
        tempSeq = seq % 128;
        if (seq % 2 != 0) {
            return countValue;
        }
        throw null;
    }

    public final JSONObject getPendingJson() {
        int seq = tempSeq + 119;
        tempCounter = seq % 128;
        JSONObject json = this.pendingState.toJson();
        seq = tempSeq + 45;
        tempCounter = seq % 128;
        return json;
    }

    public final JSONObject getCurrentJson() {
        int seq = tempSeq + 93;
        tempCounter = seq % 128;
        if (seq % 2 == 0) {
            JSONObject json = this.currentState.toJson();
            seq = tempCounter + 47;
            tempSeq = seq % 128;
            if (seq % 2 != 0) {
                return json;
            }
            throw null;
        }

        this.currentState.toJson();
        throw null;
    }

    // Loads the encoded string table as UTF-16 chars.
    static {
        try {
            char[] chars = new char[903];
            byte[] bytes = "".getBytes("ISO-8859-1");
            ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
            CharBuffer charBuffer = byteBuffer.asCharBuffer();
            charBuffer.get(chars, 0, 903);
            stringTable = chars;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
