/*
 * Shows a list of drawable resource ids as images, one cell each, in list order; getItem returns
 * the id itself and getItemId the position. Cells are inflated from raw_item_hv_theme only when no
 * recycled view is supplied, and the image is set on every call so a reused cell shows its current
 * id.
 */
package app.ui.keyboard.led.theme.grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivinix.kimberly.loaiza.keyboard.led.R;

import java.util.ArrayList;

/**
 * A grid of key images; the grid's owner handles the clicks.
 */
public class KeyBgAdapter extends BaseAdapter {
    public Context context;
    /**
     * Drawable resource ids; KeyIconAdapter reads them by position when a cell is tapped.
     */
    public ArrayList<Integer> keys;

    public KeyBgAdapter(Context context, ArrayList<Integer> keys) {
        this.context = context;
        this.keys = keys;
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if (root == null) {
            root = LayoutInflater.from(context).inflate(R.layout.raw_item_hv_theme, parent, false);
        }
        ((ImageView) root.findViewById(R.id.hor_image_item)).setImageResource(keys.get(position));
        return root;
    }
}
