/*
 * Builds a request signature string whose form depends on a numeric mode: the raw API key, a keyed
 * digest merged with a prefix cut from the API key, or a time-based digest interleaved with a
 * minute timestamp. Both digests hash the API key from index 8, a host, the app package name and
 * either the timestamp or the signing key, then keep evenly spaced hex characters. The timestamp
 * comes from the server sync time plus the local time elapsed since that sync. Fixed strings come
 * from decodeChars, which reads the shared cipherData and xorKey.
 */
package app.telemetry;

import android.util.Log;

import app.core.StatsReporter;

import java.net.URI;

public final class RequestSigner {
   /**
    * Multiplied by each character's index in decodeChars, so index 0 is masked only by xorMask.
    */
   private static long xorKey = 204803492797140778L;
   private static char[] cipherData = {};

   /**
    * Modes are checked in order: RAW and KEYED must match exactly, and TIMED matches its own code
    * or any higher one. A lower unmatched code returns an empty string.
    */
   public static String buildSignature(int mode, URI uri) {
      // Server-adjusted time in minutes
      short minutes = (short) ((ApiReporter.getServerSyncTime() + (System.currentTimeMillis() - ApiReporter.getLocalSyncTime())) / 60000L);
      // The cast to short keeps 16 bits, so the minute count wraps once it passes 32767.
      String format = decodeChars('\u24ae', 4, 66).intern();
      String timestamp = String.format(format, minutes);
      decodeChars('\0', 20, 0).intern();
      decodeChars('\ubec8', 13, 70).intern();
      decodeChars('\0', 8, 83).intern();
      decodeChars('\ub79e', 20, 91).intern();
      String result;
      if (SignatureMode.RAW.getCode() == mode) {
         result = ApiReporter.getApiKey();
      } else if (SignatureMode.KEYED.getCode() == mode) {
         result = mergeChunks(buildPrefix(), computeKeyedDigest(uri));
      } else if (SignatureMode.TIMED.getCode() <= mode) {
         result = interleaveSignature(buildPrefix(), computeTimedDigest(timestamp, uri), timestamp);
      } else {
         result = "";
      }

      return result;
   }

   /**
    * A null or empty timestamp is logged and gives an empty digest. When uri is null or
    * ApiReporter.forceUpdate is set, a fixed decoded host is used instead of the URI host.
    */
   private static String computeTimedDigest(String timestamp, URI uri) {
      String apiKey = ApiReporter.getApiKey();
      if (timestamp == null || timestamp.isEmpty()) {
         Log.e(decodeChars('\0', 20, 0).intern(), decodeChars('\0', 18, 111).intern());
         return "";
      }

      String host;
      if (uri != null && !ApiReporter.forceUpdate) {
         host = uri.getHost();
      } else {
         host = decodeChars('\0', 17, 129).intern();
      }

      StringBuilder builder = new StringBuilder();
      try {
         // A null API key, or one shorter than 8 characters, throws here. The exception is caught
         // and the digest comes back empty.
         String hash = HashTokenUtil.hashHex(apiKey.substring(8) + host + StatsReporter.getInstance().getContext().getApplicationContext().getPackageName() + timestamp);
         // Every fifth hash character starting at index 3
         for (int index = 3; index < 39; index += 5) {
            // This picks indices 3, 8, 13, up to 38, so 8 characters. A hash shorter than 39
            // characters throws partway, and the characters picked so far are returned.
            builder.append(hash.charAt(index));
         }
      } catch (Exception e) {
         decodeChars('\0', 20, 0).intern();
         decodeChars('\u254e', 41, 146).intern();
      }

      decodeChars('\0', 20, 0).intern();
      decodeChars('\0', 10, 187).intern();
      decodeChars('\0', 14, 197).intern();
      return builder.toString();
   }

