/*
 * Resolves the launch intent that the package manager holds for the app, builds that activity
 * through its whole start-up and checks that it is Login. It then prints every text and hint on
 * the screen. Last, it lays the window out at 480 by 800, draws it into a bitmap of the same size
 * and writes it as a PNG under target.
 */
package com.Zensavik.PDsk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, pointed at the API by the
 * pdsk.api.url setting. Prints the texts its screen shows and saves a picture to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void startTheLauncherActivity() throws Exception {
        // The intent names the activity class only as a string, so it is loaded by reflection.
        // Without a launcher activity this is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Zensavik.PDsk");
        Activity screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        assertEquals(Login.class, screen.getClass());
        System.out.println("Screen " + screen.getClass().getSimpleName() + " shows:\n" + TestSupport.screenText(screen));

        // Measuring and laying out must come before draw, since a view that has not been laid out
        // has zero size and draws nothing.
        View root = TestSupport.layOut(screen);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + file.getAbsolutePath());
    }
}
