/*
 * Shows background drawables in a RecyclerView, one image per row from raw_item_hv_theme. A tap
 * stores the tapped background and its position in the photo_keyboard preferences and then
 * refreshes the keyboard, so the prefs handle fetched once in the constructor is shared by every
 * click listener.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivinix.kimberly.loaiza.keyboard.led.R;
import com.mivinix.kimberly.loaiza.keyboard.led.SimpleIME;

import java.util.ArrayList;

/**
 * Backgroundstore's grid of backgrounds. Tapping one makes it the keyboard's theme, the way
 * ThemeAdapter2 does.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.Holder> {
    public ArrayList<Integer> backgrounds;
    public SharedPreferences prefs;

    /**
     * Caches the image view so binding does not search the row each time.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView image;

        public Holder(View root) {
            super(root);
            image = root.findViewById(R.id.hor_image_item);
        }
    }

    public ThemeAdapter(ArrayList<Integer> backgrounds, Context context) {
        this.backgrounds = backgrounds;
        prefs = context.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false lets the row take the parent's layout params without being
        // attached twice; RecyclerView attaches it.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_item_hv_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.image.setImageResource(backgrounds.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so the stored values follow the item even if rows shifted after binding.
                int id = holder.getAdapterPosition();
                // Besides the chosen drawable and its index, bg_uri and bg_color are overwritten,
                // so a photo or colour background chosen earlier no longer applies.
                prefs.edit().putInt("theme_bg", backgrounds.get(id)).putString("bg_uri", "").putInt("bg_color", 0)
                        .putInt("theme_pos", id).commit();
                SimpleIME.refresh_keyboar();
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }
}
