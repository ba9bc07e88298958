/*
 * Runs a text scan on each resume and returns the trimmed result as a one-item string list under
 * the recognised-text extra, with RESULT_OK. A null or blank scan leaves the activity open with a
 * status message, so the next scan happens only when the activity resumes again.
 */
package com.zaldalor.shipping.general.barcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import scanner.TextScanner;

public class BarcodeLaunchActivity extends Activity {
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setText("Point the camera at the barcode");
        setContentView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String barcode = TextScanner.scan();
        if (barcode == null || barcode.trim().isEmpty()) {
            statusView.setText("No barcode is recognized");
            return;
        }

        ArrayList<String> results = new ArrayList<>();
        results.add(barcode.trim());
        Intent result = new Intent();
        result.putStringArrayListExtra(BarcodeOptions.BARCODE_RESULTS_RECOGNIZED_TEXT, results);
        setResult(RESULT_OK, result);
        finish();
    }
}
