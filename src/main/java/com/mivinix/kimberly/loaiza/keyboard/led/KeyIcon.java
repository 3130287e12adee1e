/*
 * Shows a grid of selectable key background images. onCreate fills list_key_bg with mipmap
 * resource ids in a fixed order, then hands that list to a KeyIconAdapter attached to grid_key_bg.
 * The on-screen back arrow and the system back button both end the screen through onBackPressed.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.KeyIconAdapter;

import java.util.ArrayList;

public class KeyIcon extends AppCompatActivity {

    /**
     * Holds drawable resource ids, not images. Its order is the order the adapter receives, so the
     * first entry is k01.
     */
    public ArrayList<Integer> list_key_bg;
    public GridView grid_key_bg;
    public ImageView iv_back;
    private RelativeLayout rl_ad;



    @Override
    public void onBackPressed() {
        // Lets the superclass run its back handling before finish closes this activity.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_key_iconctivity);


        // Filled with 69 ids: the nine zero-padded k01 to k09 first, then k1 to k60. Inserting a
        // new id shifts the position of every entry after it.
        list_key_bg = new ArrayList<>();
        list_key_bg.clear();
        list_key_bg.add(R.mipmap.k01);
        list_key_bg.add(R.mipmap.k02);
        list_key_bg.add(R.mipmap.k03);
        list_key_bg.add(R.mipmap.k04);
        list_key_bg.add(R.mipmap.k05);
        list_key_bg.add(R.mipmap.k06);
        list_key_bg.add(R.mipmap.k07);
        list_key_bg.add(R.mipmap.k08);
        list_key_bg.add(R.mipmap.k09);
        list_key_bg.add(R.mipmap.k1);
        list_key_bg.add(R.mipmap.k2);
        list_key_bg.add(R.mipmap.k3);
        list_key_bg.add(R.mipmap.k4);
        list_key_bg.add(R.mipmap.k5);
        list_key_bg.add(R.mipmap.k6);
        list_key_bg.add(R.mipmap.k7);
        list_key_bg.add(R.mipmap.k8);
        list_key_bg.add(R.mipmap.k9);
        list_key_bg.add(R.mipmap.k10);
        list_key_bg.add(R.mipmap.k11);
        list_key_bg.add(R.mipmap.k12);
        list_key_bg.add(R.mipmap.k13);
        list_key_bg.add(R.mipmap.k14);
        list_key_bg.add(R.mipmap.k15);
        list_key_bg.add(R.mipmap.k16);
        list_key_bg.add(R.mipmap.k17);
        list_key_bg.add(R.mipmap.k18);
        list_key_bg.add(R.mipmap.k19);
        list_key_bg.add(R.mipmap.k20);
        list_key_bg.add(R.mipmap.k21);
        list_key_bg.add(R.mipmap.k22);
        list_key_bg.add(R.mipmap.k23);
        list_key_bg.add(R.mipmap.k24);
        list_key_bg.add(R.mipmap.k25);
        list_key_bg.add(R.mipmap.k26);
        list_key_bg.add(R.mipmap.k27);
        list_key_bg.add(R.mipmap.k28);
        list_key_bg.add(R.mipmap.k29);
        list_key_bg.add(R.mipmap.k30);
        list_key_bg.add(R.mipmap.k31);
        list_key_bg.add(R.mipmap.k32);
        list_key_bg.add(R.mipmap.k33);
        list_key_bg.add(R.mipmap.k34);
        list_key_bg.add(R.mipmap.k35);
        list_key_bg.add(R.mipmap.k36);
        list_key_bg.add(R.mipmap.k37);
        list_key_bg.add(R.mipmap.k38);
        list_key_bg.add(R.mipmap.k39);
        list_key_bg.add(R.mipmap.k40);
        list_key_bg.add(R.mipmap.k41);
        list_key_bg.add(R.mipmap.k42);
        list_key_bg.add(R.mipmap.k43);
        list_key_bg.add(R.mipmap.k44);
        list_key_bg.add(R.mipmap.k45);
        list_key_bg.add(R.mipmap.k46);
        list_key_bg.add(R.mipmap.k47);
        list_key_bg.add(R.mipmap.k48);
        list_key_bg.add(R.mipmap.k49);
        list_key_bg.add(R.mipmap.k50);
        list_key_bg.add(R.mipmap.k51);
        list_key_bg.add(R.mipmap.k52);
        list_key_bg.add(R.mipmap.k53);
        list_key_bg.add(R.mipmap.k54);
        list_key_bg.add(R.mipmap.k55);
        list_key_bg.add(R.mipmap.k56);
        list_key_bg.add(R.mipmap.k57);
        list_key_bg.add(R.mipmap.k58);
        list_key_bg.add(R.mipmap.k59);
        list_key_bg.add(R.mipmap.k60);


        // The arrow delegates to onBackPressed rather than calling finish itself, so both ways out
        // take the same path.
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        grid_key_bg = findViewById(R.id.grid_key_bg);
        // The adapter gets the application context and this same list instance, which is fully
        // built before the adapter is created.
        grid_key_bg.setAdapter(new KeyIconAdapter(getApplicationContext(), list_key_bg));
    }
}
