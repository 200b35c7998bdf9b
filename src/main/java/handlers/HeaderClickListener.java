/*
 * Renames a column. A click opens the shared edit dialog prefilled with the header's text. Save
 * writes the new name into the spreadsheet's columns and stores the whole column list.
 */
package handlers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.inventory.spreadsheet.activities.ActivitySales;

/**
 * Renames the column whose index is the header cell's tag.
 */
public final class HeaderClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public ActivitySales activity;
    public TextView header;
    public EditText editText;

    public HeaderClickListener(ActivitySales activity, TextView header) {
        this.activity = activity;
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        editText = new EditText(activity);
        editText.setText(header.getText());
        CellClickListener.showEditDialog(activity, "Column name", editText, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The header's tag must hold the column index as text; a missing tag or a non-number tag
        // throws here.
        int index = Integer.parseInt(header.getTag().toString());
        // Only the model is changed; the header TextView itself is not touched here.
        activity.spreadsheet.columns.get(index).name = editText.getText().toString();
        activity.sheetController.updateColumns(activity.spreadsheet);
    }
}
