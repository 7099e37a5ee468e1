/*
 * One telemetry event as five final fields set once by the constructor; the params map is stored
 * as passed, so its contents can still change.
 */
package app.telemetry;

import java.util.HashMap;

public final class Event {
    public final String timestamp;
    public final String data;
    public final HashMap<String, String> params;
    public final String type;
    public final boolean sendNow;

    public Event(String timestamp, String data, HashMap<String, String> params, String type, boolean sendNow) {
        this.timestamp = timestamp;
        this.data = data;
        this.params = params;
        this.type = type;
        this.sendNow = sendNow;
    }
}
