/*
 * Single callback, called by StickerTouchListener at the start of every touch on the view it
 * watches.
 */
package dalnotro.bikephotoframe.listener;

/**
 * Told when a touch on the photo or the frame should end the edit mode of stickers and text.
 */
public interface DeselectListener {
    void onDeselect();
}
