/*
 * Runs one Robolectric test from a plain main method. The test starts the backend server, creates,
 * resumes and shows the login activity, and runs the pending main-looper work. It then prints the
 * window's whole view tree, one view per line with indentation for depth. The exit code is 0 when
 * the test passed and 1 otherwise.
 */
package com.telsaren.integra8.mobilesales.v2;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the backend stand-in, launches the launcher activity under
 * Robolectric and prints the screen's view tree.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) throws Exception {
        // Runs this class's tests through JUnit and prints each failure's stack trace before
        // exiting.
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Runs the tasks the activity posted during setup, so the printed tree shows their
            // result.
            shadowOf(Looper.getMainLooper()).idle();
            print(activity.getWindow().getDecorView(), "");
        } finally {
            // In finally so the server stops even when building the activity throws.
            backend.stop();
        }
    }

    static void print(View view, String indent) {
        // Views without an id (View.NO_ID is -1) print no "#name". For the others the resource
        // entry name is looked up.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text
                + " " + view.getWidth() + "x" + view.getHeight());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
