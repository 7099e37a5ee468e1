package app.telemetry;

// Signature modes; RequestSigner reads any code from TIMED's up as timed.
public enum SignatureMode {
    RAW(0), KEYED(1), TIMED(2);

    private final int code;

    SignatureMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
