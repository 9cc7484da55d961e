/*
 * Asks the package manager for the MAIN and LAUNCHER activity of this package, then builds
 * activities in turn. Each one is built with the intent that started it, and the next activity it
 * starts drives the following turn. After a timed pause it prints the texts of the last activity's
 * window and draws that window into a 480 by 800 PNG.
 */
package com.zalreza.xycomat.inventory;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a phone would: the manifest's launcher activity, then each activity it opens,
 * with the server stand-in running; prints the texts on screen and writes target/screen.png.
 * Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken; an empty match list makes get(0) throw.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name);
        Activity activity = null;
        // The loop ends when an activity starts nothing, leaving the last one built in activity.
        while (intent != null) {
            System.out.println("Started: " + intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // waitFor serves as a three-second pause whose condition turns true only with time,
        // leaving asynchronous answers room to reach the screen.
        long end = System.currentTimeMillis() + 3000;
        TestSupport.waitFor("the screen to settle", () -> System.currentTimeMillis() > end);
        View screen = activity.getWindow().getDecorView();
        System.out.println("On screen (" + activity.getClass().getSimpleName() + "):");
        for (String text : TestSupport.texts(screen)) System.out.println("  " + text);
        // The decor view is measured and laid out at exactly the bitmap's size before drawing, so
        // the screen fills the image. The target directory has to exist for the file to open.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
