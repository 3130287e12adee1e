/*
 * Exercises the Photo screen, whose portrait and landscape fragments each edit their own
 * preferences, and the Crop screen that follows an image pick. Keys end in "" for portrait and "2"
 * for landscape, and each check repeats for both pages, found by fragment type. open() runs
 * Ime.splash before building the activity, and image() writes a solid red PNG whose file URI is
 * fed back as the picked image. Colours are chosen through ScreensTest.pickColour, and
 * asynchronous image loads are waited for with Ime.await.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * The 300 ms idle lets work posted during setup, such as fragment creation, finish before
     * views are read.
     */
    private static Photo open() {
        Ime.splash();
        Photo photo = Robolectric.buildActivity(Photo.class).setup().get();
        Ime.idle(300);
        return photo;
    }

    /** The page's fragment: FragPortrait for "", FragLandScape for "2". */
    private static Fragment page(Photo photo, String suffix) {
        // Any fragment that is not FragLandScape matches "", so the first such fragment in manager
        // order is returned; null if none matches.
        for (Fragment fragment : photo.getSupportFragmentManager().getFragments()) {
            if ((fragment instanceof FragLandScape) == suffix.equals("2")) return fragment;
        }
        return null;
    }

    /**
     * The fragment's view must already exist; before it is created getView() returns null and this
     * throws.
     */
    private static View view(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    /**
     * Every call writes the same cache file, so a later call overwrites the earlier image; PNG is
     * lossless, so the quality value has no effect.
     */
    private static Uri image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Per page: the fifth theme saves bg5 and position 4, a picked background colour replaces the
     * theme, a picked text colour recolours the preview keys, a key image is chosen from a dialog,
     * and the dark dial sets the overlay alpha.
     */
    @Test
    public void themeColoursKeyImageAndDarkDialAreSavedAndPreviewedOnEachPage() throws Exception {
        Photo photo = open();
        for (String suffix : new String[]{"", "2"}) {
            Fragment page = page(photo, suffix);
            ((ViewGroup) ((ViewGroup) view(page, R.id.ll_horizontal_view)).getChildAt(4)).getChildAt(0).performClick();
            // Child 4 of the horizontal row is the fifth theme cell; its first child takes the
            // click.
            assertEquals(R.mipmap.bg5, Ime.prefs().getInt("theme_bg" + suffix, 0));
            assertEquals(4, Ime.prefs().getInt("theme_pos" + suffix, 0));
            android.widget.ImageView preview = (android.widget.ImageView) view(page, R.id.iv_kbd_bg);
            Ime.await(() -> preview.getDrawable() != null);
            assertNotNull(preview.getDrawable());

            view(page, R.id.iv_bg_color).performClick();
            int background = ScreensTest.pickColour();
            assertEquals(background, Ime.prefs().getInt("bg_color" + suffix, 0));
            // The default of -1 shows theme_bg is really written as 0 when a colour is picked, not
            // merely absent.
            assertEquals(0, Ime.prefs().getInt("theme_bg" + suffix, -1));
            assertEquals(background, ((ColorDrawable) preview.getBackground()).getColor());

            view(page, R.id.iv_key_color).performClick();
            int text = ScreensTest.pickColour();
            assertEquals(text, Ime.prefs().getInt("text_color" + suffix, 0));
            assertEquals(text, ((TextView) view(page, R.id.tv_k1)).getCurrentTextColor());
            GridView letters = (GridView) view(page, R.id.grid_qwer);
            assertEquals(text, ((TextView) letters.getAdapter().getView(0, null, letters)).getCurrentTextColor());
            GridView homeRow = (GridView) view(page, R.id.grid_asdf);
            StringBuilder homeKeys = new StringBuilder();
            for (int i = 0; i < homeRow.getCount(); i++) {
                homeKeys.append(((TextView) homeRow.getAdapter().getView(i, null, homeRow)).getText());
            }
            // The home-row grid must list its letters in order, so the preview keys come from the
            // adapter as "asdfghjkl".
            assertEquals("asdfghjkl", homeKeys.toString());

            view(page, R.id.iv_key_icon).performClick();
            Dialog keys = ShadowDialog.getLatestDialog();
            GridView grid = keys.findViewById(R.id.grid_key_bg);
            // Position 5 is the sixth icon, saved as k06 and shown both on the single preview key
            // and on the letter grid's keys.
            grid.performItemClick(null, 5, 5);
            assertEquals(R.mipmap.k06, Ime.prefs().getInt("key_bg" + suffix, 0));
            assertEquals(R.mipmap.k06, shadowOf(((android.widget.ImageView) view(page, R.id.iv_k1)).getDrawable()).getCreatedFromResId());
            assertEquals(R.mipmap.k06, shadowOf(letters.getAdapter().getView(0, null, letters).getBackground()).getCreatedFromResId());

            ((com.sdsmdg.harjot.crollerTest.Croller) view(page, R.id.sb_dark_bg)).setProgress(40);
            // Setting progress 40 on the dial saves 40 and sets the overlay alpha to 40 / 100 =
            // 0.4.
            assertEquals(40, Ime.prefs().getInt("dark_bg_transparancy" + suffix, 0));
            assertEquals(0.4f, view(page, R.id.iv_kbd_dark_bg).getAlpha(), 0.001);
        }
    }

    /**
     * The first click asks for storage with request code 1, and each answer shows its toast. On
     * each page a click then starts an ACTION_GET_CONTENT pick; the picked URI starts Crop with it
     * in Photo.crop_uri, and an OK from Crop saves Photo.after_crop under "bg_uri" plus the suffix
     * and clears crop_uri.
     */
    @Test
    public void changeImageAsksForStorageThenPicksCropsAndSavesTheImageOnEachPage() throws Exception {
        Photo photo = open();
        ShadowActivity shadow = shadowOf(photo);
        view(page(photo, ""), R.id.iv_change_image).performClick();
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        photo.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Please Allow Permission to Set Photo on Keyboard", ShadowToast.getTextOfLatestToast());
        photo.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Now Choose Image From Gallery", ShadowToast.getTextOfLatestToast());
        for (String suffix : new String[]{"", "2"}) {
            // Permission was granted above, so this click goes straight to the gallery pick.
            view(page(photo, suffix), R.id.iv_change_image).performClick();
            Intent pick = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Uri picked = image(70, 60);
            shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            Intent crop = shadow.getNextStartedActivityForResult().intent;
            assertEquals(Crop.class.getName(), crop.getComponent().getClassName());
            assertEquals(picked, Photo.crop_uri);
            // Crop's result Intent carries no data here; Photo reads the cropped image's URI from
            // this static field.
            Photo.after_crop = Uri.parse("file:///sdcard/cropped" + suffix + ".png");
            shadow.receiveResult(crop, Activity.RESULT_OK, null);
            assertEquals("file:///sdcard/cropped" + suffix + ".png", Ime.prefs().getString("bg_uri" + suffix, ""));
            assertNull(Photo.crop_uri);
            android.widget.ImageView preview = (android.widget.ImageView) view(page(photo, suffix), R.id.iv_kbd_bg);
            Ime.await(() -> preview.getDrawable() != null);
            assertNotNull(preview.getDrawable());
        }
    }

    /**
     * Clicking the landscape tab moves the pager to item 1, makes its label white and the portrait
     * label black, and shows iv2; the portrait tab swaps the colours back. Each loop draws the
     * window twenty times, 50 ms apart, so the page scroll has a second of frames to finish.
     */
    @Test
    public void tabsSwitchPagesAndSwapTheirColours() {
        Photo photo = open();
        View root = photo.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        photo.rel_landscape.performClick();
        for (int i = 0; i < 20; i++) {
            Ime.idle(50);
            root.draw(canvas);
        }
        assertEquals(1, photo.viewPager.getCurrentItem());
        assertEquals(Color.WHITE, photo.tv2.getCurrentTextColor());
        assertEquals(Color.BLACK, photo.tv1.getCurrentTextColor());
        assertEquals(View.VISIBLE, photo.iv2.getVisibility());
        photo.rel_portrait.performClick();
        for (int i = 0; i < 20; i++) {
            Ime.idle(50);
            root.draw(canvas);
        }
        assertEquals(Color.WHITE, photo.tv1.getCurrentTextColor());
        assertEquals(Color.BLACK, photo.tv2.getCurrentTextColor());
    }

    @Test
    public void cropSavesTheImageAtSevenToSixOrSkipsWithThePickedImageAndSendsNoOkWhenTheSaveFails() throws Exception {
        // Crop reads the image to crop from this static field; 140 by 100 is wider than 7:6, so
        // the width is what gets cut.
        Photo.crop_uri = image(140, 100);
        File folder = new File(Environment.getExternalStorageDirectory(), "LED Keyboard");
        Crop crop = Robolectric.buildActivity(Crop.class).setup().get();
        crop.iv_next.performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        File file = new File(Photo.after_crop.getPath());
        assertEquals(folder, file.getParentFile());
        assertFalse(file.getName().contains(":"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // At the full height of 100, a 7:6 crop is 100 * 7 / 6 = 116.67 px wide, truncated to 116.
        assertEquals(116, saved.getWidth());
        assertEquals(100, saved.getHeight());

        Crop skip = Robolectric.buildActivity(Crop.class).setup().get();
        skip.iv_skip.performClick();
        // Skip passes the picked URI through unchanged and still returns RESULT_OK.
        assertEquals(Photo.crop_uri, Photo.after_crop);
        assertEquals(Activity.RESULT_OK, shadowOf(skip).getResultCode());

        // A file standing where the folder belongs: nothing can be written there.
        assertTrue(file.delete() && folder.delete() && folder.createNewFile());
        // With the folder path taken by a file the save fails: Crop still finishes, but with
        // RESULT_CANCELED and after_crop cleared to null.
        Crop failed = Robolectric.buildActivity(Crop.class).setup().get();
        failed.iv_next.performClick();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertNull(Photo.after_crop);
    }
}
