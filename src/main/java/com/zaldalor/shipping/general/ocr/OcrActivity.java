/*
 * Runs a text scan on each resume and splits the text into lines. It returns the recognised values
 * in a string list extra with RESULT_OK, or shows a status message and stays open when nothing is
 * found. The recognizer type and the trim flag come from the launching intent. In container mode,
 * each line is searched for eleven-character runs that start with a registered owner code and pass
 * the container number check.
 */
package com.zaldalor.shipping.general.ocr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zaldalor.shipping.general.tools.domain.ContainerNumberValidator;

import java.util.ArrayList;
import java.util.Locale;

import scanner.TextScanner;

public class OcrActivity extends Activity {
    private static final int CONTAINER_NUMBER_LENGTH = 11;

    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setText("Point the camera at the text");
        setContentView(statusView);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String text = TextScanner.scan();
        // A null scan is treated the same as text with no matches.
        ArrayList<String> results = text == null ? new ArrayList<>() : recognize(text);
        if (results.isEmpty()) {
            statusView.setText("Nothing is recognized");
            return;
        }

        Intent result = new Intent();
        result.putStringArrayListExtra(OcrOptions.OCR_RESULTS_RECOGNIZED_TEXT, results);
        setResult(RESULT_OK, result);
        finish();
    }

    private ArrayList<String> recognize(String text) {
        EntityRecognizerEnum recognizer = (EntityRecognizerEnum) getIntent().getSerializableExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TYPE);
        boolean trimSpaces = getIntent().getBooleanExtra(OcrOptions.OCR_OPTIONS_RECOGNIZER_TRIM_SPACES,
                OcrOptions.OcrDefaultOptions.Recognizer.TrimSpaces);

        ArrayList<String> results = new ArrayList<>();
        for (String line : text.split("\n")) {
            if (recognizer == EntityRecognizerEnum.ContainerNumber) {
                addContainerNumbers(line, results);
            } else {
                // For example, " AB 12 " gives "AB12" when trimSpaces is set and "AB 12" when it
                // is not; blank lines are dropped either way.
                String value = trimSpaces ? line.replaceAll("\\s", "") : line.trim();
                if (!value.isEmpty()) {
                    results.add(value);
                }
            }
        }
        return results;
    }

    private static void addContainerNumbers(String line, ArrayList<String> results) {
        String compact = line.replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        // The window moves one character at a time over the compacted, upper-cased line, so a
        // 12-character line yields two candidates, and overlapping matches can both be added.
        for (int i = 0; i + CONTAINER_NUMBER_LENGTH <= compact.length(); i++) {
            String candidate = compact.substring(i, i + CONTAINER_NUMBER_LENGTH);
            if (ContainerOwnerCodeRegistry.getInstance().isValidOwnerCode(candidate.substring(0, 4))
                    && ContainerNumberValidator.isContainerNumberValid(candidate)) {
                results.add(candidate);
            }
        }
    }
}
