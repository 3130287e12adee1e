/*
 * Adds a click action to the image grid built by KeyBgAdapter: the tapped drawable id is stored as
 * key_bg in the photo_keyboard preferences, which the preview KeyAdapter reads, and then the
 * keyboard is refreshed.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivinix.kimberly.loaiza.keyboard.led.SimpleIME;

import app.ui.keyboard.led.theme.grid.adapter.KeyBgAdapter;

import java.util.ArrayList;

/**
 * KeyIcon's grid of key images. Tapping one makes it the keyboard's key background.
 */
public class KeyIconAdapter extends KeyBgAdapter {

    public KeyIconAdapter(Context context, ArrayList<Integer> keys) {
        super(context, keys);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = super.getView(position, convertView, parent);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes before it returns, so the new key_bg is already stored when
                // refresh_keyboar runs.
                context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE).edit().putInt("key_bg", keys.get(position)).commit();
                SimpleIME.refresh_keyboar();
            }
        });
        return root;
    }
}
