/*
 * Owns the one SQLiteDatabase the managers share. init (re)opens inventory.db, creating the
 * spreadsheets, sheet_rows and products tables on first open, and must run before any query.
 * loadSheet and createSheet both turn a spreadsheets row into a Spreadsheet. Its columns come from
 * the stored JSON, and its only sheet id is the row id as text.
 */
package managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import models.SheetColumn;
import models.Spreadsheet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens the app's database, which SheetController and SaleRecorder use, and finds or creates a
 * spreadsheet by title.
 */
public final class SheetLoader {
    public static final SheetLoader INSTANCE = new SheetLoader();
    public SQLiteDatabase database;

    public void init(Context context) {
        // Each screen opens it anew: the one held may belong to an app process that is gone
        if (database != null) {
            database.close();
        }
        // The application context keeps the helper from holding on to the activity that called
        // init.
        database = new SQLiteOpenHelper(context.getApplicationContext(), "inventory.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // columns holds a JSON array of {name, type}, cells a JSON array of values
                db.execSQL("CREATE TABLE spreadsheets(id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, columns TEXT)");
                db.execSQL("CREATE TABLE sheet_rows(id INTEGER PRIMARY KEY AUTOINCREMENT, sheet_id TEXT, cells TEXT)");
                db.execSQL("CREATE TABLE products(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, price TEXT, quantity TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** The first spreadsheet with that title, or null. */
    public Spreadsheet loadSheet(String title) {
        // When several sheets share a title, ordering by id with LIMIT 1 picks the oldest.
        Cursor cursor = database.rawQuery("SELECT id, columns FROM spreadsheets WHERE title = ? ORDER BY id LIMIT 1", new String[]{title});
        try {
            // The finally block still closes the cursor on this early return.
            if (!cursor.moveToFirst()) {
                return null;
            }
            JSONArray array = new JSONArray(cursor.getString(1));
            List<SheetColumn> columns = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject column = array.getJSONObject(i);
                columns.add(new SheetColumn(column.getString("name"), column.getString("type")));
            }
            return sheet(cursor.getLong(0), title, columns);
        } catch (JSONException e) {
            // Malformed column JSON surfaces as an unchecked exception to the caller.
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    public Spreadsheet createSheet(String title, List<SheetColumn> columns) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("columns", columnsJson(columns));
        // insertOrThrow returns the new row id, which becomes the sheet's id.
        return sheet(database.insertOrThrow("spreadsheets", null, values), title, columns);
    }

    public static String columnsJson(List<SheetColumn> columns) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < columns.size(); i++) {
            // A HashMap gives no fixed key order in the JSON; loadSheet reads by key, so order
            // does not matter.
            Map<String, String> column = new HashMap<>();
            column.put("name", columns.get(i).name);
            column.put("type", columns.get(i).type);
            array.put(new JSONObject(column));
        }
        return array.toString();
    }

    private static Spreadsheet sheet(long id, String title, List<SheetColumn> columns) {
        Spreadsheet spreadsheet = new Spreadsheet();
        spreadsheet.title = title;
        spreadsheet.columns = columns;
        spreadsheet.sheetIds = new ArrayList<>();
        // The id is turned to text, e.g. 1 becomes "1", matching the TEXT sheet_id column in
        // sheet_rows.
        spreadsheet.sheetIds.add(id + "");
        return spreadsheet;
    }
}
