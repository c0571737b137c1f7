/*
 * Static holder: folderName names the app's folder under external storage, and scanFolder fills
 * the shared photos list with the JPEG paths found there.
 */
package dalnotro.bikephotoframe.util;

import java.io.File;
import java.util.ArrayList;

/**
 * The app's folder under external storage, and the paths of the creations saved in it.
 */
public class PhotoStore {
    /**
     * Joined as base + "/" + folderName + fileName, so it ends with "/".
     */
    public static final String folderName = "BikePhotoFrame/";

    /**
     * Shared across screens; scanFolder only appends, so clear this before a rescan or each path
     * will appear twice.
     */
    public static ArrayList<String> photos = new ArrayList<String>();

    /**
     * Adds the path of each saved image in the folder. A missing folder adds nothing.
     */
    public static void scanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing makes the match ignore case: a.jpg and B.JPEG match, while x.png and
            // a.jpg.bak do not.
            if (file.getName().toLowerCase().matches(".*\\.jpe?g")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }
}
