/*
 * Routes the toolbar arrow's click into the activity's onBackPressed, so any back handling there
 * also runs for the arrow.
 */
package handlers;

import android.view.View;

import com.inventory.spreadsheet.activities.ActivitySales;

/**
 * The toolbar's arrow: the same as the back key.
 */
public final class NavigationBackListener implements View.OnClickListener {
    public ActivitySales activity;

    public NavigationBackListener(ActivitySales activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
