/*
 * Robolectric tests drive MainActivity together with ZBarScannerActivity. start registers the beep
 * sound with the shadow media player, sets the camera feature and creates MainActivity. scan turns
 * a PNG into one grey byte per pixel and feeds it to the scanner as a preview frame. It then
 * passes any result back to MainActivity and returns the four result text views joined by
 * newlines. scan must follow a start or button click that launched the scanner for a result.
 */
package com.quadedex;

import static com.camera.ZBarConstants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;
import com.camera.ZBarScannerActivity;
import java.awt.Color;
import java.awt.image.*;
import java.io.*;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MainActivity start(boolean camera) {
        // Gives the shadow player a 300 ms duration and no preparation delay for the beep
        // resource.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.quadedex/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        // The flag decides whether MainActivity launches the scanner or only toasts, as the first
        // test checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        return Robolectric.setupActivity(MainActivity.class);
    }

    static void receive(MainActivity main, int resultCode, Intent data) {
        // Delivers the result as if it came back from ZBarScannerActivity.
        shadowOf(main).receiveResult(new Intent(main, ZBarScannerActivity.class), resultCode, data);
    }

    static String scan(MainActivity main, String image) throws IOException {
        BufferedImage picture = ImageIO.read(new File(image));
        BufferedImage grey = new BufferedImage(picture.getWidth(), picture.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
        // TYPE_BYTE_GRAY stores width*height luminance bytes, the layout the scanner reads as
        // Y800; the white background flattens any transparency to white.
        grey.createGraphics().drawImage(picture, 0, 0, Color.WHITE, null);
        // Reusing the launched intent carries MainActivity's SCAN_MODES extras into the scanner.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // setup runs through onResume, so the shadow camera is already open and has its preview
        // callback.
        Activity scanner = Robolectric.buildActivity(ZBarScannerActivity.class, intent).setup().get();
        Camera camera = ReflectionHelpers.getField(scanner, "mCamera");
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the image, because onPreviewFrame builds its Image from it.
        parameters.setPreviewSize(grey.getWidth(), grey.getHeight());
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(((DataBufferByte) grey.getRaster().getDataBuffer()).getData());
        // The scanner finishes only after a decode, so a miss delivers nothing and leaves the
        // views unchanged.
        if(scanner.isFinishing()) {
            receive(main, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        }
        String texts = "";
        for(int id : new int[]{R.id.scanResultText, R.id.scanTimeText, R.id.scanFormatText, R.id.scanTypeText}) {
            texts += ((TextView) main.findViewById(id)).getText() + "\n";
        }
        return texts;
    }

    @Test
    public void startOpensQrOnlyScannerOrToastsWithoutCamera() throws IOException {
        // The launch at startup scans only QR codes, so the EAN-13 image decodes to nothing and
        // all four views stay empty.
        assertEquals("\n\n\n\n", scan(start(true), "src/test/resources/ean13.png"));
        assertNull(shadowOf(start(false)).getNextStartedActivityForResult());
        assertEquals("Rear Facing Camera Unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buttonsScanEveryTypeOrOnlyQr() throws IOException {
        MainActivity main = start(true);
        main.findViewById(R.id.scan_btn).performClick();
        // scan_btn sends no modes, so the format reads "all" and the EAN-13 is reported as type
        // 13.
        assertTrue(scan(main, "src/test/resources/ean13.png").matches("Result: 5901234123457\nTime: .+\nFormat: all\nType: 13\n"));
        main.findViewById(R.id.qrscan_btn).performClick();
        // qrscan_btn limits the scan to type 64, shown as "[64]".
        assertTrue(scan(main, "src/test/resources/qr.png").matches("Result: file:///hi\nTime: \\d{4}(-\\d\\d){2} \\d\\d(:\\d\\d){2}\nFormat: \\[64]\nType: 64\n"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void linkOpensOnlyOnOk() {
        MainActivity main = start(true);
        // Drops the scanner launch made at startup, so the only activity left afterwards is the
        // opened link.
        shadowOf(main).getNextStartedActivity();
        // Cancel is pressed first, then OK; only the OK press may start a view intent.
        for(int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            receive(main, Activity.RESULT_OK, new Intent().putExtra(SCAN_RESULT, "https://a.b/"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Open link? https://a.b/", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
            dialog.getButton(button).performClick();
            // Runs the work that the click posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://a.b/", opened.getAction() + " " + opened.getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void canceledScanToastsItsErrorOnly() {
        MainActivity main = start(true);
        // A cancel with no intent shows no toast; only an ERROR_INFO message is toasted.
        receive(main, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        receive(main, Activity.RESULT_CANCELED, new Intent().putExtra(ERROR_INFO, "No camera"));
        assertEquals("No camera", ShadowToast.getTextOfLatestToast());
    }
}
