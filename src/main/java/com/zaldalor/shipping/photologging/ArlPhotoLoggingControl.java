/*
 * Lets a person add photos from the camera or from picked images, shows them as thumbnails, and
 * lets each photo get a description. Clicks start other activities from the hosting Activity,
 * which must pass its results to handleActivityResult. That method copies the results into
 * uniquely named files in the app's external pictures folder and adds Photo entries with a time
 * and location. It then returns a PhotoLoggingResponse and redraws the thumbnails. Setting meta
 * info makes the control read-only: the add buttons hide, and descriptions open without expecting
 * a result.
 */
package com.zaldalor.shipping.photologging;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import arl.terminal.marinelogger.data.TimeAndLocationProvider;

import com.zaldalor.shipping.photologging.photoLoggingResponse.PhotoLoggingResponse;
import com.zaldalor.shipping.photologging.photoLoggingResponse.PhotoLoggingResponseType;
import com.zaldalor.shipping.photologging.timeAndLocation.ExifTimeAndLocationProvider;
import com.zaldalor.shipping.photologging.timeAndLocation.ITimeAndLocationProvider;
import com.zaldalor.shipping.photologging.timeAndLocation.TimeAndLocation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class ArlPhotoLoggingControl extends LinearLayout {
    /**
     * Request codes for startActivityForResult. handleActivityResult ignores any other code, so a
     * host can route all of its results here.
     */
    public static final int REQUEST_TAKE_PHOTO = 99;
    public static final int REQUEST_PICK_IMAGES = 100;
    public static final int REQUEST_DESCRIBE_PHOTO = 101;
    /**
     * Not a request code. It is passed as the imageLimit of a pick response to signal that the
     * picked images would exceed the limit.
     */
    public static final int IMAGE_LIMIT_EXCEEDED = 200;

    /**
     * The camera writes to this fixed name. addTakenPhoto moves the file to a unique name, which
     * frees this name for the next capture.
     */
    private static final String CAMERA_FILE_NAME = "camera_photo.jpg";
    /**
     * Decodes thumbnails at 1/8 of each side. For example, a 4000x3000 photo is decoded as 500x375
     * pixels.
     */
    private static final int THUMBNAIL_SAMPLE_SIZE = 8;

    private final ITimeAndLocationProvider timeAndLocationProvider = new TimeAndLocationProvider();
    /**
     * Display order. A thumbnail's index and the describe request's index both refer to positions
     * in this list.
     */
    private List<Photo> photos = new ArrayList<>();
    private int imageLimit = 10;
    private String metaInfo;
    private View cameraButton;
    private View galleryButton;
    private LinearLayout thumbnails;

    public ArlPhotoLoggingControl(Context context) {
        super(context);
        initialize(context);
    }

    public ArlPhotoLoggingControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(HORIZONTAL);
        // Inflation must come first, because the lookups below find the buttons inside the
        // inflated layout.
        inflate(context, R.layout.arl_photo_logging_control, this);

        cameraButton = findViewById(R.id.photo_logging_camera_button);
        galleryButton = findViewById(R.id.gallery_image);
        thumbnails = (LinearLayout) findViewById(R.id.photo_logging_thumbnails);

        cameraButton.setOnClickListener(v -> onAddClick(REQUEST_TAKE_PHOTO));
        galleryButton.setOnClickListener(v -> onAddClick(REQUEST_PICK_IMAGES));
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photo> photos) {
        // Copies the list so later additions here don't change the caller's list, and null becomes
        // empty. Thumbnails are not redrawn until refresh runs.
        this.photos = photos == null ? new ArrayList<>() : new ArrayList<>(photos);
    }

    public int getImageLimit() {
        return imageLimit;
    }

    public void setImageLimit(int imageLimit) {
        this.imageLimit = imageLimit;
    }

    public void setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        // Any non-null meta info, even an empty string, makes the control read-only.
        int visibility = isReadOnly() ? GONE : VISIBLE;
        cameraButton.setVisibility(visibility);
        galleryButton.setVisibility(visibility);
    }

    private boolean isReadOnly() {
        return metaInfo != null;
    }

    public void refresh() {
        thumbnails.removeAllViews();
        // Thumbnails are squares of the platform's app icon size, with a left margin of an eighth
        // of that size. For example, 48 px gives 6 px gaps.
        int size = getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
        for (int i = 0; i < photos.size(); i++) {
            // A final copy of i, so each listener opens its own photo's index.
            final int index = i;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = THUMBNAIL_SAMPLE_SIZE;

            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Decodes every file on each refresh. A file that can't be decoded gives a null bitmap
            // and an empty thumbnail.
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(getFile(photos.get(i)).getPath(), options));
            thumbnail.setOnClickListener(v -> onThumbnailClick(index));
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, 0, 0, 0);
            thumbnails.addView(thumbnail, params);
        }
    }

    private void onAddClick(int requestCode) {
        // While the control is disabled, the click goes to the control's own click handling
        // instead of starting an activity.
        if (!isEnabled()) {
            performClick();
            return;
        }

        // This check uses only the current count. A multi-pick can still go over the limit and is
        // checked again in addPickedImages.
        if (photos.size() >= imageLimit) {
            Toast.makeText(getContext(), "No more than " + imageLimit + " images", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app writes through a FileProvider URI for the fixed camera file. The
            // provider authority must be the package name plus .fileprovider, and its paths must
            // include the pictures folder, or getUriForFile throws.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", getCameraFile()));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // getActivity casts the context, so the control must be created with an Activity context.
        getActivity().startActivityForResult(intent, requestCode);
    }

    private void onThumbnailClick(int index) {
        if (!isEnabled()) {
            performClick();
            return;
        }

        Photo photo = photos.get(index);
        Intent intent = new Intent(getContext(), PhotoDescriptionActivity.class);
        intent.putExtra(PhotoDescriptionActivity.EXTRA_PHOTO_INDEX, index);
        intent.putExtra(PhotoDescriptionActivity.EXTRA_PHOTO_PATH, getFile(photo).getPath());
        intent.putExtra(PhotoDescriptionActivity.EXTRA_DESCRIPTION, photo.getDescription());
        intent.putExtra(PhotoDescriptionActivity.EXTRA_READ_ONLY, isReadOnly());

        // In read-only mode the description screen opens without a result, since no edit comes
        // back.
        if (isReadOnly()) {
            getContext().startActivity(intent);
        } else {
            getActivity().startActivityForResult(intent, REQUEST_DESCRIBE_PHOTO);
        }
    }

    public PhotoLoggingResponse handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isOwnRequest = requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_IMAGES
                || requestCode == REQUEST_DESCRIBE_PHOTO;
        // Foreign request codes and non-OK results return null without a refresh, so the host can
        // tell them apart from this control's responses.
        if (!isOwnRequest || resultCode != Activity.RESULT_OK) {
            return null;
        }

        try {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    return addTakenPhoto();
                case REQUEST_PICK_IMAGES:
                    return addPickedImages(data);
                default:
                    return updateDescribedPhoto(data);
            }
        } catch (IOException e) {
            // An I/O failure becomes an unsuccessful response carrying the exception's message.
            // Photos already added before the failure stay in the list.
            return response(requestCode, false, e.getMessage(), imageLimit);
        } finally {
            // Runs after the return value is computed, on success and on failure, so the
            // thumbnails match the list.
            refresh();
        }
    }

    private PhotoLoggingResponse addTakenPhoto() throws IOException {
        File cameraFile = getCameraFile();
        // A missing or empty camera file means the camera returned OK without writing the photo.
        if (!cameraFile.exists() || cameraFile.length() == 0) {
            return response(REQUEST_TAKE_PHOTO, false, "The photo was not taken.", imageLimit);
        }

        File file = createPhotoFile();
        // Moving frees the fixed camera name. The photo keeps the unique name from
        // createPhotoFile.
        FileUtils.moveFile(cameraFile, file);
        addPhoto(file);
        return response(REQUEST_TAKE_PHOTO, true, null, imageLimit);
    }

    private PhotoLoggingResponse addPickedImages(Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData and a single pick as the data URI. With neither, the
        // list stays empty and the response reports failure.
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }

        // Adds all or nothing. With 8 photos and a limit of 10, picking 3 gives 11 > 10, so none
        // are added and the response carries IMAGE_LIMIT_EXCEEDED in place of the limit.
        if (photos.size() + uris.size() > imageLimit) {
            return response(REQUEST_PICK_IMAGES, false, null, IMAGE_LIMIT_EXCEEDED);
        }

        for (Uri uri : uris) {
            File file = createPhotoFile();
            // Each picked image is copied into the app's own folder, so the photo no longer
            // depends on the picker's content URI.
            try (InputStream input = getContext().getContentResolver().openInputStream(uri)) {
                FileUtils.copyInputStreamToFile(input, file);
            }
            addPhoto(file);
        }
        return response(REQUEST_PICK_IMAGES, !uris.isEmpty(), null, imageLimit);
    }

    private PhotoLoggingResponse updateDescribedPhoto(Intent data) throws IOException {
        // The index comes back in the result extras. It defaults to -1 when absent, and any index
        // outside the list gives a not-found response.
        int index = data.getIntExtra(PhotoDescriptionActivity.EXTRA_PHOTO_INDEX, -1);
        if (index < 0 || index >= photos.size()) {
            return response(REQUEST_DESCRIBE_PHOTO, false, "The photo is not found.", imageLimit);
        }

        Photo photo = photos.get(index);
        photo.setDescription(data.getStringExtra(PhotoDescriptionActivity.EXTRA_DESCRIPTION));
        // A returned data URI is read as a file path whose content replaces the photo's file under
        // its existing name.
        if (data.getData() != null) {
            FileUtils.copyFile(new File(data.getData().getPath()), getFile(photo));
        }
        return response(REQUEST_DESCRIBE_PHOTO, true, null, imageLimit);
    }

    private void addPhoto(File file) {
        photos.add(new Photo(null, file.getName(), file.getParent(), getTimeAndLocation(file), ""));
    }

    private TimeAndLocation getTimeAndLocation(File file) {
        try {
            TimeAndLocation exif = new ExifTimeAndLocationProvider().getExifTimeAndLocation(new ExifInterface(file.getPath()));
            // EXIF data is used only when it has a timestamp after the epoch. Otherwise, or when
            // EXIF can't be read, the time and location come from the provider.
            if (exif.getTimestamp() != null && exif.getTimestamp().getMillis() > 0) {
                return exif;
            }
        } catch (IOException ignored) {
        }
        return timeAndLocationProvider.getTimeAndLocation();
    }

    private PhotoLoggingResponse response(int requestCode, boolean isSuccess, String errorMessage, int imageLimit) {
        PhotoLoggingResponseType type = requestCode == REQUEST_DESCRIBE_PHOTO
                ? PhotoLoggingResponseType.add_photo_description
                : PhotoLoggingResponseType.add_photo;
        // Every response carries the current meta info and the imageLimit argument rather than the
        // field, which lets a pick response send IMAGE_LIMIT_EXCEEDED.
        return new PhotoLoggingResponse(type, isSuccess, metaInfo, errorMessage, imageLimit);
    }

    private File getPhotosDirectory() {
        File directory = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Makes sure the folder exists before any file is written or moved into it. If it already
        // exists, nothing changes.
        directory.mkdirs();
        return directory;
    }

    private File getCameraFile() {
        return new File(getPhotosDirectory(), CAMERA_FILE_NAME);
    }

    private File createPhotoFile() {
        // A random UUID keeps each photo's file name distinct, so copies and moves don't overwrite
        // another photo.
        return new File(getPhotosDirectory(), UUID.randomUUID().toString() + ".jpg");
    }

    private static File getFile(Photo photo) {
        return new File(photo.getFilePath(), photo.getFileName());
    }

    private Activity getActivity() {
        return (Activity) getContext();
    }
}
