package com.solvevio.invoiceapplication.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.solvevio.invoiceapplication.TestHost;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** What the verification tests do as a user: wait for the server, pick pictures, tap OK and rows. */
public final class Steps {

    private Steps() {
    }

    /** A tap, as a user makes it after the last one (ButterKnife ignores taps until the looper ran). */
    public static void click(Activity activity, int view) {
        // The flag is static and shared by every ButterKnife listener, so setting it re-enables
        // all of them at once.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        activity.findViewById(view).performClick();
    }

    /** Taps the view, which opens the gallery, and picks a picture there. */
    public static void pick(Activity activity, int view) throws IOException {
        // PictureSelector's DoubleUtils ignores taps that come too soon after the last one.
        // Resetting the time lets every pick open the gallery.
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        click(activity, view);
        File file = File.createTempFile("photo", ".jpg");
        // The file starts with the JPEG start marker so it passes as a jpg; the remaining bytes
        // are filler.
        Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Both paths point at the same file, whichever one the screen reads.
        media.setCompressPath(file.getPath());
        ShadowActivity shadow = shadowOf(activity);
        // The result is answered to the intent the tap started. This fails with a null if the tap
        // opened nothing.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        TestHost.settle();
    }

    /** Confirms the picker or prompt on screen. */
    public static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.settle();
    }

    /** Taps a row of the list once it is laid out. */
    public static void tapRow(RecyclerView list, int position) {
        TestHost.idleUntil(() -> list.getAdapter().getItemCount() > position);
        // RecyclerView creates view holders only during layout. Without this measure and layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
