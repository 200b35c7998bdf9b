/*
 * Drives editing, deletion and leaving the Sales screen through real clicks and dialogs, then
 * checks both the grid on screen and what a fresh start reads back from the database. Each test
 * seeds sales with startWith, acts through edit, long clicks, menu items or the toolbar, and
 * answers the resulting dialog with answer.
 */
package com.inventory.spreadsheet;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.inventory.spreadsheet.activities.ActivityProductList;
import com.inventory.spreadsheet.activities.ActivitySales;

import managers.SheetLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Editing, deleting and leaving the Sales screen. */
public class EditTest extends AppTestBase {
    /** Taps a grid cell, types text into the dialog it opens and saves. */
    public static void edit(View cell, String text) {
        // The click goes to the inner text_grid_cell view, which opens the edit dialog.
        cell.findViewById(R.id.text_grid_cell).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0)).setText(text);
        // The typed text goes into the first child of the dialog's custom view container; the
        // positive button saves it.
        answer(BUTTON_POSITIVE);
    }

    @Test
    public void editedQuantityIsStoredAndRepriced() {
        product("Tea", "2.75", "10");
        ActivitySales sales = startWith(sale("3", "1"));
        // Column 3 is Sold Qty, counting the blank number column as 0; worked: 4 × 2.75 = 11,
        // replacing the stored total 1.
        edit(cell(sales, 1, 3), "4");
        assertEquals("1|15 Dec 2026|Tea|4|11", line(sales, 1));
        // start builds a new ActivitySales that reads from the database, so this line passes only
        // if the edit was stored.
        assertEquals("1|15 Dec 2026|Tea|4|11", line(start(), 1));
    }

    @Test
    public void renamedColumnStaysOnNextStart() {
        ActivitySales sales = startWith(sale("3", "1"));
        edit(cell(sales, 0, 1), "Day");
        assertEquals("|Day|Product|Sold Qty|Total", line(sales, 0));
        assertEquals("|Day|Product|Sold Qty|Total", line(start(), 0));
    }

    @Test
    public void rowIsDeletedOnlyOnYes() {
        ActivitySales sales = startWith(sale("3", "1"));
        // A long click on row 1's first cell comes before the delete button, which asks yes or no.
        cell(sales, 1, 0).performLongClick();
        sales.addSaleBinding.buttonDelete.performClick();
        // No keeps the header and the sale: 2 lines.
        answer(BUTTON_NEGATIVE);
        assertEquals(2, sales.gridLayout.getChildCount());
        cell(sales, 1, 0).performLongClick();
        sales.addSaleBinding.buttonDelete.performClick();
        answer(BUTTON_POSITIVE);
        assertEquals("Row deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sales.gridLayout.getChildCount());
        // Yes removes the row from sheet_rows too, not only from the grid.
        assertEquals(0, DatabaseUtils.queryNumEntries(SheetLoader.INSTANCE.database, "sheet_rows"));
    }

    @Test
    public void deletedSheetClosesAndNextStartMakesANewOne() {
        ActivitySales sales = startWith(sale("3", "1"));
        // Deleting from the menu and answering yes must toast and finish the screen.
        shadowOf(sales).clickMenuItem(R.id.menu_sheet_delete);
        answer(BUTTON_POSITIVE);
        assertEquals("Spreadsheet deleted!", ShadowToast.getTextOfLatestToast());
        assertTrue(sales.isFinishing());
        // A fresh start finds no sheet, makes a new one and opens the add dialog over a grid
        // holding only the header.
        sales = start();
        assertTrue(sales.addSaleDialog.isShowing());
        assertEquals(1, sales.gridLayout.getChildCount());
    }

    @Test
    public void backFromProductListReloadsAndArrowCloses() {
        ActivitySales sales = start();
        // Opens the product list; the sale stored meanwhile can appear only through a reload on
        // return.
        sales.addSaleBinding.textSelectProduct.performClick();
        ActivityProductList productList = Robolectric.buildActivity(ActivityProductList.class, shadowOf(sales).getNextStartedActivity()).setup().get();
        storeSale(sale("3", "1"));
        productList.onBackPressed();
        // Coming back is acted out by pausing and resuming the Sales screen, after which the new
        // row must show.
        controller.pause().resume();
        idle();
        assertEquals(2, sales.gridLayout.getChildCount());
        // The toolbar's navigation arrow is its ImageButton child; clicking it must finish the
        // screen.
        for (int i = 0; i < sales.binding.toolbar.getChildCount(); i++) {
            if (sales.binding.toolbar.getChildAt(i) instanceof ImageButton) {
                sales.binding.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(sales.isFinishing());
    }
}
