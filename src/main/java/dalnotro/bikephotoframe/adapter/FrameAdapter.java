/*
 * Shows one frame image per FrameItem in the caller's list, using the drawable resource id that
 * each item holds. Rows are inflated from item_frame_selection once and then recycled, with their
 * ImageView cached in a FrameHolder in the view's tag; each bind only swaps the image resource.
 * getItem and getItemId both return the position, so callers look up the FrameItem in their own
 * list.
 */
package dalnotro.bikephotoframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.model.FrameItem;

public class FrameAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's list, which is not copied.
     */
    ArrayList<FrameItem> frames = new ArrayList<FrameItem>();
    int screenWidth;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public FrameAdapter(Activity activity, ArrayList<FrameItem> frames) {
        this.activity = activity;
        this.frames = frames;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return frames.size();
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
        final DisplayMetrics metrics = activity.getResources()
                .getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        final FrameHolder frameholder;
        // A new row is inflated only when there is no recycled view to reuse.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_frame_selection, parent, false);
            frameholder = new FrameHolder();

            frameholder.frame = (ImageView) convertView.findViewById(R.id.iv_frame);
            convertView.setTag(frameholder);

        } else {
            frameholder = (FrameHolder) convertView.getTag();
        }
        // Set on every bind, whether the row is new or recycled, so a reused row never keeps the
        // frame from its previous position.
        frameholder.frame.setImageResource(frames.get(position).getFrameResId());
        // Asks for a garbage collection after each bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    static class FrameHolder {
        ImageView frame;
    }
}
