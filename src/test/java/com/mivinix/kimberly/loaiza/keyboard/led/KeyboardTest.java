/*
 * Drives the soft keyboard service under Robolectric through the Ime helper, which each test
 * builds with an editor action and then feeds key codes, touches and clicks, reading back the
 * typed text. The live layout is read from the static keyboard view on SimpleIME, so assertions
 * see whichever keyboard that field holds at the moment. Layouts are compared as lists of each
 * key's first code. Preferences committed before an Ime is built, or before onStartInputView runs
 * again, decide backgrounds, key images, feedback switches and hot keys. Tests idle the main
 * looper for set times so long-press and repeat timers can fire.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;

import app.db.CategoryDbHelper;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Reads the keyboard attached to SimpleIME's static view; layout switches replace it, so call
     * this again after every tap rather than keeping the result.
     */
    private static Keyboard current() {
        return SimpleIME.customKeyboardView.getKeyboard();
    }

    /**
     * Fingerprints a layout as each key's primary code in key order, so two layouts match only
     * when they have the same keys in the same order; labels, sizes and secondary codes are
     * ignored.
     */
    private static ArrayList<Integer> codes(Keyboard keyboard) {
        ArrayList<Integer> codes = new ArrayList<>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            codes.add(key.codes[0]);
        }
        return codes;
    }

    /**
     * Inflates an XML layout with the application context so it can be compared with the live
     * keyboard through the other overload.
     */
    private static ArrayList<Integer> codes(int layout) {
        return codes(new Keyboard(RuntimeEnvironment.getApplication(), layout));
    }

    /**
     * Sends one event at (0,0) with zero down and event times; only the action differs between
     * calls.
     */
    private static void touch(View view, int action) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Code -1 is shift and 5001, 5011 and 'C' change whole layouts: 5001 shows the capital layout,
     * one capital letter returns it to qwerty, while 5011 loads the caps-lock layout, which stays
     * through 'E' and 'F'.
     */
    @Test
    public void typesLettersWithShiftOneShotCapitalAndCapsLock() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        ime.tap('h');
        ime.tap('i');
        ime.tap(-1);
        ime.tap('a');
        // The view still reports shifted after the capital 'A'; the second -1 below clears it, so
        // 'b' comes out lowercase.
        assertTrue(SimpleIME.customKeyboardView.isShifted());
        ime.tap(-1);
        ime.tap('b');
        ime.tap(5001);
        assertEquals(codes(R.xml.eng_qwerty_captial), codes(current()));
        ime.tap('C');
        assertEquals(codes(R.xml.qwerty), codes(current()));
        ime.tap('D');
        ime.tap(5011);
        assertEquals(codes(R.xml.eng_qwert_cap_lock), codes(current()));
        ime.tap('E');
        ime.tap('F');
        ime.tap(' ');
        assertEquals("hiAbCEF ", ime.text());
    }

    /**
     * Code -5 deletes and -4 is enter; with IME_ACTION_SEARCH enter calls the editor action
     * listener, while the IME_ACTION_DONE field gets a KEYCODE_ENTER key event instead.
     */
    @Test
    public void deleteRemovesOneCharOrAWholeEmojiAndEnterFollowsTheAction() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_SEARCH);
        ArrayList<Integer> actions = new ArrayList<>();
        ime.field.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        // Code point 128512 lies above 0xFFFF, so the emoji takes two UTF-16 chars; one -5 must
        // remove both to leave "ab", and the next removes only 'b'.
        ime.field.append("ab" + SimpleIME.getEmojiByUnicode(128512));
        ime.tap(-5);
        assertEquals("ab", ime.text());
        ime.tap(-5);
        assertEquals("a", ime.text());
        ime.tap(-4);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, (int) actions.get(0));

        Ime plain = new Ime(EditorInfo.IME_ACTION_DONE);
        ArrayList<Integer> keys = new ArrayList<>();
        plain.field.setOnKeyListener((v, keyCode, event) -> keys.add(keyCode));
        plain.tap(-4);
        // The key event reaches the listener only after the looper runs, hence the short idle
        // before reading it.
        Ime.idle(10);
        assertEquals(KeyEvent.KEYCODE_ENTER, (int) keys.get(0));
    }

    /**
     * Presses for the given time, releases, then idles 500 ms more so that any repeat still
     * scheduled after the release would have fired and changed the text.
     */
    private static void hold(View view, long millis) {
        touch(view, MotionEvent.ACTION_DOWN);
        Ime.idle(millis);
        touch(view, MotionEvent.ACTION_UP);
        Ime.idle(500);
    }

    /**
     * A press shorter than ViewConfiguration.getKeyRepeatTimeout() types once; longer presses
     * repeat. Traced counts: a 150 ms hold gives " ", a timeout+150 hold adds three spaces for
     * four, delete held timeout+50 removes two, and enter held timeout+50 fires the SEND action
     * twice.
     */
    @Test
    public void spaceDeleteAndEnterButtonsTypeOncePerTapAndRepeatOnlyWhileHeld() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_SEND);
        ArrayList<Integer> actions = new ArrayList<>();
        ime.field.setOnEditorActionListener((v, actionId, event) -> actions.add(actionId));
        int repeatAfter = ViewConfiguration.getKeyRepeatTimeout();
        View space = ime.view(R.id.iv_space);
        View delete = ime.view(R.id.iv_delete);
        hold(space, 150);
        assertEquals(" ", ime.text());
        hold(space, repeatAfter + 150);
        assertEquals("    ", ime.text());
        hold(delete, repeatAfter + 50);
        assertEquals("  ", ime.text());
        hold(ime.view(R.id.iv_enter), repeatAfter + 50);
        assertEquals(2, actions.size());
        // A cancelled touch ends the repeat, and so does another key pressed while one is held.
        touch(space, MotionEvent.ACTION_DOWN);
        touch(space, MotionEvent.ACTION_CANCEL);
        Ime.idle(repeatAfter + 500);
        // The space typed on ACTION_DOWN stays (two plus one makes three) but nothing repeats
        // after the cancel.
        assertEquals("   ", ime.text());
        touch(space, MotionEvent.ACTION_DOWN);
        touch(delete, MotionEvent.ACTION_DOWN);
        touch(delete, MotionEvent.ACTION_UP);
        Ime.idle(repeatAfter + 500);
        // Space's press types a fourth space and the delete tap removes one, back to three;
        // neither key repeats afterwards.
        assertEquals("   ", ime.text());
    }

    /**
     * The "ed7" preference holds the text for digit 7; the iv_digit button toggles between
     * qwerty_123 and qwerty.
     */
    @Test
    public void digitTapTypesTheDigitAndAHeldDigitTypesItsHotKey() throws Exception {
        Ime.prefs().edit().putString("ed7", "see you").commit();
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        ime.view(R.id.iv_digit).performClick();
        assertEquals(codes(R.xml.qwerty_123), codes(current()));
        ime.tap('1');
        // Calls the listener methods in the order press, key, release, so the 2500 ms idle between
        // onPress and onKey is the hold time; held that long, '7' types the saved text instead of
        // the digit.
        ime.service.onPress('7');
        Ime.idle(2500);
        ime.service.onKey('7', new int[]{'7'});
        ime.service.onRelease('7');
        ime.tap('2');
        assertEquals("1see you2", ime.text());
        ime.view(R.id.iv_digit).performClick();
        assertEquals(codes(R.xml.qwerty), codes(current()));
    }

    @Test
    public void layoutKeysSwitchPagesBothWaysAndTypeNothing() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        // Each row is {starting layout, key on it, layout that key leads to, key there}; the last
        // entry must be on the new layout, usually the key that leads back.
        int[][] pairs = {{R.xml.qwerty, 5003, R.xml.sym_qwerty1, 5004}, {R.xml.sym_qwerty1, 5005, R.xml.sym_qwerty2, 5006},
                {R.xml.eng_qwerty_captial, 5002, R.xml.qwerty, 5001}, {R.xml.qwerty, 5011, R.xml.eng_qwert_cap_lock, 5002},
                {R.xml.qwerty_123, 5003, R.xml.sym_qwerty1, 5004},
                {R.xml.hindi1, 6011, R.xml.hindi2, 6012}, {R.xml.gujarati1, 6013, R.xml.gujarati2, 6014},
                {R.xml.urdu1, 6015, R.xml.urdu2, 6016}, {R.xml.bulgarian1, 6017, R.xml.bulgarian2, 6018},
                {R.xml.georgian1, 6019, R.xml.georgian2, 6020}, {R.xml.greek1, 6021, R.xml.greek2, 6022},
                {R.xml.japanese1, 6023, R.xml.japanese2, 6024}, {R.xml.korean1, 6025, R.xml.korean2, 6026},
                {R.xml.norwegian1, 6027, R.xml.norwegian2, 6028}, {R.xml.russian1, 6029, R.xml.russian2, 6030},
                {R.xml.serbian1, 6031, R.xml.serbian2, 6032}, {R.xml.swedish1, 6033, R.xml.swedish2, 6034},
                {R.xml.thai1, 6035, R.xml.thai2, 6036}, {R.xml.turkish1, 6037, R.xml.turkish2, 6038},
                {R.xml.ukrainian1, 6039, R.xml.ukrainian2, 6040}, {R.xml.azerty1, 6041, R.xml.azerty2, 6042},
                {R.xml.qwertzy1, 6043, R.xml.qwertzy2, 6044}, {R.xml.hindi_qwerty1, 5008, R.xml.hindi_qwerty2, 5007},
                {R.xml.guj_qwerty1, 5009, R.xml.guj_qwerty2, 5010}};
        for (int[] pair : pairs) {
            // Loads the row's starting layout directly, so every pair is checked from a known
            // layout instead of from wherever the previous tap left it.
            ime.service.set_kbd_onpress(pair[0]);
            assertTrue(codes(current()).contains(pair[1]));
            ime.tap(pair[1]);
            assertEquals(codes(pair[2]), codes(current()));
            assertTrue(codes(current()).contains(pair[3]));
        }
        // On the Hindi and Gujarati first pages, 5007 and 5010 open the matching QWERTY variants,
        // the same codes that appear on hindi_qwerty2 and guj_qwerty2.
        ime.service.set_kbd_onpress(R.xml.hindi1);
        ime.tap(5007);
        assertEquals(codes(R.xml.hindi_qwerty1), codes(current()));
        ime.service.set_kbd_onpress(R.xml.gujarati1);
        ime.tap(5010);
        assertEquals(codes(R.xml.guj_qwerty1), codes(current()));
        // 5003 opens sym_qwerty1 from these layouts as well, including second pages.
        for (int layout : new int[]{R.xml.arabic1, R.xml.hebrew1, R.xml.hindi2, R.xml.russian2}) {
            ime.service.set_kbd_onpress(layout);
            ime.tap(5003);
            assertEquals(codes(R.xml.sym_qwerty1), codes(current()));
        }
        // From the symbol page, 5004 goes to the layout id saved under "selected_lang_id", here
        // greek1 rather than qwerty.
        Ime.prefs().edit().putInt("selected_lang_id", R.xml.greek1).commit();
        ime.tap(5004);
        assertEquals(codes(R.xml.greek1), codes(current()));
        // None of the layout keys typed a character into the field.
        assertEquals("", ime.text());
    }

    /**
     * The emoji button hides the keyboard and shows the emoji panel; tab ll_e3 moves the pager to
     * item 2 and swaps the tab background colours; iv_kbd brings the keyboard back.
     */
    @Test
    public void emojiTabOpensItsPageColouredAsSelectedAndTypesTheTappedEmoji() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        ime.view(R.id.iv_emoji).performClick();
        assertEquals(View.VISIBLE, ime.view(R.id.rel_emoji).getVisibility());
        assertEquals(View.GONE, ime.view(R.id.ll_keyboard).getVisibility());
        ime.view(R.id.ll_e3).performClick();
        ViewPager pager = (ViewPager) ime.view(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getColor(R.color.emoji_selected), ((ColorDrawable) ime.view(R.id.ll_e3).getBackground()).getColor());
        assertEquals(context.getColor(R.color.emoji_unselected), ((ColorDrawable) ime.view(R.id.ll_e1).getBackground()).getColor());
        // Lets the pager create its pages before they are searched.
        Ime.idle(500);
        String hand = SimpleIME.getEmojiByUnicode(0x1F446);
        // ViewPager's child order need not match page indexes, so each created page is checked for
        // the 0x1F446 emoji as its first item.
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView page = (GridView) pager.getChildAt(i);
            if (hand.equals(page.getAdapter().getItem(0))) {
                page.performItemClick(null, 0, 0);
            }
        }
        assertEquals(hand, ime.text());
        ime.view(R.id.iv_kbd).performClick();
        assertEquals(View.VISIBLE, ime.view(R.id.ll_keyboard).getVisibility());
    }

    /**
     * Rows are inserted "old" then "new"; the panel lists newest first, so "new" is at 0 and
     * tapping item 1 types "old". A second iv_status click hides the panel.
     */
    @Test
    public void savedTextPanelListsNewestFirstAndTypesTheTappedText() throws Exception {
        CategoryDbHelper db = new CategoryDbHelper(RuntimeEnvironment.getApplication());
        for (String text : new String[]{"old", "new"}) {
            ContentValues values = new ContentValues();
            values.put("cat_name", text);
            db.getWritableDatabase().insert("category", null, values);
        }
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        ime.view(R.id.iv_status).performClick();
        assertEquals(View.VISIBLE, ime.view(R.id.ll_default_msg).getVisibility());
        ListView list = (ListView) ime.view(R.id.lv_default_msg);
        assertEquals("new", list.getAdapter().getItem(0));
        assertEquals("old", list.getAdapter().getItem(1));
        // Clicks the row view returned by the adapter, so the row's own click listener, not the
        // list's item-click listener, must type the text.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals("old", ime.text());
        ime.view(R.id.iv_status).performClick();
        assertEquals(View.GONE, ime.view(R.id.ll_default_msg).getVisibility());
    }

    /**
     * Preferences without a suffix apply in orientation 0, those ending in "2" in orientation 1. A
     * transparency of 40 gives alpha 0.4; switching orientation and restarting input picks
     * bg_color2 and the unset landscape dial, giving 0.02, not the 40 saved for portrait.
     */
    @Test
    public void backgroundFollowsTheSavedColourThemeAndOverlayForEachOrientation() throws Exception {
        Ime.prefs().edit().putInt("bg_color", 0xFF112233).putInt("dark_bg_transparancy", 40)
                .putInt("bg_color2", 0xFF445566).commit();
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        assertEquals(0xFF112233, ((ColorDrawable) ime.service.iv_bg_image.getBackground()).getColor());
        assertEquals(0.4f, ime.service.iv_dark_image.getAlpha(), 0.001);
        Ime.prefs().edit().putInt("orientation", 1).commit();
        ime.service.onStartInputView(ime.info, false);
        assertEquals(0xFF445566, ((ColorDrawable) ime.service.iv_bg_image.getBackground()).getColor());
        assertEquals(0.02f, ime.service.iv_dark_image.getAlpha(), 0.001);
        // A bg_color of 0 lets theme_bg choose the background, and that image arrives later, hence
        // the await.
        Ime.prefs().edit().putInt("orientation", 0).putInt("bg_color", 0).putInt("theme_bg", R.mipmap.bg3).commit();
        ime.service.onStartInputView(ime.info, false);
        Ime.await(() -> ime.service.iv_bg_image.getDrawable() != null);
        assertNotNull(ime.service.iv_bg_image.getDrawable());
    }

    /**
     * Native graphics make drawing produce real pixels. Between cases nothing restarts input, so
     * the view must read the orientation's key image and text colour when it draws. The pixel 2 px
     * inside the first key's top-left corner must equal the key image's pixel (0,0), and some
     * pixel inside the key must equal the text colour exactly.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void keysAreDrawnOnTheSavedKeyImageInTheSavedTextColourForEachOrientation() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        Object[][] cases = {{0, "key_bg", R.mipmap.k5, "text_color", 0xFFFF0000}, {1, "key_bg2", R.mipmap.k40, "text_color2", 0xFF00FF00}};
        for (Object[] c : cases) {
            Ime.prefs().edit().putInt("orientation", (Integer) c[0]).putInt((String) c[1], (Integer) c[2])
                    .putInt((String) c[3], (Integer) c[4]).commit();
            CustomKeyboardview view = SimpleIME.customKeyboardView;
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            Keyboard.Key key = current().getKeys().get(0);
            int keyColour = BitmapFactory.decodeResource(view.getResources(), (Integer) c[2]).getPixel(0, 0);
            assertEquals(keyColour, bitmap.getPixel(key.x + 2, key.y + 2));
            boolean text = false;
            for (int x = key.x; x < key.x + key.width; x++) {
                for (int y = key.y; y < key.y + key.height; y++) {
                    // Scans every pixel of the first key; exact equality needs at least one text
                    // pixel drawn fully in the saved colour.
                    text |= bitmap.getPixel(x, y) == (Integer) c[4];
                }
            }
            assertTrue(text);
        }
    }

    /**
     * With all three switches off a tap neither vibrates, starts the media player nor enables the
     * preview.
     */
    @Test
    public void soundVibrationAndPreviewFollowTheirSwitches() throws Exception {
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        Ime.prefs().edit().putBoolean("viberation", false).putBoolean("sound", false).putBoolean("preview", false).commit();
        Ime quiet = new Ime(EditorInfo.IME_ACTION_DONE);
        quiet.tap('a');
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(quiet.service.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED);
        assertFalse(SimpleIME.customKeyboardView.isPreviewEnabled());
        // Clearing preferences brings back the defaults, which turn all three on.
        Ime.prefs().edit().clear().commit();
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        ime.tap('a');
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ime.service.mediaPlayer).getState());
        assertTrue(SimpleIME.customKeyboardView.isPreviewEnabled());
    }

    /**
     * Each click must start its screen with FLAG_ACTIVITY_NEW_TASK, which Android requires when an
     * activity is started from a context that is not an activity, such as the input service.
     * getNextStartedActivity takes intents in order, one per click.
     */
    @Test
    public void panelButtonsOpenTheirScreens() throws Exception {
        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        Object[][] buttons = {{R.id.iv_theme, Theme.class}, {R.id.iv_voice_search, VoiceSearch.class},
                {R.id.iv_google_search, GoogleSearch.class}, {R.id.iv_home_setting, MainPage.class}, {R.id.iv_add_msg, AddStatus.class},
                {R.id.iv_s_setting, MainPage.class}, {R.id.ll_hot_keys, HotKeys.class}, {R.id.ll_themes, Theme.class},
                {R.id.ll_set_image, Photo.class}, {R.id.ll_set_icon, KeyIcon.class}, {R.id.iv_s_add_languages, Languages.class}};
        for (Object[] button : buttons) {
            ime.view((Integer) button[0]).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}
