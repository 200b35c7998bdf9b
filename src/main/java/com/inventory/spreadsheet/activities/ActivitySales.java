/*
 * Shows one sales spreadsheet as a scrollable grid and records new sales through a bottom-sheet
 * dialog. onCreate binds the shared controllers, loaders and prefs to this activity, which gets
 * their results back through handleAction. reloadSheet asks the sheet controller for rows. The
 * "get_all_sheet_rows" action copies appState.sheetRows, joins each row to its product by id,
 * refreshes the totals and starts a GridLoadTask that builds the grid. Saving a sale stores a row
 * and then lowers the product's stock through subtractSoldQty. The product is picked in
 * ActivityProductList, and onPostResume reads the pick back from appState.
 */
package com.inventory.spreadsheet.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.inventory.spreadsheet.R;

import ads.BannerRequest;
import ads.BannerSize;
import ads.BannerView;
import ads.BaseBannerView;

import callbacks.ActionCallback;
import callbacks.ProductCallback;

import databinding.ActivitySalesBinding;
import databinding.DialogAddSalesBinding;

import datepicker.DatePickerFragment;

import datetime.CalendarUtils;

import handlers.AddHeaderRunnable;
import handlers.AddRowRunnable;
import handlers.BannerLoadListener;
import handlers.CellClickListener;
import handlers.GoProClickListener;
import handlers.HeaderClickListener;
import handlers.NavigationBackListener;
import handlers.RowLongClickListener;

import managers.AnalyticsLogger;
import managers.ExportManager;
import managers.LifecycleHelper;
import managers.SaleRecorder;
import managers.SheetController;
import managers.SheetLoader;

import models.AppState;
import models.Product;
import models.SheetCell;
import models.SheetColumn;
import models.SheetRow;
import models.Spreadsheet;

import prefs.UserPrefs;

import tracking.AnalyticsHelper;

import utils.SheetUtils;
import utils.ViewLookup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as action callback for the controllers, click listener for the toolbar and dialog views,
 * product callback for the sale recorder, and date listener for the picker.
 */
public class ActivitySales extends AppCompatActivity implements ActionCallback, View.OnClickListener, ProductCallback, DatePickerFragment.OnDateSetListener {
    public ActivitySalesBinding binding;
    public LinearLayout gridLayout;
    public View includeSheetGrid;
    public Spreadsheet spreadsheet;
    public List<SheetColumn> columns;
    /**
     * Shared singleton; init re-points its callbacks at this activity.
     */
    public SheetController sheetController = SheetController.INSTANCE;
    /**
     * Working copy of the loaded rows, with names and totals filled in from the products;
     * GridLoadTask copies it when it is created.
     */
    public ArrayList<SheetRow> rows = new ArrayList<>();
    /** The latest grid build; a newer load cancels it. */
    public GridLoadTask gridLoadTask;
    public UserPrefs userPrefs = UserPrefs.INSTANCE;
    /**
     * Set when the intent carries "First"; cleared after the first completed load opens the add
     * dialog once.
     */
    public boolean showAddOnResume = false;
    public AnalyticsHelper analyticsHelper = AnalyticsHelper.INSTANCE;
    public AnalyticsLogger analytics = AnalyticsLogger.INSTANCE;
    public ExportManager exportManager = ExportManager.INSTANCE;
    public SaleRecorder saleRecorder = new SaleRecorder();
    public LifecycleHelper lifecycleHelper = LifecycleHelper.INSTANCE;
    public AppState appState = AppState.INSTANCE;
    public SheetLoader sheetLoader = SheetLoader.INSTANCE;
    /**
     * Row passed to confirmDelete by the dialog's delete button; showAddDialog resets it to null.
     */
    public SheetRow selectedRow;

    public DialogAddSalesBinding addSaleBinding;
    public BottomSheetDialog addSaleDialog;
    /**
     * Product for the sale being entered, copied from appState on resume; subtractSoldQty needs it
     * set.
     */
    public Product selectedProduct = null;
    /**
     * Index into spreadsheet.sheetIds; every load, save and delete here uses only this first sheet
     * id.
     */
    public static final int DEFAULT_INDEX = 0;


