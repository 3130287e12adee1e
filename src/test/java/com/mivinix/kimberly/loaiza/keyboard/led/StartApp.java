/*
 * Runs the app's start path under Robolectric with native graphics, so views really draw. The
 * splash activity is set up first, because its started intent is known only after that. The class
 * that intent names is then built, with the same intent passed in. The keyboard view from Ime is
 * measured and laid out by hand at the display width before it is drawn. save writes each view as
 * a PNG under target/, named after its owner's simple class name, so two owners with the same
 * simple name overwrite one file.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start driver: does the launcher's part (starts SplashActivity, follows the activity it
 * routes to), binds SimpleIME to a text field and shows its keyboard view. Prints each screen's
 * class and saves a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, splash.getWindow().getDecorView());
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash started nothing, next is null and this line throws a NullPointerException,
        // which fails the run.
        Class<? extends Activity> routed = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(routed, next).setup().get();
        save(screen, screen.getWindow().getDecorView());
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        View keyboard = ime.inputView;
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        // The width is forced to the display width and the height left unspecified, so the
        // keyboard picks its own height. The layout call that follows gives the view the size that
        // save reads through getWidth and getHeight.
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        keyboard.layout(0, 0, keyboard.getMeasuredWidth(), keyboard.getMeasuredHeight());
        save(ime.service, keyboard);
    }

    private static void save(Object screen, View view) throws Exception {
        // A view that was never laid out has width and height 0, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        String name = screen.getClass().getSimpleName();
        // The path is relative to the working directory; if target/ does not exist there,
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + " -> target/" + name + ".png");
    }
}
