/*
 * Home screen: it reads the promoted apps once with AppListParser and shows them in a three-column
 * grid, with buttons for frame selection and My Creation. Back shows a dialog that lists the same
 * apps plus Exit and Cancel; only Exit finishes, since onBackPressed never calls the superclass.
 * The one apps list feeds the grid, the dialog adapter and the click handler, so a row index in
 * the dialog must match its position in apps.
 */
package dalnotro.bikephotoframe.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import dalnotro.bikephotoframe.R;
import dalnotro.bikephotoframe.adapter.AppStoreAdapter;
import dalnotro.bikephotoframe.adapter.RatingAdapter;
import dalnotro.bikephotoframe.parser.AppInfo;
import dalnotro.bikephotoframe.parser.AppListParser;

/**
 * The launcher: Start, My Creation and the promoted apps. Back asks before the app closes.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Filled in onCreate; it may be shorter than the JSON file, or empty, when parsing stopped
     * partway.
     */
    private ArrayList<AppInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        apps = AppListParser.parse(this);
        RecyclerView appList = (RecyclerView) findViewById(R.id.rv_apps);
        appList.setLayoutManager(new GridLayoutManager(this, 3));
        appList.setAdapter(new AppStoreAdapter(this, apps));
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, SelectFrameActivity.class));
            }
        });
        findViewById(R.id.btn_my_creation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, MyCreationActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setAdapter(new RatingAdapter(this, apps), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the tapped row and is used as an index into apps, so
                            // RatingAdapter must list the apps in the same order; the link opens
                            // in whatever app handles a view intent for it.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(which).getLink())));
                        } catch (ActivityNotFoundException e) {
                            // With no app able to open the link, a toast appears instead of a
                            // crash.
                            Toast.makeText(StartActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
