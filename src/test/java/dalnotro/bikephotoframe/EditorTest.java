/*
 * Robolectric tests for the editing flow: choosing a frame, picking a photo, saving and opening My
 * Creation, then touches on the photo and stickers, tool panels, brightness, effects and text. The
 * editor takes its photo and frame from SelectFrameActivity's static fields, so openEditor sets
 * them before building a fresh editor for each test. Touches go through the frame layout as they
 * would on a device, so the top child that accepts ACTION_DOWN gets the whole gesture. half()
 * repeats StickerView's centring rule, which lets tests aim at a sticker's corners and controls
 * without reading its matrix.
 */
package dalnotro.bikephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import dalnotro.bikephotoframe.activities.AddTextActivity;
import dalnotro.bikephotoframe.activities.EffectFilters;
import dalnotro.bikephotoframe.activities.ImageEditingActivity;
import dalnotro.bikephotoframe.activities.MyCreationActivity;
import dalnotro.bikephotoframe.activities.SelectFrameActivity;
import dalnotro.bikephotoframe.sticker.StickerView;
import dalnotro.bikephotoframe.sticker.TextStickerView;
import dalnotro.bikephotoframe.util.PhotoStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private ImageEditingActivity editor;
    private FrameLayout frame;
    private ImageView photo;

    @Before
    public void openEditor() {
        // Set before the editor is built, because the editor reads them when it is created.
        SelectFrameActivity.selectedFrameRes = R.drawable.frame1;
        // A solid colour lets pixel checks tell the photo apart from the frame.
        SelectFrameActivity.selectedBitmap = solid(Color.YELLOW);
        editor = Robolectric.buildActivity(ImageEditingActivity.class).setup().get();
        // Runs the tasks posted to the main looper, so the editor's queued work is done before
        // views are looked up.
        idle();
        frame = (FrameLayout) editor.findViewById(R.id.main_frm);
        photo = (ImageView) editor.findViewById(R.id.iv_img);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A photo as the picker hands it back. */
    private static Intent picked() {
        // A minimal picker result: only a content URI as data, which the activities pass to
        // getBitmap.
        return new Intent().setData(Uri.parse("content://media/external/images/media/1"));
    }

    private static void assertColor(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) to within 12 each and skips
        // alpha, to allow for JPEG loss. Yellow 0xFFFFFF00 against 0xFFF8F607 passes, since no
        // channel is more than 9 off.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xFF, (actual >> shift) & 0xFF, 12);
        }
    }

    private static boolean touch(View view, int action, float x, float y) {
        // One pointer at (x, y) in the receiving view's coordinates, with down time and event time
        // both 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        // The return value says whether any view took the event; tests use it to see StickerView
        // refuse touches that miss its image.
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        // Down, move and up all go through the frame, so whichever child takes the down also gets
        // the rest.
        touch(frame, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(frame, MotionEvent.ACTION_MOVE, toX, toY);
        touch(frame, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Two fingers on the photo, spread apart by the given distance. */
    private void pinch(int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer ids 0 and 1, both at y 60 and at x 50 and 50 + spread, so the spacing between
        // them equals spread.
        properties[1].id = 1;
        coords[0].x = 50;
        coords[0].y = coords[1].y = 60;
        coords[1].x = 50 + spread;
        // Two pointers, with x and y precision 1 and no meta state, buttons, device, edge flags or
        // source.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        frame.dispatchTouchEvent(event);
        event.recycle();
    }

    private int centreX() {
        return frame.getWidth() / 2;
    }

    private int centreY() {
        return frame.getHeight() / 2;
    }

    /** Half the side of a newly added sticker, centred in the frame. */
    private int half() {
        // A new sticker's longer side is half the frame's smaller side, so a square one reaches
        // min/4 from the centre: a 480x640 frame gives 120, with corners at centre ± 120.
        return Math.min(frame.getWidth(), frame.getHeight()) / 4;
    }

    private StickerView addSticker(int position) {
        // Opens the sticker panel, then taps the strip position as a user would.
        editor.findViewById(R.id.iv_sticker).performClick();
        AdapterView<?> strip = (AdapterView<?>) editor.findViewById(R.id.hlv_sticker);
        strip.performItemClick(null, position, position);
        idle();
        // The new sticker is added last, so it is the frame's top child.
        return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static Bitmap render(View view) {
        // Draws the view into a bitmap of the view's own size for pixel checks.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static float[] filterOf(ImageView view) {
        // Assumes the photo's filter is a ColorMatrixColorFilter; the array holds the 4x5 matrix
        // row by row, with index 4 as the red offset.
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) view.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void framePickedPhotoAndSaveWriteTheJpegThenMyCreationOpens() throws Exception {
        SelectFrameActivity select = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        AdapterView<?> frames = (AdapterView<?>) select.findViewById(R.id.framesGridView);
        // Taps the second frame; the grid then starts the picker for a result.
        frames.performItemClick(null, 1, 1);
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        // Joins action and type so one assertion checks both.
        assertEquals(Intent.ACTION_PICK + " image/*", pick.getAction() + " " + pick.getType());
        // Feeding back a picked image makes SelectFrameActivity decode it and start the editor.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, picked());
        Intent edit = shadowOf(select).getNextStartedActivityForResult().intent;
        // Robolectric's MediaStore.Images.Media.getBitmap hands back a blank bitmap: paint it as the photo
        SelectFrameActivity.selectedBitmap.eraseColor(Color.YELLOW);
        // Built from the intent SelectFrameActivity sent, as the system would do.
        ImageEditingActivity editor = Robolectric.buildActivity(ImageEditingActivity.class, edit).setup().get();
        idle();

        editor.findViewById(R.id.iv_save).performClick();
        // The saved JPEG must be the only file in the app's folder.
        File[] saved = new File(Environment.getExternalStorageDirectory(), PhotoStore.folderName).listFiles();
        assertEquals(1, saved.length);
        assertEquals(ImageEditingActivity.savedPath, saved[0].getPath());
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The centre shows the photo's yellow. Pixel (3, 3) must be 0xFF1565C0 rather than yellow,
        // which shows the frame is drawn over the photo in the saved file.
        assertColor(Color.YELLOW, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        assertColor(0xFF1565C0, jpeg.getPixel(3, 3));
        assertTrue(editor.isFinishing());
        // Returning the editor's result code for request 2 must open My Creation.
        shadowOf(select).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedWriteKeepsTheEditorOpenAndSaysSo() throws Exception {
        // a file where the folder should be: the JPEG can't be written
        new File(Environment.getExternalStorageDirectory(), PhotoStore.folderName).createNewFile();
        editor.findViewById(R.id.iv_save).performClick();
        // After a failed save the editor stays open, savedPath stays null and a toast reports the
        // failure.
        assertFalse(editor.isFinishing());
        assertEquals(null, ImageEditingActivity.savedPath);
        assertEquals("Could not save the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledPickOpensNoEditor() {
        SelectFrameActivity select = Robolectric.buildActivity(SelectFrameActivity.class).setup().get();
        ((AdapterView<?>) select.findViewById(R.id.framesGridView)).performItemClick(null, 0, 0);
        // getNextStartedActivity takes the picker intent off the queue, and cancelling it must
        // leave the queue empty.
        shadowOf(select).receiveResult(shadowOf(select).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void dragMovesAndPinchScalesThePhotoAndEndsStickerEditMode() {
        // The new sticker starts in edit mode.
        StickerView sticker = addSticker(0);
        // (10, 10) is off the sticker, so the down passes to the photo, which moves by the drag:
        // 30 and 40.
        drag(10, 10, 40, 50);
        assertEquals(30f, photo.getTranslationX(), 0.01f);
        assertEquals(40f, photo.getTranslationY(), 0.01f);
        // out of edit mode, the sticker's delete control no longer answers
        touch(frame, MotionEvent.ACTION_DOWN, centreX() - half() - 8, centreY() - half() - 8);
        // The sticker is still the top child, so the touch deleted nothing.
        assertSame(sticker, frame.getChildAt(frame.getChildCount() - 1));

        pinch(MotionEvent.ACTION_DOWN, 100);
        // The second finger's index, 1, is shifted into the action bits, as a real POINTER_DOWN
        // carries it.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // A spacing change from 100 to 200 doubles the scale.
        pinch(MotionEvent.ACTION_MOVE, 200);
        assertEquals(2f, photo.getScaleX(), 0.01f);
        // Then 200 to 300 takes it to 3, and Y has followed X.
        pinch(MotionEvent.ACTION_MOVE, 300);
        assertEquals(3f, photo.getScaleY(), 0.01f);
    }

    @Test
    public void galleryPutsAnotherPhotoUnderTheFrame() {
        // The editor asks the picker again, this time with request code 2.
        editor.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, picked());
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The photo view shows a newly decoded bitmap, not the one the editor opened with.
        assertNotSame(SelectFrameActivity.selectedBitmap, shown);
        assertNotNull(shown);
    }

    @Test
    public void eachButtonShowsItsOwnPanel() {
        int[][] buttonsAndPanels = {{R.id.iv_brightness, R.id.ll_brightness}, {R.id.iv_effect, R.id.ll_effect},
                {R.id.iv_sticker, R.id.ll_sticker}};
        for (int[] shown : buttonsAndPanels) {
            editor.findViewById(shown[0]).performClick();
            assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_bottom).getVisibility());
            for (int[] panel : buttonsAndPanels) {
                // Compares array references, which works because both loops walk the same array;
                // only the clicked button's panel may be visible.
                assertEquals(panel == shown ? View.VISIBLE : View.GONE, editor.findViewById(panel[1]).getVisibility());
            }
        }
    }

    @Test
    public void brightnessStartsUnchangedAndReachesDarkerAndBrighter() {
        SeekBar seekBar = (SeekBar) editor.findViewById(R.id.seek_bright);
        // The offset is progress minus 205: 0 gives -205, the maximum gives +205 (so the bar runs
        // to 410), and 205 leaves colours unchanged.
        seekBar.setProgress(0);
        assertEquals(-205f, filterOf(photo)[4], 0);
        seekBar.setProgress(seekBar.getMax());
        assertEquals(205f, filterOf(photo)[4], 0);
        seekBar.setProgress(205);
        assertEquals(0f, filterOf(photo)[4], 0);
    }

    @Test
    public void effectTapAppliesItsFilterAndMovesTheHighlight() throws Exception {
        ImageView[] previews = new ImageView[19];
        for (int n = 0; n < previews.length; n++) {
            previews[n] = new ImageView(editor);
            // Looks up applyEffect0 to applyEffect18 by reflection and compares each preview with
            // every earlier one, so any two equal matrices fail with both numbers in the message.
            EffectFilters.class.getMethod("applyEffect" + n, ImageView.class).invoke(null, previews[n]);
            for (int m = 0; m < n; m++) {
                assertFalse(n + " = " + m, Arrays.equals(filterOf(previews[n]), filterOf(previews[m])));
            }
        }
        assertTrue(Arrays.equals(new ColorMatrix().getArray(), filterOf(previews[0])));

        AdapterView<?> effects = (AdapterView<?>) editor.findViewById(R.id.hlv_effect);
        // Tapping strip position 5 gives the photo effect 5's matrix.
        effects.performItemClick(null, 5, 5);
        assertTrue(Arrays.equals(filterOf(previews[5]), filterOf(photo)));
        View cell = effects.getAdapter().getView(5, null, effects);
        // The chosen cell gets border_1 and the others get border_2.
        assertEquals(R.drawable.border_1, shadowOf(cell.getBackground()).getCreatedFromResId());
        cell = effects.getAdapter().getView(0, null, effects);
        assertEquals(R.drawable.border_2, shadowOf(cell.getBackground()).getCreatedFromResId());
    }

    @Test
    public void stickerTapAddsItInEditModeAndHidesThePanel() {
        StickerView sticker = addSticker(3);
        // Adding a sticker hides the tools bar.
        assertEquals(View.GONE, editor.findViewById(R.id.ll_bottom).getVisibility());
        Bitmap s5 = BitmapFactory.decodeResource(editor.getResources(), R.drawable.s5);
        // The sticker is drawn centred: the frame's centre pixel matches the image's pixel (48,
        // 48), within tolerance.
        assertColor(s5.getPixel(48, 48), render(sticker).getPixel(centreX(), centreY()));
        // in edit mode the delete control answers
        touch(frame, MotionEvent.ACTION_DOWN, centreX() - half() - 8, centreY() - half() - 8);
        assertEquals(-1, frame.indexOfChild(sticker));
    }

    @Test
    public void stickerDragsComesToFrontTakesEditModeAndIgnoresTouchesBesideIt() {
        StickerView first = addSticker(0);
        StickerView second = addSticker(1);
        // (2, 2) lies off the centred image, so the sticker refuses the down.
        assertFalse(touch(second, MotionEvent.ACTION_DOWN, 2, 2));
        // Dragging from the centre moves the top sticker, second, right by 2·half + 20, leaving a
        // 20 px gap beside first.
        drag(centreX(), centreY(), centreX() + 2 * half() + 20, centreY());

        // the first one is now alone under the centre: a touch makes it the one in edit, in front
        touch(frame, MotionEvent.ACTION_DOWN, centreX(), centreY());
        touch(frame, MotionEvent.ACTION_UP, centreX(), centreY());
        // first has come to the front.
        assertSame(first, frame.getChildAt(frame.getChildCount() - 1));
        // first has taken edit mode, so its delete control, aimed at 8 px outside its top-left
        // corner, answers and removes it.
        touch(frame, MotionEvent.ACTION_DOWN, centreX() - half() - 8, centreY() - half() - 8);
        assertEquals(-1, frame.indexOfChild(first));
        // the moved one is out of edit mode: its delete control does not answer
        touch(frame, MotionEvent.ACTION_DOWN, centreX() + half() + 20 - 8, centreY() - half() - 8);
        // second is still a child.
        assertEquals(2, frame.indexOfChild(second));
    }

    @Test
    public void resizeControlScalesAndRotatesTheSticker() {
        StickerView sticker = addSticker(0);
        // Bottom-right corner of the new sticker, where its resize control sits.
        float cornerX = centreX() + half(), cornerY = centreY() + half();
        // A point 2.5·half right of the centre lies beyond the unrotated square's edge at half, so
        // the touch is refused.
        assertFalse(touch(sticker, MotionEvent.ACTION_DOWN, centreX() + 2.5f * half(), centreY()));
        touch(sticker, MotionEvent.ACTION_DOWN, cornerX, cornerY);
        // twice as far from the centre, and an eighth of a turn on: the square stands on a corner
        touch(sticker, MotionEvent.ACTION_MOVE, centreX(), (float) (centreY() + 2 * Math.sqrt(2) * half()));
        // After doubling and a 45° turn, a corner reaches 2·half·√2 ≈ 2.83·half along x, beyond
        // 2.5·half, so the same point is now on the image.
        assertTrue(touch(sticker, MotionEvent.ACTION_DOWN, centreX() + 2.5f * half(), centreY()));
    }

    @Test
    public void typedTextComesBackAsATextSticker() {
        // The text button starts AddTextActivity for a result.
        editor.findViewById(R.id.iv_text).performClick();
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, text.intent).setup().get();
        ((EditText) addText.findViewById(R.id.et_text)).setText("Ride on");
        addText.findViewById(R.id.btn_done).performClick();
        assertTrue(addText.isFinishing());
        // Passing AddTextActivity's result code back makes the editor add a text sticker as the
        // top child.
        shadowOf(editor).receiveResult(text.intent, shadowOf(addText).getResultCode(), null);
        idle();
        View added = frame.getChildAt(frame.getChildCount() - 1);
        assertTrue(added instanceof TextStickerView);
        // The rendered sticker must differ from a newly created bitmap of the same size, which
        // shows the text was drawn.
        assertFalse(render(added).sameAs(Bitmap.createBitmap(added.getWidth(), added.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void emptyTextIsRefusedAndTheScreenStays() {
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class).setup().get();
        // With no text typed, Done shows the toast and does not finish.
        addText.findViewById(R.id.btn_done).performClick();
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertFalse(addText.isFinishing());
    }
}