   /**
    * With timestamp "0123", prefix "ABCDEFGH" and digest "wxyzuv", this appends
    * "3ABCDEF0wxyz2GH1uv" after the 3-character decoded lead. A prefix shorter than 6 characters
    * throws, and the partial result is returned.
    */
   private static String interleaveSignature(String prefix, String digest, String timestamp) {
      StringBuilder builder = new StringBuilder(decodeChars('\0', 3, 211).intern());
      decodeChars('\0', 20, 0).intern();
      decodeChars('\ue8ac', 12, 214).intern();
      decodeChars('\uc0f3', 13, 226).intern();
      decodeChars('\0', 9, 239).intern();

      if (timestamp != null && timestamp.length() >= 4
            && prefix != null && !prefix.isEmpty()
            && digest != null && !digest.isEmpty()) {
         // Timestamp characters are spliced between the prefix and digest parts
         try {
            builder.append(timestamp.charAt(3));
            builder.append(prefix.substring(0, 6));
            builder.append(timestamp.charAt(0));
            builder.append(digest.substring(0, 4));
            builder.append(timestamp.charAt(2));
            builder.append(prefix.substring(6));
            builder.append(timestamp.charAt(1));
            builder.append(digest.substring(4));
         } catch (IndexOutOfBoundsException e) {
            Log.e(decodeChars('\0', 20, 0).intern(), decodeChars('\0', 34, 267).intern() + e);
         }
         decodeChars('\0', 20, 0).intern();
         decodeChars('\uf8a2', 12, 301).intern();
         return builder.toString();
      }

      Log.e(decodeChars('\0', 20, 0).intern(), decodeChars('\u3907', 19, 248).intern());
      return "";
   }

   // Decodes an obfuscated string from cipherData
   private static String decodeChars(char xorMask, int count, int dataOffset) {
       // Each output character is cipherData[dataOffset + i] XOR (xorKey * i) XOR xorMask, cut to
       // a char, so only the low 16 bits of the key matter.
       char[] resultChars = new char[count];
       for (int i = 0; i < count; i++) {
           int chunkOffset = dataOffset + i;
           long key = xorKey * i;
           long decoded = cipherData[chunkOffset] ^ key ^ xorMask;
           resultChars[i] = (char) decoded;
       }
       return new String(resultChars);
   }

   private static String buildPrefix() {
      String tail = "";
      String apiKey = ApiReporter.getApiKey();
      String head = "";

      try {
         // A key of 8 to 17 characters sets head, then throws on tail, so the prefix is head
         // alone. A key shorter than 8 characters gives an empty prefix.
         head = apiKey.substring(2, 8);
         tail = apiKey.substring(18);
      } catch (IndexOutOfBoundsException e) {
         Log.e(decodeChars('\0', 20, 0).intern(), decodeChars('\0', 33, 20).intern() + e);
      }

      String prefix = head + tail;
      decodeChars('\0', 20, 0).intern();
      decodeChars('\u4c6e', 13, 53).intern();
      return prefix;
   }

   /**
    * The result is the decoded lead, then first[0..6), second[0..6), the rest of first and the
    * rest of second. Short inputs stop the build early and return what was built so far.
    */
   private static String mergeChunks(String first, String second) {
       StringBuilder builder = new StringBuilder(decodeChars('\0', 3, 211).intern());

       try {
           builder.append(first.substring(0, 6));
           builder.append(second.substring(0, 6));
           builder.append(first.substring(6));
           builder.append(second.substring(6));
       } catch (IndexOutOfBoundsException e) {
           Log.e(decodeChars('\0', 20, 0).intern(), decodeChars('\0', 34, 267).intern() + e);
       }

       decodeChars('\0', 20, 0).intern();
       decodeChars('\uf8a2', 12, 301).intern();
       return builder.toString();
   }

   private static String computeKeyedDigest(URI uri) {
       // A missing signing key is only logged, and hashing goes on without it.
       if (SigningKeys.getKey() == null || SigningKeys.getKey().isEmpty()) {
           Log.e(decodeChars('\0', 20, 0).intern(), decodeChars('\0', 15, 313).intern());
       }

       StringBuilder builder = new StringBuilder();
       String apiKey = ApiReporter.getApiKey();

       try {
           // A null uri throws here, and the catch leaves the digest empty.
           String hash = HashTokenUtil.hashHex(apiKey.substring(8) + uri.getHost() + StatsReporter.getInstance().getContext().getApplicationContext().getPackageName() + SigningKeys.getKey());
           // Every third hash character starting at index 3
           for (int index = 3; index < 39; index += 3) {
               // This picks indices 3, 6, up to 36, so 12 characters.
               builder.append(hash.charAt(index));
           }
       } catch (Exception e) {
           decodeChars('\0', 20, 0).intern();
           decodeChars('\u254e', 41, 146).intern();
       }

       decodeChars('\0', 20, 0).intern();
       decodeChars('\0', 10, 187).intern();
       decodeChars('\0', 10, 328).intern();
       SigningKeys.getKey();
       return builder.toString();
   }
}
