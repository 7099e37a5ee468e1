/*
 * Keeps two persisted usage counters and picks which one to raise from a connectivity check. The
 * constructor loads both counts from PrefStore. increment adds one to the primary count when
 * ApiReporter reports a connection and to the fallback count otherwise, writing the new value
 * straight back. reset removes both stored keys and zeroes the fields. The preference keys come
 * from decryptString, which runs packed ints through BlockCipher, and the static stateSlot and
 * stateOffset are shared by every instance and rewritten modulo 128 by these methods.
 */
package app.usage;

import app.core.StatsReporter;
import app.telemetry.ApiReporter;
import app.telemetry.BlockCipher;
import app.telemetry.PrefStore;

import java.util.ArrayList;
import java.util.List;

public final class CounterStore {

    /**
     * Shared across all instances; each update stores a value taken modulo 128, so once written it
     * stays in 0 to 127.
     */
    private static int stateSlot;
    private static int stateOffset = 1;
    /**
     * Key material for BlockCipher; decryptString clones it on each call, so any change the
     * transform makes to its key array never reaches this field.
     */
    private static int[] cipherTable = {};
    /**
     * Count of increments made while connected, persisted under its own preference key; volatile
     * so other threads see the latest value.
     */
    private volatile int primaryCount = 0;
    private volatile int fallbackCount = 0;

    public CounterStore() {
        StatsReporter statsReporter = StatsReporter.getInstance();
        // Both fields are still zero at this point, so the branch depends only on whether
        // StatsReporter has a context; without one nothing is loaded and both counts stay 0.
        if (primaryCount != 0 || fallbackCount != 0 || statsReporter.getContext() == null) {
            decryptString(new int[]{}, 16).intern();
            decryptString(new int[]{}, 52).intern();
            decryptString(new int[]{}, 22).intern();
        } else {
            // Each count is read only if its key is already stored; a missing key leaves the field
            // at 0 and writes nothing.
            if (PrefStore.contains(decryptString(new int[]{}, 17).intern())) {
                primaryCount = PrefStore.getInt(decryptString(new int[]{}, 17).intern(), 0);
            }
            if (PrefStore.contains(decryptString(new int[]{}, 19).intern())) {
                fallbackCount = PrefStore.getInt(decryptString(new int[]{}, 19).intern(), 0);
            }
        }
    }

    // Decodes an obfuscated string literal two ints (four chars) at a time with the block cipher.
    private static String decryptString(int[] indices, int length) {
        // Worked example: stateSlot 0 gives parity 95, so stateOffset becomes 95; 95 is odd, which
        // selects the four-char layout, with output twice the input length and the index starting
        // at 0.
        int parity = stateSlot + 95;
        stateOffset = parity % 128;
        boolean isEvenParity = parity % 2 == 0;
        int type = isEvenParity ? 1 : 0;
        char[] output;
        char[] decoded;
        int[] keys;
        int increment;
        if (type != 0) {
            decoded = new char[5];
            output = new char[indices.length + 1];
            keys = cipherTable.clone();
            increment = 1;
        } else {
            decoded = new char[4];
            output = new char[indices.length << 1];
            keys = cipherTable.clone();
            increment = 0;
        }
        while (increment < indices.length) {
            int twoSlotOffset = stateOffset + 9;
            stateSlot = twoSlotOffset % 128;
            // Each int carries two chars, high 16 bits first, so two ints fill one four-char
            // block; the loop steps by two ints and writes four output chars per block.
            decoded[0] = (char) (indices[increment] >> 16);
            decoded[1] = (char) indices[increment];
            decoded[2] = (char) (indices[increment + 1] >> 16);
            decoded[3] = (char) indices[increment + 1];
            // Transforms the block in place with the cloned keys; its four chars are then copied
            // to output starting at twice the int index.
            BlockCipher.transform(decoded, keys, false);
            int doubleIndex = increment << 1;
            output[doubleIndex] = decoded[0];
            output[doubleIndex + 1] = decoded[1];
            output[doubleIndex + 2] = decoded[2];
            output[doubleIndex + 3] = decoded[3];
            increment += 2;
        }
        // The result is cut to the first length chars of output.
        return new String(output, 0, length);
    }

    protected final void reset() {
        List<String> keys = new ArrayList<>();
        // Both keys are passed to PrefStore in one removeKeys call before the in-memory counts are
        // zeroed.
        keys.add(decryptString(new int[]{}, 17).intern());
        keys.add(decryptString(new int[]{}, 19).intern());
        PrefStore.removeKeys(keys);
        primaryCount = 0;
        fallbackCount = 0;
        stateSlot = (stateOffset + 95) % 128;
    }

    public final int getFallbackCount() {
        int parity = stateSlot + 123;
        stateOffset = parity % 128;
        if (parity % 2 != 0) {
            return fallbackCount;
        }
        throw null;
    }

    public final int getPrimaryCount() {
        int parity = stateSlot + 89;
        stateOffset = parity % 128;
        int count = primaryCount;
        stateSlot = (stateOffset + 107) % 128;
        return count;
    }

    public final void increment() {
        int parity = stateSlot + 69;
        stateOffset = parity % 128;
        // If the check fails, the flag falls back to the parity of the counter.
        boolean connected = parity % 2 == 0;
        try {
            // A successful check replaces the parity-based default with the real connection state.
            connected = ApiReporter.isConnected();
            stateSlot = (stateOffset + 23) % 128;
        } catch (Exception e) {
            decryptString(new int[]{}, 16).intern();
            decryptString(new int[]{}, 12).intern();
        }
        if (connected) {
            stateSlot = (stateOffset + 123) % 128;
            primaryCount += 1;
            // The new total is written to PrefStore right after each increment, so the stored
            // value tracks the field.
            PrefStore.putInt(decryptString(new int[]{}, 17).intern(), primaryCount);
            decryptString(new int[]{}, 16).intern();
            decryptString(new int[]{}, 19).intern();
        } else {
            fallbackCount += 1;
            PrefStore.putInt(decryptString(new int[]{}, 19).intern(), fallbackCount);
            decryptString(new int[]{}, 16).intern();
            decryptString(new int[]{}, 21).intern();
        }
    }
}
