/*
 * Sets up the launcher activity under native graphics at a fixed phone configuration and renders
 * its whole decor view to a lossless PNG for inspection by eye.
 */
package com.ss.berris.book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command: starts BookBerry on a phone-sized screen and draws its window into
 * target/book-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        BookBerry activity = Robolectric.buildActivity(BookBerry.class).setup().get();
        View window = activity.getWindow().getDecorView();
        // At xhdpi, twice the dp size, the 360 by 640 dp qualifiers give a 720 by 1280 pixel decor
        // view, which sets the bitmap size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/book-home.png")) {
            // PNG is lossless, so the quality value has no effect; the path is relative to the
            // working directory, and try-with-resources closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
