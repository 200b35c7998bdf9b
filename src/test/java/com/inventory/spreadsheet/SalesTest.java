package com.inventory.spreadsheet;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.database.DatabaseUtils;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.inventory.spreadsheet.activities.ActivityProductList;
import com.inventory.spreadsheet.activities.ActivitySales;

import datepicker.DatePickerFragment;

import managers.SheetLoader;

import models.SheetCell;
import models.SheetColumn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import utils.SheetUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Viewing and adding sales, and the free user's cap. */
public class SalesTest extends AppTestBase {
    @Test
    public void gridShowsSalesAtCurrentPricesAndSummary() {
        product("Tea", "2.75", "10");
        // Product 99 has no row in products, so this sale's product is gone.
        ActivitySales sales = startWith(sale("3", "1"), "[\"\", \"99\", \"" + DAY + "\", \"Gone\", \"2\", \"4.5\"]");
        assertEquals(3, sales.gridLayout.getChildCount());
        assertEquals("|Date|Product|Sold Qty|Total", line(sales, 0));
        // The total is recomputed at the current price, 3 × 2.75 = 8.25, not the stored 1.
        assertEquals("1|15 Dec 2026|Tea|3|8.25", line(sales, 1));
        // The product is gone: no name, the stored total
        assertEquals("2|15 Dec 2026||2|4.5", line(sales, 2));
        // The summary adds the shown totals, 8.25 + 4.5 = 12.75, and the quantities, 3 + 2 = 5.
        assertEquals("12.75", sales.binding.textTotal.getText().toString());
        assertEquals("5", sales.binding.textQuantity.getText().toString());
        assertEquals(View.VISIBLE, sales.binding.layoutSummary.getVisibility());

        // A second load comes while the first grid build still waits: each sale shows once
        List<Runnable> builds = new ArrayList<>();
        // AsyncTasks are now collected instead of run, so both reloads start before either grid
        // build runs.
        ShadowPausedAsyncTask.overrideExecutor(builds::add);
        sales.reloadSheet();
        sales.reloadSheet();
        // idle lets the reloads post their work; the queued builds then run in order.
        idle();
        for (int i = 0; i < builds.size(); i++) {
            builds.get(i).run();
        }
        idle();
        // Header plus two sales: the second build must not add the rows again.
        assertEquals(3, sales.gridLayout.getChildCount());
    }

