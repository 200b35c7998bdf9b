/*
 * Runs once at launch and opens the database through SheetLoader. It then looks up the "Sales"
 * sheet and, when none exists, creates it with six fixed columns. Finally it hands the sheet to
 * ActivitySales and closes itself.
 */
package com.inventory.spreadsheet.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import managers.SheetLoader;

import models.SheetColumn;
import models.Spreadsheet;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: opens the "Sales" spreadsheet, creating it on the first run.
 */
public class ActivityMain extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SheetLoader sheetLoader = SheetLoader.INSTANCE;
        // Must come before loadSheet, since init is what opens the database that loadSheet
        // queries.
        sheetLoader.init(this);
        Intent intent = new Intent(this, ActivitySales.class);
        Spreadsheet spreadsheet = sheetLoader.loadSheet("Sales");
        if (spreadsheet == null) {
            List<SheetColumn> columns = new ArrayList<>();
            // Column order is relied on elsewhere: index 1 holds the product id, which the CSV
            // export leaves out, and export rows start at cell 2.
            columns.add(new SheetColumn("No.", "Number"));
            columns.add(new SheetColumn("Product Id", "Text"));
            columns.add(new SheetColumn("Date", "Date"));
            columns.add(new SheetColumn("Product", "Text"));
            columns.add(new SheetColumn("Sold Qty", "Number"));
            columns.add(new SheetColumn("Total", "Number"));
            spreadsheet = sheetLoader.createSheet("Sales", columns);
            // A new sheet opens with the add-sale dialog
            intent.putExtra("First", true);
        }
        intent.putExtra("Spreadsheet", spreadsheet);
        startActivity(intent);
        // Removes the launcher from the back stack, so back from ActivitySales does not return to
        // this blank screen.
        finish();
    }
}
