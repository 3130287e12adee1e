/*
 * Drives the language, status, hot key and search screens through their views and checks what they
 * store or start. Language choices go to the language table behind CategoryDbHelper and to
 * AppData; the keyboard's language panel then lists them and switches the layout. Statuses fill
 * AddStatus.lv_status, and hot keys go to preferences under keys ed0 to ed9. The search screens
 * start a view intent whose data is SEARCH followed by the percent-encoded query. Toasts are read
 * through ShadowToast.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.AppData;
import app.db.CategoryDbHelper;

@RunWith(RobolectricTestRunner.class)
public class TextScreensTest {
    private static final String SEARCH = "https://keyboard-policy.example/2020/12/privacy-policy-for-my-photo-keyboard.html/search?q=";

    /**
     * Builds a fresh row with no recycled view, so a row fetched after clicks shows the state at
     * that moment. Clicking the row works only because the adapter puts a click listener on each
     * row, which these tests rely on.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Takes the intents from the application's shadow rather than from one activity's.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chosenLanguagesAreSavedAndTheKeyboardPanelListsAndSwitchesToThem() throws Exception {
        Ime.splash();
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        ListView list = screen.lv_languages;
        // Positions come from AppData.languageNames, so the test follows that list's order.
        int russian = AppData.languageNames.indexOf("Russian");
        int greek = AppData.languageNames.indexOf("Greek");
        row(list, russian).performClick();
        row(list, greek).performClick();
        // Row 0 starts selected, so this click clears it; the panel later holds just Greek and
        // Russian.
        row(list, 0).performClick();
        ImageView mark = row(list, russian).findViewById(R.id.iv_lang_selected);
        // getCreatedFromResId tells which resource the mark was drawn from; iv_r_select marks a
        // selected row.
        assertEquals(R.mipmap.iv_r_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
        screen.ll_save.performClick();
        assertEquals("Save language Successfully", ShadowToast.getTextOfLatestToast());

        Ime ime = new Ime(EditorInfo.IME_ACTION_DONE);
        // Opens the settings panel, then the language panel, inside the keyboard's own views.
        ime.view(R.id.iv_more_setting).performClick();
        ime.view(R.id.iv_s_language).performClick();
        ListView panel = (ListView) ime.view(R.id.lv_selected_language);
        assertEquals(2, panel.getAdapter().getCount());
        // Greek is listed before Russian although Russian was clicked first, so the panel does not
        // follow click order.
        assertEquals(Arrays.asList("Greek", "Russian"), Arrays.asList(panel.getAdapter().getItem(0), panel.getAdapter().getItem(1)));
        row(panel, 1).performClick();
        // Input is restarted before the check, and the shown keyboard must then be the one built
        // from R.xml.russian1; only the first key's first code is compared.
        ime.service.onStartInputView(ime.info, false);
        Keyboard expected = new Keyboard(RuntimeEnvironment.getApplication(), R.xml.russian1);
        assertEquals(expected.getKeys().get(0).codes[0], SimpleIME.customKeyboardView.getKeyboard().getKeys().get(0).codes[0]);
    }

    @Test
    public void savingWithNoLanguageSelectedTurnsEnglishBackOn() {
        Ime.splash();
        Languages screen = Robolectric.buildActivity(Languages.class).setup().get();
        row(screen.lv_languages, 0).performClick();
        screen.ll_save.performClick();
        // Reads the table directly through a new helper, so the check covers what was written to
        // the table, not what the screen holds.
        Cursor selected = new CategoryDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select lang_name from language where lang_selected = 1", null);
        assertTrue(selected.moveToNext());
        assertEquals("English", selected.getString(0));
        assertEquals(1, selected.getCount());
        // The in-memory flag at index 0 is set as well, so AppData agrees with the table.
        assertEquals(1, (int) AppData.languageSelected.get(0));
        assertEquals("Save language Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addStatusSavesTextsNewestFirstAndRefusesAnEmptyOne() {
        AddStatus screen = Robolectric.buildActivity(AddStatus.class).setup().get();
        // With the edit box empty, the screen only shows a toast and adds nothing.
        screen.iv_add_status.performClick();
        assertEquals("Please Enter Text into Edit box.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AddStatus.lv_status.getAdapter().getCount());
        for (String text : new String[]{"first", "second"}) {
            screen.ed_status.setText(text);
            screen.iv_add_status.performClick();
        }
        assertEquals(2, AddStatus.lv_status.getAdapter().getCount());
        // The later text sits at position 0: newest first.
        assertEquals("second", AddStatus.lv_status.getAdapter().getItem(0));
        // The edit box is cleared after each save.
        assertEquals("", screen.ed_status.getText().toString());
    }

    @Test
    public void hotKeysShowWhatWasSavedAndSaveAllTen() {
        // Written before the screen is built; setup must fill ed3 from the preference key of the
        // same name.
        Ime.prefs().edit().putString("ed3", "three").commit();
        HotKeys screen = Robolectric.buildActivity(HotKeys.class).setup().get();
        assertEquals("three", screen.ed3.getText().toString());
        EditText[] fields = {screen.ed0, screen.ed1, screen.ed2, screen.ed3, screen.ed4, screen.ed5, screen.ed6, screen.ed7, screen.ed8, screen.ed9};
        for (int i = 0; i < 10; i++) {
            fields[i].setText("text " + i);
        }
        screen.ll_save.performClick();
        for (int i = 0; i < 10; i++) {
            assertEquals("text " + i, Ime.prefs().getString("ed" + i, null));
        }
    }

    @Test
    public void googleSearchOpensTheEncodedSearchAndTheKeyboardRowOpensHome() {
        GoogleSearch screen = Robolectric.buildActivity(GoogleSearch.class).setup().get();
        // A space and an ampersand: the expected data ends in led%20keys%26more, so the space
        // becomes %20, not the + that form encoding gives.
        screen.editTextInput.setText("led keys&more");
        screen.btn_search.performClick();
        Intent search = next();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals(SEARCH + "led%20keys%26more", search.getDataString());
        screen.ll_custom_keyboard.performClick();
        assertEquals(MainPage.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void voiceSearchSearchesForTheRecognizedWords() {
        Activity screen = Robolectric.buildActivity(VoiceSearch.class).setup().get();
        // Setup asks for speech recognition and expects a result. The reply below carries two
        // candidates, and only the first, red keys, becomes the query, giving red%20keys. The
        // screen then finishes.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        Intent words = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("red keys", "bed keys")));
        shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, words);
        assertEquals(SEARCH + "red%20keys", next().getDataString());
        assertTrue(screen.isFinishing());
    }
}
