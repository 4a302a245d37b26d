/*
 * Starts the launch screen once under Robolectric, waits for its pending work, and writes a
 * full-window PNG of it for inspection.
 */
package net.dordavio.pocketnotefreemium;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches ListActivity as a phone's launcher does and draws its window to
 * target/screens/ListActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the window is
        // laid out before it is measured below.
        ActivityController<ListActivity> controller = Robolectric.buildActivity(ListActivity.class).setup();
        controller.windowFocusChanged(true);
        // Work posted to the main looper, such as focus handling, runs here, before the window is
        // drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = controller.get().getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view, and a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result of mkdirs is not checked, and a folder that already exists is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "ListActivity.png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
