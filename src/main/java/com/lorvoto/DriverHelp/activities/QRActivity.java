/*
 * Shows a full-screen barcode scanner whose camera runs from onResume to onPause. The first
 * decoded code is returned to the caller as a RESULT_OK intent, with its text under
 * Constants.QR_RESULT, and the screen closes.
 */
package com.lorvoto.DriverHelp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.lorvoto.DriverHelp.helpers.Constants;
import com.lorvoto.DriverHelp.helpers.Lo;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Camera scanner. The camera runs only while the screen is resumed; the first decoded code
 * finishes the screen with its text under Constants.QR_RESULT.
 */
public class QRActivity extends Activity implements ZXingScannerView.ResultHandler {

    /**
     * The field shares the class's name, so Lo.g below calls this instance and logs under
     * QRActivity.
     */
    private final Lo Lo = new Lo(this);
    private ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is attached before the camera starts, so decoded frames from this run reach
        // handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen leaves the foreground and is started again on
        // the next resume.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Lo.g("# handleResult: " + result.getText() + " / " + result.getBarcodeFormat());
        // Only the text goes back to the caller; the barcode format is logged and then dropped.
        Intent data = new Intent();
        data.putExtra(Constants.QR_RESULT, result.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
