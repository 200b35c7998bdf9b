/*
 * Dialog button listener that does nothing, so the button only closes the dialog.
 */
package com.inventory.spreadsheet.activities;

import android.content.DialogInterface;

public final class EmptyOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
