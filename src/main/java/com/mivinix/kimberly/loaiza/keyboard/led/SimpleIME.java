/*
 * Runs a soft keyboard as an Android input method. onCreateInputView inflates one view holding the
 * key area, a nine-tab emoji pager, a saved-message list and settings panels, and wires their
 * handlers; onStartInputView resets those panels and reloads the layout and background each time
 * an editor starts. Key codes go from the KeyboardView listener through onPress, which swaps XML
 * layouts for codes 5001 and up, to onKey, which commits, deletes or runs the editor action on the
 * connection fetched for that key. Digit keys are split across onPress and onRelease, where a
 * CountDownTimer chooses between the digit and a stored hot-key text. The "photo_keyboard"
 * preferences hold the chosen layout id, background settings for each orientation and the sound,
 * vibration and preview switches, while static fields and AppData lists let other screens refresh
 * this keyboard's views.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.flaviofaria.kenburnsview.RandomTransitionGenerator;
import com.flaviofaria.kenburnsview.Transition;

import app.adapter.CategoryAdapter2;
import app.adapter.CustomPagerAdapter;
import app.adapter.LanguageAdapter;
import app.data.AppData;
import app.db.CategoryDbHelper;

import java.util.ArrayList;

/**
 * Input method service for this keyboard. It swaps XML layouts on layout keys, commits text
 * through the current InputConnection, and drives the emoji pager and panels.
 */
public class SimpleIME extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {
    /**
     * Adapter for the selected-language list, kept static so refresh_selected_language_adapter can
     * update it from outside; it stays null until show_selecte_langauage_dialog has run.
     */
    public static LanguageAdapter selected_langauge_adapter;
    /**
     * Panel flags for the digits layout, the settings panel and the message list. Each toggle
     * handler below clears the other two before it tests its own, and onStartInputView clears all
     * three, so at most one is true at a time.
     */
    public static boolean bool_digit_kbd;
    public static boolean bool_setting_kbd;
    public static boolean bool_status_kbd;
    /**
     * Static so refresh_keyboar can redraw the keys from other screens; it is reassigned by each
     * onCreateInputView, so it points at the newest inflated view.
     */
    public static CustomKeyboardview customKeyboardView;
    public static SimpleIME act;
    /**
     * Shared with the static input_text. onStartInputView and each onKey refresh it from
     * getCurrentInputConnection, and the space, delete and enter repeaters use whatever value it
     * holds when they fire.
     */
    public static InputConnection inputConnection;
    /**
     * Main-thread handler that runs the hold-to-repeat runnables of the space, delete and enter
     * buttons.
     */
    public final Handler handler = new Handler();
    /**
     * 0 means lowercase; 1 is the one-shot capital layout set by key 5001 and dropped by onKey
     * after one capital; 2 is caps lock from key 5011, kept until key 5001, key 5002 or the digit
     * button changes it. onKey commits codes 65 to 90 only while this is 1 or 2.
     */
    public int caps_lock = 0;
    public CategoryDbHelper db_handler;
    public SharedPreferences pref;
    public SharedPreferences.Editor edt;
    public View rel_keyboard;
    /**
     * Most recent repeat runnable. ACTION_UP removes just this one, so ACTION_DOWN clears the
     * whole handler before scheduling a new one.
     */
    public Runnable runnable;
    public LinearLayout iv_s_language;
    /**
     * Countdown started by startTimer on each digit press; cancelTimer treats null as no press in
     * progress and commits nothing.
     */
    public CountDownTimer cTimer = null;
    /**
     * Whole seconds left on cTimer as last written by onTick; 4 is the idle value that cancelTimer
     * restores after each release.
     */
    public int cTic = 4;
    /**
     * Layout currently shown. It is replaced by a new Keyboard on every layout swap, so the shift
     * state is kept in caps rather than in this object.
     */
    public Keyboard keyboard;
    /**
     * Click clip created from R.raw.kbd in onCreateInputView and started by set_sound after each
     * key.
     */
    public MediaPlayer mediaPlayer;
    public RelativeLayout rel_emoji;
    public TextView tv_e7, tv_e6, tv_e8, tv_e3, tv_e2, tv_e9, tv_e4, tv_e1, tv_e5;
    public LinearLayout ll_default_msg, ll_custom_kbd, ll_e1, ll_e7, ll_e8, ll_e9, ll_e5, ll_e3, ll_e4, ll_e6, ll_e2, ll_keyboard;
    public LinearLayout iv_s_setting;
    public KenBurnsView iv_bg_image;
    public ImageView iv_dark_image, iv_s_add_language, iv_show_more_setting, iv_123, iv_add_status;
    public LinearLayout ll_more_setting, ll_selected_language, ll_themes, ll_set_image, ll_set_key_icon, ll_hot_keys;
    public ListView lv_default_msg, lv_selected_language;
    public CustomPagerAdapter mCustomPagerAdapter;
    public ViewPager mViewPager;
    /**
     * Shift toggle flipped by KEYCODE_SHIFT in onKey; while it is on, any letter committed through
     * onKey's general branch is uppercased first.
     */
    private boolean caps = false;

    /**
     * Reloads the saved-message categories, highest cat_id first, into the shared AppData lists
     * and shows them in lv_default_msg. The lists are cleared first so a second open of the panel
     * does not append duplicates. Column 0 is read as the id and column 1 as the name, so the
     * table's column order matters here.
     */
    public void add_list_status_value() {
        Cursor cursor = this.db_handler.getReadableDatabase().rawQuery("select * from category order by cat_id desc", null);
        AppData.categoryNames.clear();
        AppData.categoryIds.clear();
        while (cursor.moveToNext()) {
            AppData.categoryIds.add(cursor.getInt(0));
            AppData.categoryNames.add(cursor.getString(1));
            // The adapter is rebuilt and set for each row, so one is attached only when at least
            // one row exists; after the last row it wraps the full lists.
            AppData.messageAdapter = new CategoryAdapter2(getApplicationContext(), AppData.categoryIds, AppData.categoryNames);
            this.lv_default_msg.setAdapter(AppData.messageAdapter);
        }
        cursor.close();
    }

