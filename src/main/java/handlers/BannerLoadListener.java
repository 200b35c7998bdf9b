/*
 * Switches the ad slot's visibility to match the banner's load outcome.
 */
package handlers;

import android.view.View;

import com.inventory.spreadsheet.activities.ActivitySales;

import ads.BannerListener;

/**
 * Shows the banner's slot only while a banner is loaded.
 */
public final class BannerLoadListener extends BannerListener {
    public ActivitySales activity;

    public BannerLoadListener(ActivitySales activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.binding.adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad() {
        // GONE rather than INVISIBLE, so a failed banner leaves no blank space in the layout.
        activity.binding.adContainer.setVisibility(View.GONE);
    }
}
