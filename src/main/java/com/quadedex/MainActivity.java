/*
 * Runs a barcode scan and shows its outcome. On first creation it starts ZBarScannerActivity
 * limited to QR codes, and the two launch methods, which take a View, start it either with no mode
 * limit or QR only. The result comes back through onActivityResult, which plays a beep on a
 * background thread and fills the four text views with the result, the time, the type and the
 * format. For http or https results it also asks before opening the link. The text views looked up
 * in onCreate are shared state that onActivityResult writes to.
 */
package com.quadedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.camera.ZBarConstants;
import com.camera.ZBarScannerActivity;

import net.sourceforge.zbar.Symbol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult never compares them, so
     * results from both launch paths are handled the same way.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int ZBAR_QR_SCANNER_REQUEST = 1;
    TextView scanTimeText;
    TextView scanResultText;
    TextView scanTypeText;
    TextView scanFormatText;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        scanResultText = findViewById(R.id.scanResultText);
        scanTypeText = findViewById(R.id.scanTypeText);
        scanTimeText = findViewById(R.id.scanTimeText);
        scanFormatText = findViewById(R.id.scanFormatText);
        // A non-null bundle means the activity is being recreated, so returning here launches the
        // scanner only on first creation.
        if(savedInstanceState != null) {
            return;
        }
        // start the QR-only scanner right away
        if(isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            // SCAN_MODES carries an int array of symbol types; holding only Symbol.QRCODE
            // restricts the scan to QR codes.
            intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
            startActivityForResult(intent, ZBAR_QR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }



    }


    public void launchScanner(View v) {
        if(isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            // No SCAN_MODES extra is set here, so the scanner runs with its own default modes.
            startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    public void launchQRScanner(View v) {
        if(isCameraAvailable()) {
            Intent intent = new Intent(this, ZBarScannerActivity.class);
            intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
            startActivityForResult(intent, ZBAR_QR_SCANNER_REQUEST);
        } else {
            Toast.makeText(this, "Rear Facing Camera Unavailable", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        // Only checks that the device declares a camera feature; it does not check permission or
        // whether the camera is free.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK, data is used without a null check. A missing SCAN_RESULT extra makes the
        // text read "Result: null", because string concatenation prints null.
        if(resultCode == RESULT_OK) {
            //sound beep
            playBeep(getApplicationContext());
            //get scan result
            scanResultText.setText("Result: " +data.getStringExtra(ZBarConstants.SCAN_RESULT));
            // The timestamp records when the result arrived, formatted as year-month-day and
            // 24-hour time in the default locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String currentDateTimeString = timeFormat.format(new Date());
            scanTimeText.setText("Time: " + currentDateTimeString);
            // Only http and https links get the open prompt; anything else is just
            // shown.
            if(URLUtil.isNetworkUrl(data.getStringExtra(ZBarConstants.SCAN_RESULT))) {
                scanTypeText.setText("Type: " +data.getStringExtra(ZBarConstants.SCAN_RESULT_TYPE));
                scanFormatText.setText("Format: " +data.getStringExtra(ZBarConstants.SCAN_MODES));
                // open the scanned URL once the user confirms it
                final String scannedUrl = data.getStringExtra(ZBarConstants.SCAN_RESULT);
                // Shows the raw URL so the user sees it before confirming. Cancel only dismisses
                // the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("Open link?")
                        .setMessage(scannedUrl)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // ACTION_VIEW with the parsed URI lets the system pick an app to
                                // open the link. scannedUrl is final so this listener can capture
                                // it.
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(scannedUrl));
                                startActivity(i);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else {
                scanTypeText.setText("Type: " +data.getStringExtra(ZBarConstants.SCAN_RESULT_TYPE));
                scanFormatText.setText("Format: " +data.getStringExtra(ZBarConstants.SCAN_MODES));
            }

        } else if(resultCode == RESULT_CANCELED && data != null) {
            // A plain back press gives null data and is skipped above. An error that is missing or
            // empty shows no toast.
            String error = data.getStringExtra(ZBarConstants.ERROR_INFO);
            if(!TextUtils.isEmpty(error)) {
                Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    // method for playing beep sound
    public void playBeep(final Context context) {

        // Playback runs on its own thread because it sleeps for the length of the clip, which
        // would otherwise block the UI thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                int countBeep = 0;
                // Runs exactly once, since countBeep starts at 0 and the limit is 1; raising the
                // limit repeats the beep.
                while(countBeep < 1) {
                    MediaPlayer mp = MediaPlayer.create(context, R.raw.beep);
                    mp.start();
                    countBeep++;
                    try {
                        // Waits for the clip duration plus 100 ms before release, so a 300 ms clip
                        // waits 400 ms. If the sleep is interrupted, release is skipped.
                        Thread.sleep(mp.getDuration() + 100);
                        mp.release();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // playBeep returns at once while the sound plays on the new thread.
        t.start();
    }
}
