/*
 * Stores milestone icons received as Base64 on external storage and serves them as bitmaps through
 * two in-memory caches, one full-size and one scaled down. initMilestoneImageHelper must run first
 * to set the shared static app folder and density bucket; appPath stays null if external storage
 * was unavailable. A read tries the cache, then the file, then a bundled default icon, and caches
 * the result under the uid. A save writes the full PNG, then a density-scaled copy, then evicts
 * the uid from both caches so the next read reloads from disk.
 */
package arl.terminal.marinelogger.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import arl.terminal.marinelogger.R;
import arl.terminal.marinelogger.domain.entities.dto.MilestoneIconDTO;
import arl.terminal.marinelogger.tools.ImageMemoryCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class to get image of milestones activities.
 */
public class MilestoneImageHelper {
    private static ImageMemoryCache milestonesImagesCache;
    private static ImageMemoryCache milestonesImagesCacheCompressed;
    /**
     * Density bucket from determineScreenSize. compressedBitmap switches on it, so it must be set
     * before any save.
     */
    private static String screenSize;
    /**
     * Absolute path of the external pictures folder. Every milestone path is built from it.
     */
    private static String appPath;
    private static final String milestonesFolder = "milestones";
    private static final String milestonesFileExtension = ".png";
    /**
     * Appended to the milestones folder path with no separator, so compressed files sit in a
     * sibling folder whose name is the two joined.
     */
    private static final String milestonesCompressedFolder = "compressed";

    private MilestoneImageHelper() {
    }

    public static void initMilestoneImageHelper(Context context, Resources res) {
        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // Set only once. A null external folder leaves appPath unset.
        if (appPath == null || appPath.equals("")){
            if(path != null){
                appPath = path.getAbsolutePath();
            }
        }

        if (screenSize == null || screenSize == ""){
            screenSize = determineScreenSize(res);
        }
        // Caches are created only if absent, so their contents survive repeated init calls.
        initImageMemoryCache();
        initImageMemoryCacheCompressed();
    }

    private static void initImageMemoryCache() {
        if (milestonesImagesCache == null) {
            milestonesImagesCache = new ImageMemoryCache();
        }
    }

    private static void initImageMemoryCacheCompressed() {
        if (milestonesImagesCacheCompressed == null) {
            milestonesImagesCacheCompressed = new ImageMemoryCache();
        }
    }

    public static Bitmap getMilestoneIcon(String milestoneImageUid, Resources resources) {
        // Ensures the cache exists even if init was never called.
        initImageMemoryCache();
        return getMilestoneIconBitmap(milestoneImageUid, resources, milestonesImagesCache, false);
    }

    public static Bitmap getMilestoneIconCompressed(String milestoneImageUid, Resources resources) {
        initImageMemoryCacheCompressed();
        return getMilestoneIconBitmap(milestoneImageUid, resources, milestonesImagesCacheCompressed, true);
    }

    private static Bitmap getMilestoneIconBitmap(String milestoneImageUid,
                                                 Resources resources,
                                                 ImageMemoryCache lMilestonesImagesCache,
                                                 boolean isCompressed){

        // A hit skips the disk. A miss with no file caches the default icon under the uid, so
        // reads keep returning it until a save or removeBitmapFromMemoryCache evicts it.
        Bitmap bitmap = lMilestonesImagesCache.getBitmapFromCache(milestoneImageUid);

        if (bitmap != null)
            return bitmap;

        bitmap = loadMilestoneImage(milestoneImageUid, isCompressed);

        if (bitmap == null)
            bitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_activity_default);

        lMilestonesImagesCache.add(milestoneImageUid, bitmap);

