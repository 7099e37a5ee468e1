package app.telemetry;

// Where events are sent is not in the project: no server, address or format is invented here.
public final class LogUploadThread extends Thread {
    private final Event event;

    public LogUploadThread(Event event) {
        this.event = event;
    }
}
