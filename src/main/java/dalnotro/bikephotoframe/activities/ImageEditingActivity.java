/*
 * Runs the photo editor: the frame and bitmap chosen in SelectFrameActivity are stacked in
 * mainFrame, and the user changes brightness with a seek bar, applies one of the colour effects
 * from a horizontal list, and adds image stickers or text stickers from AddTextActivity as extra
 * children of that same frame. The touch listeners and every toolbar action share
 * deselectListener, which clears the edit state of the active sticker and text views before the
 * next action runs. On save the whole frame is drawn into one bitmap and written as a JPEG.
 * savedBitmap and savedPath keep the result for other screens, and the activity finishes with
 * RESULT_OK. Two interstitial ad objects are loaded on create and reload themselves after they are
 * closed.
 */
package dalnotro.bikephotoframe.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.util.PhotoStore;
import dalnotro.bikephotoframe.adapter.EffectAdapter;
import dalnotro.bikephotoframe.adapter.StickerAdapter;
import dalnotro.bikephotoframe.listener.DeselectListener;
import dalnotro.bikephotoframe.touch.StickerTouchListener;
import dalnotro.bikephotoframe.sticker.StickerView;
import dalnotro.bikephotoframe.sticker.TextStickerView;
import dalnotro.bikephotoframe.view.HorizontalListView;

