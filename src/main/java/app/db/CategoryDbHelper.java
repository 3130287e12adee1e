package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The keyboard's database: the saved texts ("category") and the languages with their selected
 * flags ("language"). The readers use select *, so the column order here is part of the contract.
 */
public class CategoryDbHelper extends SQLiteOpenHelper {

    /**
     * Every name LanguageAdapter maps to a layout, spelled as there. The first, English, gets id 1
     * and starts selected.
     */
    public static final String[] LANGUAGES = {"English", "English(AZERTY)", "English(QWERTZ)", "LANG 2", "LANG 3",
            "Arabic", "Hindi", "Gujarati", "Urdu", "Bulgarian", "Catalan", "Croatian", "Czech", "Danish", "Dutch",
            "French", "Finnish", "Georgian", "German", "Greek", "Hebrew", "Hungarian", "Indonesian", "Italian",
            "Japanese", "Korean", "Lithuanian", "Malay", "Norwegian", "Parsian", "Polish", "Portuguese", "Romenian",
            "Russian", "Serbian", "Spanish", "Slovak", "Swedish", "Tagalog", "Thai", "Turkish", "Ukrainian", "Vietnam"};

    public CategoryDbHelper(Context context) {
        super(context, "keyboard.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table category (cat_id integer primary key autoincrement, cat_name text)");
        db.execSQL("create table language (lang_id integer primary key autoincrement, lang_name text, lang_selected integer)");
        for (int i = 0; i < LANGUAGES.length; i++) {
            ContentValues values = new ContentValues();
            values.put("lang_name", LANGUAGES[i]);
            values.put("lang_selected", i == 0 ? 1 : 0);
            db.insert("language", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void updateLanguage(int id, int selected) {
        ContentValues values = new ContentValues();
        values.put("lang_selected", selected);
        getWritableDatabase().update("language", values, "lang_id = ?", new String[]{String.valueOf(id)});
    }
}
