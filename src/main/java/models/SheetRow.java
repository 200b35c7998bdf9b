/*
 * Pairs a stored row's numeric id with its list of cells.
 */
package models;

import java.util.List;

public class SheetRow {
    public long id;
    public List<SheetCell> cells;
}
