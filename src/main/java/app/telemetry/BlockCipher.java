package app.telemetry;

// The strings stay hidden: the block cipher is not written, and the block is left as it is.
public final class BlockCipher {

    public static void transform(char[] block, int[] keys, boolean encrypt) {
    }
}
