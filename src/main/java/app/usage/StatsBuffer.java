/*
 * Collects session timing in three text buffers: start times in seconds, end times in seconds, and
 * the local hour of day at each start. Every entry is followed by a separator string from
 * decryptString. recordStart and recordEnd append entries under the instance lock, the getters
 * return the buffered text, and toJson splits the start and hour buffers back into integer arrays
 * under two keys. The static stateSlot and stateOffset are shared by all instances and updated
 * modulo 128 by most methods.
 */
package app.usage;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StatsBuffer {
    private static boolean primaryFlag = true;
    private static int stateSlot;
    private static int stateOffset = 1;
    private static char[] cipherTable = {};
    private static int cipherKey = 15;
    private static boolean secondaryFlag = true;
    /**
     * These builders are never replaced after construction. Appends go through the synchronized
     * record methods, while the getters and toJson read without the lock.
     */
    private volatile StringBuilder endTimes;
    private volatile StringBuilder startTimes;
    private volatile StringBuilder hours;

    public StatsBuffer() {
        endTimes = new StringBuilder();
        startTimes = new StringBuilder();
        hours = new StringBuilder();
    }

    /**
     * Rebuilds a buffer from saved text: null or empty input gives an empty builder, and any other
     * text seeds the builder.
     */
    public StatsBuffer(String startTimestamps, String endTimestamps, String hours) {
        if (startTimestamps == null || startTimestamps.isEmpty()) {
            this.startTimes = new StringBuilder();
        } else {
            this.startTimes = new StringBuilder(startTimestamps);
        }
        if (endTimestamps == null || endTimestamps.isEmpty()) {
            this.endTimes = new StringBuilder();
        } else {
            this.endTimes = new StringBuilder(endTimestamps);
        }
        if (hours == null || hours.isEmpty()) {
            this.hours = new StringBuilder();
        } else {
            this.hours = new StringBuilder(hours);
        }
    }

    // Decodes an obfuscated string literal through the cipher table, reading the input backwards.
    private static String decryptString(int[] indices, String inputStr, int shift, String encoded) {
        // Any Throwable, including the checked exception that getBytes may throw, is rethrown
        // unchanged through sneakyThrow.
        try {
            boolean primary = primaryFlag;
            byte[] encodedBytes = encoded != null ? encoded.getBytes("") : null;
            char[] inputChars = null;
            if (inputStr != null) {
                int parity = stateOffset + 47;
                stateSlot = parity % 128;
                inputChars = inputStr.toCharArray();
                stateOffset = (stateSlot + 77) % 128;
            }
            char[] table = cipherTable;
            int key = cipherKey;
            // primaryFlag starts true and nothing in this class assigns it, so this branch runs.
            // It reads the bytes of encoded from last to first, adds shift to each byte to index
            // table, and subtracts key from the char found there. Example: with three bytes,
            // result[0] comes from the byte at index 2.
            if (primary) {
                int parity = stateOffset + 53;
                stateSlot = parity % 128;
                int len = encodedBytes.length;
                char[] result = new char[len];
                stateOffset = (stateSlot + 115) % 128;
                for (int j = 0; j < len; j++) {
                    int idx = encodedBytes[len - 1 - j];
                    result[j] = (char) (table[idx + shift] - key);
                }
                return new String(result);
            } else {
                // The other two branches do the same reversed lookup but subtract shift from the
                // index. They read inputStr chars when secondaryFlag is set and the indices array
                // otherwise.
                if (secondaryFlag) {
                    int len = inputChars.length;
                    char[] result = new char[len];
                    for (int i = 0; i < len; i++) {
                        result[i] = (char) (table[inputChars[len - 1 - i] - shift] - key);
                    }
                    return new String(result);
                } else {
                    int len = indices.length;
                    char[] result = new char[len];
                    for (int i = 0; i < len; i++) {
                        result[i] = (char) (table[indices[len - 1 - i] - shift] - key);
                    }
                    return new String(result);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String[] splitEntries(String input) {
        // The last separator is removed first, so the trailing separator added by the record
        // methods does not produce an empty final entry. If no separator occurs, lastIndexOf
        // returns -1 and deleteCharAt throws.
        StringBuilder sb = new StringBuilder(input);
        sb.deleteCharAt(sb.lastIndexOf(decryptString(null, null, 127, "").intern()));
        // TextUtils.split treats the separator as a regular expression, and each remaining piece
        // becomes one entry.
        String[] parts = TextUtils.split(sb.toString(), decryptString(null, null, 127, "").intern());
        int parity = stateSlot + 79;
        stateOffset = parity % 128;
        return parts;
    }

    protected final String getEndTimes() {
        int parity = stateOffset + 47;
        stateSlot = parity % 128;
        if (parity % 2 == 0) {
            return endTimes.toString();
        }
        endTimes.toString();
        throw null;
    }

    protected final String getStartTimes() {
        int parity = stateSlot + 87;
        stateOffset = parity % 128;
        // Returns a snapshot string that later appends do not change.
        String result = startTimes.toString();
        stateSlot = (stateOffset + 81) % 128;
        return result;
    }

    protected final JSONObject toJson() {
        try {
            String start = startTimes.toString();
            String hoursStr = hours.toString();
            // JSON is built only when both the start and hour buffers are non-empty; otherwise the
            // method returns null. End times are never included.
            boolean validStart = start != null && start.length() > 0;
            if (validStart) {
                int counter = stateSlot + 97;
                stateOffset = counter % 128;
                if (hoursStr != null) {
                    counter = stateOffset + 49;
                    stateSlot = counter % 128;
                    if (hoursStr.length() > 0) {
                        JSONObject json = new JSONObject();
                        JSONArray hourArray = new JSONArray();
                        JSONArray startArray = new JSONArray();
                        // Each hour entry must parse as an int. A non-numeric piece makes
                        // Integer.valueOf throw NumberFormatException, which is rethrown through
                        // sneakyThrow.
                        String[] hourStrs = splitEntries(hoursStr);
                        int hourLen = hourStrs.length;
                        stateSlot = (stateOffset + 87) % 128;
                        for (int i = 0; i < hourLen; i++) {
                            hourArray.put(Integer.valueOf(hourStrs[i]));
                        }
                        String[] startStrs = splitEntries(start);
                        int startLen = startStrs.length;
                        int j = 0;
                        // Both parity branches append the same parsed start time and advance j, so
                        // every start entry lands in startArray in order.
                        while (j < startLen) {
                            int parity = stateOffset + 67;
                            stateSlot = parity % 128;
                            if (parity % 2 != 0) {
                                startArray.put(Integer.valueOf(startStrs[j]));
                                j++;
                                continue;
                            }
                            startArray.put(Integer.valueOf(startStrs[j]));
                            j++;
                        }
                        // Hours go in first, then starts, each under its own decoded key. Both
                        // arrays keep buffer order, so when recordStart wrote both, the nth hour
                        // belongs to the nth start.
                        json.put(decryptString(null, null, 127, "").intern(), hourArray);
                        json.put(decryptString(null, null, 127, "").intern(), startArray);
                        decryptString(null, null, 127, "").intern();
                        decryptString(null, null, 127, "").intern();
                        return json;
                    }
                }
            }
            decryptString(null, null, 127, "").intern();
            decryptString(null, null, 127, "").intern();
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    protected final synchronized void recordStart(long seconds) {
        // The seconds and the hour are appended under the same lock, which keeps start and hour
        // entries paired one to one.
        startTimes.append(seconds + decryptString(null, null, 127, "").intern());
        // The hour comes from the current wall clock in the default time zone, not from seconds;
        // for example, a call at 14:30 local time appends 14.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        decryptString(null, null, 127, "").intern();
        decryptString(null, null, 127, "").intern();
        hours.append(hour + decryptString(null, null, 127, "").intern());
        int parity = stateOffset + 23;
        stateSlot = parity % 128;
    }

    protected final synchronized void recordEnd(long seconds) {
        // Only endTimes grows here. toJson never reads this buffer, so end times reach callers
        // only through getEndTimes.
        endTimes.append(seconds + decryptString(null, null, 127, "").intern());
        int parity = stateSlot + 111;
        stateOffset = parity % 128;
        if (parity % 2 != 0) {
            return;
        }
        throw null;
    }

    protected final String getHours() {
        int parity = stateOffset + 81;
        stateSlot = parity % 128;
        String result = hours.toString();
        if (parity % 2 != 0) {
            int zero = 69 / 0;
        }
        return result;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable leaves unchanged,
        // whether checked or not. The RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
