/*
 * Runs the app under Robolectric and reports the main screen's state instead of asserting it. The
 * custom runner sets the JVM proxy properties in its constructor, before Robolectric creates the
 * application, so the app's start-up requests already use them. The test then waits up to 5 s for
 * a config fetch to be recorded, prints which ad layout is visible, and renders the window into a
 * PNG with native graphics.
 */
package com.nd.android.pandatheme;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalneno.themedxb.R;
import com.dalneno.themedxb.config.ConfigPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way a phone does: Robolectric creates PandaThemeApplication from the
 * manifest, then the launcher activity on a common phone's screen. With -Dstub.server=HOST:PORT
 * the app's HTTP traffic goes through the stub config server as its proxy. Prints the main screen
 * and writes it to target/launch/main.png.
 *
 *   mvn -q test -Dtest=LaunchApp -Dstub.server=127.0.0.1:8089
 */
@RunWith(LaunchApp.ProxyRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** Points the JVM's HTTP proxy at the stub server before the application starts. */
    public static class ProxyRunner extends RobolectricTestRunner {
        /**
         * super() is called first because Java requires it. The properties it sets are still in
         * place before any test or application code runs.
         */
        public ProxyRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
            String server = System.getProperty("stub.server", "");
            if (server.contains(":")) {
                System.setProperty("http.proxyHost", server.substring(0, server.lastIndexOf(':')));
                System.setProperty("http.proxyPort", server.substring(server.lastIndexOf(':') + 1));
            }
        }
    }

    @Test
    public void launch() throws Exception {
        PandaThemeActivity activity = Robolectric.buildActivity(PandaThemeActivity.class).setup().get();
        // The loop ends after 5 s, or earlier once a nonzero last-fetch time has been stored.
        // Idling the main looper runs posted callbacks, and the sleep lets background requests
        // progress.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && ConfigPreference.get().getNetConfigLastTime() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // One more idle so UI updates posted by the config result are applied before the screen is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("title:  " + text(activity, R.id.left_tv));
        System.out.println("button: " + text(activity, R.id.btn_apply));
        // Layouts are checked in this order and the first visible one is reported, so AdMob wins
        // if more than one is visible.
        if (visible(activity, R.id.admobe_ad_layout)) {
            System.out.println("ad:     AdMob layout");
        } else if (visible(activity, R.id.native_ad_layout)) {
            System.out.println("ad:     large card \"" + text(activity, R.id.ad_title_tv) + "\"");
        } else if (visible(activity, R.id.small_native_ad_layout)) {
            System.out.println("ad:     small card \"" + text(activity, R.id.small_ad_tv) + "\"");
        } else {
            System.out.println("ad:     none shown");
        }
        System.out.println("AdMob id in use: " + ConfigPreference.get().getAdMobAdId());

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, so the PNG matches the configured
        // screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/launch/main.png");
        // Creates target/launch when it is missing; the boolean result is ignored.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    /**
     * Throws ClassCastException if the id is not a TextView, or a NullPointerException if it is
     * absent.
     */
    private static String text(PandaThemeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the view's own flag; a visible child of a hidden parent still counts as visible.
     */
    private static boolean visible(PandaThemeActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
