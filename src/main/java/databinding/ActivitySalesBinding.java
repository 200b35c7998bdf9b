/*
 * Holds the views of the sales screen's layout as fields, each looked up once by id when the
 * layout is inflated. Callers reach the views directly instead of searching for them.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.inventory.spreadsheet.R;

/**
 * The views of layout/activity_sales.
 */
public final class ActivitySalesBinding {
    public final LinearLayout root;
    public final Toolbar toolbar;
    public final FrameLayout adContainer;
    public final Button buttonAddProduct;
    public final ProgressBar progressBar;
    public final TextView textTotal;
    public final TextView textSecondaryTotal;
    public final TextView textQuantity;
    public final LinearLayout layoutSummary;
    public final TextView layoutEmpty;

    /**
     * findViewById returns null for an id the layout lacks, so a field can be null if the layout
     * and these ids drift apart.
     */
    private ActivitySalesBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        adContainer = root.findViewById(R.id.ad_container);
        buttonAddProduct = root.findViewById(R.id.button_add_product);
        progressBar = root.findViewById(R.id.progress_bar);
        textTotal = root.findViewById(R.id.text_total);
        textSecondaryTotal = root.findViewById(R.id.text_secondary_total);
        textQuantity = root.findViewById(R.id.text_quantity);
        layoutSummary = root.findViewById(R.id.layout_summary);
        layoutEmpty = root.findViewById(R.id.layout_empty);
    }

    public static ActivitySalesBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout params apply only once it is attached, for
        // example by setContentView. The cast requires the layout's root to be a LinearLayout.
        return new ActivitySalesBinding((LinearLayout) inflater.inflate(R.layout.activity_sales, null, false));
    }
}
