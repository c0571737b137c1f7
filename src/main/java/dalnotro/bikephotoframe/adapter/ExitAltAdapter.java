/*
 * Backs a list of AppInfo entries with rows from the list_appstore_exit1 layout. Each row shows
 * the app's name, an icon that Glide loads from the icon URL, and a blinking install label. A
 * row's views are found once at inflation and kept in an ExitAltHolder in its tag; recycled rows
 * rebind only the name and icon. The caller's list is held by reference, so its contents and order
 * decide each row.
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

public class ExitAltAdapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    /**
     * Replaced in the constructor by the caller's list, which is not copied.
     */
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    int screenWidth;
    private Activity activity;

    public ExitAltAdapter(Activity activity, ArrayList<AppInfo> items) {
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
        final ExitAltHolder exitholder;
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_exit1, parent, false);
            exitholder = new ExitAltHolder();

            exitholder.logo = (ImageView) convertView.findViewById(R.id.imglogo);
            exitholder.name = (TextView) convertView.findViewById(R.id.txtname);
            exitholder.install = (TextView) convertView.findViewById(R.id.txtInstall);
            // Attached only at inflation; a recycled row keeps the label and its running
            // animation.
            exitholder.install.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.blink));
            convertView.setTag(exitholder);
        } else {
            exitholder = (ExitAltHolder) convertView.getTag();
        }
        exitholder.name.setText(items.get(position).getName());
        // Loading into the same ImageView cancels that view's earlier Glide request, so recycled
        // rows do not show the previous position's icon. The launcher icon shows until the load
        // completes.
        Glide.with(activity).load(items.get(position).getIconUrl()).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(exitholder.logo);
        // Asks for a garbage collection on each bind; the runtime may ignore the request.
        System.gc();
        return convertView;
    }

    /**
     * Holds a row's child views in its tag, so lookups happen once for each inflated row.
     */
    static class ExitAltHolder {
        ImageView logo;
        TextView name;
        TextView install;
    }
}
