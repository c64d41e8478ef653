package com.solvevio.invoiceapplication;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing in the app's pickers as a user does: the option dialog's wheels, the date dialog. */
public final class Pickers {

    private Pickers() {
    }

    /** Turns the wheels of the latest option picker to these indexes and confirms. */
    public static void pick(int... indexes) {
        // The option picker is shown as an AlertDialog; wait until one is up before touching it.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is taken as a row whose i-th child is wheel i. Indexes beyond the
        // wheel count throw.
        ViewGroup row = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < indexes.length; i++) ((NumberPicker) row.getChildAt(i)).setValue(indexes[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One more idle pass delivers the confirm callback before the caller reads results.
        TestHost.idleUntil(() -> true);
    }

    /** Sets the latest date dialog to this day (month 1-12) and confirms. */
    public static void date(int year, int month, int day) {
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // updateDate takes 0-based months.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.idleUntil(() -> true);
    }
}
