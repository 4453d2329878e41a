/*
 * Launches the app as a user would from the launcher and saves an image of the first screen that
 * follows the splash, naming that screen's activity class on standard output.
 */
package cn.bravibex.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): launches the manifest's launcher activity, runs the main looper past
 * the splash screen and writes the screen then shown to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The launch intent is resolved through the package manager for the app's own package, so
        // it follows whichever activity the manifest marks as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        AppDriver.open(launch);
        AppDriver.idleFor(2100);
        // The second second of idling after taking the next activity lets that screen finish its
        // layout and first loads before it is drawn.
        Activity shown = AppDriver.next();
        AppDriver.idleFor(1000);
        View screen = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the screen must have been measured
        // by now; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target", "app-start.png");
        // The relative "target" directory is resolved against the working directory and created if
        // absent, so the PNG can be written on a clean checkout.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Shown: " + shown.getClass().getName() + ", screen written to " + png.getAbsolutePath());
    }
}
