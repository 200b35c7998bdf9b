/*
 * Appends one finished row view to ActivitySales.gridLayout on the main thread.
 */
package handlers;

import android.widget.LinearLayout;

import com.inventory.spreadsheet.activities.ActivitySales;

import models.SheetCell;

import java.util.List;

/**
 * Adds one sale's line to the grid; posted after the line's cells, so it is whole when it shows.
 */
public final class AddRowRunnable implements Runnable {
    public ActivitySales activity;
    public List<SheetCell> cells;
    public LinearLayout row;

    public AddRowRunnable(ActivitySales activity, List<SheetCell> cells, LinearLayout row) {
        this.activity = activity;
        this.cells = cells;
        this.row = row;
    }

    @Override
    public void run() {
        // addView appends at the end, so rows show in the order these runnables are posted.
        activity.gridLayout.addView(row);
    }
}
