/*
 * Groups the add-sale dialog's views as final fields. Unlike ActivitySalesBinding it looks nothing
 * up itself, so the caller passes every view in.
 */
package databinding;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of layout/dialog_add_sales, looked up by ActivitySales.
 */
public final class DialogAddSalesBinding {
    public final ConstraintLayout root;
    public final AppCompatButton buttonAdd;
    /**
     * Shown by RowLongClickListener when the dialog is opened for an existing row.
     */
    public final AppCompatButton buttonDelete;
    public final AppCompatEditText editSold;
    public final TextInputLayout inputSold;
    public final AppCompatTextView textDate;
    public final AppCompatTextView textSelectProduct;

    /**
     * Views are taken as given and never checked for null.
     */
    public DialogAddSalesBinding(ConstraintLayout root, AppCompatButton buttonAdd, AppCompatButton buttonDelete, AppCompatEditText editSold, TextInputLayout inputSold, AppCompatTextView textDate, AppCompatTextView textSelectProduct) {
        this.root = root;
        this.buttonAdd = buttonAdd;
        this.buttonDelete = buttonDelete;
        this.editSold = editSold;
        this.inputSold = inputSold;
        this.textDate = textDate;
        this.textSelectProduct = textSelectProduct;
    }
}
