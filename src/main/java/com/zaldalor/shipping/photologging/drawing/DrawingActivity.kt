/*
 * Lets the user draw over a photo whose file path arrives in the intent, then saves the result as
 * a JPEG and returns its Uri to the caller. onCreate decodes the photo and passes it, with the
 * screen size and density, to DrawingView, and the menu items forward undo, redo and clear to that
 * view. On save, the view's bitmap is compressed in memory at falling qualities until it fits a
 * byte limit, then written to the app's external pictures folder. Selected EXIF tags from the
 * original photo are then copied onto the new file.
 */
package com.zaldalor.shipping.photologging.drawing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.zaldalor.shipping.general.tools.settings.ArlLandscapeSwitcher
import com.zaldalor.shipping.general.tools.settings.ArlLocaleManager
import com.zaldalor.shipping.photologging.R

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class DrawingActivity : Activity() {
    override fun attachBaseContext(base: Context) {
        // The base context is replaced by what ArlLocaleManager.onAttach returns before the
        // activity uses it.
        super.attachBaseContext(ArlLocaleManager.onAttach(base))
        Log.e("LANGUAGE", "attachBaseContext")
    }

    private lateinit var drawingView: DrawingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ArlLocaleManager.onAttach(baseContext)

        setContentView(R.layout.activity_drawing)

        drawingView = findViewById(R.id.drawingView)

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val photoBitmap = getPhotoBitmap()


        // Height is passed before width.
        drawingView.init(metrics.heightPixels, metrics.widthPixels, photoBitmap, metrics.density)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.drawing_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // The orientation is read from the setting on every resume, so a changed setting takes
        // effect when the user returns to this screen.
        requestedOrientation = if (ArlLandscapeSwitcher.isLandscapeEnabled(this)) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }

        ArlLocaleManager.onAttach(baseContext)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true at once; any other id falls through to the superclass.
        return when (item.itemId) {
            R.id.undo_drawing -> {
                undo()

                return true
            }
            R.id.redo_drawing -> {
                redo()

                return true
            }
            R.id.clear_drawing -> {
                clear()

                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun clear() {
        drawingView.clear()
    }

    private fun redo() {
        drawingView.redo()
    }

    private fun undo() {
        drawingView.undo()
    }

    /**
     * The View parameter matches the signature of a click handler. The saved file's Uri goes back
     * in the result intent with RESULT_OK, and then the activity finishes.
     */
    fun onSavePhotoClick(view: View) {
        val file = saveDrawing()
        val intent = Intent()

        intent.data = Uri.fromFile(file)
        setResult(Activity.RESULT_OK, intent)
        this.finish()
    }

    private fun saveDrawing(): File {
        val drawingDirectory = File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).absolutePath)
        if (!drawingDirectory.exists()) {
            drawingDirectory.mkdirs()
        }
        // The file name is fixed, so each save overwrites the previous drawing in the same folder.
        val drawingPictureFilePath = File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).absolutePath, DRAWING_FILE_NAME)

        // The original photo's EXIF is read here so its tags can be copied onto the exported file.
        val photoTakenPath = File(intent.getStringExtra(IN_IMAGE_PATH)).absolutePath
        val photoTakenMetadata = ExifInterface(photoTakenPath)

        // The quality is found by test compressions into memory, and then the bitmap is compressed
        // once more into the file at that quality.
        val exportedImageQuality = estimateCompressQuality(drawingView.getDrawingBitmap())
        writeToFile(drawingPictureFilePath, drawingView.getDrawingBitmap(), exportedImageQuality, photoTakenMetadata)

        return drawingPictureFilePath
    }

    // Lowers the quality step by step while the compressed image is larger than maxImageSize.
    private fun estimateCompressQuality(imageBitmap: Bitmap?): Int {
        if (imageBitmap == null) {
            // A null bitmap throws a plain Exception, which is not caught anywhere in this
            // activity.
            throw Exception("Bitmap cannot be null")
        }
        var bytesArrayLength: Long
        var compressQuality = 100
        var compressResult: Boolean
        // Worked sequence when nothing fits: 100, 66, 44, 22, 11, 5, 2, 1, 0. Values at or above
        // 50 are divided by 1.5 and lower ones are halved, with integer truncation.
        do {
            val byteArrayOutputStream = ByteArrayOutputStream()

            compressResult = imageBitmap.compress(imageFileCompressFormat, compressQuality, byteArrayOutputStream)
            bytesArrayLength = byteArrayOutputStream.toByteArray().size.toLong()
            // The loop stops before the quality is lowered, so the value returned is the one that
            // fit. Quality 0 is the last try and is returned even if the output is still over the
            // limit.
            if (bytesArrayLength <= maxImageSize || compressQuality == 0) break

            compressQuality = if (compressQuality >= 50) {
                (compressQuality / 1.5).toInt()
            } else {
                compressQuality / 2
            }
        } while (bytesArrayLength > maxImageSize && compressResult)

        return compressQuality
    }

    private fun writeToFile(file: File, imageBitmap: Bitmap, quality: Int, exif: ExifInterface) {
        val outputStream = FileOutputStream(file.absoluteFile)

        imageBitmap.compress(imageFileCompressFormat, quality, outputStream)
        outputStream.close()

        // The EXIF is copied only after the stream is closed, because ExifInterface reopens the
        // finished file by its path.
        setExifInfoForFile(file, exif)
    }

    private fun setExifInfoForFile(file: File, exif: ExifInterface) {
        // Attributes set here stay in memory until saveAttributes rewrites the file at the end.
        val exifCurrentInterface = ExifInterface(file.absolutePath)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_DATETIME)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_MAKE)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_MODEL)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_FLASH)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_IMAGE_WIDTH)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_IMAGE_LENGTH)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_LATITUDE)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_LONGITUDE)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_LATITUDE_REF)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_LONGITUDE_REF)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_EXPOSURE_TIME)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_F_NUMBER)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_ISO_SPEED_RATINGS)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_ALTITUDE)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_ALTITUDE_REF)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_TIMESTAMP)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_DATESTAMP)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_WHITE_BALANCE)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_FOCAL_LENGTH)
        setExifAttribute(exifCurrentInterface, exif, ExifInterface.TAG_GPS_PROCESSING_METHOD)

        exifCurrentInterface.saveAttributes()
    }

    private fun setExifAttribute(exifTo: ExifInterface, exifFrom: ExifInterface, tag: String) {
        // Tags missing from the source photo return null and are skipped, which leaves the new
        // file's own value for that tag.
        exifFrom.getAttribute(tag)?.let { exifTo.setAttribute(tag, it) }
    }

    private fun getPhotoBitmap(): Bitmap {
        val imagePath = intent.getStringExtra(IN_IMAGE_PATH)
        val options = BitmapFactory.Options()
        // A mutable bitmap is requested so that it can be drawn on directly rather than copied
        // first.
        options.inMutable = true
        options.inScaled = true
        return BitmapFactory.decodeFile(imagePath, options)
    }

    companion object {
        /**
         * This is the intent extra key that holds the source photo's file path. It is read both
         * when decoding the photo and when copying its EXIF.
         */
        const val IN_IMAGE_PATH = "in_image_path"
        const val OUT_IMAGE_PATH = "out_image_path"
        const val DRAWING_FILE_NAME = "drawing_picture.jpg"

        private const val minSideLength = 1000
        private val imageFileCompressFormat = android.graphics.Bitmap.CompressFormat.JPEG
        /**
         * This is the byte limit for the compressed JPEG. An output is accepted when its size is
         * less than or equal to this value.
         */
        private const val maxImageSize: Long = 204900L
    }
}
