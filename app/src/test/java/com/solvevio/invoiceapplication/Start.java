package com.solvevio.invoiceapplication;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.widget.PopupWindow;

import com.solvevio.invoiceapplication.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * The README's start: the stand-in API server on this machine, then the launcher activity in
 * Robolectric (the host here), as a user starts the app. Prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Runs the test as a plain program. Failures print their traces, and the exit code is 0 only
     * on success.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        TestHost.freshApp();
        ShadowApplication app = TestHost.app();
        // the user allows what the app asks for
        app.grantPermissions(INTERNET, WRITE_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(TestHost.screen(splash));
        // The splash either shows a popup prompt first or starts the next activity directly.
        TestHost.idleUntil(() -> app.getLatestPopupWindow() != null || app.peekNextStartedActivity() != null);
        PopupWindow prompt = app.getLatestPopupWindow();
        // A prompt that is no longer showing needs no click.
        if (prompt != null && prompt.isShowing()) {
            System.out.println("  popup: " + TestHost.texts(prompt.getContentView()));
            // the user closes the prompt
            prompt.getContentView().findViewById(R.id.btn_dismiss).performClick();
        }
        // Waits again, since the next activity may start only after the prompt closes.
        TestHost.idleUntil(() -> app.peekNextStartedActivity() != null);
        System.out.println(TestHost.screen(TestHost.startNext()));
    }
}
