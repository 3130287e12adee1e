/*
 * Changes only the suffix of the portrait preview adapter; it is set after super returns, so every
 * getView reads key_bg2 and text_color2.
 */
package app.keyboard.led.theme.demo.ui.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * The landscape preview's keys: key_bg2 and text_color2.
 */
public class KeyAdapter extends app.ui.keyboard.led.theme.grid.adapter.KeyAdapter {

    public KeyAdapter(Context context, ArrayList<String> labels) {
        super(context, labels);
        suffix = "2";
    }
}
