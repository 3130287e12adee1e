/*
 * Adapts two parallel lists for a list view: names gives the row count, each item and each row's
 * text, while ids gives the stable id at the same index. Rows are inflated from raw_item_status
 * only when no recycled view is offered, and the label is set on every call so a reused row never
 * keeps an old text.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinix.kimberly.loaiza.keyboard.led.R;

import java.util.ArrayList;

/**
 * The saved texts, one row each, in the order of the lists it is given.
 */
public class CategoryAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Integer> ids;
    public ArrayList<String> names;

    public CategoryAdapter(Context context, ArrayList<Integer> ids, ArrayList<String> names) {
        this.context = context;
        this.ids = ids;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Reads ids at the same index as names, so ids must hold at least as many entries as names
        // or this throws.
        return ids.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if (root == null) {
            root = LayoutInflater.from(context).inflate(R.layout.raw_item_status, parent, false);
        }
        ((TextView) root.findViewById(R.id.tv_status)).setText(names.get(position));
        return root;
    }
}
