/*
 * Gives every Robolectric test a fresh app and the helpers to drive it. newProcess runs before
 * each test: it makes AsyncTasks run synchronously, clears the shared AppState and initialises
 * SheetLoader on the new application. start walks the real launch path from ActivityMain to the
 * ActivitySales it requests and keeps that screen's controller for later pause and resume;
 * startWith, storeSale and product seed the database directly with SQL; cell and line read the
 * grid back as text, while answer and idle push dialogs and the main looper forward.
 */
package com.inventory.spreadsheet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.inventory.spreadsheet.activities.ActivityMain;
import com.inventory.spreadsheet.activities.ActivitySales;

import managers.SheetLoader;

import models.AppState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Each test is a new install: a new app process, its database empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** 15 Dec 2026, as the date picker stores it. */
    public static final long DAY = new GregorianCalendar(2026, Calendar.DECEMBER, 15).getTimeInMillis();
    /**
     * Controller of the last ActivitySales built by start; tests pause and resume that screen
     * through it.
     */
    public ActivityController<ActivitySales> controller;

    @Before
    public void newProcess() {
        // AsyncTasks run in line, so each step's work is done when it returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // AppState.INSTANCE is static, so whatever an earlier test left in it can still be there;
        // its fields are reset here.
        AppState state = AppState.INSTANCE;
        state.selectedProduct = null;
        state.selectedProductName = null;
        state.refreshNeeded = false;
        state.sheetRows = new ArrayList<>();
        state.products = new ArrayList<>();
        // Runs before any helper touches SheetLoader.INSTANCE.database, which storeSale and
        // product write through.
        SheetLoader.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the app as a user does: ActivityMain, then the screen it asks for. */
    public ActivitySales start() {
        // setup drives ActivityMain through create, start and resume; its shadow then holds the
        // intent it started, which is replayed to build ActivitySales.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(ActivitySales.class, intent).setup();
        // Lets work posted during setup finish before the screen is handed back.
        idle();
        return controller.get();
    }

    /** The app's second run, with these sales stored in the sheet the first run made. */
    public ActivitySales startWith(String... cellsJson) {
        // A first run whose activity is discarded; the rows seeded next go under sheet id '1', the
        // sheet that run is taken to have made.
        Robolectric.buildActivity(ActivityMain.class).setup();
        for (int i = 0; i < cellsJson.length; i++) {
            storeSale(cellsJson[i]);
        }
        return start();
    }

    /** A sale stored in the sheet the first run made. */
    public static void storeSale(String cellsJson) {
        SheetLoader.INSTANCE.database.execSQL("INSERT INTO sheet_rows(sheet_id, cells) VALUES ('1', ?)", new Object[]{cellsJson});
    }

    /** A sale of product 1 on DAY. */
    public static String sale(String quantity, String total) {
        // Worked: sale("3", "1") gives ["", "1", "<DAY in ms>", "", "3", "1"]: blank number,
        // product 1, DAY, no name, quantity 3, stored total 1.
        return "[\"\", \"1\", \"" + DAY + "\", \"\", \"" + quantity + "\", \"" + total + "\"]";
    }

    /** A product as the inventory's other screens store it. */
    public static void product(String name, String price, String quantity) {
        // Bound parameters keep commas and quotes in the name as they are, as with "Tea, green".
        SheetLoader.INSTANCE.database.execSQL("INSERT INTO products(name, price, quantity) VALUES (?, ?, ?)", new Object[]{name, price, quantity});
    }

    /** Runs the posted and delayed work on the main thread. */
    public static void idle() {
        // Advances the paused main looper by 300 ms, so work posted with a delay up to that runs
        // too; a longer delay would still be pending.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps a button of the dialog on top. */
    public static void answer(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app may show either an androidx or a framework AlertDialog; each reaches getButton
        // through its own type.
        View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button) : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        // Lets the click's posted dismissal and follow-up work run before the test checks
        // anything.
        idle();
    }

    /** Cell j of line i of the grid, 0 the header. */
    public static View cell(ActivitySales sales, int i, int j) {
        // Line i is the i-th child of gridLayout and must be a ViewGroup; cell j is its j-th
        // child.
        return ((ViewGroup) sales.gridLayout.getChildAt(i)).getChildAt(j);
    }

    /** The texts of line i of the grid, joined by "|". */
    public static String line(ActivitySales sales, int i) {
        String text = "";
        for (int j = 0; j < ((ViewGroup) sales.gridLayout.getChildAt(i)).getChildCount(); j++) {
            View cell = cell(sales, i, j);
            // A cell is either a TextView or a view holding one with id text_grid_cell.
            TextView cellText = cell instanceof TextView ? (TextView) cell : cell.findViewById(R.id.text_grid_cell);
            // Worked: cells "", "Date", "Product" give "|Date|Product"; the first cell gets no
            // separator.
            text += (j == 0 ? "" : "|") + cellText.getText();
        }
        return text;
    }
}
