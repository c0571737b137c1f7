/*
 * Builds the start activity through its full Robolectric lifecycle, paints the window's decor view
 * into an off-screen bitmap and saves it as a PNG whose path is printed.
 */
package dalnotro.bikephotoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import dalnotro.bikephotoframe.activities.StartActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does at launch, here under Robolectric, and writes what the start
 * screen shows to target/launch.png. Run: mvn -B test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LaunchExample {

    @Test
    public void launch() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs work posted to the main looper during setup so the screen is complete before it is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // Under the 360x640dp xxhdpi qualifiers, at 3 pixels per dp, the decor view and so the
        // bitmap should be 1080 by 1920 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/launch.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen: " + png);
    }
}
