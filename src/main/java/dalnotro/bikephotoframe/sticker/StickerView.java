/*
 * One matrix maps the bitmap's pixels to view coordinates, and drawing, hit tests and both
 * gestures read and change only that matrix. corners() maps the four corners and the centre
 * through it, and onDraw and onTouchEvent both use those points, so the controls always sit on the
 * transformed corners. A bitmap set before layout is centred on the first onSizeChanged, and later
 * size changes keep the user's transform. The operation listener is called without a null check,
 * so it must be set before touches arrive.
 */
package dalnotro.bikephotoframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.ImageView;

import dalnotro.bikephotoframe.R;

/**
 * An image over the photo. The view fills its parent and draws the image itself, first centred at
 * half the smaller side, and takes only the touches that fall on the image, so that the views under
 * it get the rest. In edit mode it draws a border, a delete control on the top-left corner and a
 * resize/rotate control on the bottom-right one.
 */
public class StickerView extends ImageView {
    private Bitmap bitmap;
    /**
     * Scale, rotation and translation from every gesture build up here.
     */
    private Matrix matrix = new Matrix();
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap deleteIcon;
    private Bitmap resizeIcon;
    /**
     * Set only by the owner through setInEdit; onTouchEvent reports onEdit but never sets this
     * itself.
     */
    private boolean inEdit;
    /**
     * Decided on ACTION_DOWN and kept for the rest of that gesture: true means moves scale and
     * rotate, false means they drag.
     */
    private boolean resizing;
    /**
     * Position of the previous event, the reference for the next move's delta, scale and angle.
     */
    private float lastX, lastY;
    private StickerOperationListener operationListener;

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_resize);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    @Override
    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout the width is 0, so centring waits for onSizeChanged.
        if (getWidth() > 0) {
            centre(getWidth(), getHeight());
        }
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw is 0 only for the first size, so later resizes never reset an image the user has
        // moved or scaled.
        if (oldw == 0 && bitmap != null) {
            centre(w, h);
        }
    }

    private void centre(int width, int height) {
        // The longer bitmap side becomes half of the view's smaller side, and the image is then
        // centred. A 400x600 view with a 100x50 bitmap gives scale 2, a 200x100 image and an
        // offset of (100, 250).
        float scale = Math.min(width, height) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
    }

    /**
     * The image's corners on the view, clockwise from the top-left one, then its centre.
     */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Indices 0-1 are top-left, 2-3 top-right, 4-5 bottom-right, 6-7 bottom-left and 8-9 the
        // centre. The delete control uses 0-1, the resize control 4-5, and the centre is the pivot
        // for scaling and rotation.
        float[] points = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge, from the bottom-left corner at i = 6, back to
                // the top-left corner, which closes the border.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], borderPaint);
            }
            // Each icon is centred on its corner, so part of it hangs outside the image.
            canvas.drawBitmap(deleteIcon, p[0] - deleteIcon.getWidth() / 2f, p[1] - deleteIcon.getHeight() / 2f, null);
            canvas.drawBitmap(resizeIcon, p[4] - resizeIcon.getWidth() / 2f, p[5] - resizeIcon.getHeight() / 2f, null);
        }
    }

    private static boolean onIcon(Bitmap icon, float x, float y, float iconX, float iconY) {
        // A box the size of the icon, centred on the corner point: for an icon 48 px wide, |dx|
        // must be at most 24.
        return Math.abs(x - iconX) <= icon.getWidth() / 2f && Math.abs(y - iconY) <= icon.getHeight() / 2f;
    }

    private boolean onImage(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so a rotated or scaled image is hit-tested by
        // its real outline. With scale 2 and offset (100, 250), a touch at (150, 260) maps to (25,
        // 5), inside a 100x50 bitmap.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Taken from the matrix before this event changes it; the move below pivots on this
        // centre.
        float[] p = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Checked first because the delete control lies partly outside the image, where
                // onImage would reject the touch.
                if (inEdit && onIcon(deleteIcon, x, y, p[0], p[1])) {
                    operationListener.onDelete();
                    return true;
                }
                resizing = inEdit && onIcon(resizeIcon, x, y, p[4], p[5]);
                if (!resizing) {
                    if (!onImage(x, y)) {
                        // Returning false on ACTION_DOWN gives up the whole gesture, so the parent
                        // offers it to the views below.
                        return false;
                    }
                    if (!inEdit) {
                        // Reported only when the sticker is not yet in edit mode; the owner
                        // decides which sticker gets edit mode.
                        operationListener.onEdit(this);
                    }
                    // Moves the view to the top of its parent so it draws last and gets touches
                    // first; the listener is told afterwards.
                    bringToFront();
                    operationListener.onBringToFront(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (resizing) {
                    // scales and rotates about the centre as the control moves away from it and around it
                    float scale = (float) (Math.hypot(x - p[8], y - p[9]) / Math.hypot(lastX - p[8], lastY - p[9]));
                    // The angle is measured from the centre. Moving the finger from below-right
                    // (45°) to straight below (90°) rotates by 45°, and moving from √2·h to 2√2·h
                    // away from the centre doubles the size.
                    double angle = Math.atan2(y - p[9], x - p[8]) - Math.atan2(lastY - p[9], lastX - p[8]);
                    matrix.postScale(scale, scale, p[8], p[9]);
                    matrix.postRotate((float) Math.toDegrees(angle), p[8], p[9]);
                } else {
                    matrix.postTranslate(x - lastX, y - lastY);
                }
                invalidate();
                break;
        }
        // Updated on every event, ACTION_DOWN included, so the first move is measured from where
        // the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * onDelete carries no view, so the owner must know which sticker it came from; onEdit asks for
     * edit mode, and onBringToFront follows the reorder.
     */
    public interface StickerOperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }
}
