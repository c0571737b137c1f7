/*
 * Robolectric tests for the launch screen: its list of promoted apps, its two buttons, the card
 * taps that open store links, and the exit dialog shown on back. A fresh activity is built through
 * its whole lifecycle whenever a test instance is created. Started intents are read back one at a
 * time from the shadow's queue and reduced to a string for comparison.
 */
package dalnotro.bikephotoframe;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import dalnotro.bikephotoframe.activities.MyCreationActivity;
import dalnotro.bikephotoframe.activities.SelectFrameActivity;
import dalnotro.bikephotoframe.activities.StartActivity;
import dalnotro.bikephotoframe.adapter.RatingAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The initializer runs once per test, since JUnit makes a new instance for each test method.
     */
    private StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

    /**
     * Idles the main looper before reading the list so the RecyclerView has laid out its cards.
     */
    private RecyclerView appList() {
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(R.id.rv_apps);
    }

    private String nextStarted() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their target class; implicit ones are shown as action plus data
        // URI, so a store link compares as one string such as the market URIs below.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void showsPromotedAppsAndOpensBothScreens() {
        RecyclerView list = appList();
        assertEquals(3, list.getChildCount());
        assertEquals("Road Trip Collage", ((TextView) list.getChildAt(2).findViewById(R.id.txtName)).getText().toString());
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(SelectFrameActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.btn_my_creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), nextStarted());
    }

    @Test
    public void cardTapOpensItsLinkOrToastsWhereNoAppCan() {
        appList().getChildAt(1).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.mountainframes", nextStarted());
        // checkActivities(true) makes starting an intent that no activity resolves throw, as on a
        // device without a store app, and the activity is expected to answer with a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        appList().getChildAt(1).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensExitDialogWhoseRowsOpenLinksCancelKeepsAndExitCloses() {
        activity.onBackPressed();
        ListView rows = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertTrue(rows.getAdapter() instanceof RatingAdapter);
        // Row 0 of the rating list opens its own store link.
        shadowOf(rows).performItemClick(0);
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.bikeracer", nextStarted());

        // The negative button only dismisses, leaving the activity running; the positive one
        // finishes it, and the looper is idled first so a posted finish has run before the check.
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