    /**
     * Stores the new orientation as 1 for landscape or 0 for portrait, so onStartInputView can
     * later choose the matching background set, and applies that set now. Landscape reads the keys
     * ending in 2 and defaults the dark overlay to 2 percent; portrait defaults it to 0.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            // Before onCreateInputView has run, pref is still null, so this edit call throws and
            // the catch below drops the whole change, saved orientation included.
            if (this.edt == null) {
                this.edt = this.pref.edit();
            }
            switch (newConfig.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    this.edt.putInt("orientation", 1);
                    // commit writes synchronously, so the stored orientation is in place before
                    // the background is redrawn.
                    this.edt.commit();
                    set_bg_image(this.pref.getString("bg_uri2", ""), this.pref.getInt("theme_bg2", 0), this.pref.getInt("bg_color2", 0));
                    set_drak_image(this.pref.getInt("dark_bg_transparancy2", 2));
                    return;
                case Configuration.ORIENTATION_PORTRAIT:
                    this.edt.putInt("orientation", 0);
                    this.edt.commit();
                    set_bg_image(this.pref.getString("bg_uri", ""), this.pref.getInt("theme_bg", 0), this.pref.getInt("bg_color", 0));
                    set_drak_image(this.pref.getInt("dark_bg_transparancy", 0));
                    return;
                // Any other orientation value leaves both the preferences and the background
                // unchanged.
                default:
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the whole keyboard view on each call; the fields set here are used by every handler
     * and by onStartInputView.
     */
    @Override
    public View onCreateInputView() {
        // pref has to exist before the rest of this method, because the layout id, the background
        // and every handler read it.
        this.pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        this.edt = this.pref.edit();
        this.rel_keyboard = getLayoutInflater().inflate(R.layout.keyboard, null);
        customKeyboardView = this.rel_keyboard.findViewById(R.id.keyboard);
        // The stored value is a layout resource id, not a language name, and a missing key falls
        // back to R.xml.qwerty. The same key feeds set_selected_keyboard, onStartInputView and key
        // 5004.
        this.keyboard = new Keyboard(this, this.pref.getInt("selected_lang_id", R.xml.qwerty));
        customKeyboardView.setKeyboard(this.keyboard);
        // Registers this service as the listener, so onPress, onKey and onRelease below receive
        // the view's key events.
        customKeyboardView.setOnKeyboardActionListener(this);
        customKeyboardView.invalidate();
        // Database helper used by the message-list and language-list queries.
        this.db_handler = new CategoryDbHelper(getApplicationContext());
        this.ll_keyboard = this.rel_keyboard.findViewById(R.id.ll_keyboard);
        this.ll_default_msg = this.rel_keyboard.findViewById(R.id.ll_default_msg);
        this.ll_custom_kbd = this.rel_keyboard.findViewById(R.id.ll_custom_kbd);
        this.ll_more_setting = this.rel_keyboard.findViewById(R.id.ll_more_setting);
        this.ll_selected_language = this.rel_keyboard.findViewById(R.id.ll_selected_language);
        // These three wire handlers onto views inside rel_keyboard, so they must follow the
        // inflate above; the panels they toggle were looked up just before.
        init_emoji_buttons();
        init_top_menu_buttons();
        init_selected_language();
        // A recreated input view gets a new player, so the one made for the previous view is freed.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.kbd);
        // Nine placeholder pages, one per emoji tab ll_e1 to ll_e9; the count has to match the
        // nine positions that the tab handlers and change_tab_color use.
        ArrayList<String> data = new ArrayList();
        data.add(" ");
        data.add(" ");
        data.add(" ");
        data.add(" ");
        data.add(" ");
        data.add(" ");
        data.add(" ");
        data.add(" ");
        data.add(" ");
        // Must run before change_tab_color(0) below, which colors ll_e1 to ll_e9 and would hit
        // null fields otherwise.
        Initialize_Emoji_Tab_Layout(this.rel_keyboard);
        this.mCustomPagerAdapter = new CustomPagerAdapter(this, data);
        this.mViewPager = this.rel_keyboard.findViewById(R.id.pager);
        this.mViewPager.setAdapter(this.mCustomPagerAdapter);
        this.mViewPager.setCurrentItem(0);
        change_tab_color(0);
        this.iv_bg_image = this.rel_keyboard.findViewById(R.id.iv_bg_image);
        this.iv_dark_image = this.rel_keyboard.findViewById(R.id.iv_dark_image);
        // This call uses the portrait keys; onStartInputView later reapplies whichever set matches
        // the stored orientation.
        set_bg_image(this.pref.getString("bg_uri", ""), this.pref.getInt("theme_bg", 0), this.pref.getInt("bg_color", 0));
        this.iv_bg_image.setTransitionListener(new KenBurnsView.TransitionListener() {
            @Override
            public void onTransitionEnd(Transition transition) {
            }

            @Override
            public void onTransitionStart(Transition transition) {
            }
        });
        // Each pan-and-zoom move over the background lasts 3000 ms with ease-in-out pacing.
        this.iv_bg_image.setTransitionGenerator(new RandomTransitionGenerator(3000, new AccelerateDecelerateInterpolator()));
        this.iv_bg_image.resume();
        // Keeps the highlighted tab in step when the user swipes between pages instead of tapping
        // a tab.
        this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                SimpleIME.this.change_tab_color(position);
            }
        });
        // Looked up last because its handlers touch it only on click, after this method has
        // returned.
        this.rel_emoji = this.rel_keyboard.findViewById(R.id.rel_emoji);
        return this.rel_keyboard;
    }

    /**
     * Fills the selected-language list from rows with lang_selected equal to 1, without an
     * explicit order. languageNames and languageIds are cleared as well but not refilled here. A
     * fresh adapter is built on each call and also kept in the static field for outside refreshes.
     */
    public void show_selecte_langauage_dialog() {
        AppData.selectedLanguages.clear();
        AppData.languageNames.clear();
        AppData.languageIds.clear();
        Cursor c = this.db_handler.getReadableDatabase().rawQuery("select lang_name from language where lang_selected=1", null);
        while (c.moveToNext()) {
            AppData.selectedLanguages.add(c.getString(0));
        }
        c.close();
        selected_langauge_adapter = new LanguageAdapter(getApplicationContext(), AppData.selectedLanguages);
        this.lv_selected_language.setAdapter(selected_langauge_adapter);
    }

    /**
     * Character.toChars returns one char for a code point up to 0xFFFF and a surrogate pair above
     * it, so 9996 gives a one-char string and 128512 a two-char string; an invalid code point
     * throws IllegalArgumentException.
     */
    public static String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    /**
     * Commits through the static connection with cursor position 1, leaving the cursor just after
     * the new text; it relies on onStartInputView or onKey having set the connection.
     */
    public static void input_text(String text) {
        inputConnection.commitText(text, 1);
    }

    /**
     * Plays the system key sound for the code through AudioManager whether or not the sound
     * preference is on; set_sound adds the media clip on top of it.
     */
    private void playClick(int keyCode) {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Newline (10) plays the return sound like done, and space is 32.
        switch (keyCode) {
            case Keyboard.KEYCODE_DELETE:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_DELETE);
                return;
            case Keyboard.KEYCODE_DONE:
            case 10:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_RETURN);
                return;
            case 32:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_SPACEBAR);
                return;
            default:
                audioManager.playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
                return;
        }
    }

    /**
     * Static so other screens can force a redraw; the null check covers calls made before any
     * input view exists, and invalidateAllKeys redraws every key as well as the view.
     */
    public static void refresh_keyboar() {
        if (customKeyboardView != null) {
            customKeyboardView.invalidate();
            customKeyboardView.invalidateAllKeys();
        }
    }

    /**
     * Redraws the message list from the shared AppData lists once add_list_status_value has built
     * its adapter.
     */
    public static void refresh_message_adapter() {
        if (AppData.messageAdapter != null) {
            AppData.messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the selected-language list once show_selecte_langauage_dialog has built its adapter.
     */
    public static void refresh_selected_language_adapter() {
        if (selected_langauge_adapter != null) {
            selected_langauge_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds the nine tab views and their labels; tapping tab ll_eN shows page N-1, so ll_e1 opens
     * page 0 and ll_e9 page 8. The font is loaded from assets once per call and shared by all nine
     * labels, each showing one code point built by getEmojiByUnicode.
     */
    public void Initialize_Emoji_Tab_Layout(View rel_keyboard) {
        this.ll_e1 = rel_keyboard.findViewById(R.id.ll_e1);
        this.ll_e2 = rel_keyboard.findViewById(R.id.ll_e2);
        this.ll_e3 = rel_keyboard.findViewById(R.id.ll_e3);
        this.ll_e4 = rel_keyboard.findViewById(R.id.ll_e4);
        this.ll_e5 = rel_keyboard.findViewById(R.id.ll_e5);
        this.ll_e6 = rel_keyboard.findViewById(R.id.ll_e6);
        this.ll_e7 = rel_keyboard.findViewById(R.id.ll_e7);
        this.ll_e8 = rel_keyboard.findViewById(R.id.ll_e8);
        this.ll_e9 = rel_keyboard.findViewById(R.id.ll_e9);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TAU_BHON.TTF");
        this.tv_e1 = rel_keyboard.findViewById(R.id.tv_e1);
        this.tv_e1.setTypeface(font);
        this.tv_e1.setText(getEmojiByUnicode(128512));
        this.tv_e2 = rel_keyboard.findViewById(R.id.tv_e2);
        this.tv_e2.setTypeface(font);
        this.tv_e2.setText(getEmojiByUnicode(128154));
        this.tv_e3 = rel_keyboard.findViewById(R.id.tv_e3);
        this.tv_e3.setTypeface(font);
        this.tv_e3.setText(getEmojiByUnicode(9996));
        this.tv_e4 = rel_keyboard.findViewById(R.id.tv_e4);
        this.tv_e4.setTypeface(font);
        this.tv_e4.setText(getEmojiByUnicode(128041));
        this.tv_e5 = rel_keyboard.findViewById(R.id.tv_e5);
        this.tv_e5.setTypeface(font);
        this.tv_e5.setText(getEmojiByUnicode(127817));
        this.tv_e6 = rel_keyboard.findViewById(R.id.tv_e6);
        this.tv_e6.setTypeface(font);
        this.tv_e6.setText(getEmojiByUnicode(127968));
        this.tv_e7 = rel_keyboard.findViewById(R.id.tv_e7);
        this.tv_e7.setTypeface(font);
        this.tv_e7.setText(getEmojiByUnicode(127876));
        this.tv_e8 = rel_keyboard.findViewById(R.id.tv_e8);
        this.tv_e8.setTypeface(font);
        this.tv_e8.setText(getEmojiByUnicode(128092));
        this.tv_e9 = rel_keyboard.findViewById(R.id.tv_e9);
        this.tv_e9.setTypeface(font);
        this.tv_e9.setText(getEmojiByUnicode(128245));
        this.ll_e1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(0);
            }
        });
        this.ll_e2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(1);
            }
        });
        this.ll_e3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(2);
            }
        });
        this.ll_e4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(3);
            }
        });
        this.ll_e5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(4);
            }
        });
        this.ll_e6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(5);
            }
        });
        this.ll_e7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(6);
            }
        });
        this.ll_e8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(7);
            }
        });
        this.ll_e9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.mViewPager.setCurrentItem(8);
            }
        });
    }

    // A long press on a digit key commits its hot-key text, a short press the digit itself.
    public void cancelTimer(int primaryCode) {
        // With no timer, as on a release without a matching press, nothing is committed. Otherwise
        // cTic decides: 1 or less commits the text stored under "ed" plus the digit, 2 or more
        // commits the digit itself, and the two tests never both pass.
        try {
            if (this.cTimer != null) {
                if (this.cTic <= 1) {
                    // Example: key 5 has code 53; when the last tick wrote 1, the release commits
                    // the preference "ed5", which is empty if no hot key was saved.
                    if (primaryCode == 48) {
                        inputConnection.commitText(this.pref.getString("ed0", ""), 1);
                    }
                    if (primaryCode == 49) {
                        inputConnection.commitText(this.pref.getString("ed1", ""), 1);
                    }
                    if (primaryCode == 50) {
                        inputConnection.commitText(this.pref.getString("ed2", ""), 1);
                    }
                    if (primaryCode == 51) {
                        inputConnection.commitText(this.pref.getString("ed3", ""), 1);
                    }
                    if (primaryCode == 52) {
                        inputConnection.commitText(this.pref.getString("ed4", ""), 1);
                    }
                    if (primaryCode == 53) {
                        inputConnection.commitText(this.pref.getString("ed5", ""), 1);
                    }
                    if (primaryCode == 54) {
                        inputConnection.commitText(this.pref.getString("ed6", ""), 1);
                    }
                    if (primaryCode == 55) {
                        inputConnection.commitText(this.pref.getString("ed7", ""), 1);
                    }
                    if (primaryCode == 56) {
                        inputConnection.commitText(this.pref.getString("ed8", ""), 1);
                    }
                    if (primaryCode == 57) {
                        inputConnection.commitText(this.pref.getString("ed9", ""), 1);
                    }
                }
                // Example: a tap released before the first tick still sees the idle 4, so (char)
                // 53 commits "5".
                if (this.cTic >= 2) {
                    inputConnection.commitText(String.valueOf((char) primaryCode), 1);
                }
                // Resetting to 4 and cancelling put the next digit press back in the idle state,
                // and a later tick of this timer can no longer overwrite cTic.
                this.cTic = 4;
                this.cTimer.cancel();
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Colors exactly one tab with emoji_selected and the other eight with emoji_unselected; a
     * position outside 0 to 8 leaves all nine unchanged. Both colors are read from resources on
     * each call.
     */
    public void change_tab_color(int position) {
        int emoji_selected = getApplicationContext().getResources().getColor(R.color.emoji_selected);
        int emoji_unselected = getApplicationContext().getResources().getColor(R.color.emoji_unselected);
        if (position == 0) {
            this.ll_e1.setBackgroundColor(emoji_selected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 1) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_selected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 2) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_selected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 3) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_selected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 4) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_selected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 5) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_selected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 6) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_selected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 7) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_selected);
            this.ll_e9.setBackgroundColor(emoji_unselected);
        }
        if (position == 8) {
            this.ll_e1.setBackgroundColor(emoji_unselected);
            this.ll_e2.setBackgroundColor(emoji_unselected);
            this.ll_e3.setBackgroundColor(emoji_unselected);
            this.ll_e4.setBackgroundColor(emoji_unselected);
            this.ll_e5.setBackgroundColor(emoji_unselected);
            this.ll_e6.setBackgroundColor(emoji_unselected);
            this.ll_e7.setBackgroundColor(emoji_unselected);
            this.ll_e8.setBackgroundColor(emoji_unselected);
            this.ll_e9.setBackgroundColor(emoji_selected);
        }
    }

    /**
     * Turns off the popup preview for the whole keyboard view, not only for this key; onPress
     * calls it for every layout or action key before swapping layouts.
     */
    public void handle_preview_disable(int primarycode) {
        customKeyboardView.setPreviewEnabled(false);
    }

    /**
     * Turns the preview back on; onPress uses it for ordinary keys while the preview preference is
     * set.
     */
    public void handle_preview_enable(int primarycode) {
        customKeyboardView.setPreviewEnabled(true);
    }

    /**
     * Wires the return-to-letters button of the emoji panel and the hold-to-repeat space, delete
     * and enter buttons.
     */
    public void init_emoji_buttons() {
        // Returns from the emoji panel: all three flags off, the 123 icon reset, the key area
        // shown and the saved layout reloaded, which also replaces any symbol or capital layout.
        this.rel_keyboard.findViewById(R.id.iv_kbd).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.iv_123.setImageResource(R.mipmap.iv_km_123);
                SimpleIME.bool_status_kbd = false;
                SimpleIME.bool_digit_kbd = false;
                SimpleIME.bool_setting_kbd = false;
                SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_custom_kbd.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                SimpleIME.this.rel_emoji.setVisibility(View.GONE);
                SimpleIME.this.set_selected_keyboard();
            }
        });
        // Space, delete and enter repeat every 100 ms while held down, after the platform's
        // key-repeat timeout.
        this.rel_keyboard.findViewById(R.id.iv_space).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Commits one space at once, then repeats after the key-repeat timeout
                        // and every 100 ms until ACTION_UP or ACTION_CANCEL removes it. The
                        // space, delete and enter keys share the handler, so a new press also
                        // stops the repeat of any key still held.
                        SimpleIME.this.runnable = new Runnable() {
                            @Override
                            public void run() {
                                SimpleIME.inputConnection.commitText(" ", 1);
                                SimpleIME.this.handler.postDelayed(this, 100);
                            }
                        };
                        // run() commits the first space and posts itself for 100 ms; the next line
                        // clears that post, so the first repeat waits the full key-repeat timeout
                        // instead.
                        SimpleIME.this.runnable.run();
                        SimpleIME.this.handler.removeCallbacksAndMessages(null);
                        SimpleIME.this.handler.postDelayed(SimpleIME.this.runnable, ViewConfiguration.getKeyRepeatTimeout());
                        // Returning true claims the gesture, so the later UP or CANCEL reaches
                        // this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        SimpleIME.this.handler.removeCallbacks(SimpleIME.this.runnable);
                        return true;
                    default:
                        // Moves and other actions are not consumed and leave the repeat as it is.
                        return false;
                }
            }
        });
        // Same hold-to-repeat pattern as space, applying onKey's deletion rule on each run.
        this.rel_keyboard.findViewById(R.id.iv_delete).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        SimpleIME.this.runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Reads one char before the cursor; its kind decides whether one
                                // or two chars are removed, as described in onKey.
                                String textBeforeCursor = (String) SimpleIME.inputConnection.getTextBeforeCursor(1, 0);
                                if (!textBeforeCursor.isEmpty()) {
                                    char first = textBeforeCursor.charAt(0);
                                    if (Character.isUnicodeIdentifierStart(first) || Character.getDirectionality(first) != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                                        SimpleIME.inputConnection.deleteSurroundingText(1, 0);
                                    } else {
                                        SimpleIME.inputConnection.deleteSurroundingText(2, 0);
                                    }
                                }
                                // Reposts even when nothing was deleted, so holding at the start
                                // of a field keeps polling every 100 ms until release.
                                SimpleIME.this.handler.postDelayed(this, 100);
                            }
                        };
                        SimpleIME.this.runnable.run();
                        SimpleIME.this.handler.removeCallbacksAndMessages(null);
                        SimpleIME.this.handler.postDelayed(SimpleIME.this.runnable, ViewConfiguration.getKeyRepeatTimeout());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        SimpleIME.this.handler.removeCallbacks(SimpleIME.this.runnable);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.rel_keyboard.findViewById(R.id.iv_enter).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Same hold-to-repeat pattern as space; the runnable re-reads the editor's
                        // options on each run.
                        SimpleIME.this.runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Same action rule as the enter key in onKey, repeated every 100
                                // ms while held, after the key-repeat timeout.
                                switch (SimpleIME.this.getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION) {
                                    case EditorInfo.IME_ACTION_GO:
                                    case EditorInfo.IME_ACTION_SEARCH:
                                    case EditorInfo.IME_ACTION_SEND:
                                        SimpleIME.this.sendDefaultEditorAction(true);
                                        break;
                                    default:
                                        // Only the down event is sent, with no matching up event.
                                        SimpleIME.inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                                        break;
                                }
                                SimpleIME.this.handler.postDelayed(this, 100);
                            }
                        };
                        SimpleIME.this.runnable.run();
                        SimpleIME.this.handler.removeCallbacksAndMessages(null);
                        SimpleIME.this.handler.postDelayed(SimpleIME.this.runnable, ViewConfiguration.getKeyRepeatTimeout());
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        SimpleIME.this.handler.removeCallbacks(SimpleIME.this.runnable);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Wires the language-list panel: its add button opens the Languages screen, and its back
     * button reloads the saved layout and swaps the list for the settings panel.
     */
    public void init_selected_language() {
        this.lv_selected_language = this.rel_keyboard.findViewById(R.id.lv_selected_language);
        this.iv_show_more_setting = this.rel_keyboard.findViewById(R.id.iv_show_more_setting);
        this.iv_s_add_language = this.rel_keyboard.findViewById(R.id.iv_s_add_languages);
        this.iv_s_add_language.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), Languages.class);
            }
        });
        this.iv_show_more_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.set_selected_keyboard();
                SimpleIME.this.ll_selected_language.setVisibility(View.GONE);
                SimpleIME.this.ll_more_setting.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Looks up the toolbar and settings-panel views and gives each a click handler. The emoji,
     * digits, messages and settings buttons switch which panels are visible and keep the three
     * static flags in step; the others open screens through AppData.openActivity with the
     * application context.
     */
    public void init_top_menu_buttons() {
        this.iv_123 = this.rel_keyboard.findViewById(R.id.iv_123);
        this.lv_default_msg = this.rel_keyboard.findViewById(R.id.lv_default_msg);
        this.iv_add_status = this.rel_keyboard.findViewById(R.id.iv_add_msg);
        this.iv_s_setting = this.rel_keyboard.findViewById(R.id.iv_s_setting);
        this.iv_s_language = this.rel_keyboard.findViewById(R.id.iv_s_language);
        this.ll_hot_keys = this.rel_keyboard.findViewById(R.id.ll_hot_keys);
        this.ll_themes = this.rel_keyboard.findViewById(R.id.ll_themes);
        this.ll_set_image = this.rel_keyboard.findViewById(R.id.ll_set_image);
        this.ll_set_key_icon = this.rel_keyboard.findViewById(R.id.ll_set_icon);
        this.iv_add_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), AddStatus.class);
            }
        });
        // Asks the input method manager to toggle the soft input with SHOW_FORCED, which hides
        // this keyboard while it is showing.
        this.rel_keyboard.findViewById(R.id.iv_keyboard).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) SimpleIME.this.getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        // Shows the emoji panel alone, hiding the key area and the other panels, and clears all
        // three flags.
        this.rel_keyboard.findViewById(R.id.iv_emoji).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.rel_emoji.setVisibility(View.VISIBLE);
                SimpleIME.bool_setting_kbd = false;
                SimpleIME.bool_digit_kbd = false;
                SimpleIME.bool_status_kbd = false;
                SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                SimpleIME.this.ll_custom_kbd.setVisibility(View.GONE);
                SimpleIME.this.ll_keyboard.setVisibility(View.GONE);
            }
        });
        // Toggles between the 123 layout and the saved layout. caps_lock is reset to 0 either way,
        // so a pending one-shot capital from key 5001 does not carry over.
        this.rel_keyboard.findViewById(R.id.iv_digit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.bool_setting_kbd = false;
                SimpleIME.bool_status_kbd = false;
                SimpleIME.this.caps_lock = 0;
                if (!SimpleIME.bool_digit_kbd) {
                    SimpleIME.bool_digit_kbd = true;
                    SimpleIME.this.iv_123.setImageResource(R.mipmap.iv_km_123_2);
                    // The 123 layout is R.xml.qwerty_123 whatever language is saved.
                    SimpleIME.this.keyboard = new Keyboard(SimpleIME.this.getApplicationContext(), R.xml.qwerty_123);
                    SimpleIME.customKeyboardView.setKeyboard(SimpleIME.this.keyboard);
                    SimpleIME.customKeyboardView.invalidate();
                } else {
                    SimpleIME.this.iv_123.setImageResource(R.mipmap.iv_km_123);
                    SimpleIME.bool_digit_kbd = false;
                    SimpleIME.bool_status_kbd = false;
                    SimpleIME.bool_setting_kbd = false;
                    SimpleIME.this.set_selected_keyboard();
                }
                SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                SimpleIME.this.ll_custom_kbd.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                SimpleIME.this.rel_emoji.setVisibility(View.GONE);
            }
        });
        // Toggles the message list. The first tap hides the key rows, shows ll_default_msg and
        // reloads it from the database; a second tap restores the key rows without reloading the
        // layout.
        this.rel_keyboard.findViewById(R.id.iv_status).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.iv_123.setImageResource(R.mipmap.iv_km_123);
                SimpleIME.bool_setting_kbd = false;
                SimpleIME.bool_digit_kbd = false;
                if (SimpleIME.bool_status_kbd) {
                    SimpleIME.bool_status_kbd = false;
                    SimpleIME.bool_setting_kbd = false;
                    SimpleIME.bool_digit_kbd = false;
                    SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                    SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                    SimpleIME.this.ll_custom_kbd.setVisibility(View.VISIBLE);
                    SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                    SimpleIME.this.rel_emoji.setVisibility(View.GONE);
                    return;
                }
                SimpleIME.bool_status_kbd = true;
                SimpleIME.this.ll_default_msg.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                SimpleIME.this.ll_custom_kbd.setVisibility(View.GONE);
                SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                SimpleIME.this.rel_emoji.setVisibility(View.GONE);
                SimpleIME.this.add_list_status_value();
            }
        });
        // Toggles the settings panel the same way; closing it also reloads the saved layout, while
        // opening it leaves the current layout in place.
        this.rel_keyboard.findViewById(R.id.iv_more_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.iv_123.setImageResource(R.mipmap.iv_km_123);
                SimpleIME.bool_status_kbd = false;
                SimpleIME.bool_digit_kbd = false;
                if (SimpleIME.bool_setting_kbd) {
                    SimpleIME.bool_setting_kbd = false;
                    SimpleIME.bool_status_kbd = false;
                    SimpleIME.bool_digit_kbd = false;
                    SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                    SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                    SimpleIME.this.ll_custom_kbd.setVisibility(View.VISIBLE);
                    SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                    SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                    SimpleIME.this.rel_emoji.setVisibility(View.GONE);
                    SimpleIME.this.set_selected_keyboard();
                    return;
                }
                SimpleIME.bool_setting_kbd = true;
                SimpleIME.this.ll_more_setting.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_custom_kbd.setVisibility(View.GONE);
                SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                SimpleIME.this.rel_emoji.setVisibility(View.GONE);
            }
        });
        // Resets the panels to the plain key area and clears the flags, then opens the Theme
        // screen.
        this.rel_keyboard.findViewById(R.id.iv_theme).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.iv_123.setImageResource(R.mipmap.iv_km_123);
                SimpleIME.bool_status_kbd = false;
                SimpleIME.bool_digit_kbd = false;
                SimpleIME.bool_setting_kbd = false;
                SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                SimpleIME.this.ll_keyboard.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_custom_kbd.setVisibility(View.VISIBLE);
                SimpleIME.this.ll_default_msg.setVisibility(View.GONE);
                SimpleIME.this.rel_emoji.setVisibility(View.GONE);
                AppData.openActivity(SimpleIME.this.getApplicationContext(), Theme.class);
            }
        });
        // This button and the two after it open a screen and leave the panels and flags as they
        // are.
        this.rel_keyboard.findViewById(R.id.iv_voice_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), VoiceSearch.class);
            }
        });
        this.rel_keyboard.findViewById(R.id.iv_google_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), GoogleSearch.class);
            }
        });
        this.rel_keyboard.findViewById(R.id.iv_home_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), MainPage.class);
            }
        });
        // Opens the same MainPage screen as iv_home_setting.
        this.iv_s_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), MainPage.class);
            }
        });
        // Swaps the settings panel for the selected-language list and refills that list from the
        // database.
        this.iv_s_language.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleIME.this.ll_more_setting.setVisibility(View.GONE);
                SimpleIME.this.ll_selected_language.setVisibility(View.VISIBLE);
                SimpleIME.this.show_selecte_langauage_dialog();
            }
        });
        // This row and the three after it each open one screen from the settings panel.
        this.ll_hot_keys.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), HotKeys.class);
            }
        });
        this.ll_themes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), Theme.class);
            }
        });
        this.ll_set_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), Photo.class);
            }
        });
        this.ll_set_key_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(SimpleIME.this.getApplicationContext(), KeyIcon.class);
            }
        });
    }

    /**
     * Returns true when each char passes Character.isLetterOrDigit, so "ab12" gives true, "a b"
     * false and the empty string true. Chars are tested one at a time, so a surrogate pair fails
     * at its first half.
     */
    public boolean isAlphanumeric(String s) {
        for (char ch : s.toCharArray()) {
            if (!Character.isLetterOrDigit(ch)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles a finished key press after onPress has swapped any layout. Delete, done and shift
     * are handled by their codes; other codes below 5001 except digits are committed as one char.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // For 6001, done and delete, a failure while turning off the preview, for example before
        // the view exists, ends the key with no input, sound or vibration.
        if (primaryCode == 6001 || primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_DELETE) {
            try {
                handle_preview_disable(primaryCode);
            } catch (Exception e) {
                return;
            }
        }
        // Refetched on each key so commits go to the editor that is current now, not the one seen
        // when the view started.
        inputConnection = getCurrentInputConnection();
        playClick(primaryCode);
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handle_preview_disable(primaryCode);
            // getTextBeforeCursor(1, 0) asks for one char with no styling.
            String textBeforeCursor = (String) inputConnection.getTextBeforeCursor(1, 0);
            if (!textBeforeCursor.isEmpty()) {
                char first = textBeforeCursor.charAt(0);
                // Letters, and characters whose directionality is not left-to-right, such as
                // digits or spaces, are removed one char at a time. The other left-to-right chars
                // take two chars. These include the low surrogate that ends a code point above
                // 0xFFFF, so the whole surrogate pair goes. When there is no text before the
                // cursor, nothing is deleted.
                if (Character.isUnicodeIdentifierStart(first) || Character.getDirectionality(first) != Character.DIRECTIONALITY_LEFT_TO_RIGHT) {
                    inputConnection.deleteSurroundingText(1, 0);
                } else {
                    inputConnection.deleteSurroundingText(2, 0);
                }
            }
        } else if (primaryCode == Keyboard.KEYCODE_DONE) {
            handle_preview_disable(primaryCode);
            // GO, SEARCH and SEND run the editor's own action. Every other action, DONE
            // included, gets a KEYCODE_ENTER down event.
            switch (getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION) {
                case EditorInfo.IME_ACTION_GO:
                case EditorInfo.IME_ACTION_SEARCH:
                case EditorInfo.IME_ACTION_SEND:
                    sendDefaultEditorAction(true);
                    break;
                default:
                    inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    break;
            }
        } else if (primaryCode != Keyboard.KEYCODE_SHIFT) {
            // Layout codes never reach a commit because of the range test below, so this cast
            // matters only for codes under 5001.
            char code = (char) primaryCode;
            if (Character.isLetter(code) && this.caps) {
                code = Character.toUpperCase(code);
            }
            // Digits are committed on release by cancelTimer. Layout keys (5001 and up) only
            // switch the layout in onPress.
            if ((primaryCode < 48 || primaryCode > 57) && primaryCode < 5001) {
                // Example with caps_lock 0: code 97 commits "a", or "A" while caps is on, but code
                // 65 commits nothing, since codes 65 to 90 are committed only under caps_lock 1 or
                // 2.
                if (primaryCode < 65 || primaryCode > 90) {
                    inputConnection.commitText(String.valueOf(code), 1);
                } else if (this.caps_lock == 1) {
                    inputConnection.commitText(String.valueOf(code), 1);
                    // One-shot capital: after one capital the layout falls back to R.xml.qwerty,
                    // not to the saved layout, and caps_lock returns to 0.
                    set_kbd_onpress(R.xml.qwerty);
                    this.caps_lock = 0;
                } else if (this.caps_lock == 2) {
                    // Caps lock keeps the capital layout, so capitals keep coming until another
                    // layout key is pressed.
                    inputConnection.commitText(String.valueOf(code), 1);
                }
            }
        } else {
            // Shift only flips caps and redraws the keys. Letters are uppercased from caps
            // just before they are committed.
            handle_preview_disable(primaryCode);
            this.caps = !this.caps;
            // setShifted marks only the current Keyboard; a later layout swap builds an unshifted
            // one while caps keeps its value.
            this.keyboard.setShifted(this.caps);
            customKeyboardView.invalidateAllKeys();
        }
        // Vibration and the media clip run for each key that gets here, shift included, and each
        // checks its own preference.
        set_viberation();
        set_sound();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Every long press is reported as handled. KEYCODE_META_LEFT is the only code that also
        // shows a toast.
        if (keyCode != KeyEvent.KEYCODE_META_LEFT) {
            return true;
        }
        Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Runs when a key goes down, before onKey, and picks a layout by code: 5001 one-shot capitals,
     * 5002 lowercase, 5011 caps lock, 5004 the saved layout, 5003 and 5006 the first symbol
     * layout, 5005 the second, and 5007 to 5010 and 6011 to 6044 one fixed XML layout each. 6001,
     * done and delete only turn the preview off; any code not listed follows the preview
     * preference, which defaults to on.
     */
    @Override
    public void onPress(int primaryCode) {
        if ((primaryCode == 6001 || primaryCode == Keyboard.KEYCODE_DONE) || primaryCode == Keyboard.KEYCODE_DELETE) {
            handle_preview_disable(primaryCode);
        } else if (primaryCode == 5001) {
            // caps_lock is set here and read by onKey for the letter typed on the new layout.
            this.caps_lock = 1;
            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.eng_qwerty_captial);
        } else if (primaryCode == 5002) {
            this.caps_lock = 0;
            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.qwerty);
        } else if (primaryCode == 5011) {
            this.caps_lock = 2;
            handle_preview_disable(primaryCode);
            set_kbd_onpress(R.xml.eng_qwert_cap_lock);
        } else if (primaryCode != 5004) {
            if (primaryCode == 5005) {
                handle_preview_disable(primaryCode);
                set_kbd_onpress(R.xml.sym_qwerty2);
            } else if (primaryCode != 5003 && primaryCode != 5006) {
                if (primaryCode == 5007) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.hindi_qwerty1);
                } else if (primaryCode == 5008) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.hindi_qwerty2);
                } else if (primaryCode == 5009) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.guj_qwerty2);
                } else if (primaryCode == 5010) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.guj_qwerty1);
                } else if (primaryCode == 6011) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.hindi2);
                } else if (primaryCode == 6012) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.hindi1);
                } else if (primaryCode == 6013) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.gujarati2);
                } else if (primaryCode == 6014) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.gujarati1);
                } else if (primaryCode == 6015) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.urdu2);
                } else if (primaryCode == 6016) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.urdu1);
                } else if (primaryCode == 6017) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.bulgarian2);
                } else if (primaryCode == 6018) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.bulgarian1);
                } else if (primaryCode == 6019) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.georgian2);
                } else if (primaryCode == 6020) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.georgian1);
                } else if (primaryCode == 6021) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.greek2);
                } else if (primaryCode == 6022) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.greek1);
                } else if (primaryCode == 6023) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.japanese2);
                } else if (primaryCode == 6024) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.japanese1);
                } else if (primaryCode == 6025) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.korean2);
                } else if (primaryCode == 6026) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.korean1);
                } else if (primaryCode == 6027) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.norwegian2);
                } else if (primaryCode == 6028) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.norwegian1);
                } else if (primaryCode == 6029) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.russian2);
                } else if (primaryCode == 6030) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.russian1);
                } else if (primaryCode == 6031) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.serbian2);
                } else if (primaryCode == 6032) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.serbian1);
                } else if (primaryCode == 6033) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.swedish2);
                } else if (primaryCode == 6034) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.swedish1);
                } else if (primaryCode == 6035) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.thai2);
                } else if (primaryCode == 6036) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.thai1);
                } else if (primaryCode == 6037) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.turkish2);
                } else if (primaryCode == 6038) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.turkish1);
                } else if (primaryCode == 6039) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.ukrainian2);
                } else if (primaryCode == 6040) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.ukrainian1);
                } else if (primaryCode == 6041) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.azerty2);
                } else if (primaryCode == 6042) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.azerty1);
                } else if (primaryCode == 6043) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.qwertzy2);
                } else if (primaryCode == 6044) {
                    handle_preview_disable(primaryCode);
                    set_kbd_onpress(R.xml.qwertzy1);
                } else {
                    // Ordinary keys, digits and letters included, get the popup preview unless the
                    // preview preference is off.
                    if (this.pref.getBoolean("preview", true)) {
                        handle_preview_enable(primaryCode);
                    } else {
                        handle_preview_disable(primaryCode);
                    }
                }
            } else {
                handle_preview_disable(primaryCode);
                set_kbd_onpress(R.xml.sym_qwerty1);
            }
        } else {
            handle_preview_disable(primaryCode);
            set_kbd_onpress(this.pref.getInt("selected_lang_id", R.xml.qwerty));
        }
        // Digits start the hold timer after the preview is set; onRelease reads it to choose
        // between the digit and the hot-key text.
        if (primaryCode >= 48 && primaryCode <= 57) {
            startTimer();
        }
    }

    /**
     * Only digits need release handling; other keys are finished by onPress and onKey.
     */
    @Override
    public void onRelease(int primaryCode) {
        if (primaryCode >= 48 && primaryCode <= 57) {
            cancelTimer(primaryCode);
        }
    }

    /**
     * Runs each time an editor starts with this keyboard. It resets every panel to the plain key
     * area, reloads the saved layout and applies the background set for the orientation stored by
     * onConfigurationChanged. The panel lines sit outside the try, so they need onCreateInputView
     * to have run first.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        inputConnection = getCurrentInputConnection();
        bool_status_kbd = false;
        bool_digit_kbd = false;
        bool_setting_kbd = false;
        this.ll_more_setting.setVisibility(View.GONE);
        this.ll_keyboard.setVisibility(View.VISIBLE);
        this.ll_custom_kbd.setVisibility(View.VISIBLE);
        this.ll_default_msg.setVisibility(View.GONE);
        this.rel_emoji.setVisibility(View.GONE);
        try {
            // The saved layout replaces any symbol, digit or capital layout left from the previous
            // field.
            set_kbd_onpress(this.pref.getInt("selected_lang_id", R.xml.qwerty));
            // 0, also the default, means portrait and selects the keys without a suffix; any other
            // value selects the keys ending in 2.
            if (this.pref.getInt("orientation", 0) == 0) {
                set_bg_image(this.pref.getString("bg_uri", ""), this.pref.getInt("theme_bg", 0), this.pref.getInt("bg_color", 0));
                set_drak_image(this.pref.getInt("dark_bg_transparancy", 0));
            } else {
                set_bg_image(this.pref.getString("bg_uri2", ""), this.pref.getInt("theme_bg2", 0), this.pref.getInt("bg_color2", 0));
                set_drak_image(this.pref.getInt("dark_bg_transparancy2", 2));
            }
            refresh_keyboar();
        } catch (Exception e) {
        }
    }

    /**
     * Keys that send text instead of a code land here, and nothing is committed for them.
     */
    @Override
    public void onText(CharSequence charSequence) {
    }

    /**
     * Picks one background source in order: a positive theme id loads uri through Glide with that
     * drawable as error fallback; otherwise a nonzero colour fills the view; otherwise an empty
     * uri shows R.mipmap.bg2; otherwise uri loads with bg2 as fallback. A colour of 0 counts as
     * unset, so fully transparent black cannot be chosen.
     */
    public void set_bg_image(String uri, int background_id, int colour) {
        // Clears a background drawable left by an earlier call; Glide draws into the image rather
        // than the background, so without this an old default could stay behind.
        this.iv_bg_image.setBackgroundResource(0);
        if (background_id > 0) {
            Glide.with(getApplicationContext()).load(Uri.parse(uri)).error(background_id).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.iv_bg_image);
            this.iv_bg_image.invalidate();
        } else if (colour != 0) {
            this.iv_bg_image.setBackgroundResource(0);
            this.iv_bg_image.setBackgroundColor(colour);
        } else if (uri.equals("")) {
            this.iv_bg_image.setBackgroundResource(R.mipmap.bg2);
        } else {
            Glide.with(getApplicationContext()).load(Uri.parse(uri)).error(R.mipmap.bg2).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.iv_bg_image);
        }
    }

    /**
     * progress is a percentage, so 40 becomes alpha 0.4 and 0 leaves the overlay fully transparent
     * though still visible.
     */
    public void set_drak_image(int progress) {
        this.iv_dark_image.setVisibility(View.VISIBLE);
        this.iv_dark_image.setAlpha(progress / 100.0f);
    }

    /**
     * Builds the layout with the service context and shows it; the new Keyboard starts unshifted.
     * Used by onPress, onKey and onStartInputView.
     */
    public void set_kbd_onpress(int layout) {
        this.keyboard = new Keyboard(this, layout);
        customKeyboardView.setKeyboard(this.keyboard);
        customKeyboardView.invalidate();
    }

    /**
     * Same as set_kbd_onpress for the saved layout id, built with the application context; the
     * panel buttons call it when they return to plain typing.
     */
    public void set_selected_keyboard() {
        this.keyboard = new Keyboard(getApplicationContext(), this.pref.getInt("selected_lang_id", R.xml.qwerty));
        customKeyboardView.setKeyboard(this.keyboard);
        customKeyboardView.invalidate();
    }

    public void set_sound() {
        // The preference defaults to on; the clip plays in addition to the system sound from
        // playClick.
        if (this.pref.getBoolean("sound", true)) {
            this.mediaPlayer.start();
        }
    }

    /**
     * A 50 ms buzz. From API 26 it uses a VibrationEffect with the default amplitude. Older
     * releases take the plain duration.
     */
    public void set_viberation() {
        // The viberation preference defaults to on, and the vibrator service is looked up again on
        // each key.
        if (this.pref.getBoolean("viberation", true)) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(50);
            }
        }
    }

    /**
     * Starts a 3000 ms countdown with 1000 ms ticks for the digit just pressed, replacing cTimer;
     * onFinish does nothing, so cTic keeps its last tick value until cancelTimer resets it.
     */
    public void startTimer() {
        this.cTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 2999 ms gives 2 and 1999 ms gives 1, and % 60
                // leaves such small values unchanged.
                SimpleIME.this.cTic = ((int) (millisUntilFinished / 1000)) % 60;
            }

            @Override
            public void onFinish() {
            }
        };
        this.cTimer.start();
    }

    /**
     * Swipe gestures reported by the view do nothing here.
     */
    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }
}
