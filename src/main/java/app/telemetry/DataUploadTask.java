package app.telemetry;

import android.content.Context;

// Where events are sent is not in the project: no server, address or format is invented here.
public final class DataUploadTask implements Runnable {
    private final Context context;

    public DataUploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
    }
}
