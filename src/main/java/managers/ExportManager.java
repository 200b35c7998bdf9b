/*
 * Exports the sales grid as a CSV file. export saves its arguments in the singleton. It then
 * either starts ExportTask at once or asks for the write permission with request code 2, and the
 * saved arguments let the export run once access is granted. ExportTask builds the whole file in
 * memory from the column names and AppState.sheetRows. It writes the file to the public Documents
 * folder off the main thread, then toasts the file's path or the I/O error. init must be called
 * with an activity before export.
 */
package managers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import models.AppState;
import models.SheetCell;
import models.SheetColumn;
import models.SheetRow;
import models.Spreadsheet;

import utils.SheetUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes the shown rows to a CSV file in the public Documents folder, asking for the storage
 * permission first.
 */
public final class ExportManager {
    public static final ExportManager INSTANCE = new ExportManager();
    public Activity activity;
    // Kept for the export that runs once the permission is granted
    public String title;
    public List<SheetColumn> columns;
    public Spreadsheet spreadsheet;

    public void init(Activity activity) {
        this.activity = activity;
    }

    public void export(String title, List<SheetColumn> columns, Spreadsheet spreadsheet) {
        this.title = title;
        this.columns = columns;
        this.spreadsheet = spreadsheet;
        // The permission check and request both use the activity stored by init.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            new ExportTask(title, columns, spreadsheet).execute();
        } else {
            // ActivitySales.onRequestPermissionsResult runs the export for request code 2
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    /** Writes the column names, then AppState.sheetRows as the grid shows them; column 1, the product id, is left out. */
    public class ExportTask extends AsyncTask<Object, Void, String> {
        public String title;
        public List<SheetColumn> columns;
        public Spreadsheet spreadsheet;

        public ExportTask(String title, List<SheetColumn> columns, Spreadsheet spreadsheet) {
            this.title = title;
            this.columns = columns;
            this.spreadsheet = spreadsheet;
        }

        @Override
        public String doInBackground(Object... objects) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            // The result of mkdirs is ignored; if the folder cannot be made, the FileWriter below
            // fails and the toast shows its message.
            folder.mkdirs();
            // The file is named after the title, so exporting the same title again overwrites the
            // earlier file.
            File file = new File(folder, title + ".csv");
            StringBuilder csv = new StringBuilder();
            for (int j = 0; j < columns.size(); j++) {
                // Skips index 1, and index 0 gets no leading comma; the default columns give
                // "No.,Date,Product,Sold Qty,Total".
                if (j != 1) {
                    csv.append(j == 0 ? "" : ",").append(quote(columns.get(j).name));
                }
            }
            List<SheetRow> rows = AppState.INSTANCE.sheetRows;
            for (int i = 0; i < rows.size(); i++) {
                // The first field is the row's 1-based position, not its stored number, so rows
                // stay numbered 1, 2, 3 after deletions.
                csv.append("\n").append(i + 1);
                List<SheetCell> cells = rows.get(i).cells;
                // Starting at 2 skips cell 0, replaced by the position, and cell 1, the product
                // id, so each line has the header's field count.
                for (int j = 2; j < cells.size(); j++) {
                    String value = cells.get(j).value;
                    if (cells.get(j).type.equalsIgnoreCase("Date")) {
                        // A Date cell must hold epoch milliseconds as text; it is turned into a
                        // readable date for the file.
                        value = SheetUtils.formatDate(Long.parseLong(value));
                    }
                    csv.append(",").append(quote(value));
                }
            }
            try (FileWriter writer = new FileWriter(file)) {
                // Appends a final newline so the last record is terminated like the others.
                writer.write(csv.append("\n").toString());
            } catch (IOException e) {
                return e.getLocalizedMessage();
            }
            return file.getPath();
        }

        @Override
        public void onPostExecute(String message) {
            // Runs on the main thread with the path on success or the exception's message on
            // failure.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
    }

    private static String quote(String value) {
        // A value with a comma or quote is wrapped in quotes with inner quotes doubled: a"b,c
        // becomes "a""b,c".
        if (value.contains(",") || value.contains("\"")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
