/*
 * Shows the photos saved in PhotoStore.folderName on external storage as a grid, or a placeholder
 * image when there are none. When read access is available, loadPhotos clears the shared static
 * list PhotoStore.photos and fills it again by scanning that folder. The list is then sorted into
 * reverse natural order and handed to PhotoGridAdapter. On Android M and later without the
 * permission, the grid is first built from whatever the list already holds, and a granted request
 * runs initViews again.
 */
package dalnotro.bikephotoframe.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Collections;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.util.PhotoStore;
import dalnotro.bikephotoframe.adapter.PhotoGridAdapter;

public class MyCreationActivity extends AppCompatActivity implements
        AdapterView.OnItemClickListener {

    private GridView photosGrid;

    private ImageView backButton;

    ImageView noPhotosImage;

    private void initViews() {
        noPhotosImage = (ImageView) findViewById(R.id.novideoimage);
        backButton = (ImageView) findViewById(R.id.icBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        photosGrid = (GridView) findViewById(R.id.photosGridView);
        requestStoragePermission();
        // Checks the list as it stands after requestStoragePermission, which has reloaded it only
        // if the permission was already held.
        if (PhotoStore.photos.size() > 0) {
            noPhotosImage.setVisibility(View.GONE);
            photosGrid.setVisibility(View.VISIBLE);
        } else {
            noPhotosImage.setVisibility(View.VISIBLE);
            photosGrid.setVisibility(View.GONE);
        }
        // Sorting and then reversing gives descending order; for example a, b, c becomes c, b, a.
        Collections.sort(PhotoStore.photos);
        Collections.reverse(PhotoStore.photos);
        PhotoGridAdapter photoAdapter = new PhotoGridAdapter(this, PhotoStore.photos);
        photosGrid.setAdapter(photoAdapter);
    }

    private void requestStoragePermission() {
        // Below Android M the permission is granted at install time, so the photos load directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
            }
        } else {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        // Clearing first means a repeated load, such as the one after a permission grant, keeps no
        // entries from an earlier scan.
        PhotoStore.photos.clear();
        PhotoStore.scanFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/" + PhotoStore.folderName + "/"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The storage permission is asked for with request code 5. Once granted, initViews
            // loads the photos and shows them; if denied, it is asked for again while it is still
            // not granted.
            case 5:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initViews();
                } else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                    }
                }
                break;
        }
    }
}
