/*
 * Receives broadcasts and logs each action. When the action matches a decoded action name,
 * ignoring case, it tells MessageDispatcher to send a false flag. decodeString rebuilds strings by
 * taking chars two at a time and looking them up in cipherTable, at positions derived with
 * cipherKey. The static stateCounter and stateIndex are shared by all instances and rewritten
 * modulo 128 on each decode and each receive, and their parity picks which branch runs.
 */
package app.usage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.core.MessageDispatcher;
import app.telemetry.IntMath;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static int stateCounter;
    private static int stateIndex = 1;
    private static char[] cipherTable = {};
    private static char cipherKey = 6;

    // Decodes an obfuscated string literal pair by pair through the cipher table.
    private static String decodeString(String value, int length, byte offset) {
        char[] encoded = value != null ? value.toCharArray() : null;
        char[] table = cipherTable;
        char key = cipherKey;
        char[] result = new char[length];
        boolean isCountOdd = length % 2 != 0;
        // An odd length leaves one char unpaired. In the odd-counter branch that last char is
        // decoded by subtracting offset, and length drops by one so the pair loop sees an even
        // count. Example: for length 9, index 8 is handled here and pairs 0 to 7 are handled
        // below.
        if (isCountOdd) {
            int counter = stateCounter + 5;
            stateIndex = counter % 128;
            if (counter % 2 != 0) {
                length--;
                result[length] = (char) (encoded[length] - offset);
            } else {
                length += 11;
                result[length] = (char) (encoded[length] % offset);
            }
        }
        boolean hasPair = length > 1;
        if (hasPair) {
            for (int i = 0; i < length; i += 2) {
                int counter = stateCounter + 79;
                stateIndex = counter % 128;
                char first;
                char second;
                if (counter % 2 == 0) {
                    first = encoded[i];
                    second = encoded[i + 0];
                    if (first == second) {
                        result[i] = (char) (first - offset);
                        result[i + 1] = (char) (second - offset);
                        continue;
                    }
                } else {
                    first = encoded[i];
                    second = encoded[i + 1];
                    // A pair of identical chars bypasses the table: each char is simply lowered by
                    // offset.
                    if (first == second) {
                        result[i] = (char) (first - offset);
                        result[i + 1] = (char) (second - offset);
                        continue;
                    }
                }
                // IntMath splits each char of the pair into two numbers using cipherKey. The three
                // cases below compare these numbers to decide how the table indices are built.
                int n1 = IntMath.divide(first, key);
                int n2 = IntMath.mod(first, key);
                int n3 = IntMath.divide(second, key);
                int n4 = IntMath.mod(second, key);
                // When the second numbers are equal, both first numbers go through wrapIndex with
                // the key before the two lookups.
                if (n2 == n4) {
                    n1 = IntMath.wrapIndex(n1, key);
                    n3 = IntMath.wrapIndex(n3, key);
                    result[i] = table[IntMath.multiplyAdd(n1, n2, key)];
                    result[i + 1] = table[IntMath.multiplyAdd(n3, n4, key)];
                    continue;
                }

                // When the first numbers are equal, the second numbers are wrapped instead,
                // mirroring the case above.
                if (n1 == n3) {
                    int branchCounter = stateIndex + 39;
                    stateCounter = branchCounter % 128;
                    n2 = IntMath.wrapIndex(n2, key);
                    n4 = IntMath.wrapIndex(n4, key);
                    result[i] = table[IntMath.multiplyAdd(n1, n2, key)];
                    result[i + 1] = table[IntMath.multiplyAdd(n3, n4, key)];
                } else {
                    // Otherwise the pair swaps second numbers: each output char keeps the first
                    // number of its own input char and takes the second number of the other char.
                    result[i] = table[IntMath.multiplyAdd(n1, n4, key)];
                    result[i + 1] = table[IntMath.multiplyAdd(n3, n2, key)];
                }
            }
        }
        return new String(result);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MessageDispatcher messageDispatcher = MessageDispatcher.getInstance();
        String action = intent.getAction();
        // Every broadcast is logged with its action before any check, including one whose action
        // is null.
        Log.i(decodeString("", 17, (byte) 78).intern(), decodeString("", 9, (byte) 13).intern() + action);
        // A null action skips matching. The parity of stateIndex plus 121 chooses which decoded
        // name is compared, and a match on either name leads to the same sendFlag(false) call.
        if (action != null) {
            int parity = stateIndex + 121;
            stateCounter = parity % 128;
            boolean isOddParity = parity % 2 != 0;
            if (isOddParity) {
                if (action.equalsIgnoreCase(decodeString("", 89, (byte) 24).intern())) {
                    messageDispatcher.sendFlag(false);
                }
            } else if (action.equalsIgnoreCase(decodeString("", 16, (byte) 118).intern())) {
                messageDispatcher.sendFlag(false);
            }
        }
        int nextCounter = stateIndex + 95;
        stateCounter = nextCounter % 128;
        boolean triggerError = nextCounter % 2 != 0;
        if (triggerError) {
            int zero = 29 / 0;
        }
    }
}
