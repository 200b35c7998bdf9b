/*
 * Performs the sheet's database work on the calling thread, then names the finished action to the
 * single callback set by init. Rows live in sheet_rows with the sheet id as text and their cell
 * values as a JSON array. Column names and types live as JSON in the spreadsheets row. When rows
 * are loaded, each cell takes its type from the column at the same index.
 */
package managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import callbacks.ActionCallback;

import models.AppState;
import models.SheetCell;
import models.SheetColumn;
import models.SheetRow;
import models.Spreadsheet;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes a spreadsheet's rows and columns in SheetLoader's database, then tells the
 * callback what was done by action name.
 */
public final class SheetController {
    public static final SheetController INSTANCE = new SheetController();
    public ActionCallback callback;

    public void init(Context context, ActionCallback callback) {
        this.callback = callback;
    }

    /** Puts the sheet's rows, in the order they were added, into AppState.sheetRows. */
    public void loadRows(String sheetId, List<SheetColumn> columns) {
        List<SheetRow> rows = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id gives insertion order.
        Cursor cursor = database().rawQuery("SELECT id, cells FROM sheet_rows WHERE sheet_id = ? ORDER BY id", new String[]{sheetId});
        try {
            while (cursor.moveToNext()) {
                SheetRow row = new SheetRow();
                row.id = cursor.getLong(0);
                row.cells = new ArrayList<>();
                JSONArray values = new JSONArray(cursor.getString(1));
                for (int i = 0; i < values.length(); i++) {
                    SheetCell cell = new SheetCell();
                    // A row must not hold more values than there are columns, or this index lookup
                    // throws.
                    cell.type = columns.get(i).type;
                    cell.value = values.getString(i);
                    row.cells.add(cell);
                }
                rows.add(row);
            }
        } catch (JSONException e) {
            // On malformed JSON, the callback gets the error and AppState keeps its previous rows.
            callback.error(e.getMessage());
            return;
        } finally {
            // Runs on every exit, including the early return above, so the cursor is never left
            // open.
            cursor.close();
        }
        AppState.INSTANCE.sheetRows = rows;
        callback.handleAction("get_all_sheet_rows");
    }

    /** Throws when the row cannot be stored. */
    public void saveRow(String sheetId, List<SheetCell> cells, Spreadsheet spreadsheet) {
        ContentValues values = new ContentValues();
        values.put("sheet_id", sheetId);
        values.put("cells", cellsJson(cells));
        // On failure, insertOrThrow throws SQLException before the callback is told anything.
        database().insertOrThrow("sheet_rows", null, values);
        callback.handleAction("saveSheetRow");
    }

    public void updateRow(String sheetId, Spreadsheet spreadsheet, SheetRow row) {
        ContentValues values = new ContentValues();
        values.put("cells", cellsJson(row.cells));
        // Both the row id and the sheet id must match; when nothing matches, the success action is
        // still reported.
        database().update("sheet_rows", values, "id = ? AND sheet_id = ?", new String[]{row.id + "", sheetId});
        callback.handleAction("updateSheetRow");
    }

    public void deleteRow(String sheetId, Spreadsheet spreadsheet, SheetRow row) {
        database().delete("sheet_rows", "id = ? AND sheet_id = ?", new String[]{row.id + "", sheetId});
        callback.handleAction("deleteSheetRow");
    }

    public void updateColumns(Spreadsheet spreadsheet) {
        ContentValues values = new ContentValues();
        values.put("columns", SheetLoader.columnsJson(spreadsheet.columns));
        database().update("spreadsheets", values, "id = ?", new String[]{spreadsheet.sheetIds.get(0)});
        callback.handleAction("update_sheet_columns");
    }

    /** Deletes the spreadsheet with its rows. */
    public void deleteSheet(Spreadsheet spreadsheet) {
        String[] id = {spreadsheet.sheetIds.get(0)};
        // Rows are deleted before their sheet; the two deletes are not wrapped in one transaction.
        database().delete("sheet_rows", "sheet_id = ?", id);
        database().delete("spreadsheets", "id = ?", id);
        callback.handleAction("deleteSheet");
    }

    private static String cellsJson(List<SheetCell> cells) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < cells.size(); i++) {
            // Only values are stored; types are rebuilt from the columns on load, so a row looks
            // like ["1","7",...].
            array.put(cells.get(i).value);
        }
        return array.toString();
    }

    private static SQLiteDatabase database() {
        return SheetLoader.INSTANCE.database;
    }
}
