/*
 * On a long press, opens the sale dialog filled from the row. It then switches the dialog to edit
 * mode by recording the row and revealing Delete.
 */
package handlers;

import android.view.View;

import com.inventory.spreadsheet.activities.ActivitySales;

import models.SheetRow;

/**
 * Opens the sale dialog for a row with its Delete button, which deletes selectedRow.
 */
public final class RowLongClickListener implements View.OnLongClickListener {
    public ActivitySales activity;
    public SheetRow row;

    public RowLongClickListener(ActivitySales activity, SheetRow row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public boolean onLongClick(View v) {
        // showAddDialog clears selectedRow, so it is set after
        activity.showAddDialog(row);
        activity.selectedRow = row;
        activity.addSaleBinding.buttonDelete.setVisibility(View.VISIBLE);
        // Returning true consumes the long press, so no ordinary click also fires for it.
        return true;
    }
}
