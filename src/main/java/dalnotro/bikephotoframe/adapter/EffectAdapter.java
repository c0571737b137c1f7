/*
 * Supplies the list of effect previews. Every row shows the same base thumbnail with the filter
 * for its position applied, plus a border that marks the selected row. The row count comes from
 * the effects list, but getView picks the filter by position alone through a fixed chain of
 * EffectFilters calls for positions 0 to 18. setSelectedIndex only records the highlighted
 * position, so the caller must refresh the list (for example with notifyDataSetChanged) before the
 * new border appears.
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
import android.widget.LinearLayout;

import java.util.ArrayList;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.activities.EffectFilters;

public class EffectAdapter extends BaseAdapter {
    ArrayList<Integer> effects = new ArrayList<Integer>();
    int screenWidth;
    /**
     * The position drawn with border_1. It starts at 0, the int default, so the first row is
     * highlighted until setSelectedIndex is called.
     */
    int selectedIndex;
    private Activity activity;
    private static LayoutInflater inflater = null;

    public EffectAdapter(Activity activity, ArrayList<Integer> effects) {
        this.activity = activity;
        this.effects = effects;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the stored index so a caller can use it within one expression. It does not redraw
     * anything.
     */
    public int setSelectedIndex(int position) {
        selectedIndex = position;
        return selectedIndex;
    }

    @Override
    public int getCount() {

        return effects.size();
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

        final EffectHolder effectholder;
        // A null convertView means no recycled row is available. A new row is inflated, its child
        // views are looked up once and kept in an EffectHolder stored in the view's tag, and
        // recycled rows read that holder back.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.item_effect, parent, false);
            effectholder = new EffectHolder();

            effectholder.thumb = (ImageView) convertView.findViewById(R.id.effect_thumb);

            effectholder.background = (LinearLayout) convertView.findViewById(R.id.ll_effect);
            convertView.setTag(effectholder);

        } else {
            effectholder = (EffectHolder) convertView.getTag();
        }
        // Each bind sets the base image again, so a recycled row starts from that image before
        // this position's filter is applied.
        effectholder.thumb
                .setImageResource(R.mipmap.dalnotro_effect_thumb);
        // Both branches set a background, so a recycled row never keeps a stale border. Example:
        // after setSelectedIndex(3), row 3 gets border_1 and every other row gets border_2.
        if (selectedIndex == position)
            effectholder.background.setBackgroundResource(R.drawable.border_1);
        else
            effectholder.background.setBackgroundResource(R.drawable.border_2);

        // Each position previews its own filter on the thumbnail
        if (position == 0) {
            // If the list is longer than 19 entries, positions above 18 match no branch and show
            // the base image with no filter.
            EffectFilters.applyEffect0(effectholder.thumb);
        } else if (position == 1) {
            EffectFilters.applyEffect1(effectholder.thumb);
        } else if (position == 2) {
            EffectFilters.applyEffect2(effectholder.thumb);
        } else if (position == 3) {
            EffectFilters.applyEffect3(effectholder.thumb);
        } else if (position == 4) {
            EffectFilters.applyEffect4(effectholder.thumb);
        } else if (position == 5) {
            EffectFilters.applyEffect5(effectholder.thumb);
        } else if (position == 6) {
            EffectFilters.applyEffect6(effectholder.thumb);
        } else if (position == 7) {
            EffectFilters.applyEffect7(effectholder.thumb);
        } else if (position == 8) {
            EffectFilters.applyEffect8(effectholder.thumb);
        } else if (position == 9) {
            EffectFilters.applyEffect9(effectholder.thumb);
        } else if (position == 10) {
            EffectFilters.applyEffect10(effectholder.thumb);
        } else if (position == 11) {
            EffectFilters.applyEffect11(effectholder.thumb);
        } else if (position == 12) {
            EffectFilters.applyEffect12(effectholder.thumb);
        } else if (position == 13) {
            EffectFilters.applyEffect13(effectholder.thumb);
        } else if (position == 14) {
            EffectFilters.applyEffect14(effectholder.thumb);
        } else if (position == 15) {
            EffectFilters.applyEffect15(effectholder.thumb);
        } else if (position == 16) {
            EffectFilters.applyEffect16(effectholder.thumb);
        } else if (position == 17) {
            EffectFilters.applyEffect17(effectholder.thumb);
        } else if (position == 18) {
            EffectFilters.applyEffect18(effectholder.thumb);
        }

        // Asks for a garbage collection after every row bind; the runtime is free to ignore the
        // request.
        System.gc();
        return convertView;
    }

    /**
     * Caches a row's child views in its tag, so findViewById runs only once for each inflated row.
     */
    static class EffectHolder {
        ImageView thumb;
        LinearLayout background;
    }
}
