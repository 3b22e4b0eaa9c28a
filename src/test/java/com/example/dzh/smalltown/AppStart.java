/*
 * Starts the main screen under Robolectric against a freshly reset test server and waits until
 * 来自房东的小转租 is on screen. It then prints every visible text and saves a PNG of the window. The
 * qualifier fixes the screen at 360x640dp at xhdpi, i.e. 720x1280 pixels, and native graphics mode
 * makes the drawing produce real pixels.
 */
package com.example.dzh.smalltown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.dzh.smalltown.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command: the stand-in server, then the app's own start (MainActivity) under Robolectric,
 * its host here. Prints the texts the screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.fresh();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.texts(activity).contains("来自房东的小转租"));
        for (String text : TestApp.texts(activity)) {
            System.out.println(text);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target directory must already exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }
}
