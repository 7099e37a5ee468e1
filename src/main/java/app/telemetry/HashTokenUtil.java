/*
 * Hashes text with SHA-256 over its UTF-8 bytes and renders the digest as lowercase hex.
 */
package app.telemetry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashTokenUtil {

    // The SHA-256 digest of the text's bytes, as 64 hex characters.
    public static String hashHex(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder builder = new StringBuilder();
        for (byte b : digest) {
            // %02x pads to two digits and prints negative bytes unsigned, so 5 gives "05" and -1
            // gives "ff".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }
}
