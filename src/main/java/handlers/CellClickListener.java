/*
 * Acts as both the cell's click listener and the dialog's Save listener. A click builds an
 * EditText holding the cell's current value and opens the shared edit dialog. Save writes the text
 * back into the row and stores the row through SheetController. The editText field links the two
 * calls, so Save always reads the EditText from the latest click.
 */
package handlers;

import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.inventory.spreadsheet.activities.ActivitySales;
import com.inventory.spreadsheet.activities.EmptyOnClickListener;

import models.SheetColumn;
import models.SheetRow;

/**
 * Edits one cell of a row in a dialog; Save stores the row.
 */
public final class CellClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public ActivitySales activity;
    public int column;
    public SheetRow row;
    public EditText editText;

    public CellClickListener(ActivitySales activity, int column, SheetRow row) {
        this.activity = activity;
        this.column = column;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        SheetColumn sheetColumn = activity.spreadsheet.columns.get(column);
        editText = new EditText(activity);
        editText.setText(row.cells.get(column).value);
        // A date is stored as epoch milliseconds
        if (sheetColumn.type.equalsIgnoreCase("Number") || sheetColumn.type.equalsIgnoreCase("Date")) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        showEditDialog(activity, sheetColumn.name, editText, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The in-memory cell is changed first, then the whole row, all cells included, is written.
        row.cells.get(column).value = editText.getText().toString();
        // The row is stored under the sheet id at ActivitySales.DEFAULT_INDEX.
        activity.sheetController.updateRow(activity.spreadsheet.sheetIds.get(ActivitySales.DEFAULT_INDEX), activity.spreadsheet, row);
    }

    /** The edit dialog that cells and column names share. */
    public static void showEditDialog(ActivitySales activity, String title, EditText editText, DialogInterface.OnClickListener save) {
        // Cancel is given a listener that does nothing, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setView(editText)
                .setPositiveButton("Save", save).setNegativeButton("Cancel", new EmptyOnClickListener()).show();
    }
}
