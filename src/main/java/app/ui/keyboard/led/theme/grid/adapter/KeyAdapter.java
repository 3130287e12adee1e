package app.ui.keyboard.led.theme.grid.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivinix.kimberly.loaiza.keyboard.led.R;

import java.util.ArrayList;

/**
 * The preview's keys: each label on the chosen key image (key_b1 while none is chosen) in the
 * chosen text colour (white while none is chosen). It reads the portrait keys.
 */
public class KeyAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> labels;
    public SharedPreferences pref;
    /**
     * Appended to the preference keys: "" for the portrait keys, "2" for the landscape ones.
     */
    protected String suffix = "";

    public KeyAdapter(Context context, ArrayList<String> labels) {
        this.context = context;
        this.labels = labels;
        pref = context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView key = convertView == null ? new TextView(context) : (TextView) convertView;
        key.setGravity(Gravity.CENTER);
        key.setText(labels.get(position));
        int keyBg = pref.getInt("key_bg" + suffix, 0);
        key.setBackgroundResource(keyBg == 0 ? R.drawable.key_b1 : keyBg);
        int textColor = pref.getInt("text_color" + suffix, 0);
        key.setTextColor(textColor == 0 ? Color.WHITE : textColor);
        return key;
    }
}