    /**
     * Each helper is initialised before anything can call back into the activity. The dialog is
     * built before the first reload because a finished load may open it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySalesBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        includeSheetGrid = findViewById(R.id.include_sheet_grid);
        gridLayout = includeSheetGrid.findViewById(R.id.layout_include_grid);
        saleRecorder.init(this, this);
        lifecycleHelper.init(this);
        exportManager.init(this);
        analytics.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        analyticsHelper.context = this;
        sheetLoader.init(this);
        sheetController.init(this, this);
        userPrefs.init(this);
        // The caller must put a Spreadsheet extra under "Spreadsheet"; without it the next line
        // throws a NullPointerException.
        spreadsheet = (Spreadsheet) getIntent().getSerializableExtra("Spreadsheet");
        columns = spreadsheet.columns;
        if (getIntent().hasExtra("First")) {
            showAddOnResume = true;
        }
        binding.toolbar.setTitle(spreadsheet.title);
        getDelegate().setSupportActionBar(binding.toolbar);
        binding.toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        binding.toolbar.setNavigationOnClickListener(new NavigationBackListener(this));
        initializeAddSaleDialog();
        // Product loading starts in the background, alongside the first sheet reload.
        saleRecorder.new LoadProductsTask().execute();
        reloadSheet();

        BaseBannerView adView = new BannerView(this);
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        binding.adContainer.addView(adView);

        BannerRequest.Builder builder = new BannerRequest.Builder();
        BannerRequest adRequest = new BannerRequest(builder);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The banner width is given in dp: 1080 px at density 2.75 gives 392 after the int cast
        // drops the fraction.
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        BannerSize adSize = BannerSize.forWidth(this, adWidth);
        adView.setAdSize(adSize);

        adView.setAdListener(new BannerLoadListener(this));
        adView.load(adRequest);
    }

    /**
     * Finds each required child in turn and fails on the first one missing. On success it builds
     * the binding and dialog, then makes this activity the click listener for four dialog views
     * and for the main add button.
     */
    private void initializeAddSaleDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_sales, null, false);
        // Id of the first view that could not be found, reported in the exception below
        int missingId = R.id.button_add;
        AppCompatButton buttonAdd = (AppCompatButton) ViewLookup.findChildViewById(view, R.id.button_add);
        if (buttonAdd != null) {
            missingId = R.id.button_delete;
            AppCompatButton buttonDelete = (AppCompatButton) ViewLookup.findChildViewById(view, R.id.button_delete);
            if (buttonDelete != null) {
                missingId = R.id.edit_sold;
                AppCompatEditText editSold = (AppCompatEditText) ViewLookup.findChildViewById(view, R.id.edit_sold);
                if (editSold != null) {
                    missingId = R.id.input_sold;
                    TextInputLayout inputSold = (TextInputLayout) ViewLookup.findChildViewById(view, R.id.input_sold);
                    if (inputSold != null) {
                        missingId = R.id.text_date;
                        AppCompatTextView textDate = (AppCompatTextView) ViewLookup.findChildViewById(view, R.id.text_date);
                        if (textDate != null) {
                            missingId = R.id.text_select_product;
                            AppCompatTextView textSelectProduct = (AppCompatTextView) ViewLookup.findChildViewById(view, R.id.text_select_product);
                            if (textSelectProduct != null) {
                                addSaleBinding = new DialogAddSalesBinding((ConstraintLayout) view, buttonAdd, buttonDelete, editSold, inputSold, textDate, textSelectProduct);
                                addSaleDialog = new BottomSheetDialog(this);
                                addSaleDialog.setContentView(addSaleBinding.root);
                                addSaleBinding.buttonAdd.setOnClickListener(this);
                                addSaleBinding.buttonDelete.setOnClickListener(this);
                                addSaleBinding.textSelectProduct.setOnClickListener(this);
                                addSaleBinding.textDate.setOnClickListener(this);
                                binding.buttonAddProduct.setOnClickListener(this);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; missingId names the view that lookup was
        // for.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Applies a product picked in the product list. The text view's tag takes the product id,
     * which button_add later reads as productId.
     */
    @Override
    public final void onPostResume() {
        super.onPostResume();
        // appState.selectedProduct is not cleared here, so every later resume applies the same
        // product again.
        if (appState.selectedProduct != null) {
            selectedProduct = appState.selectedProduct;
            addSaleBinding.textSelectProduct.setText(selectedProduct.name);
            addSaleBinding.textSelectProduct.setTag(selectedProduct.id + "");
            addSaleBinding.inputSold.setHint("Sold Qty(Out of" + selectedProduct.quantity + ")");
            // Stock is stored as text and must parse as an int. The filter gets the stock as its
            // limit, so stock 10 accepts 1 to 10.
            int rangeNumber = Integer.parseInt(selectedProduct.quantity);

            // Replacing the filters with this array removes any earlier limit.
            List<InputFilter> filters = new ArrayList<>();
            filters.add(new RangeInputFilter(rangeNumber));
            addSaleBinding.editSold.setFilters(filters.toArray(new InputFilter[0]));
        }
        // The flag is cleared before reloading, so one request causes one reload.
        if (appState.refreshNeeded) {
            appState.refreshNeeded = false;
            reloadSheet();
        }
    }

    /**
     * Re-registers this activity as the controller's callback, then loads the first sheet's rows
     * after 100 ms on the main thread.
     */
    public final void reloadSheet() {
        sheetController.init(this, this);
        new Handler().postDelayed(() -> sheetController.loadRows(spreadsheet.sheetIds.get(DEFAULT_INDEX), spreadsheet.columns), 100);
    }

    /**
     * Handles the dialog buttons, the date and product fields, and the main add button; message is
     * reused only for the validation toasts.
     */
    @Override
    public void onClick(View v) {
        String message = "";
        switch (v.getId()) {
            case R.id.button_delete:
                addSaleDialog.dismiss();
                confirmDelete(selectedRow, false);
                break;
            // Free users get at most 25 rows: with 25 rows in appState.sheetRows the upgrade
            // dialog appears instead, while 24 still opens the add dialog.
            case R.id.button_add_product: {
                if (!userPrefs.getBoolean("isProActive")) {
                    if (appState.sheetRows.size() >= 25) {
                        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
                        alertDialogBuilder.setIcon(R.drawable.crown);
                        alertDialogBuilder.setTitle("Upgrade To Add More!");
                        alertDialogBuilder.setMessage("To add unlimited sales records please upgrade to Inventory Pro!");
                        alertDialogBuilder.setPositiveButton("Go Pro", new GoProClickListener(this));
                        alertDialogBuilder.setNegativeButton("Continue Free", new EmptyOnClickListener());
                        // Not cancelable, so the user must choose one of the two buttons.
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.create().show();
                        return;
                    }
                }
                showAddDialog(null);
                break;
            }
            // Checks date, then product, then quantity, and shows a toast for the first one that
            // is empty.
            case R.id.button_add: {
                String dateText = addSaleBinding.textDate.getText().toString();
                String nameText = addSaleBinding.textSelectProduct.getText().toString();
                String qtyText = addSaleBinding.editSold.getText().toString();

                if (!dateText.equals("")) {
                    if (!nameText.equals("")) {
                        if (!qtyText.equals("")) {

                            // The tags hold the real values: epoch milliseconds from onDateSet and
                            // the product id from onPostResume.
                            String dateValue = addSaleBinding.textDate.getTag().toString();
                            String productId = addSaleBinding.textSelectProduct.getTag().toString();

                            // The dialog closes before saving, so a failed save leaves no form
                            // open.
                            addSaleDialog.dismiss();
                            String id = spreadsheet.sheetIds.get(DEFAULT_INDEX);
                            try {
                                List data = SheetUtils.buildRowCells(productId, dateValue, nameText, qtyText, spreadsheet.columns, null, false);
                                sheetController.saveRow(id, data, spreadsheet);
                                // Stock is lowered only after saveRow returns. If saveRow throws,
                                // the catch skips the stock change and only logs the message.
                                subtractSoldQty(qtyText);
                            } catch (Exception e) {
                                Log.e("SQLITE", e.getLocalizedMessage());
                            }
                        } else {
                            message = "Enter sold qty!";
                            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        message = "Select product!";
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    message = "Select Date!";
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The tag is "" after showAddDialog, so the picker opens on today; otherwise it opens
            // on the stored day.
            case R.id.text_date: {
                Calendar calendar = Calendar.getInstance();
                String tag = v.getTag().toString();
                if (!tag.equals("")) {
                    calendar.setTimeInMillis(Long.parseLong(tag));
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                showDatePicker(year, month, dayOfMonth);
                break;
            }
            case R.id.text_select_product:
                // The typed name is kept in appState before the product list opens; the pick comes
                // back in onPostResume.
                appState.selectedProductName = addSaleBinding.textSelectProduct.getText().toString();
                startActivity(new Intent(this, ActivityProductList.class));
                break;
            default:
                break;
        }
    }

    /**
     * Stock and sold quantity must both parse as int. For example, stock "10" minus sold "3"
     * stores "7", and the product is then written through the re-initialised recorder.
     */
    public final void subtractSoldQty(String qtyText) {
        int stockQty = Integer.parseInt(selectedProduct.quantity);
        int soldQty = Integer.parseInt(qtyText);
        int remainQty = stockQty - soldQty;
        selectedProduct.quantity = remainQty + "";
        saleRecorder.init(this, this);
        saleRecorder.updateProduct(selectedProduct);
    }

    /**
     * Configures the picker fields directly: callback, a midnight copy of the start date, the time
     * zone and a layout version.
     */
    private void showDatePicker(int year, int month, int dayOfMonth) {
        DatePickerFragment dpd = new DatePickerFragment();
        Calendar initialDate = Calendar.getInstance(dpd.getTimeZone());
        initialDate.set(Calendar.YEAR, year);
        initialDate.set(Calendar.MONTH, month);
        initialDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        dpd.callBack = this;
        Calendar selection = (Calendar) initialDate.clone();
        CalendarUtils.trimToMidnight(selection);
        dpd.calendar = selection;
        dpd.orientation = null;
        TimeZone timeZone = selection.getTimeZone();
        dpd.timeZone = timeZone;
        dpd.calendar.setTimeZone(timeZone);
        // These formats are static, so this time zone applies to every picker instance.
        DatePickerFragment.YEAR_FORMAT.setTimeZone(timeZone);
        DatePickerFragment.MONTH_FORMAT.setTimeZone(timeZone);
        DatePickerFragment.DAY_FORMAT.setTimeZone(timeZone);
        // Before Android M the picker uses VERSION_1, from M on VERSION_2.
        dpd.version = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? DatePickerFragment.Version.VERSION_1 : DatePickerFragment.Version.VERSION_2;

        // Show the picker as a dialog tagged "date". State loss is not allowed, so this must run
        // before the activity saves its state.
        dpd.show(getSupportFragmentManager(), "date");
    }

    /**
     * Shows the picked day and keeps it, at midnight, in the tag as epoch milliseconds.
     */
    @Override
    public final void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance(view.getTimeZone());
        // set keeps the current clock time from getInstance, so trimToMidnight is needed to make
        // the same day always give the same milliseconds.
        calendar.set(year, monthOfYear, dayOfMonth);
        CalendarUtils.trimToMidnight(calendar);
        long ms = calendar.getTimeInMillis();
        addSaleBinding.textDate.setText(SheetUtils.formatDate(ms));
        addSaleBinding.textDate.setTag(ms + "");
    }

    /**
     * Dispatches controller results by action name.
     */
    @Override
    public final void handleAction(String action) {
        switch (action) {
            case "update_sheet_columns":
                // Reloads at once, without the re-init and delay that reloadSheet adds.
                sheetController.loadRows(spreadsheet.sheetIds.get(DEFAULT_INDEX), spreadsheet.columns);
                break;
            case "saveSheetRow":
                analytics.logEvent("Add_Row", "Add_Row");
                reloadSheet();
                break;
            case "updateSheetRow":
                analytics.logEvent("Update_Row", "Update_Row");
                reloadSheet();
                break;
            case "get_all_sheet_rows":
                if (appState.sheetRows.size() > 0) {
                    // Copies only the list. The SheetRow and cell objects are still shared with
                    // appState.sheetRows, so the edits below change those too.
                    rows = new ArrayList<>(appState.sheetRows);

                    // Cells are read by fixed position: 1 is the product id, 3 the name, 4 the
                    // quantity and 5 the total.
                    List<Product> products = appState.products;
                    for (int i = 0; i < rows.size(); i++) {
                        SheetRow row = rows.get(i);
                        Product matchProduct = null;
                        // Takes the first product whose id text equals the row's product cell.
                        for (int j = 0; j < products.size(); j++) {

                            String rowColumnData = row.cells.get(1).value;
                            String productId = products.get(j).id + "";
                            if (rowColumnData.equals(productId)) {
                                matchProduct = products.get(j);
                                break;
                            }
                        }

                        if (matchProduct != null) {
                            // Name and total are recomputed from the current product, so a price
                            // change also updates past sales. For example, 3 sold at 2.75 gives
                            // 8.25.
                            rows.get(i).cells.get(3).value = matchProduct.name;
                            double qty = SheetUtils.toDouble(rows.get(i).cells.get(4).value);
                            double price = SheetUtils.toDouble(matchProduct.price);

                            double total = qty * price;
                            DecimalFormat priceFormat = new DecimalFormat("0.##");
                            String finalTotal = priceFormat.format(total);
                            rows.get(i).cells.get(5).value = finalTotal;
                        } else {
                            // With no matching product the name is blanked, but the stored total
                            // stays as it was.
                            rows.get(i).cells.get(3).value = "";
                        }
                    }
                } else {
                    rows.clear();
                }

                // Sums over all rows, for example totals 8.25 and 4 give "12.25". The "0.##"
                // pattern drops trailing zeros, so 12.0 shows as "12".
                if (rows.size() > 0) {
                    double totalAll = 0;
                    double quantityAll = 0;
                    for (int i = 0; i < rows.size(); i++) {
                        SheetRow sheetRow = rows.get(i);
                        List<SheetCell> cells = sheetRow.cells;
                        SheetCell total = cells.get(5);
                        SheetCell quantity = cells.get(4);
                        totalAll = totalAll + SheetUtils.toDouble(total.value);
                        quantityAll = quantityAll + SheetUtils.toDouble(quantity.value);
                    }
                    DecimalFormat priceFormat = new DecimalFormat("0.##");
                    binding.textTotal.setText(priceFormat.format(totalAll));
                    // The secondary total is always shown as 0.
                    binding.textSecondaryTotal.setText("0");
                    binding.textQuantity.setText(priceFormat.format(quantityAll));

                    binding.layoutSummary.setVisibility(View.VISIBLE);
                    binding.layoutEmpty.setVisibility(View.GONE);
                } else {
                    binding.layoutSummary.setVisibility(View.GONE);
                    binding.layoutEmpty.setVisibility(View.VISIBLE);
                }

                // The grid is rebuilt from scratch on every load, so an older build still running
                // adds no more lines.
                if (gridLoadTask != null) {
                    // cancel(false) does not interrupt the background thread. Instead, the
                    // runnables that the task has posted check isCancelled and skip adding their
                    // header or row.
                    gridLoadTask.cancel(false);
                }
                gridLoadTask = new GridLoadTask();
                gridLoadTask.execute();
                // Opens the add dialog only after the first load has filled in rows and summary.
                if (showAddOnResume) {
                    showAddOnResume = false;
                    showAddDialog(null);
                }
                break;
            case "deleteSheetRow":
                analytics.logEvent("Delete_Row", "Delete_Row");
                // The reload is delayed 100 ms and goes through reloadSheet, so the controller is
                // re-initialised first.
                new Handler().postDelayed(this::reloadSheet, 100);
                Toast.makeText(this, "Row deleted!", Toast.LENGTH_SHORT).show();
                break;
            case "deleteSheet":
                Toast.makeText(this, "Spreadsheet deleted!", Toast.LENGTH_SHORT).show();
                // The sheet no longer exists, so the activity closes.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Errors reported by the controllers are received but not shown.
     */
    @Override
    public final void error(String message) {

    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The helper runs after the default back handling has started finishing the activity.
        lifecycleHelper.handleBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_details, menu);
        // The inflated menu holds the delete and export items handled below.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_sheet_delete:
                // Passing null as the row with deleteSheet true asks to delete the whole
                // spreadsheet.
                confirmDelete(null, true);
                break;
            case R.id.menu_export:
                // May end in a permission request; the export then resumes in
                // onRequestPermissionsResult.
                exportManager.export(spreadsheet.title, spreadsheet.columns, spreadsheet);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets every field to add mode and hides the delete button. The date tag is set to "" so the
     * date picker opens on today. The sold-quantity filters are left as they are.
     */
    public final void showAddDialog(SheetRow sheetRow) {
        selectedRow = null;
        addSaleBinding.textSelectProduct.setText("");
        addSaleBinding.textDate.setText("");
        addSaleBinding.editSold.setText("");
        addSaleBinding.inputSold.setHint("Sold Qty");
        addSaleBinding.textDate.setTag("");
        addSaleBinding.buttonAdd.setText("Add");
        addSaleBinding.buttonDelete.setVisibility(View.GONE);
        addSaleDialog.show();
    }

    /**
     * Asks before deleting either the whole spreadsheet or the given row of the first sheet; "No"
     * just closes the dialog.
     */
    public final void confirmDelete(SheetRow sheetRow, boolean deleteSheet) {
        String message;
        if (deleteSheet) {
            message = "Do you want to delete this spreadsheet!";
        } else {
            message = "Do you want to delete this row!";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Yes", (dialog, which) -> {
            if (deleteSheet) {
                sheetController.deleteSheet(spreadsheet);
            } else {
                sheetController.deleteRow(spreadsheet.sheetIds.get(DEFAULT_INDEX), spreadsheet, sheetRow);
            }
        });
        builder.setNegativeButton("No", new EmptyOnClickListener());
        builder.show();
    }

    /** Builds the header row and one row per sale in the background and adds them to the grid. */
    public final class GridLoadTask extends AsyncTask<Object, Void, Object> {
        /** This load's rows, kept apart from the activity's list, which a later load replaces. */
        public final List<SheetRow> rows = new ArrayList<>(ActivitySales.this.rows);

        /**
         * Runs on the main thread before the background work, so the old grid is gone and the
         * progress bar shows before any new line is posted.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            if (gridLayout.getChildCount() > 0) {
                gridLayout.removeAllViews();
            }
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            int rowsLength = rows.size() + 1;
            for (int i = 0; i < rowsLength; i++) {
                if (i == 0) {
                    View grid = getLayoutInflater().inflate(R.layout.grid_layout_horizontal, null, false);
                    LinearLayout gridHeader = grid.findViewById(R.id.layout_grid_header);
                    for (int j = 0; j < spreadsheet.columns.size(); j++) {
                        View cell = null;
                        // Column 0 is the row-number column and gets an empty header.
                        if (j == 0) {
                            cell = getLayoutInflater().inflate(R.layout.text_grid_header_number, gridHeader, false);
                            TextView cellText = cell.findViewById(R.id.text_grid_cell);
                            cellText.setText("");
                        } else {
                            // The second column holds the product id and is not shown
                            if (j == 1) {
                                continue;
                            }
                            cell = getLayoutInflater().inflate(R.layout.text_grid_header, gridHeader, false);
                            TextView cellText = cell.findViewById(R.id.text_grid_cell);
                            cellText.setText(spreadsheet.columns.get(j).name);
                            // The header's tag holds the column index as text, for example "2" for
                            // the third column.
                            cellText.setTag(j + "");
                            cellText.setOnClickListener(new HeaderClickListener(ActivitySales.this, cellText));
                        }
                        gridHeader.addView(cell);
                    }
                    runOnUiThread(() -> {
                        if (!isCancelled()) {
                            new AddHeaderRunnable(ActivitySales.this, gridHeader).run();
                        }
                    });
                } else {
                    SheetRow row = rows.get(i - 1);
                    final List<SheetCell> rowData = row.cells;

                    View grid = getLayoutInflater().inflate(R.layout.grid_layout_horizontal, null, false);
                    LinearLayout gridRow = grid.findViewById(R.id.layout_grid_header);
                    for (int j = 0; j < rowData.size(); j++) {
                        View cellView;
                        if (j == 0) {
                            cellView = getLayoutInflater().inflate(R.layout.text_grid_number, gridRow, false);
                            TextView cellText = cellView.findViewById(R.id.text_grid_cell_num);
                            // Row numbers shown start at 1 because pass 0 is the header.
                            cellText.setText(i + "");
                            runOnUiThread(() -> {
                                gridRow.addView(cellView);
                            });
                            cellText.setOnLongClickListener(new RowLongClickListener(ActivitySales.this, row));
                        } else if (j != 1) {
                            cellView = getLayoutInflater().inflate(R.layout.text_grid_data, gridRow, false);
                            TextView cellText = cellView.findViewById(R.id.text_grid_cell);
                            ImageView cellImage = cellView.findViewById(R.id.image_grid_cell);
                            // Image cells decode their bytes into the image view; a null byte
                            // array hides both the text and the image.
                            if (rowData.get(j).type.equalsIgnoreCase("Image")) {
                                byte[] image = rowData.get(j).image;
                                if (image != null) {
                                    Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                                    cellImage.setImageBitmap(bitmap);
                                    cellText.setVisibility(View.GONE);
                                    cellImage.setVisibility(View.VISIBLE);
                                } else {
                                    cellText.setVisibility(View.GONE);
                                    cellImage.setVisibility(View.GONE);
                                }
                            } else {
                                cellText.setVisibility(View.VISIBLE);
                                cellImage.setVisibility(View.GONE);

                                String cellValue;
                                if (rowData.get(j).type.equalsIgnoreCase("Date")) {
                                    // Date cells store epoch milliseconds as text and must parse
                                    // as a long.
                                    cellValue = SheetUtils.formatDate(Long.parseLong(rowData.get(j).value));
                                    cellText.setText(cellValue);
                                } else if (rowData.get(j).type.equalsIgnoreCase("Time")) {
                                    cellValue = SheetUtils.formatTime(rowData.get(j).value);
                                    cellText.setText(cellValue);
                                } else if (rowData.get(j).type.equalsIgnoreCase("AutoTimeStamp")) {
                                    cellValue = SheetUtils.formatTimeStamp(ActivitySales.this, rowData.get(j).value);
                                    cellText.setText(cellValue);
                                } else {
                                    cellText.setText(rowData.get(j).value);
                                    // A plain value of "Yes" in the last column is shown in red.
                                    if (j == rowData.size() - 1) {
                                        if (rowData.get(j).value.equals("Yes")) {
                                            cellText.setTextColor(getResources().getColor(R.color.red));
                                        }
                                    }
                                }
                                // The listener gets the column index and row, so a tap is tied to
                                // this exact cell.
                                cellText.setOnClickListener(new CellClickListener(ActivitySales.this, j, row));
                            }
                            runOnUiThread(() -> {
                                gridRow.addView(cellView);
                            });
                        }
                    }

                    runOnUiThread(() -> {
                        if (!isCancelled()) {
                            new AddRowRunnable(ActivitySales.this, rowData, gridRow).run();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(Object o) {
            // AsyncTask skips onPostExecute for a cancelled task, so the progress bar is hidden by
            // whichever load finishes without being cancelled.
            super.onPostExecute(o);
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /** Accepts an edit only when the resulting number lies between 1 and the limit. */
    public final class RangeInputFilter implements InputFilter {
        /**
         * Upper bound of the accepted range; onPostResume passes the stock.
         */
        public int limit;

        /**
         * The limit is fixed for this filter; a new product gets a new filter in onPostResume.
         */
        public RangeInputFilter(int limit) {
            this.limit = limit;
        }

        @Override
        public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                String string = dest.toString() + source.toString();
                int input = Integer.parseInt(string);
                // For a limit of 1 or less the second check applies: limit 1 accepts only 1, and
                // limit 0 accepts 0 and 1.
                if (limit > 1) {
                    if (!(input < 1 || input > limit)) {
                        return null;
                    }
                } else {
                    if (!(input < limit || input > 1)) {
                        return null;
                    }
                }
            } catch (NumberFormatException e) {
                // Text that does not parse as an int, such as a lone "-", falls through to the
                // rejection below.
                e.printStackTrace();
            }
            return "";
        }
    }

    /**
     * Resumes an export that was waiting for storage permission.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission requested before exporting the sheet
        if (requestCode == 2) {
            // Only a first result of granted restarts the export, using the title, columns and
            // sheet the export manager stored earlier.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportManager.new ExportTask(exportManager.title, exportManager.columns, exportManager.spreadsheet).execute();
            }
        }
    }
}
