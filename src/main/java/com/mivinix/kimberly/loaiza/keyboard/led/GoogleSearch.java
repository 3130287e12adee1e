/*
 * Provides a small search screen. The typed query is encoded, appended to SEARCH_URL and handed to
 * whatever app views links, while the other controls go back or open the main page.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppData;

public class GoogleSearch extends AppCompatActivity {
    /**
     * The web search address; the query goes after it, encoded.
     */
    public static final String SEARCH_URL = "https://keyboard-policy.example/2020/12/privacy-policy-for-my-photo-keyboard.html" + "/search?q=";
    public ImageView iv_back;
    public LinearLayout ll_custom_keyboard;
    public EditText editTextInput;
    public Button btn_search;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_google_search);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon goes through onBackPressed so that it behaves like the system back
                // key.
                onBackPressed();
            }
        });

        ll_custom_keyboard = findViewById(R.id.ll_custom_kbd);
        ll_custom_keyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.openActivity(getApplicationContext(), MainPage.class);

            }
        });

        editTextInput=findViewById(R.id.editTextInput);
        btn_search=findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Uri.encode escapes reserved characters so the query stays one parameter; for
                    // example, "red car" becomes "red%20car". If no app can open the link, the
                    // exception is swallowed and nothing happens.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SEARCH_URL + Uri.encode(editTextInput.getText().toString()))));
                } catch (Exception ignored) {
                }
            }
        });
    }
}
