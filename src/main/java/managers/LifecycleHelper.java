/*
 * Singleton that turns a back press into AppState.refreshNeeded; the activity passed to init is
 * only stored.
 */
package managers;

import android.app.Activity;

import models.AppState;

/**
 * Marks that the user went back, so the screen below reloads when it resumes.
 */
public final class LifecycleHelper {
    public static final LifecycleHelper INSTANCE = new LifecycleHelper();
    public Activity activity;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void handleBackPressed() {
        AppState.INSTANCE.refreshNeeded = true;
    }
}
