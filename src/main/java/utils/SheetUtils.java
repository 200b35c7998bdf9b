package utils;

import android.content.Context;
import android.text.format.DateFormat;

import models.AppState;
import models.Product;
import models.SheetCell;
import models.SheetColumn;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class SheetUtils {
    /** 0 for empty text or text that is not a number. */
    public static double toDouble(String text) {
        try {
            // Only NumberFormatException is caught, so a null text still throws
            // NullPointerException from parseDouble.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String formatDate(long ms) {
        // A DAY value from the tests gives "15 Dec 2026"; month names follow the default locale.
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(ms));
    }

    public static String formatTime(String ms) {
        // ms arrives as text; a non-numeric string makes Long.parseLong throw
        // NumberFormatException, which is not caught here.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(ms)));
    }

    /** In the device's own date and time formats. */
    public static String formatTimeStamp(Context context, String ms) {
        Date date = new Date(Long.parseLong(ms));
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }

    /**
     * One cell a column of a sale: 0 blank (the grid numbers the rows), 1 the product id, 2 the
     * date in ms, 3 the name, 4 the quantity, 5 the total at the product's current price.
     */
    public static List<SheetCell> buildRowCells(String productId, String date, String name, String quantity, List<SheetColumn> columns, byte[] image, boolean hasImage) {
        // Stays "0" when no product's id matches, so a sale of a product that is gone gets total
        // 0.
        String total = "0";
        List<Product> products = AppState.INSTANCE.products;
        for (int i = 0; i < products.size(); i++) {
            // The product id is turned into text and compared exactly with productId; the first
            // match wins.
            if (productId.equals(products.get(i).id + "")) {
                // Worked: quantity "3" at price "2.75" gives 8.25; "0.##" keeps at most two
                // decimals and drops trailing zeros, so 3 at "2" gives "6"; text that is not a
                // number counts as 0.
                total = new DecimalFormat("0.##").format(toDouble(quantity) * toDouble(products.get(i).price));
                break;
            }
        }
        String[] values = {"", productId, date, name, quantity, total};
        List<SheetCell> cells = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            SheetCell cell = new SheetCell();
            cell.type = columns.get(i).type;
            // Columns past the sixth get "", and a sheet with fewer than six columns drops the
            // trailing values.
            cell.value = i < values.length ? values[i] : "";
            // Image bytes go only to Image columns, matched case-insensitively, and only when
            // hasImage is set.
            if (hasImage && cell.type.equalsIgnoreCase("Image")) {
                cell.image = image;
            }
            cells.add(cell);
        }
        return cells;
    }
}
