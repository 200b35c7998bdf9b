/*
 * Checks the first start on an empty database: a sheet titled Sales with six columns is made, its
 * title shows in the toolbar and the add-sale dialog opens at once.
 */
package com.inventory.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.inventory.spreadsheet.activities.ActivitySales;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartOpensNewSalesSheetWithAddDialog() {
        ActivitySales sales = start();
        assertEquals("Sales", sales.spreadsheet.title);
        assertEquals("Sales", sales.binding.toolbar.getTitle().toString());
        assertEquals(6, sales.spreadsheet.columns.size());
        assertTrue(sales.addSaleDialog.isShowing());
    }
}
