/*
 * Holds a sheet's title, its column definitions and its ids; every field type is Serializable, so
 * the whole object serializes.
 */
package models;

import java.io.Serializable;
import java.util.List;

/**
 * A stored spreadsheet; it travels in the intent that opens ActivitySales.
 */
public class Spreadsheet implements Serializable {
    public String title;
    public List<SheetColumn> columns;
    /** The spreadsheet's id as text; its rows are stored under it. */
    public List<String> sheetIds;
}
