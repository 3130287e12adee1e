/*
 * Shows a list of theme background images, each labelled "Theme : n" with a mark on the row whose
 * index matches the saved "theme_pos". Tapping a row saves that background's resource id and
 * index, resets the "bg_uri" and "bg_color" entries, and commits. It then refreshes the keyboard
 * through SimpleIME, shows a toast, and refreshes the theme list so the mark moves.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivinix.kimberly.loaiza.keyboard.led.R;
import com.mivinix.kimberly.loaiza.keyboard.led.SimpleIME;
import com.mivinix.kimberly.loaiza.keyboard.led.Theme;

import java.util.ArrayList;

public class ThemeAdapter2 extends BaseAdapter {
    public ViewHolder holder;
    public ArrayList<Integer> themeBackgrounds;
    public SharedPreferences.Editor editor;
    public Context context;
    public SharedPreferences prefs;
    /**
     * Overwritten with position + 1 on every bind, so it only holds the number of the last row
     * drawn.
     */
    public int themeNumber = 0;

    public static class ViewHolder {
        public ImageView background;
        public ImageView selectedMark;
        public TextView title;
        public ImageView titleImage;
    }

    public ThemeAdapter2(Context context, ArrayList<Integer> themeBackgrounds) {
        this.context = context;
        this.themeBackgrounds = themeBackgrounds;

        // Same "photo_keyboard" file the language list uses.
        prefs = context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getCount() {
        return this.themeBackgrounds.size();
    }

    @Override
    public Object getItem(int position) {
        return themeBackgrounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View root = convertView;
        if (root == null) {
            // A recycled convertView skips inflation and has every field rebound below.
            root = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.raw_item_theme_bg, null);
        }
        holder = new ViewHolder();
        holder.background = root.findViewById(R.id.iv_key_bg);
        holder.background.setImageResource(themeBackgrounds.get(position));
        holder.title = root.findViewById(R.id.tv_title);
        holder.titleImage = root.findViewById(R.id.iv_title_image);
        holder.selectedMark = root.findViewById(R.id.iv_theme_selected);

        // Defaults to 0, so the first theme shows as selected when nothing is saved yet.
        int themePos = prefs.getInt("theme_pos", 0);

        if (themePos == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        // Displayed numbers start at 1: position 4 shows "Theme : 5".
        themeNumber = position + 1;
        holder.title.setText("Theme : " + themeNumber);
        // Full opacity on the 0 to 255 scale, reset on every bind.
        holder.titleImage.setAlpha(255);

        // The listener recovers the row index from the view id.
        root.setId(position);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = v.getId();
                // Saves the tapped row's drawable resource id, not its position; the position goes
                // to "theme_pos" below.
                editor.putInt("theme_bg", themeBackgrounds.get(id));
                // Clears any custom image URI and color so the chosen built-in background takes
                // their place.
                editor.putString("bg_uri", "");
                editor.putInt("bg_color", 0);
                editor.putInt("theme_pos", id);
                editor.commit();

                // Called only after the synchronous commit, so the keyboard reads the new theme
                // values.
                SimpleIME.refresh_keyboar();
                Toast.makeText(context, "Theme " + ((id + 1)) + " Set Successfully", Toast.LENGTH_SHORT).show();

                Theme.refresh_theme_adapter();
            }
        });
        return root;
    }
}
