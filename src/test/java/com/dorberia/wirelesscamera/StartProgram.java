/*
 * Starts the backend on the local machine through TestBackend before any activity, then follows
 * launch intents: each activity is built and set up, the main looper runs two seconds of posted
 * work, and the next intent that activity started becomes the next screen. The last activity's
 * decor view is printed as an indented tree and drawn into a PNG. A fixed screen configuration
 * makes the tree and the screenshot come out the same on every run.
 */
package com.dorberia.wirelesscamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorberia.wirelesscamera.http.api.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

/**
 * Starts the program under Robolectric, its host here, with the backend stand-in on 127.0.0.1: the
 * manifest's launcher activity, then each screen it opens on its own, until one stays. Prints that
 * screen's view tree and saves a screenshot (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app's server: the backend stand-in on this machine.
        BackendServer server = new BackendServer();
        TestBackend.startForApp(server);
        System.out.println("server: " + Constants.BASE_URL);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Ends when a screen starts no further activity; that screen is the one that stays.
        while (intent != null) {
            System.out.println("start: " + intent.getComponent().getClassName());
            // The class comes from the intent's component name; asSubclass throws if it is not an
            // Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Two seconds of main-looper time let delayed posts run, so a screen that moves on
            // after a pause is followed too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        printTree(root, "");
        // The bitmap takes the decor view's laid-out size, which follows the @Config qualifiers
        // (360 by 640 dp at xhdpi's 2x density).
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Path from the start.screenshot system property, else target/start.png relative to the
        // working directory.
        File file = new File(System.getProperty("start.screenshot", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        server.stop();
    }

    private static void printTree(View view, String indent) {
        // Views with an id show its resource entry name after "#"; views without one show nothing.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level down adds two spaces of indent, so a decor view's grandchild starts
                // with four spaces.
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
