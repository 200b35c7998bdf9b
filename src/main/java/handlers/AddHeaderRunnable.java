/*
 * Carries a built header row to the main thread and appends it to ActivitySales.gridLayout. View
 * changes must happen on that thread.
 */
package handlers;

import android.widget.LinearLayout;

import com.inventory.spreadsheet.activities.ActivitySales;

/**
 * Adds the grid's header line; posted to the main thread by GridLoadTask.
 */
public final class AddHeaderRunnable implements Runnable {
    public ActivitySales activity;
    public LinearLayout header;

    public AddHeaderRunnable(ActivitySales activity, LinearLayout header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void run() {
        activity.gridLayout.addView(header);
    }
}
