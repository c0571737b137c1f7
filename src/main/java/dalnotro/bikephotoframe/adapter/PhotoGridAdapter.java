/*
 * Shows saved photos, given as file paths, as grid cells. Tapping a cell opens the photo full
 * screen, and each cell has share and delete buttons. The path list is a public static field that
 * the constructor overwrites with the caller's list, so every instance, and any class reading
 * PhotoGridAdapter.photoPaths, sees the same list. A delete here therefore removes the entry from
 * the caller's list as well. getView sizes new cells from the display, caches their views in a
 * PhotoGridHolder, and on every bind attaches new click listeners that capture the position, then
 * loads the image with Glide.
 */
package dalnotro.bikephotoframe.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import dalnotro.bikephotoframe.R;

public class PhotoGridAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Static and shared, so the list from the most recently constructed adapter replaces any
     * earlier one for all instances.
     */
    public static ArrayList<String> photoPaths = new ArrayList<String>();

    public PhotoGridAdapter(Activity activity, ArrayList<String> photoPaths) {
        this.activity = activity;
        PhotoGridAdapter.photoPaths = photoPaths;
    }

    @Override
    public int getCount() {

        return photoPaths.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        int screenHeight = metrics.heightPixels;

        final PhotoGridHolder photoholder;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.gridphoto, parent, false);
            photoholder = new PhotoGridHolder();
            // Cell size is half the screen width by the screen height divided by 2.3. For example,
            // a 1080×1920 screen gives 540 by 834 (1920 / 2.3 = 834.78, and the cast truncates
            // it). The size is set only on new cells; a recycled cell keeps the size it was given
            // at inflation.
            AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(screenWidth / 2, (int) ((screenHeight) / (2.3)));
            convertView.setLayoutParams(layoutparams);
            photoholder.photo = (ImageView) convertView.findViewById(R.id.imgIcon);
            // setClipToOutline exists only from API 21 (Lollipop), so older devices skip it. On
            // newer ones the image is clipped to the view's outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                photoholder.photo.setClipToOutline(true);
            }

            photoholder.delete = (ImageView) convertView.findViewById(R.id.imgDelete);

            photoholder.share = (ImageView) convertView.findViewById(R.id.imgShare);
            convertView.setTag(photoholder);
        } else {
            photoholder = (PhotoGridHolder) convertView.getTag();
        }

        // Listeners are set on every bind, not only at inflation, because they capture this call's
        // position. Setting them again replaces the listeners a recycled cell had for its previous
        // position.
        photoholder.photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Theme_Translucent lets whatever is behind the dialog show through the parts its
                // layout leaves transparent.
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(displayMetrics);
                int dialogHeight = displayMetrics.heightPixels;
                int dialogWidth = displayMetrics.widthPixels;
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // FLAG_FULLSCREEN hides the status bar while the dialog is showing.
                dialog.getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams wlmp = dialog.getWindow()
                        .getAttributes();
                wlmp.windowAnimations = R.style.DialogAnimation;
                dialog.setContentView(R.layout.fullscreenimage);
                // setLayout takes width then height: the screen's, so the image fills the display.
                dialog.getWindow().setLayout(dialogWidth, dialogHeight);
                // Touching outside the dialog's content closes it.
                dialog.setCanceledOnTouchOutside(true);

                ImageView imgDisplay = (ImageView) dialog.findViewById(R.id.imgDisplay);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    imgDisplay.setClipToOutline(true);
                }

                // Uri.parse on a plain path gives a URI with no scheme, and setImageURI then
                // treats the whole string as a file path to decode.
                imgDisplay.setImageURI(Uri.parse(photoPaths.get(position)));
                dialog.show();
            }

        });
        photoholder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(photoPaths.get(position))));
                // createChooser makes the system show an app picker every time instead of using a
                // default app.
                activity.startActivity(Intent.createChooser(share, "Share Image using"));
            }
        });
        photoholder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(
                        "Do you want to delete this photo?");
                builder.setPositiveButton("DELETE",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0,
                                                int arg1) {
                                // Uses the position captured when this cell was last bound.
                                File file = new File(photoPaths.get(position));
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Removes the entry from the shared static list, which is the same
                                // list object the caller passed in.
                                photoPaths.remove(position);
                                // The scan request for the path of the now-missing file prompts
                                // the media scanner to update its index for that file.
                                activity.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                        .fromFile(file)));

                                // Rebinding shifts every later cell onto the next path and gives
                                // it listeners with its new position.
                                notifyDataSetChanged();
                                // Shows a toast once the last photo has been deleted.
                                if (photoPaths.size() == 0) {

                                    Toast.makeText(activity, "No Image Found..", Toast.LENGTH_LONG).show();

                                }
                            }
                        });
                builder.setNegativeButton("CANCEL",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alertdialog = builder.create();
                alertdialog.show();
            }
        });

        // Glide decodes the path string as a bitmap. A cell whose load is still running is
        // cancelled when the cell is rebound to another position.
        Glide.with(activity).load(photoPaths.get(position)).asBitmap().into(photoholder.photo);
        // Asks for a garbage collection after each bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    /**
     * Holds the image and the two button views, looked up once when a cell is inflated.
     */
    private static class PhotoGridHolder {
        ImageView photo, share, delete;
    }
}
