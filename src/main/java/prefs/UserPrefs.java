/*
 * Wraps the app's private "user_prefs" SharedPreferences in one shared instance; init must run
 * with a Context before getBoolean, or preferences is still null and the read throws
 * NullPointerException.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's settings. Nothing in the app writes "isProActive": the upgrade is bought in the store.
 */
public final class UserPrefs {
    public static final UserPrefs INSTANCE = new UserPrefs();
    public SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
    }

    /** False when the key was never set. */
    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
