/*
 * Process-wide singleton through which screens pass data instead of through intents. Its lists
 * start empty, not null, so readers can iterate before any load.
 */
package models;

import java.util.ArrayList;
import java.util.List;

/**
 * What the screens share: the last rows and products loaded and the product list's pick.
 */
public final class AppState {
    public static final AppState INSTANCE = new AppState();
    public Product selectedProduct;
    public String selectedProductName;
    /** Set when the user goes back, so the screen below reloads its rows. */
    public boolean refreshNeeded;
    public List<SheetRow> sheetRows = new ArrayList<>();
    public List<Product> products = new ArrayList<>();
}
