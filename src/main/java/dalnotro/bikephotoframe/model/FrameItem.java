/*
 * Immutable wrapper for one frame drawable id; SelectFrameActivity reads it for the tapped grid
 * position.
 */
package dalnotro.bikephotoframe.model;

/**
 * One frame to choose from: the drawable laid over the photo.
 */
public class FrameItem {
    private int frameResId;

    public FrameItem(int frameResId) {
        this.frameResId = frameResId;
    }

    public int getFrameResId() {
        return frameResId;
    }
}
