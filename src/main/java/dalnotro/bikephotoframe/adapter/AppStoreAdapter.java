/*
 * Feeds a RecyclerView with one card per AppInfo entry: the card shows the entry's name and an
 * icon fetched from its icon URL, and tapping it opens the entry's link. onCreateViewHolder hands
 * off to inflateHolder, which inflates the card layout and wraps it in an AppStoreHolder.
 * onBindViewHolder casts the holder and passes it to bindAppStore, which fills it for one
 * position. The caller's list is kept by reference and read both when binding and when a card is
 * clicked, so its order decides what each card shows and opens.
 */
package dalnotro.bikephotoframe.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.parser.AppInfo;

public class AppStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * The constructor replaces this initial list with the caller's list, so the adapter reads the
     * caller's list directly and does not copy it.
     */
    ArrayList<AppInfo> items = new ArrayList<AppInfo>();
    LayoutInflater inflater;
    /**
     * Holds only the row inflated most recently; each call to inflateHolder overwrites it.
     */
    View currentView;

    public AppStoreAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return inflateHolder(viewGroup, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {

        // The cast holds because inflateHolder is the only place holders are created, and viewType
        // never selects a different kind.
        bindAppStore((AppStoreHolder) viewHolder, pos);
    }


    public void bindAppStore(AppStoreHolder viewHolder, int pos) {
        viewHolder.name.setText(items.get(pos).getName());
        // Glide loads the icon asynchronously as a bitmap, cropped to fill the ImageView, and
        // shows the launcher icon while it loads.
        Glide.with(context).load(items.get(pos).getIconUrl()).asBitmap().centerCrop().placeholder(R.mipmap.ic_launcher).into(viewHolder.logo);

    }


    public AppStoreHolder inflateHolder(ViewGroup parent, int viewType) {
        currentView = inflater.inflate(R.layout.list_appstore_splash, parent, false);
        return new AppStoreHolder(currentView);
    }

    class AppStoreHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView logo;
        CardView card;

        public AppStoreHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.txtName);
            // A TextView has to be selected before a marquee-style ellipsize will scroll its text.
            name.setSelected(true);

            logo = (ImageView) itemView.findViewById(R.id.imgLogo);
            card = (CardView) itemView.findViewById(R.id.card_view);
            card.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The position is read when the card is clicked, not captured at bind
                        // time, so the link opened matches the item currently shown in that card.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getLink())));
                    } catch (ActivityNotFoundException e) {
                        // ActivityNotFoundException means no installed app handles ACTION_VIEW for
                        // the parsed link; this toast is then the user's only feedback.
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
