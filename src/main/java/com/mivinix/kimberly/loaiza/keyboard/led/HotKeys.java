/*
 * Edits ten text snippets kept in the shared "photo_keyboard" preferences under the keys ed0 to
 * ed9. When the screen is created, each field is filled from its stored value, or with an empty
 * string when none exists. The save button writes all ten back in one commit. The keyboard view
 * reads its look settings from the same preference file, so these entries live beside those
 * values.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class HotKeys extends AppCompatActivity {
    public ImageView iv_back;
    public LinearLayout ll_save;
    public EditText ed0, ed1, ed2, ed3, ed4, ed5, ed6, ed7, ed8, ed9;
    public SharedPreferences pref;
    public SharedPreferences.Editor edt;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hot_keys);

        pref = getSharedPreferences("photo_keyboard", MODE_PRIVATE);
        edt = pref.edit();

        iv_back = findViewById(R.id.iv_back);
        ll_save = findViewById(R.id.ll_save);
        ed0 = findViewById(R.id.ed0);
        ed1 = findViewById(R.id.ed1);
        ed2 = findViewById(R.id.ed2);
        ed3 = findViewById(R.id.ed3);
        ed4 = findViewById(R.id.ed4);
        ed5 = findViewById(R.id.ed5);
        ed6 = findViewById(R.id.ed6);
        ed7 = findViewById(R.id.ed7);
        ed8 = findViewById(R.id.ed8);
        ed9 = findViewById(R.id.ed9);


        // Field edN always pairs with preference key edN; renaming either side stops the saved
        // text from loading into that field.
        ed0.setText(pref.getString("ed0", ""));
        ed1.setText(pref.getString("ed1", ""));
        ed2.setText(pref.getString("ed2", ""));
        ed3.setText(pref.getString("ed3", ""));
        ed4.setText(pref.getString("ed4", ""));
        ed5.setText(pref.getString("ed5", ""));
        ed6.setText(pref.getString("ed6", ""));
        ed7.setText(pref.getString("ed7", ""));
        ed8.setText(pref.getString("ed8", ""));
        ed9.setText(pref.getString("ed9", ""));

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is written, so clearing a field stores an empty string rather than
                // keeping the old value.
                edt.putString("ed0", ed0.getText().toString());
                edt.putString("ed1", ed1.getText().toString());
                edt.putString("ed2", ed2.getText().toString());
                edt.putString("ed3", ed3.getText().toString());
                edt.putString("ed4", ed4.getText().toString());
                edt.putString("ed5", ed5.getText().toString());
                edt.putString("ed6", ed6.getText().toString());
                edt.putString("ed7", ed7.getText().toString());
                edt.putString("ed8", ed8.getText().toString());
                edt.putString("ed9", ed9.getText().toString());
                // commit writes synchronously on the UI thread, and the toast below is shown
                // whatever commit returns.
                edt.commit();

                Toast.makeText(getApplicationContext(), "Hot Keys are save successfully..", Toast.LENGTH_SHORT).show();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the back icon and the system back key share one
                // exit path.
                onBackPressed();
            }
        });
    }

}
