/*
 * Shows one sticker image per entry in a list of drawable resource ids. Rows are inflated from
 * item_sticker only when no recycled view is available, with the ImageView cached in a
 * StickerHolder in the view's tag. Each bind sets the image from the id at that position. getItem
 * and getItemId return the position, so callers read the id from their own list.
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

public class StickerAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, which is not copied.
     */
    ArrayList<Integer> stickers = new ArrayList<Integer>();
    int screenWidth;
    private Activity activity;
    /**
     * Unlike the other adapters here, this inflater is an instance field and not static.
     */
    private LayoutInflater inflater = null;

    public StickerAdapter(Activity activity, ArrayList<Integer> stickers) {
        this.activity = activity;
        this.stickers = stickers;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return stickers.size();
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

        final StickerHolder stickerholder;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_sticker, parent, false);
            stickerholder = new StickerHolder();

            stickerholder.sticker = (ImageView) convertView.findViewById(R.id.item_sticker);
            convertView.setTag(stickerholder);

        } else {
            stickerholder = (StickerHolder) convertView.getTag();
        }
        // The Integer entry is unboxed to a resource id and set on every bind, so a recycled row
        // never keeps its old sticker.
        stickerholder.sticker.setImageResource(stickers.get(position));
        // Asks for a garbage collection after each bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    /**
     * Holds a row's ImageView in its tag so it is looked up only once.
     */
    static class StickerHolder {
        ImageView sticker;
    }
}
