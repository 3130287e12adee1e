/*
 * Screen that lists category rows from the local database, largest id first, and inserts a new row
 * from the text box. State lives in static fields and in the shared AppData lists, so
 * add_list_status_value needs db_handler, act and lv_status set first, and onCreate assigns them
 * before its first call. Each load or insert clears and refills those lists and builds a fresh
 * adapter. Leaving the screen clears the lists again.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.CategoryAdapter;
import app.data.AppData;
import app.db.CategoryDbHelper;

public class AddStatus extends AppCompatActivity {
    public static  AddStatus act;
    public static CategoryAdapter d_msg_Adapter;
    public static ListView lv_status;
    public static CategoryDbHelper db_handler;
    public Button iv_add_status;
    public EditText ed_status;
    public ImageView iv_back;

    /**
     * Reads column 0 as the id and column 1 as the name, so the two lists stay index-aligned;
     * their order follows the query, with the largest cat_id first.
     */
    public static void add_list_status_value() {
        SQLiteDatabase sd = db_handler.getReadableDatabase();
        String query = "select * from category order by cat_id desc";
        Cursor cr = sd.rawQuery(query, null);
        AppData.categoryNames.clear();
        AppData.categoryIds.clear();
        while (cr.moveToNext()) {
            AppData.categoryIds.add(cr.getInt(0));
            AppData.categoryNames.add(cr.getString(1));
        }
        cr.close();
        d_msg_Adapter = new CategoryAdapter(act, AppData.categoryIds, AppData.categoryNames);

        lv_status.setAdapter(d_msg_Adapter);
    }

    public static void refresh_adapter() {
        // Throws if called before add_list_status_value has built an adapter, since d_msg_Adapter
        // starts null.
        d_msg_Adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        AppData.categoryNames.clear();
        AppData.categoryIds.clear();
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_status);
        AppData.categoryNames.clear();
        AppData.categoryIds.clear();
        iv_back = findViewById(R.id.iv_back);
        db_handler = new CategoryDbHelper(getApplicationContext());
        // Must come before add_list_status_value, which passes act to the new adapter.
        act = this;
        lv_status = findViewById(R.id.lv_status);
        add_list_status_value();
        ed_status = findViewById(R.id.ed_status);
        iv_add_status = findViewById(R.id.iv_add_status);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_add_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String status = ed_status.getText().toString();
                // Only an empty string is refused; text made only of spaces passes and is stored.
                if (!status.isEmpty()) {
                    SQLiteDatabase db = db_handler.getWritableDatabase();
                    ContentValues newValues = new ContentValues();
                    newValues.put("cat_name", status);
                    db.insert("category", null, newValues);
                    Toast.makeText(getApplicationContext(), "Text Add Successfull", Toast.LENGTH_SHORT).show();
                    ed_status.setText("");
                    // Reloads the whole table rather than appending in memory, which keeps the
                    // list in step with the database.
                    add_list_status_value();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Text into Edit box.", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }
}
