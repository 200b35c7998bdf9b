/*
 * Reads the products already placed in AppState.products and shows their names as a single-choice
 * list. A tap writes the tapped product back to AppState.selectedProduct and closes the screen.
 * The shared singleton is the only channel in and out, so the product list must be filled before
 * this screen opens.
 */
package com.inventory.spreadsheet.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import managers.LifecycleHelper;

import models.AppState;
import models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the products by name; a tap picks one for the sale dialog through AppState.
 */
public class ActivityProductList extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public AppState appState = AppState.INSTANCE;
    public LifecycleHelper lifecycleHelper = LifecycleHelper.INSTANCE;
    public List<Product> products;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleHelper.init(this);
        // The names list is built in the same order as products, so a list position indexes
        // straight into products in onItemClick.
        products = appState.products;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            names.add(products.get(i).name);
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        // The product already in the dialog is checked
        int checked = names.indexOf(appState.selectedProductName);
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only selectedProduct is written here; selectedProductName is left as it was.
        appState.selectedProduct = products.get(position);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only a back press sets the refresh flag; leaving by a tap goes through finish and does
        // not.
        lifecycleHelper.handleBackPressed();
    }
}
