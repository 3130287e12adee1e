/*
 * Shows a list of language names, each row with a selected or unselected mark, in one of two modes
 * picked by whether a selection list was passed in. In toggle mode, tapping a row flips that row's
 * 0/1 entry in the caller's list and redraws. In single-choice mode, the mark follows the language
 * name saved in the "photo_keyboard" preferences. Tapping a row saves that name and a matching
 * keyboard layout resource, commits both, and then asks SimpleIME to refresh its language adapter.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivinix.kimberly.loaiza.keyboard.led.R;
import com.mivinix.kimberly.loaiza.keyboard.led.SimpleIME;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
    /**
     * A fresh holder is built on every getView call and is not attached to the row, so this field
     * only refers to the most recently bound row's views.
     */
    public ViewHolder holder;
    public ArrayList<String> languages;
    /**
     * One editor is created in the constructor and reused for every click, so each tap adds its
     * puts to that same editor before committing.
     */
    public SharedPreferences.Editor editor;
    public Context context;
    public SharedPreferences prefs;
    public ArrayList<Integer> ids;
    /**
     * One int per language, expected to be 0 or 1. When non-null, getView runs in toggle mode; it
     * must be at least as long as languages, or get(position) throws.
     */
    public ArrayList<Integer> selected;

    public static class ViewHolder {
        public ImageView icon;
        public TextView title;
    }

    /**
     * Languages' form: each row shows the mark of its own flag, and tapping it flips that flag in
     * the given list, which Save then writes.
     */
    public LanguageAdapter(Context context, ArrayList<Integer> ids, ArrayList<String> languages, ArrayList<Integer> selected) {
        this(context, languages);
        this.ids = ids;
        this.selected = selected;
    }

    /**
     * Leaves selected null, so rows behave as a single choice stored in preferences.
     */
    public LanguageAdapter(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;
        // ThemeAdapter2 reads and writes the same "photo_keyboard" file.
        prefs = context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getCount() {
        return this.languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions; nothing maps them to the ids list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if (root == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied;
            // a recycled convertView skips this and is rebound below.
            root = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item_languages_selected, null);
        }
        holder = new ViewHolder();
        holder.title = root.findViewById(R.id.tv_title);
        holder.icon = root.findViewById(R.id.iv_lang_selected);

        holder.title.setText(this.languages.get(position));
        // The view id carries the row index, so the click listener reads the current row from
        // v.getId(); a recycled view gets its new index here on every bind.
        root.setId(position);

        // Toggle mode returns early and never touches the stored preferences.
        if (selected != null) {
            holder.icon.setImageResource(selected.get(position) == 1 ? R.mipmap.iv_r_select : R.mipmap.iv_r_unselect);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Computes 1 minus the current value: 1 becomes 0 and 0 becomes 1; the
                    // caller's list is changed in place.
                    selected.set(v.getId(), 1 - selected.get(v.getId()));
                    // Forces every visible row to rebind, so the tapped row's icon picks up its
                    // new value.
                    notifyDataSetChanged();
                }
            });
            return root;
        }

        // With nothing saved, the default "LANG 1" is compared, so only a row with exactly that
        // name shows as selected.
        if (prefs.getString("selected_language", "LANG 1").equals(this.languages.get(position))) {
            holder.icon.setImageResource(R.mipmap.iv_r_select);
        } else {
            holder.icon.setImageResource(R.mipmap.iv_r_unselect);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row index comes from the view id set during binding.
                int id = v.getId();
                editor.putString("selected_language", languages.get(id));

                // Stays 0 if the name matches none of the checks below; for example, "LANG 1"
                // stores 0 as the layout id.
                int defaultKeyboard = 0;
                String selectedLanguage = languages.get(id);

                // These are independent checks rather than an else-if chain. Because the names
                // differ, at most one matches, and each name is compared with equals, so case and
                // spelling must match the list exactly.
                if (selectedLanguage.equals("English")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("English(AZERTY)")) {
                    defaultKeyboard = R.xml.azerty1;
                }
                if (selectedLanguage.equals("English(QWERTZ)")) {
                    defaultKeyboard = R.xml.qwertzy1;
                }
                if (selectedLanguage.equals("LANG 2")) {
                    defaultKeyboard = R.xml.eng_qwerty_captial;
                }
                if (selectedLanguage.equals("LANG 3")) {
                    defaultKeyboard = R.xml.sym_qwerty1;
                }
                if (selectedLanguage.equals("Arabic")) {
                    defaultKeyboard = R.xml.arabic1;
                }
                if (selectedLanguage.equals("Hindi")) {
                    defaultKeyboard = R.xml.hindi1;
                }
                if (selectedLanguage.equals("Gujarati")) {
                    defaultKeyboard = R.xml.gujarati1;
                }
                if (selectedLanguage.equals("Urdu")) {
                    defaultKeyboard = R.xml.urdu1;
                }
                if (selectedLanguage.equals("Bulgarian")) {
                    defaultKeyboard = R.xml.bulgarian1;
                }
                // Many languages from here on reuse the plain qwerty layout rather than having
                // their own.
                if (selectedLanguage.equals("Catalan")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Croatian")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Czech")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Danish")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Dutch")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("French")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Finnish")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Georgian")) {
                    defaultKeyboard = R.xml.georgian1;
                }
                if (selectedLanguage.equals("German")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Greek")) {
                    defaultKeyboard = R.xml.greek1;
                }
                if (selectedLanguage.equals("Hebrew")) {
                    defaultKeyboard = R.xml.hebrew1;
                }
                if (selectedLanguage.equals("Hungarian")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Indonesian")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Italian")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Japanese")) {
                    defaultKeyboard = R.xml.japanese1;
                }
                if (selectedLanguage.equals("Korean")) {
                    defaultKeyboard = R.xml.korean1;
                }
                if (selectedLanguage.equals("Lithuanian")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Malay")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Norwegian")) {
                    defaultKeyboard = R.xml.norwegian1;
                }
                if (selectedLanguage.equals("Parsian")) {
                    defaultKeyboard = R.xml.arabic1;
                }
                if (selectedLanguage.equals("Polish")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Portuguese")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Romenian")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Russian")) {
                    defaultKeyboard = R.xml.russian1;
                }
                if (selectedLanguage.equals("Serbian")) {
                    defaultKeyboard = R.xml.serbian2;
                }
                if (selectedLanguage.equals("Spanish")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Slovak")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Swedish")) {
                    defaultKeyboard = R.xml.swedish1;
                }
                if (selectedLanguage.equals("Tagalog")) {
                    defaultKeyboard = R.xml.qwerty;
                }
                if (selectedLanguage.equals("Thai")) {
                    defaultKeyboard = R.xml.thai1;
                }
                if (selectedLanguage.equals("Turkish")) {
                    defaultKeyboard = R.xml.turkish1;
                }
                if (selectedLanguage.equals("Ukrainian")) {
                    defaultKeyboard = R.xml.ukrainian1;
                }
                if (selectedLanguage.equals("Vietnam")) {
                    defaultKeyboard = R.xml.qwerty;
                }

                // Stores the layout resource id chosen above, alongside the language name put
                // earlier on the same editor.
                editor.putInt("selected_lang_id", defaultKeyboard);
                // commit writes synchronously, so both values are saved before the refresh call
                // below runs.
                editor.commit();

                // Runs after the commit so the refresh sees the new language and layout.
                SimpleIME.refresh_selected_language_adapter();
            }
        });
        return root;
    }
}
