/*
 * Fills a list of AppInfo entries. Each row shows a name, an icon, a blinking install label, and a
 * rating text with a matching star image. The rating is drawn at random on every getView call, so
 * the same row can show a different value each time it is rebound, for example after scrolling
 * back to it. The drawn value is cut to one decimal and compared with six fixed strings, and the
 * match picks both the text and the star drawable.
 */
package dalnotro.bikephotoframe.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.parser.AppInfo;

public class RatingAdapter extends BaseAdapter {
    /**
     * The constructor replaces this with the caller's list, which is not copied.
     */
    private ArrayList<AppInfo> items = new ArrayList<>();
    private Activity activity;
    /**
     * Raw ratings fall in [minRating, maxRating) before they are cut to one decimal.
     */
    private double maxRating = 4.9;
    private double minRating = 4.3;
    /**
     * Shared by all rows. It holds the most recent draw and is read only in getView, right after
     * it is set.
     */
    private double rating;

    public RatingAdapter(Activity activity, ArrayList<AppInfo> items) {
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount() {

        return items.size();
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
        final RatingHolder exitholder;
        // On first inflation, every child view, including the star and rating text, is looked up
        // once and kept in the holder in the row's tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit2, parent, false);
            exitholder = new RatingHolder();

            exitholder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
            exitholder.star = (ImageView) convertView.findViewById(R.id.ivStar);
            exitholder.name = (TextView) convertView.findViewById(R.id.txtname);
            exitholder.ratingText = (TextView) convertView.findViewById(R.id.txtRating);
            exitholder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            exitholder.install.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(exitholder);

        } else {
            exitholder = (RatingHolder) convertView.getTag();
        }
        exitholder.name.setText(items.get(position).getName());
        // Glide cancels the ImageView's earlier request, so a recycled row shows this position's
        // icon, with the launcher icon as a placeholder until it loads.
        Glide.with(activity).load(items.get(position).getIconUrl()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(exitholder.logo);
        // A new Random is created on each call with a seed the runtime chooses, so draws differ
        // between binds.
        Random r = new Random();

        // Shows a random rating between minRating and maxRating with its matching star image
        for (int i = 0; i < items.size(); i++) {
            // Example: nextDouble() of 0.5 gives 4.3 + 0.6 × 0.5 = 4.6, shown as "4.6". Cutting,
            // not rounding, keeps every draw in 4.3 to 4.8. Each pass writes to the same views, so
            // only the last draw stays.
            rating = minRating + (maxRating - minRating) * r.nextDouble();
            // Locale.US forces a dot as the decimal separator. In a locale that uses a comma,
            // "%.1f" would print "4,6", which no branch matches, and the row would keep the text
            // and star left from its previous bind.
            String str = String.format(Locale.US, "%.1f", Math.floor(rating * 10) / 10);
            // Logs every draw, one line per loop pass, each time a row is bound.
            Log.d("RatingAdapter", "getView: string " + str);
            // 4.3 to 4.8 each have a case.
            if (str.equals("4.8")) {

                // Text and star are set in the same branch, so a recycled row always shows a pair
                // that belongs to one draw.
                exitholder.ratingText.setText("4.8");
                exitholder.star.setImageResource(R.mipmap.fstar4_8);
            } else if (str.equals("4.7")) {
                exitholder.ratingText.setText("4.7");
                exitholder.star.setImageResource(R.mipmap.fstar4_7);
            } else if (str.equals("4.6")) {
                exitholder.ratingText.setText("4.6");
                exitholder.star.setImageResource(R.mipmap.fstar4_6);
            } else if (str.equals("4.5")) {
                exitholder.ratingText.setText("4.5");
                exitholder.star.setImageResource(R.mipmap.fstar4_5);
            } else if (str.equals("4.4")) {
                exitholder.ratingText.setText("4.4");
                exitholder.star.setImageResource(R.mipmap.fstar4_4);
            } else if (str.equals("4.3")) {
                exitholder.ratingText.setText("4.3");
                exitholder.star.setImageResource(R.mipmap.fstar4_3);

            }
        }
        // Asks for a garbage collection after each bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    /**
     * Caches the five child views of a row in its tag, so lookups happen once for each inflated
     * row.
     */
    static class RatingHolder {
        ImageView logo;
        TextView name;
        TextView install;
        TextView ratingText;
        ImageView star;
    }
}
