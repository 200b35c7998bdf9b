/*
 * Keeps one shared, mutable Context reference; whatever sets it last wins.
 */
package tracking;

import android.content.Context;

/**
 * Holds the screen that is sending analytics.
 */
public final class AnalyticsHelper {
    public static final AnalyticsHelper INSTANCE = new AnalyticsHelper();
    public Context context;
}