    @Test
    public void addSaleThroughDialogSavesRowAndLowersStock() {
        product("Tea", "2.75", "10");
        ActivitySales sales = start();
        // The add dialog opens by itself on start; it is closed so the button can open it again.
        sales.addSaleDialog.dismiss();
        sales.binding.buttonAddProduct.performClick();
        sales.addSaleBinding.textDate.performClick();
        idle();
        DatePickerFragment picker = (DatePickerFragment) sales.getSupportFragmentManager().findFragmentByTag("date");
        ((DatePickerDialog) picker.getDialog()).updateDate(2026, 11, 15);
        // Month 11 is December, since DatePicker months count from 0; positive sets the date.
        answer(BUTTON_POSITIVE);
        assertEquals("15 Dec 2026", sales.addSaleBinding.textDate.getText().toString());

        sales.addSaleBinding.textSelectProduct.performClick();
        ActivityProductList productList = Robolectric.buildActivity(ActivityProductList.class, shadowOf(sales).getNextStartedActivity()).setup().get();
        // Taps the first product in the list, the ListView being the content root's first child.
        shadowOf((ListView) ((ViewGroup) productList.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        // pause and resume act out coming back from the product list, after which the chosen
        // product must show.
        controller.pause().resume();
        assertEquals("Tea", sales.addSaleBinding.textSelectProduct.getText().toString());
        // The hint carries the product's stock of 10.
        assertEquals("Sold Qty(Out of10)", sales.addSaleBinding.inputSold.getHint().toString());

        // The stock caps the quantity
        sales.addSaleBinding.editSold.setText("11");
        // 11 exceeds the stock of 10, so the filter rejects it and the field stays empty.
        assertEquals("", sales.addSaleBinding.editSold.getText().toString());
        sales.addSaleBinding.editSold.setText("3");
        sales.addSaleBinding.buttonAdd.performClick();
        idle();
        assertEquals("1|15 Dec 2026|Tea|3|8.25", line(sales, 1));
        // Stock drops 10 − 3 = 7.
        assertEquals("7", DatabaseUtils.stringForQuery(SheetLoader.INSTANCE.database, "SELECT quantity FROM products", null));
    }

    @Test
    public void addWithAnEmptyFieldToastsAndSavesNothing() {
        ActivitySales sales = start();
        // Fields are checked in order date, product, sold qty; the first empty one names the
        // toast.
        sales.addSaleBinding.buttonAdd.performClick();
        assertEquals("Select Date!", ShadowToast.getTextOfLatestToast());
        sales.addSaleBinding.textDate.setText("15 Dec 2026");
        sales.addSaleBinding.buttonAdd.performClick();
        assertEquals("Select product!", ShadowToast.getTextOfLatestToast());
        sales.addSaleBinding.textSelectProduct.setText("Tea");
        sales.addSaleBinding.buttonAdd.performClick();
        assertEquals("Enter sold qty!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, DatabaseUtils.queryNumEntries(SheetLoader.INSTANCE.database, "sheet_rows"));
    }

    @Test
    public void freeUserWith25SalesGetsUpgradeDialogUntilPro() {
        String[] rows = new String[25];
        // 25 stored sales with no isProActive flag set, which reaches the cap.
        Arrays.fill(rows, sale("1", "1"));
        ActivitySales sales = startWith(rows);
        sales.binding.buttonAddProduct.performClick();
        // The dialog cannot be dismissed by back or an outside tap; only its buttons close it.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        answer(BUTTON_POSITIVE);
        // Positive opens the store page for the app's package.
        assertEquals("market://details?id=com.inventory.spreadsheet", shadowOf(sales).getNextStartedActivity().getDataString());
        sales.binding.buttonAddProduct.performClick();
        // Negative closes the dialog without opening the add form.
        answer(BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sales.addSaleDialog.isShowing());

        // commit writes synchronously, so the next click already sees the flag.
        sales.getSharedPreferences("user_prefs", 0).edit().putBoolean("isProActive", true).commit();
        sales.binding.buttonAddProduct.performClick();
        assertTrue(sales.addSaleDialog.isShowing());
    }

    @Test
    public void quantityFilterBounds() {
        ActivitySales sales = start();
        // RangeInputFilter is an inner class, so it needs an ActivitySales instance; 10 and 1 are
        // the highest quantities allowed.
        ActivitySales.RangeInputFilter stock10 = sales.new RangeInputFilter(10);
        // Arguments are the inserted text, its range, the current text and the replaced range;
        // null keeps the edit and "" rejects it; typing 0 after 1 gives 10, which is allowed.
        assertNull(stock10.filter("0", 0, 1, new SpannedString("1"), 1, 1));
        // A lone 0 is rejected.
        assertEquals("", stock10.filter("0", 0, 1, new SpannedString(""), 0, 0));
        ActivitySales.RangeInputFilter stock1 = sales.new RangeInputFilter(1);
        assertNull(stock1.filter("1", 0, 1, new SpannedString(""), 0, 0));
        // 2 exceeds the limit of 1 and is rejected.
        assertEquals("", stock1.filter("2", 0, 1, new SpannedString(""), 0, 0));
    }

    @Test
    public void toDoubleIsZeroForEmptyOrNotANumber() {
        assertEquals(0, SheetUtils.toDouble(""), 0);
        assertEquals(0, SheetUtils.toDouble("abc"), 0);
        assertEquals(2.75, SheetUtils.toDouble("2.75"), 0);
    }

    @Test
    public void buildRowCellsLaysOutSaleAndPricesTotal() {
        product("Tea", "2.75", "10");
        List<SheetColumn> columns = start().spreadsheet.columns;
        // The date "99" is arbitrary text; the cells follow the six columns of a new sheet.
        List<SheetCell> cells = SheetUtils.buildRowCells("1", "99", "Tea", "3", columns, null, false);
        String text = "";
        for (int i = 0; i < cells.size(); i++) {
            text += cells.get(i).type + ":" + cells.get(i).value + " ";
        }
        // Column 0 is a blank Number cell; the total is 3 × 2.75 = 8.25.
        assertEquals("Number: Text:1 Date:99 Text:Tea Number:3 Number:8.25 ", text);
        // No product has id 2, so the total stays "0".
        assertEquals("0", SheetUtils.buildRowCells("2", "99", "Milk", "3", columns, null, false).get(5).value);
    }
}
