package com.solvevio.invoiceapplication.ui.activity.company;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvevio.invoiceapplication.TestHost;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/** A user's taps on the company-management screens. */
public final class Taps {

    private Taps() {
    }

    /** A tap: ButterKnife takes one click per frame (its re-enable is lost when a test's looper is reset). */
    public static void click(View view) {
        // Runs pending main-looper work first, so the view reflects everything posted before the
        // tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, every tap after the first in a test would be dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
    }

    /** Taps the view, waits for the picker or dialog it opens and confirms its first choice. */
    public static void pick(View view) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(view);
        // Compares identity with the dialog seen before the tap, so an earlier dialog is never
        // confirmed again.
        TestHost.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The tappable row (or button) that shows the text, once the screen shows it. */
    public static View row(Activity screen, String text) {
        TestHost.idleUntil(() -> byText(screen.getWindow().getDecorView(), text) != null);
        View view = byText(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        return view;
    }

    /**
     * Depth-first search; returns the first TextView whose text contains the given text, or null.
     */
    public static View byText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The tests match rows against this text, with a row's fields joined by " | ".
     */
    public static String shows(Activity screen) {
        return TestHost.texts(screen.getWindow().getDecorView());
    }
}
