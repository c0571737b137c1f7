/*
 * Shows three frames in a grid. A tap stores the frame's drawable id and asks the system picker
 * for an image with request 1. A picked image is decoded into the static selectedBitmap, and the
 * editor is started for a result with request 2; the editor takes both static fields from here, so
 * they are set before it starts. When the editor returns RESULT_OK, My Creation opens.
 */
package dalnotro.bikephotoframe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.IOException;
import java.util.ArrayList;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.adapter.FrameAdapter;
import dalnotro.bikephotoframe.model.FrameItem;

/**
 * A grid of frames. Tapping one asks for a photo, and the two open in the editor. A saved edit
 * opens My Creation.
 */
public class SelectFrameActivity extends AppCompatActivity {

    /**
     * Shared with the editor; set here, and by EditorTest, before the editor is built.
     */
    public static Bitmap selectedBitmap;
    public static int selectedFrameRes;

    private ArrayList<FrameItem> frames = new ArrayList<FrameItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);
        frames.add(new FrameItem(R.drawable.frame1));
        frames.add(new FrameItem(R.drawable.frame2));
        frames.add(new FrameItem(R.drawable.frame3));
        GridView framesGrid = (GridView) findViewById(R.id.framesGridView);
        framesGrid.setAdapter(new FrameAdapter(this, frames));
        framesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the picker opens, because only the request code comes back in
                // onActivityResult.
                selectedFrameRes = frames.get(position).getFrameResId();
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or an editor closed without RESULT_OK, starts nothing further.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            try {
                selectedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                // Reached only after decoding succeeds; an IOException prints its trace and leaves
                // the user on the grid.
                startActivityForResult(new Intent(this, ImageEditingActivity.class), 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2) {
            startActivity(new Intent(this, MyCreationActivity.class));
        }
    }
}