/**
 * Also serves as the toolbar click listener: onClick dispatches purely on view id, and ids it does
 * not list are ignored.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Photo currently shown in photoView. It starts as SelectFrameActivity.selectedBitmap and is
     * replaced when a gallery image is picked; it is set to null first, so a failed decode leaves
     * it null.
     */
    Bitmap baseBitmap;

    private HorizontalListView stickerList;
    private HorizontalListView effectList;

    private EffectAdapter effectAdapter;
    private StickerAdapter stickerAdapter;
    private StickerView activeStickerView;
    private TextStickerView activeTextView;
    /**
     * Drawable id of the most recently added sticker, set on each sticker list tap.
     */
    private int selectedStickerRes;

    /**
     * Static so other activities can read it after this one finishes; it holds the path of the
     * last save, or null when that write failed.
     */
    public static String savedPath;

    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    private ImageView photoView;
    private SeekBar brightnessBar;
    private Animation slideAnimation;
    /**
     * Filled by setupEffectList with 18 copies of one drawable, one per list cell.
     */
    private ArrayList<Integer> effectIcons = new ArrayList<Integer>();
    private ImageView frameView;
    private FrameLayout mainFrame;
    /**
     * Sticker drawable ids in list order; a list position indexes straight into this list.
     */
    private ArrayList<Integer> stickerIds = new ArrayList<Integer>();
    /**
     * Every image and text sticker view currently added to mainFrame, in the order added.
     * onBringToFront moves an entry to the end of this list.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();
    private LinearLayout bottomLayout;
    private LinearLayout stickerLayout;
    private LinearLayout brightnessLayout;
    private LinearLayout effectLayout;

    /**
     * Static so the last captured composite can be used after this activity finishes.
     */
    public static Bitmap savedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        // The AdMob object must be assigned before loadAdMobInterstitial runs, because that method
        // calls loadAd on this field.
        adMobInterstitial = createAdMobInterstitial();
        loadAdMobInterstitial();

        // Must be set before initViews, which hands baseBitmap to photoView.
        baseBitmap = SelectFrameActivity.selectedBitmap;

        loadFbInterstitial();
        initViews();
    }

    /**
     * Renders the layout, with the photo, the frame overlay and every added sticker, into a new
     * ARGB_8888 bitmap of the layout's current size. The layout must already be measured, because
     * createBitmap throws when the width or height is zero.
     */
    private Bitmap captureLayout(FrameLayout frameLayout) {
        Bitmap returnedBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        frameLayout.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into PhotoStore.folderName under external
     * storage. Any exception is printed, savedPath is cleared and false is returned, so callers
     * can tell a failed write from a saved photo.
     */
    private boolean saveBitmap(Bitmap bitmap) {
        File mBasePath = Environment.getExternalStorageDirectory();
        File dir = new File(mBasePath.getAbsolutePath() + "/" + PhotoStore.folderName);
        dir.mkdirs();
        // The file name is a timestamp to the second in the form yyyyMMdd_HHmmss, so two saves
        // within the same second produce the same file name.
        String cdate = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String photoFile = cdate + ".jpeg";
        final File mfile = new File(dir, photoFile);
        mfile.renameTo(mfile);
        String file = "file://" + mBasePath.getAbsolutePath() + "/" + PhotoStore.folderName + photoFile;
        // This is set before the write is attempted and cleared again if the write below fails.
        savedPath = mBasePath.getAbsolutePath() + "/" + PhotoStore.folderName + photoFile;
        Log.d("cache uri=", file);
        OutputStream out;
        try {
            out = new FileOutputStream(mfile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The media scanner broadcast is sent only after compress, flush and close have all
            // returned without an exception.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file))));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
            return false;
        }
    }

    /**
     * A 4x5 colour matrix in row-major order that starts as the identity. Indices 4, 9 and 14 are
     * the constant offsets added to red, green and blue. The array is shared and reused, so each
     * brightness change overwrites only those three entries.
     */
    public float colorMatrix[] = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0};

    /**
     * The offset is progress - 255. With the +50 added by the seek bar listener, a bar value of
     * 205 gives offset 0 and leaves the photo unchanged, 100 gives -105 taken from each colour
     * channel, and 0 gives -205. A new filter object is set on photoView each time, replacing the
     * one before it.
     */
    private void applyBrightness(ImageView imageView, int progress) {
        // shift the red, green and blue offsets of the matrix
        colorMatrix[4] = progress - 255;
        colorMatrix[9] = progress - 255;
        colorMatrix[14] = progress - 255;
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        photoView.setColorFilter(colorFilter);
    }

    /**
     * Takes the previous text view out of edit mode before putting the new one in, so at most one
     * text view is in edit. Image stickers are tracked separately in activeStickerView.
     */
    private void setActiveTextView(TextStickerView textStickerView) {
        if (activeTextView != null) {
            activeTextView.setInEdit(false);
        }
        activeTextView = textStickerView;
        textStickerView.setInEdit(true);
    }

    private void setActiveStickerView(final StickerView stickerView) {
        if (activeStickerView != null) {
            activeStickerView.setInEdit(false);
        }
        activeStickerView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Each call builds a new ad object with the placement id from resources and starts loading it
     * right away.
     */
    private void loadFbInterstitial() {
        fbInterstitial = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // A dismissed ad loads the next one, the same call that is made once after the listener is
        // registered.
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                fbInterstitial.loadAd();
            }
        });
        fbInterstitial.loadAd();
    }

    private void showFbInterstitial() {
        // Nothing happens unless the object exists and an ad is loaded.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        }
    }

    /**
     * Binds the frame views before the editor controls; the sticker and effect handlers set up
     * afterwards act on mainFrame and photoView.
     */
    private void initViews() {
        bindFrameViews();
        bindEditorViews();
    }

    private void bindFrameViews() {
        mainFrame = (FrameLayout) findViewById(R.id.main_frm);
        frameView = (ImageView) findViewById(R.id.iv_frame);
        photoView = (ImageView) findViewById(R.id.iv_img);
        frameView.setImageResource(SelectFrameActivity.selectedFrameRes);
        photoView.setImageBitmap(baseBitmap);
        // Touches on the photo go to StickerTouchListener along with the shared deselect callback.
        // A touch on the frame overlay only deselects, and it returns false so this listener does
        // not consume the event.
        photoView.setOnTouchListener(new StickerTouchListener(deselectListener));
        frameView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectListener.onDeselect();
                return false;
            }
        });
    }

    private void bindEditorViews() {
        brightnessBar = (SeekBar) findViewById(R.id.seek_bright);
        setupBrightnessBar();
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);
        stickerLayout = (LinearLayout) findViewById(R.id.ll_sticker);
        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        setupStickerList();
        effectLayout = (LinearLayout) findViewById(R.id.ll_effect);
        effectList = (HorizontalListView) findViewById(R.id.hlv_effect);
        setupEffectList();
    }

    /**
     * Each tap creates a new StickerView from the tapped drawable, adds it on top of mainFrame,
     * records it in stickerViews, makes it the active sticker and hides the bottom menu.
     */
    private void setupStickerList() {
        populateStickerIds();
        stickerAdapter = new StickerAdapter(ImageEditingActivity.this, stickerIds);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                final StickerView stickerView = new StickerView(ImageEditingActivity.this);
                ImageEditingActivity.this.selectedStickerRes = stickerIds.get(position);
                stickerView.setImageResource(ImageEditingActivity.this.selectedStickerRes);
                stickerView.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDelete() {
                        // Removing it from both the list and the frame keeps stickerViews matching
                        // the sticker children of mainFrame.
                        stickerViews.remove(stickerView);
                        mainFrame.removeView(stickerView);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // activeStickerView is already set by this point, because each added
                        // sticker is made active as soon as it is created.
                        activeStickerView.setInEdit(false);
                        activeStickerView = stickerView;
                        activeStickerView.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Moves this sticker's entry to the end of stickerViews and leaves an
                        // entry that is already last in place. With entries A, B, C and A tapped,
                        // A is removed from index 0 and added again at index 2, which gives B, C,
                        // A. Only the list order changes here.
                        int position = stickerViews.indexOf(stickerView);
                        if (position == stickerViews.size() - 1) {
                            return;
                        }
                        StickerView temp = (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), temp);
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                stickerView.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                // addView applies the match-parent, centred params passed to it, so the 200 by 200
                // params set on the line above do not stay on the view.
                mainFrame.addView(stickerView, layoutParams);
                stickerViews.add(stickerView);
                setActiveStickerView(stickerView);
                bottomLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends s2 through s20 and then s1, in that order. It appends without clearing, so each
     * further call would add the same ids again.
     */
    private void populateStickerIds() {
        stickerIds.add(R.drawable.s2);
        stickerIds.add(R.drawable.s3);
        stickerIds.add(R.drawable.s4);
        stickerIds.add(R.drawable.s5);
        stickerIds.add(R.drawable.s6);
        stickerIds.add(R.drawable.s7);
        stickerIds.add(R.drawable.s8);
        stickerIds.add(R.drawable.s9);
        stickerIds.add(R.drawable.s10);
        stickerIds.add(R.drawable.s11);
        stickerIds.add(R.drawable.s12);
        stickerIds.add(R.drawable.s13);
        stickerIds.add(R.drawable.s14);
        stickerIds.add(R.drawable.s15);
        stickerIds.add(R.drawable.s16);
        stickerIds.add(R.drawable.s17);
        stickerIds.add(R.drawable.s18);
        stickerIds.add(R.drawable.s19);
        stickerIds.add(R.drawable.s20);
        stickerIds.add(R.drawable.s1);

    }

    /**
     * Only clears the edit flags. activeStickerView and activeTextView keep pointing at their
     * views, so a later onEdit or setActive call can still switch the old one off.
     */
    DeselectListener deselectListener = new DeselectListener() {
        @Override
        public void onDeselect() {
            if (activeStickerView != null) {
                activeStickerView.setInEdit(false);
            }
            if (activeTextView != null) {
                activeTextView.setInEdit(false);
            }
        }
    };

    /**
     * Only builds the object and sets its ad unit id; loading is started separately by
     * loadAdMobInterstitial.
     */
    private com.google.android.gms.ads.InterstitialAd createAdMobInterstitial() {
        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(ImageEditingActivity.this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                // request the next ad
                loadAdMobInterstitial();
            }

            @Override
            public void onAdOpened() {

            }
        });

        return interstitial;
    }

    /**
     * Sends a default AdRequest with no extra targeting on the current adMobInterstitial field.
     */
    private void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);
    }

    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * The list has 18 cells, positions 0 to 17, all showing the f1 icon. A tap marks that cell as
     * selected in the adapter, asks the list to redraw, and passes photoView to the EffectFilters
     * method with the same index.
     */
    private void setupEffectList() {
        for (int i = 0; i < 18; i++) {
            effectIcons.add(R.drawable.f1);
        }
        effectAdapter = new EffectAdapter(this, effectIcons);
        effectList.setAdapter(effectAdapter);
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                effectAdapter.setSelectedIndex(position);
                effectAdapter.notifyDataSetChanged();
                if (position == 0) {
                    EffectFilters.applyEffect0(photoView);
                } else if (position == 1) {
                    EffectFilters.applyEffect1(photoView);
                } else if (position == 2) {
                    EffectFilters.applyEffect2(photoView);
                } else if (position == 3) {
                    EffectFilters.applyEffect3(photoView);
                } else if (position == 4) {
                    EffectFilters.applyEffect4(photoView);
                } else if (position == 5) {
                    EffectFilters.applyEffect5(photoView);
                } else if (position == 6) {
                    EffectFilters.applyEffect6(photoView);
                } else if (position == 7) {
                    EffectFilters.applyEffect7(photoView);
                } else if (position == 8) {
                    EffectFilters.applyEffect8(photoView);
                } else if (position == 9) {
                    EffectFilters.applyEffect9(photoView);
                } else if (position == 10) {
                    EffectFilters.applyEffect10(photoView);
                } else if (position == 11) {
                    EffectFilters.applyEffect11(photoView);
                } else if (position == 12) {
                    EffectFilters.applyEffect12(photoView);
                } else if (position == 13) {
                    EffectFilters.applyEffect13(photoView);
                } else if (position == 14) {
                    EffectFilters.applyEffect14(photoView);
                } else if (position == 15) {
                    EffectFilters.applyEffect15(photoView);
                } else if (position == 16) {
                    EffectFilters.applyEffect16(photoView);
                } else if (position == 17) {
                    EffectFilters.applyEffect17(photoView);
                } else if (position == 18) {
                    EffectFilters.applyEffect18(photoView);
                }
            }
        });
    }

    /**
     * Every progress change reapplies the filter with the bar value raised by 50, whether or not
     * it came from the user; fromUser is not checked.
     */
    private void setupBrightnessBar() {
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                applyBrightness(photoView, progress + 50);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 2 is handled in onActivityResult, which decodes the picked image.
        startActivityForResult(intent, 2);
    }


    /**
     * Shows the bottom bar with all three panels hidden and slides it in from below. Each caller
     * then makes exactly one panel visible.
     */
    private void showBottomMenu() {
        bottomLayout.setVisibility(View.VISIBLE);
        brightnessLayout.setVisibility(View.GONE);
        effectLayout.setVisibility(View.GONE);
        stickerLayout.setVisibility(View.GONE);
        slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_to_top);
        bottomLayout.startAnimation(slideAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled pick or text entry leaves the
        // editor unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    baseBitmap = null;
                    Uri selectedImageUri = data.getData();
                    try {
                        // If this throws IOException, baseBitmap stays null and the next line
                        // clears photoView.
                        baseBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    photoView.setImageBitmap(baseBitmap);
                    // The Facebook interstitial is offered after a new photo has been placed.
                    showFbInterstitial();
                    break;
                case 1:
                    // Request code 1 passes RESULT_OK back to this activity's caller and closes
                    // the editor.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 7:
                    final TextStickerView textView = new TextStickerView(this);
                    // The text arrives through the static AddTextActivity.textBitmap, not through
                    // the result intent. The text view fills the frame and joins stickerViews just
                    // like an image sticker.
                    textView.setBitmap(AddTextActivity.textBitmap);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mainFrame.addView(textView, layoutParams);
                    stickerViews.add(textView);
                    textView.setInEdit(true);
                    setActiveTextView(textView);
                    textView.setOperationListener(new TextStickerView.TextOperationListener() {
                        @Override
                        public void onDelete() {
                            stickerViews.remove(textView);
                            mainFrame.removeView(textView);
                        }

                        @Override
                        public void onEdit(TextStickerView textStickerView) {
                            activeTextView.setInEdit(false);
                            activeTextView = textStickerView;
                            activeTextView.setInEdit(true);
                        }

                        @Override
                        public void onBringToFront(TextStickerView textStickerView) {
                            // Same reordering as for image stickers. The cast holds because
                            // indexOf found this same text view at that index.
                            int position = stickerViews.indexOf(textStickerView);
                            if (position == stickerViews.size() - 1) {
                                return;
                            }
                            TextStickerView temp = (TextStickerView) stickerViews.remove(position);
                            stickerViews.add(stickerViews.size(), temp);
                        }
                    });
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_brightness:
                // Every branch begins by clearing edit state, so no sticker or text view is left
                // in edit once another tool is opened.
                deselectListener.onDeselect();
                showBottomMenu();
                brightnessLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_effect:
                deselectListener.onDeselect();
                showBottomMenu();
                effectLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_save:
                // Edit state is cleared and every menu panel is hidden before saveAndFinish
                // captures mainFrame, so the capture is taken with no view in edit.
                deselectListener.onDeselect();
                // Stops any slide animation still running on the bar before the bar is hidden.
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
                stickerLayout.setVisibility(View.GONE);
                brightnessLayout.setVisibility(View.GONE);
                effectLayout.setVisibility(View.GONE);
                saveAndFinish();
                break;
            case R.id.iv_text:
                deselectListener.onDeselect();
                bottomLayout.setVisibility(View.GONE);
                // Request code 7 matches the branch in onActivityResult that adds the returned
                // text as a sticker.
                startActivityForResult(new Intent(this, AddTextActivity.class), 7);
                break;
            case R.id.iv_gallery:
                deselectListener.onDeselect();
                bottomLayout.setVisibility(View.GONE);
                pickImageFromGallery();
                break;
            case R.id.iv_sticker:
                deselectListener.onDeselect();
                showBottomMenu();
                stickerLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void saveAndFinish() {
        // Order matters here: capture, then write, then report the result and finish. savedBitmap
        // keeps the capture even if the write fails; then the editor stays open and says so.
        savedBitmap = captureLayout(mainFrame);
        // A false return means the write threw an exception; saveBitmap has already set savedPath
        // back to null by then.
        if (!saveBitmap(savedBitmap)) {
            Toast.makeText(this, "Could not save the photo", Toast.LENGTH_LONG).show();
            return;
        }
        setResult(RESULT_OK);
        finish();
        // Called after finish(). Nothing is shown unless an ad is loaded.
        showAdMobInterstitial();
    }
}