        return bitmap;
    }

    private static Bitmap loadMilestoneImage(String milestoneImageUid, boolean isCompressed){

        String compressedPath = (isCompressed) ? milestonesCompressedFolder : "";

        File lFolderPath = new File(appPath + File.separator + milestonesFolder + compressedPath);
        File lImagePath = new File(lFolderPath, milestoneImageUid + milestonesFileExtension);

        // A uid that resolves outside the folder, for example one containing "../", returns null,
        // so the default icon is used.
        if (!isInsideFolder(lFolderPath, lImagePath))
            return null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes to 32-bit ARGB. decodeFile returns null for a missing or unreadable file.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        return BitmapFactory.decodeFile(lImagePath.getAbsolutePath(), options);
    }

    /**
     * Returns, in input order, the uids missing a file in either the full-size or the compressed
     * folder. Duplicated input uids are reported each time.
     */
    public static List<String> getSkippedMilestoneImages(List<String> milestones) {

        File lFolderPathNormal = new File(appPath + File.separator + milestonesFolder);
        File lFolderPathCompressed = new File(lFolderPathNormal + milestonesCompressedFolder);

        List<String> skippedMilestones = new ArrayList<String>();

        for (String milestoneUid : milestones) {

            if (!isExistsMilestoneFile(lFolderPathNormal,milestoneUid) || !isExistsMilestoneFile(lFolderPathCompressed,milestoneUid)){
                skippedMilestones.add(milestoneUid);
            }
        }

        return skippedMilestones;
    }

    private static boolean isExistsMilestoneFile(File folderPath,String milestoneUid){
        File imagePath = new File(folderPath, milestoneUid + milestonesFileExtension);

        if (!imagePath.exists()) {
            return false;
        }

        return true;
    }

    public static void saveNewMilestoneImage(MilestoneIconDTO milestoneDto) {

        if (milestoneDto == null || milestoneDto.icon == null)
            return;

        // Base64.decode throws IllegalArgumentException on malformed input. Bytes that are not an
        // image give a null bitmap, and nothing is written.
        byte[] image_byte = Base64.decode(milestoneDto.icon, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(image_byte, 0, image_byte.length);

        if (bitmap == null)
            return;

        boolean isImageSaved = saveMilestoneImage(bitmap, milestoneDto.imageIdentifier);

        // Caches are cleared only after both files are written, so a failed save leaves the old
        // bitmaps cached.
        if (isImageSaved){
            removeBitmapFromMemoryCache(milestoneDto.imageIdentifier);
        }
    }

    private static boolean saveMilestoneImage(Bitmap bitmap, String milestoneImageUid) {

        boolean isSaveFileOperationSuccessfull = true;

        File lFolderPathNormal = new File(appPath + File.separator + milestonesFolder);
        File lFolderPathCompressed = new File(lFolderPathNormal + milestonesCompressedFolder);

        // Each step runs only if the one before succeeded. The full-size PNG is written before
        // scaling.
        if (!lFolderPathNormal.exists()){
            isSaveFileOperationSuccessfull = lFolderPathNormal.mkdirs();
        }

        if (isSaveFileOperationSuccessfull && !lFolderPathCompressed.exists()){
            isSaveFileOperationSuccessfull = lFolderPathCompressed.mkdirs();
        }

        if (isSaveFileOperationSuccessfull) {
            isSaveFileOperationSuccessfull = saveBitmapToFile(lFolderPathNormal, milestoneImageUid + milestonesFileExtension, bitmap, Bitmap.CompressFormat.PNG, 100);

            if (isSaveFileOperationSuccessfull){
                bitmap = compressedBitmap(bitmap);
                isSaveFileOperationSuccessfull = saveBitmapToFile(lFolderPathCompressed, milestoneImageUid + milestonesFileExtension, bitmap, Bitmap.CompressFormat.PNG, 100);
            }
        }

        return isSaveFileOperationSuccessfull;
    }

    /**
     * Scales in steps to a square size per density bucket; for example mdpi goes to 160, then 120,
     * then 80 pixels. xxxhdpi and any unmatched bucket keep the original, and a null bucket throws
     * NullPointerException at the switch.
     */
    private static Bitmap compressedBitmap(Bitmap bitmap){
            switch (screenSize){
                case "ldpi":{
                    bitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
                    break;
                }
                case "mdpi":{
                    bitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, true);
                    break;
                }
                case "hdpi":{
                    bitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    break;
                }
                case "xhdpi":{
                    bitmap = Bitmap.createScaledBitmap(bitmap, 160, 160, true);
                    break;
                }
                case "xxhdpi":{
                    bitmap = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
                    break;
                }
                //images not compressed
                case "xxxhdpi":{
                    break;
                }
            }

        return bitmap;
    }

    private static String determineScreenSize(Resources res){
        double density = res.getDisplayMetrics().density;
        // Buckets by lower bound: density 2.625 gives xhdpi, and anything under 1.0 gives ldpi.
        if (density >= 4.0) {
            return "xxxhdpi";
        }
        if (density >= 3.0) {
            return "xxhdpi";
        }
        if (density >= 2.0) {
            return "xhdpi";
        }
        if (density >= 1.5) {
            return "hdpi";
        }
        if (density >= 1.0) {
            return "mdpi";
        }
        return "ldpi";
    }

    private static boolean saveBitmapToFile(File folderPath, String fileName, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        File lImagePath = new File(folderPath, fileName);

        if (!isInsideFolder(folderPath, lImagePath))
            return false;

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(lImagePath);

            // Only an IOException from opening or closing the stream makes this method return
            // false.
            bitmap.compress(format, quality, out);
            out.close();
        } catch (IOException e) {

            if (out != null){
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            return false;
        }

        return true;
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling such as "milestones2" from matching a
            // "milestones" prefix. Canonical paths resolve ".." and symbolic links before
            // comparing.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public static void removeBitmapFromMemoryCache(String milestoneImageUid){
        // Evicts the uid from whichever caches hold it and skips caches never created.
        if (milestonesImagesCache != null && milestonesImagesCache.isExistsBitmapInCache(milestoneImageUid)){
            milestonesImagesCache.remove(milestoneImageUid);
        }

        if (milestonesImagesCacheCompressed != null && milestonesImagesCacheCompressed.isExistsBitmapInCache(milestoneImageUid)){
            milestonesImagesCacheCompressed.remove(milestoneImageUid);
        }
    }
}
