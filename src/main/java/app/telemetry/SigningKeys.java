package app.telemetry;

public final class SigningKeys {
    private static volatile String key;

    // The signing key: a setting, unset by default.
    public static String getKey() {
        return key;
    }
}
