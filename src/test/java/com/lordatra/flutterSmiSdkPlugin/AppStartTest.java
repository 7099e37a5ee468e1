/*
 * Robolectric tests that app startup joins the SDK: the test app must be
 * FlutterLordatraApplication, its context must be the one StatsReporter holds, and the api key
 * must equal the app's api_key string resource. A second test runs onCreate where that resource
 * cannot be found and expects the fixed fallback key.
 */
package com.lordatra.flutterSmiSdkPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import app.core.StatsReporter;
import app.telemetry.ApiReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startJoinsTheAppToTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(FlutterLordatraApplication.class, app.getClass());
        assertSame(app, StatsReporter.getInstance().getContext());
        assertEquals(app.getString(app.getResources().getIdentifier("api_key", "string", app.getPackageName())),
                ApiReporter.getApiKey());
    }

    @Test
    public void appWithoutSdkResourcesStartsWithTheDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        new FlutterLordatraApplication() {
            @Override
            public Context getApplicationContext() {
                // Only the package name changes, so a resource lookup by name searches a package
                // that has no api_key.
                return new ContextWrapper(app) {
                    @Override
                    public String getPackageName() {
                        return "com.example.nosdkresources";
                    }
                };
            }
        }.onCreate();
        assertEquals("noapikeyspecified", ApiReporter.getApiKey());
    }
}
