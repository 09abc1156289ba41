/*
 * Shows the camera preview full screen, runs each preview frame through ZBar's ImageScanner and
 * finishes with the first decoded symbol as the activity result. onCreate narrows the scanner to
 * the types in the SCAN_MODES extra, if there is one. onResume opens the camera and registers this
 * activity for frames. surfaceCreated then attaches the surface and starts the preview. onPause
 * stops and releases the camera. All of these callbacks share mCamera, which is null whenever no
 * camera is held.
 */
package com.camera;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import java.io.IOException;
import java.util.Arrays;

public class ZBarScannerActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback, ZBarConstants {

    private Camera mCamera;
    private final ImageScanner mScanner = new ImageScanner();
    /**
     * Sent back under SCAN_MODES: "all" when the caller gave no modes, otherwise the array's text,
     * for example {64} becomes "[64]".
     */
    private String mScanModes = "all";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
        int[] modes = getIntent().getIntArrayExtra(SCAN_MODES);
        if(modes != null) {
            // Every type is switched off first, so only the listed modes stay on; an empty array
            // leaves nothing enabled.
            mScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            for(int mode : modes) {
                mScanner.setConfig(mode, Config.ENABLE, 1);
            }
            mScanModes = Arrays.toString(modes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open throws when the camera is busy or cannot be opened, and returns null
            // when there is no back-facing camera; both cases end in the null branch below.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            // stays null
        }
        if(mCamera == null) {
            // The caller sees RESULT_CANCELED with a reason under ERROR_INFO rather than an empty
            // preview.
            setResult(RESULT_CANCELED, new Intent().putExtra(ERROR_INFO, "Camera unavailable"));
            finish();
        } else {
            mCamera.setPreviewCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            // Nulling the field keeps the surface callbacks and the next onPause from using a
            // released camera.
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Preview starts only if onResume got a camera; a failed open has already called
            // finish.
            if(mCamera != null) {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // the frame starts with its Y800 plane
        Camera.Size size = camera.getParameters().getPreviewSize();
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);
        // scanImage returns how many symbols it found; any non-zero count takes the first one.
        if(mScanner.scanImage(barcode) != 0) {
            Symbol sym = mScanner.getResults().iterator().next();
            // Detaching the callback stops frames that arrive before finish from being scanned and
            // setting the result again.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, sym.getData())
                    .putExtra(SCAN_RESULT_TYPE, String.valueOf(sym.getType())).putExtra(SCAN_MODES, mScanModes));
            finish();
        }
    }
}
