/*
 * A gesture starts with ACTION_DOWN, which deselects and records the raw finger position. Each
 * one-finger move adds its raw delta to the view's translation. A second finger switches the
 * gesture to scaling by the change in spacing between the fingers. pinched stays set until the
 * next ACTION_DOWN.
 */
package dalnotro.bikephotoframe.touch;

import android.view.MotionEvent;
import android.view.View;

import dalnotro.bikephotoframe.listener.DeselectListener;

/**
 * Moves the touched view with one finger and scales it with two. Every touch first ends the edit
 * mode of stickers and text through the DeselectListener.
 */
public class StickerTouchListener implements View.OnTouchListener {
    private DeselectListener deselectListener;
    private float lastX, lastY, lastSpacing;
    /**
     * Reset on every ACTION_DOWN; once set, one-finger moves are ignored for the rest of the
     * gesture.
     */
    private boolean pinched;

    public StickerTouchListener(DeselectListener deselectListener) {
        this.deselectListener = deselectListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                deselectListener.onDeselect();
                pinched = false;
                // Raw screen coordinates are used because moving the view would shift its own
                // coordinates under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinched = true;
                lastSpacing = spacing(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(view, event);
                    // Scale follows the ratio of the spacings: going from 100 to 200 takes the
                    // scale from 1 to 2, and then 200 to 300 takes it from 2 to 3.
                    view.setScaleX(view.getScaleX() * spacing / lastSpacing);
                    // Y copies X so the aspect ratio stays the same.
                    view.setScaleY(view.getScaleX());
                    lastSpacing = spacing;
                } else if (!pinched) {
                    // After a pinch the finger left down keeps the photo where it is.
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        // Every touch is consumed, so none reaches the views under this one.
        return true;
    }

    /**
     * The distance between the first two fingers on the screen.
     */
    private static float spacing(View view, MotionEvent event) {
        // getX is in the view's own coordinates, which shrink as the view is scaled up;
        // multiplying by scaleX gives parent pixels. Fingers 300 px apart over a view at scale 2
        // read 150, and 150 × 2 = 300.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }
}
