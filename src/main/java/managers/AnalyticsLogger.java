/*
 * Wraps Firebase logging so every event carries its value under the single key "action".
 */
package managers;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's events to Firebase Analytics.
 */
public final class AnalyticsLogger {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();
    public FirebaseAnalytics firebaseAnalytics;

    public void logEvent(String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("action", value);
        // firebaseAnalytics must be assigned before the first call, or this throws a
        // NullPointerException.
        firebaseAnalytics.logEvent(event, bundle);
    }
}
