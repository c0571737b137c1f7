/*
 * Robolectric tests for the saved-creations gallery, driving it through real clicks and dialogs
 * and checking both its views and the shared PhotoStore.photos list. Each test starts from two
 * small JPEG files written into the external storage folder named by PhotoStore.folderName. It
 * then opens the activity with or without the read-storage permission granted. After every step
 * that may post work, the main looper is idled so queued callbacks run before the assertions. The
 * file names carry date-time stamps, and the tests expect the later one to be listed first.
 */
package dalnotro.bikephotoframe;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import dalnotro.bikephotoframe.activities.MyCreationActivity;
import dalnotro.bikephotoframe.util.PhotoStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    private File older, newer;

    @Before
    public void saveTwoCreations() throws Exception {
        // The folder may not exist yet; the result of mkdirs is ignored, so a folder that already
        // exists is fine.
        File folder = new File(Environment.getExternalStorageDirectory(), PhotoStore.folderName);
        folder.mkdirs();
        // The two names differ only in the day part of their stamp, so newer is the later file the
        // gallery is expected to list at position 0.
        older = jpeg(new File(folder, "20260101_100000.jpeg"));
        newer = jpeg(new File(folder, "20260102_100000.jpeg"));
    }

    /**
     * Writes a blank 40x40 bitmap as JPEG at quality 90 so the file holds real image data that the
     * grid and the full-screen dialog can decode; returns the same File so it can be stored
     * straight into a field.
     */
    private static File jpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * The grant must happen before setup, because the activity already asks for the permission
     * during creation, as the no-permission test finds a request made right after open(false).
     */
    private static MyCreationActivity open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static GridView grid(MyCreationActivity activity) {
        return (GridView) activity.findViewById(R.id.photosGridView);
    }

    /** Glide decodes off the main thread and posts the result back to it. */
    private static Drawable loaded(ImageView view) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about five seconds in all, idling the main
        // looper each round so a posted result can reach the view; returns null if none came,
        // which fails the caller's assertNotNull.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    @Test
    public void listsTheSavedPhotosNewestFirstAndBackCloses() throws Exception {
        MyCreationActivity activity = open(true);
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
        // The child count is the number of laid-out cells, which here matches the two saved files.
        assertEquals(2, grid(activity).getChildCount());
        // photos is static, so the order the activity built is read straight from PhotoStore.
        assertEquals(newer.getPath(), PhotoStore.photos.get(0));
        assertNotNull(loaded((ImageView) grid(activity).getChildAt(0).findViewById(R.id.imgIcon)));
        activity.findViewById(R.id.icBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoPhotosTheNoPhotosImageShows() {
        // Deleting both fixtures before opening leaves the folder empty, which the screen must
        // show as the no-photos image.
        older.delete();
        newer.delete();
        MyCreationActivity activity = open(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());
    }

    @Test
    public void withoutPermissionItAsksAndAGrantShowsThePhotos() {
        MyCreationActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.novideoimage).getVisibility());
        // 5 is the request code the activity used for the storage request; the reply below passes
        // the same code.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The grant is recorded in the shadow application first so that any check the activity
        // repeats inside the callback also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.novideoimage).getVisibility());
        assertEquals(2, grid(activity).getChildCount());
    }

    @Test
    public void tapOpensTheCreationFullScreenAndShareSendsIt() {
        MyCreationActivity activity = open(true);
        // With newest-first order, child 1 is the older file, which is why the shared stream must
        // be older's URI.
        View cell = grid(activity).getChildAt(1);
        cell.findViewById(R.id.imgIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgDisplay)).getDrawable());

        cell.findViewById(R.id.imgShare).performClick();
        // The share tap starts a chooser that wraps an ACTION_SEND intent carrying the file URI as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(older), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheFileAndItsCell() {
        MyCreationActivity activity = open(true);
        // The first delete is answered with the negative button: the file must stay on disk and
        // the adapter still hold two items.
        grid(activity).getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertEquals(2, grid(activity).getAdapter().getCount());

        // The second round confirms with the positive button: newer is deleted from disk, its cell
        // goes, and older moves to index 0 of the shared list.
        grid(activity).getChildAt(0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(newer.exists());
        assertEquals(1, grid(activity).getChildCount());
        assertEquals(older.getPath(), PhotoStore.photos.get(0));
    }
}
