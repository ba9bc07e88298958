/*
 * Shows a photo with an editable description and can hand the image to DrawingActivity for
 * annotation. It returns the description, the caller's photo index and any drawing URI. A
 * read-only extra disables the text and hides the button row.
 */
package com.zaldalor.shipping.photologging;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zaldalor.shipping.photologging.drawing.DrawingActivity;

public class PhotoDescriptionActivity extends Activity {
    public static final String EXTRA_PHOTO_INDEX = "photo_index";
    public static final String EXTRA_PHOTO_PATH = "photo_path";
    public static final String EXTRA_DESCRIPTION = "photo_description";
    public static final String EXTRA_READ_ONLY = "photo_read_only";

    private static final int REQUEST_DRAWING = 1;
    /**
     * Decodes the preview at a quarter of the width and height, so a 4000×3000 photo becomes
     * 1000×750 and uses one sixteenth of the memory.
     */
    private static final int PREVIEW_SAMPLE_SIZE = 4;

    private String imagePath;
    private Uri drawing;
    private EditText descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arl_photo_description_activity);

        descriptionView = (EditText) findViewById(R.id.photo_description_text);
        descriptionView.setText(getIntent().getStringExtra(EXTRA_DESCRIPTION));

        boolean isReadOnly = getIntent().getBooleanExtra(EXTRA_READ_ONLY, false);
        descriptionView.setEnabled(!isReadOnly);
        findViewById(R.id.photo_description_buttons).setVisibility(isReadOnly ? View.GONE : View.VISIBLE);

        showImage(getIntent().getStringExtra(EXTRA_PHOTO_PATH));
    }

    private void showImage(String path) {
        // Remembers the shown path, so a second drawing starts from the image that was already
        // drawn on.
        imagePath = path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = PREVIEW_SAMPLE_SIZE;
        ((ImageView) findViewById(R.id.photo_description_image)).setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    public void onDrawPhotoClick(View view) {
        Intent intent = new Intent(this, DrawingActivity.class);
        intent.putExtra(DrawingActivity.IN_IMAGE_PATH, imagePath);
        startActivityForResult(intent, REQUEST_DRAWING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results and results without a data URI, keeping the previous image and
        // drawing.
        if (requestCode == REQUEST_DRAWING && resultCode == RESULT_OK && data != null && data.getData() != null) {
            drawing = data.getData();
            showImage(drawing.getPath());
        }
    }

    public void onSaveDescriptionClick(View view) {
        Intent result = new Intent();
        // Echoes the index given by the caller, or -1 when none was passed, so the caller can tell
        // which photo this is.
        result.putExtra(EXTRA_PHOTO_INDEX, getIntent().getIntExtra(EXTRA_PHOTO_INDEX, -1));
        result.putExtra(EXTRA_DESCRIPTION, descriptionView.getText().toString());
        // Data stays null when nothing was drawn.
        result.setData(drawing);
        setResult(RESULT_OK, result);
        finish();
    }
}
