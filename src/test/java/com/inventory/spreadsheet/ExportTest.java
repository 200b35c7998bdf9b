/*
 * Checks CSV export of the shown sales and the banner slot. Export first asks for storage
 * permission with request code 2; a denial writes nothing, while a grant writes Sales.csv under
 * the public Documents folder and toasts its path.
 */
package com.inventory.spreadsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.inventory.spreadsheet.activities.ActivitySales;

import ads.BannerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Export to CSV and the banner slot. */
public class ExportTest extends AppTestBase {
    @Test
    public void exportWritesShownSalesOnceStorageIsGranted() throws Exception {
        product("Tea, green", "2.75", "10");
        ActivitySales sales = startWith(sale("3", "1"));
        shadowOf(sales).clickMenuItem(R.id.menu_export);
        assertEquals(2, shadowOf(sales).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Sales.csv");
        // The permission result is fed in directly, the test acting as the system.
        sales.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(file.exists());
        sales.onRequestPermissionsResult(2, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(file.getPath(), ShadowToast.getTextOfLatestToast());
        // The name with a comma is quoted; the total is recomputed, 3 × 2.75 = 8.25, not the
        // stored 1.
        assertEquals(Arrays.asList("No.,Date,Product,Sold Qty,Total", "1,15 Dec 2026,\"Tea, green\",3,8.25"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void bannerSlotHidesWhenNoAdLoads() {
        ActivitySales sales = start();
        // The slot's first child is the banner; BannerView here fails every load, so the slot must
        // end up GONE.
        BannerView banner = (BannerView) sales.binding.adContainer.getChildAt(0);
        assertEquals(sales.getString(R.string.banner_id), banner.adUnitId);
        // 320 is the width in dp passed to BannerSize.forWidth.
        assertEquals(320, banner.adSize.width);
        assertEquals(View.GONE, sales.binding.adContainer.getVisibility());
    }
}
