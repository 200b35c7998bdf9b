/*
 * Dialog button handler that, on any button press, launches a view intent for this app's market
 * listing through the sales activity it holds.
 */
package handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.inventory.spreadsheet.activities.ActivitySales;

/**
 * Opens the app's store page, where the upgrade is bought.
 */
public final class GoProClickListener implements DialogInterface.OnClickListener {
    public ActivitySales activity;

    public GoProClickListener(ActivitySales activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The URI is built from the running package name, so it always points at this app's own
        // listing; the dialog and button index are ignored.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
