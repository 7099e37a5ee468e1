package sdk;

import android.app.Application;

import app.core.StatsReporter;
import app.telemetry.ApiReporter;

import java.util.List;

public final class SmiSdk {

    // Joins the app to the SDK: its context and its api key.
    public static void init(String apiKey, Application app, String userId, int iconId, boolean messaging,
                            List<String> exclusionDomains, List<String> userTags, boolean startProxy) {
        StatsReporter.getInstance().setContext(app.getApplicationContext());
        ApiReporter.setApiKey(apiKey);
    }
}
