/*
 * Keeps the parent's row building and only adds a click action that types the row's text. The
 * listener is set again on every getView call, replacing the one a recycled row carried, so a
 * reused view always types the text of its current position.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivinix.kimberly.loaiza.keyboard.led.SimpleIME;

import java.util.ArrayList;

/**
 * The keyboard's saved-text panel: tapping a row types its text into the current editor.
 */
public class CategoryAdapter2 extends CategoryAdapter {

    public CategoryAdapter2(Context context, ArrayList<Integer> ids, ArrayList<String> names) {
        super(context, ids, names);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = super.getView(position, convertView, parent);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at click time, so the text typed is whatever names holds at
                // that index then.
                SimpleIME.input_text(names.get(position));
            }
        });
        return root;
    }
}
