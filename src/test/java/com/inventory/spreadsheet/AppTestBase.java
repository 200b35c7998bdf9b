package com.inventory.spreadsheet;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.inventory.spreadsheet.activities.ActivityMain;
import com.inventory.spreadsheet.activities.ActivitySales;

import managers.SheetLoader;

import models.AppState;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Each test is a new install: a new app process, its database empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Before
    public void newProcess() {
        // AsyncTasks run in line, so each step's work is done when it returns
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppState state = AppState.INSTANCE;
        state.selectedProduct = null;
        state.selectedProductName = null;
        state.refreshNeeded = false;
        state.sheetRows = new ArrayList<>();
        state.products = new ArrayList<>();
        SheetLoader.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the app as a user does: ActivityMain, then the screen it asks for. */
    public static ActivitySales start() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivitySales sales = Robolectric.buildActivity(ActivitySales.class, intent).setup().get();
        idle();
        return sales;
    }

    /** Runs the posted and delayed work on the main thread. */
    public static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** A product as the inventory's other screens store it; its id. */
    public static long product(String name, String price, String quantity) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("price", price);
        values.put("quantity", quantity);
        return SheetLoader.INSTANCE.database.insert("products", null, values);
    }
}
