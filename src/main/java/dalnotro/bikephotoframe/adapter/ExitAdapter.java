/*
 * Backs a list of AppInfo entries with rows from the list_appstore_exit layout. Each row shows the
 * app's name, its icon loaded by Glide from the icon URL, and a blinking install label. A row is
 * inflated once and then recycled through the ExitHolder kept in its tag; only the name and icon
 * are rebound for each position. The list is the caller's own, held by reference, so changes to it
 * show once the list refreshes.
 */
package dalnotro.bikephotoframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.parser.AppInfo;

public class ExitAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    /**
     * The constructor replaces this with the caller's list.
     */
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    int screenWidth;
    private Activity activity;

    public ExitAdapter(Activity activity, ArrayList<AppInfo> items) {
        this.activity = activity;
        this.items = items;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        final DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;


        final ExitHolder exitholder;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit, parent, false);
            exitholder = new ExitHolder();

            exitholder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
            exitholder.name = (TextView) convertView.findViewById(R.id.txtname);
            exitholder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            // The blink animation is attached only when a row is first inflated; a recycled row
            // keeps its label and that animation.
            exitholder.install.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(exitholder);

        } else {
            // A recycled row reuses the holder stored in its tag at inflation.
            exitholder = (ExitHolder) convertView.getTag();
        }
        exitholder.name.setText(items.get(position).getName());
        // Glide cancels an earlier load into the same ImageView, so a late icon from a recycled
        // row's previous position does not replace this one. crossFade fades from the placeholder
        // to the loaded icon.
        Glide.with(activity).load(items.get(position).getIconUrl()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(exitholder.logo);
        // Asks for a garbage collection after every bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    static class ExitHolder {
        ImageView logo;
        TextView name;
        TextView install;

    }
}
