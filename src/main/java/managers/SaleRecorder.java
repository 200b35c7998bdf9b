/*
 * Connects the sale screen to the products table in SheetLoader's database. LoadProductsTask reads
 * every product into AppState.products in the background and reports "get_all_products".
 * updateProduct writes one product's name, price and quantity back and reports "updateProduct".
 * Both report failures through callback.error, so init must set the callback first, and
 * SheetLoader.init must already have opened the database.
 */
package managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;

import callbacks.ProductCallback;

import models.AppState;
import models.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the inventory's products and writes a product's stock back after a sale.
 */
public class SaleRecorder {
    public ProductCallback callback;

    public void init(Context context, ProductCallback callback) {
        this.callback = callback;
    }

    public void updateProduct(Product product) {
        ContentValues values = new ContentValues();
        values.put("name", product.name);
        values.put("price", product.price);
        values.put("quantity", product.quantity);
        try {
            // Matches by id; an id with no row updates nothing, and that still reports success
            // because update returns a count rather than throwing.
            SheetLoader.INSTANCE.database.update("products", values, "id = ?", new String[]{product.id + ""});
        } catch (SQLException e) {
            callback.error(e.getMessage());
            return;
        }
        callback.handleAction("updateProduct");
    }

    /** Reads every product into AppState.products off the main thread. */
    public class LoadProductsTask extends AsyncTask<Object, Void, List<Product>> {
        public String error;

        @Override
        public List<Product> doInBackground(Object... objects) {
            List<Product> products = new ArrayList<>();
            try (Cursor cursor = SheetLoader.INSTANCE.database.rawQuery("SELECT id, name, price, quantity FROM products ORDER BY id", null)) {
                while (cursor.moveToNext()) {
                    Product product = new Product();
                    product.id = cursor.getInt(0);
                    product.name = cursor.getString(1);
                    // Price and quantity are read as text, matching their TEXT columns.
                    product.price = cursor.getString(2);
                    product.quantity = cursor.getString(3);
                    products.add(product);
                }
            } catch (SQLException e) {
                // On failure, any products read so far are dropped, because onPostExecute checks
                // error first.
                error = e.getMessage();
            }
            return products;
        }

        @Override
        public void onPostExecute(List<Product> products) {
            if (error != null) {
                callback.error(error);
                return;
            }
            // Replaces the list wholesale; ActivityProductList reads this list when it opens.
            AppState.INSTANCE.products = products;
            callback.handleAction("get_all_products");
        }
    }
}
