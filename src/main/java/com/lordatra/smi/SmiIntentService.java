/*
 * Declares an IntentService whose worker name and tag are built by XOR-combining characters from a
 * static table. Its lifecycle overrides only call IntentService, and onHandleIntent does nothing
 * with the intent.
 */
package com.lordatra.smi;

import android.app.IntentService;
import android.content.Intent;

public class SmiIntentService extends IntentService {

    private static char[] cipherChars;
    private static long cipherKey;

    private static final String serviceTag;

    static {
        // The table and key must be set before decodeString reads them, so this call comes first
        // in the static block.
        initCipherData();
        serviceTag = decodeString('\u947c', 5, 187).intern() + SmiIntentService.class.getSimpleName();
    }

    public SmiIntentService() {
        super(decodeString('\ub040', 16, 0).intern());
    }

    // Decodes an obfuscated string of the given length from the cipher table, starting at offset.
    private static String decodeString(char key, int length, int offset) {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++) {
            // Each output char is the table char at offset+index, XORed with index times the long
            // key and with the per-call key char, then narrowed to char.
            chars[index] = (char) (cipherChars[offset + index] ^ index * cipherKey ^ key);
        }
        return new String(chars);
    }

    static void initCipherData() {
        cipherKey = 1703376009352299069L;
        cipherChars = new char[]{};
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
