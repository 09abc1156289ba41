/*
 * Runs one scan from the command line. It starts MainActivity with a camera and, if the "button"
 * property names a view id, clicks that view. It then scans the file in the "image" property and
 * prints the four result lines. If a link dialog appeared, it prints the dialog, confirms it and
 * prints the opened link.
 */
package com.quadedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MainActivity main = MainActivityTest.start(true);
        String button = System.getProperty("button");
        if(button != null) {
            // An unknown id name resolves to 0, and then the click fails on a null view.
            main.findViewById(main.getResources().getIdentifier(button, "id", "com.quadedex")).performClick();
        }
        System.out.print(MainActivityTest.scan(main, System.getProperty("image")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if(dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Opened: " + shadowOf(main).getNextStartedActivity().getDataString());
        }
    }
}
