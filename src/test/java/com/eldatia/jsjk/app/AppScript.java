/*
 * Drives the app inside Robolectric against the local test server and prints what ends up on
 * screen. The class hook starts the server. run then opens the startup page, taps past the intro
 * when its start button or pager is shown, and follows any pages that get started. Next it runs
 * the command in the start.cmd property, if there is one, and follows again. Finally it prints the
 * page name and visible texts and saves a PNG of the window.
 */
package com.eldatia.jsjk.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldatia.jsjk.app.units.startup_first.page.StartupActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.net.liantigou.pdu.Pdu;

/** Not a test (surefire ignores the name): what RunMain runs inside Robolectric's sandbox. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppScript {
    @BeforeClass
    public static void server() {
        Robo.startServer();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity all the way to visible, so its views exist before they are
        // read.
        Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        Robo.idle();
        View start = activity.findViewById(R.id.btn_start);
        if (start.isShown() || activity.findViewById(R.id.viewPager).isShown()) {
            System.out.println("screen: " + Robo.screen(activity));
            start.performClick();
        }
        activity = follow(activity);
        String cmd = System.getProperty("start.cmd");
        if (cmd != null) {
            Pdu.cmd.run(activity, cmd);
            activity = follow(activity);
        }
        System.out.println("page: " + activity.getClass().getSimpleName());
        System.out.println("screen: " + Robo.screen(activity));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and each run overwrites the file.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    /** Shows the page that the last command or tap started, if any. */
    private static Activity follow(Activity current) {
        // Looks for a started intent on the application first, then on the current activity.
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(current).getNextStartedActivity();
        }
        // Each started page is built and becomes current, so a chain of started pages ends on the
        // last one. A class name that can't be loaded fails the run.
        while (intent != null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                current = Robolectric.buildActivity(cls, intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            Robo.idle();
            intent = shadowOf(current).getNextStartedActivity();
        }
        return current;
    }
}
