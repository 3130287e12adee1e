/*
 * Builds a screen of keyboard appearance settings: a row of theme thumbnails, color pickers for
 * the background and key text, a dialog grid of key images, a gallery-then-crop flow for a custom
 * background, and a knob for a dark overlay. Each choice is put into the photo_keyboard
 * preferences and committed, and refres_demo_keyboard then rereads those preferences to repaint a
 * mock keyboard on the same screen. Most choices also call SimpleIME.refresh_keyboar after the
 * commit. The keys theme_bg, bg_color and bg_uri are written together, so only one background
 * source is left set when set_bg_image checks them in the order theme, color, uri.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.app.Dialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.sdsmdg.harjot.crollerTest.Croller;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.ui.keyboard.led.theme.grid.adapter.KeyAdapter;
import app.ui.keyboard.led.theme.grid.adapter.KeyBgAdapter;

import java.util.ArrayList;

/**
 * Holds the mock keyboard views, the settings controls and the preference handles. All of these
 * are assigned in load_oncreate_method before any handler can run.
 */
public class FragPortrait extends Fragment {
    public ImageView customizebg;
    public KeyAdapter dm_adapter1;
    public KeyAdapter dm_adapter2;
    public KeyAdapter dm_adapter3;
    public KeyAdapter dm_adapter4;
    /**
     * Single editor taken from pref. Every handler puts its values on it and commits through it.
     */
    public SharedPreferences.Editor edt;
    public ImageView fntcolor;
    public GridView grid_asdf;
    public GridView grid_num;
    public GridView grid_qwer;
    public GridView grid_zxc;
    public LinearLayout iv_bg_color;
    public CardView iv_change_image;
    public ImageView iv_k1;
    public ImageView iv_k2;
    public ImageView iv_k3;
    public ImageView iv_k4;
    public ImageView iv_k5;
    public ImageView iv_k6;
    public ImageView iv_k7;
    public ImageView iv_kbd_bg;
    public ImageView iv_kbd_dark_bg;
    public LinearLayout iv_key_color;
    public LinearLayout iv_key_icon;
    public ImageView keycolorshown;
    /**
     * Drawable ids offered in the key image dialog. The tapped grid position selects the id that
     * is saved as key_bg.
     */
    public ArrayList<Integer> list_key_bg;
    private LayoutInflater mInflater;
    public SharedPreferences pref;
    public Croller sb_dark_bg;
    public NestedScrollView scrollview;
    public TextView tv_k1;
    public TextView tv_k2;
    public TextView tv_k3;
    /**
     * Key labels for the four mock rows. They are refilled by initialize_demo_keyboard and shared
     * with the adapters built there.
     */
    public ArrayList<String> list_asdf = new ArrayList<>();
    public ArrayList<String> list_nums = new ArrayList<>();
    public ArrayList<String> list_qwer = new ArrayList<>();
    /**
     * Drawable ids of the theme thumbnails. Each thumbnail's view id is its index in this list.
     */
    public ArrayList<Integer> list_theme = new ArrayList<>();
    public ArrayList<String> list_zxc = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_fragment_portrait, container, false);
        load_oncreate_method(inflate);
        return inflate;
    }

    /**
     * The order of calls matters. The lists must exist before the theme row is built from them.
     * initalize_setting_resources reads iv_kbd_dark_bg, which initialize_demo_keyboard assigns.
     * The final refresh needs the views and the adapters from both.
     */
    public void load_oncreate_method(final View view) {
        this.mInflater = LayoutInflater.from(getActivity());
        // All settings on this screen live in the photo_keyboard file.
        this.pref = getActivity().getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        // The editor is created once here and reused by every handler below.
        this.edt = this.pref.edit();
        add_list_key_bg();
        add_list_theme();
        add_hv_theme_layout(view);
        initialize_demo_keyboard(view);
        initalize_setting_resources(view);
        refres_demo_keyboard();
    }

    /**
     * The list is cleared first, so a second call refills it with the same 10 ids rather than
     * adding them again.
     */
    public void add_list_theme() {
        this.list_theme.clear();
        this.list_theme.add(R.mipmap.bg1);
        this.list_theme.add(R.mipmap.bg2);
        this.list_theme.add(R.mipmap.bg3);
        this.list_theme.add(R.mipmap.bg4);
        this.list_theme.add(R.mipmap.bg5);
        this.list_theme.add(R.mipmap.bg6);
        this.list_theme.add(R.mipmap.bg7);
        this.list_theme.add(R.mipmap.bg8);
        this.list_theme.add(R.mipmap.bg9);
        this.list_theme.add(R.mipmap.bg10);
    }

    public void add_list_key_bg() {
        // Replaces the list with a new one holding 69 ids: k01 to k09 first, then k1 to k60, in
        // the order the dialog grid shows them.
        this.list_key_bg = new ArrayList<>();
        this.list_key_bg.clear();
        this.list_key_bg.add(R.mipmap.k01);
        this.list_key_bg.add(R.mipmap.k02);
        this.list_key_bg.add(R.mipmap.k03);
        this.list_key_bg.add(R.mipmap.k04);
        this.list_key_bg.add(R.mipmap.k05);
        this.list_key_bg.add(R.mipmap.k06);
        this.list_key_bg.add(R.mipmap.k07);
        this.list_key_bg.add(R.mipmap.k08);
        this.list_key_bg.add(R.mipmap.k09);
        this.list_key_bg.add(R.mipmap.k1);
        this.list_key_bg.add(R.mipmap.k2);
        this.list_key_bg.add(R.mipmap.k3);
        this.list_key_bg.add(R.mipmap.k4);
        this.list_key_bg.add(R.mipmap.k5);
        this.list_key_bg.add(R.mipmap.k6);
        this.list_key_bg.add(R.mipmap.k7);
        this.list_key_bg.add(R.mipmap.k8);
        this.list_key_bg.add(R.mipmap.k9);
        this.list_key_bg.add(R.mipmap.k10);
        this.list_key_bg.add(R.mipmap.k11);
        this.list_key_bg.add(R.mipmap.k12);
        this.list_key_bg.add(R.mipmap.k13);
        this.list_key_bg.add(R.mipmap.k14);
        this.list_key_bg.add(R.mipmap.k15);
        this.list_key_bg.add(R.mipmap.k16);
        this.list_key_bg.add(R.mipmap.k17);
        this.list_key_bg.add(R.mipmap.k18);
        this.list_key_bg.add(R.mipmap.k19);
        this.list_key_bg.add(R.mipmap.k20);
        this.list_key_bg.add(R.mipmap.k21);
        this.list_key_bg.add(R.mipmap.k22);
        this.list_key_bg.add(R.mipmap.k23);
        this.list_key_bg.add(R.mipmap.k24);
        this.list_key_bg.add(R.mipmap.k25);
        this.list_key_bg.add(R.mipmap.k26);
        this.list_key_bg.add(R.mipmap.k27);
        this.list_key_bg.add(R.mipmap.k28);
        this.list_key_bg.add(R.mipmap.k29);
        this.list_key_bg.add(R.mipmap.k30);
        this.list_key_bg.add(R.mipmap.k31);
        this.list_key_bg.add(R.mipmap.k32);
        this.list_key_bg.add(R.mipmap.k33);
        this.list_key_bg.add(R.mipmap.k34);
        this.list_key_bg.add(R.mipmap.k35);
        this.list_key_bg.add(R.mipmap.k36);
        this.list_key_bg.add(R.mipmap.k37);
        this.list_key_bg.add(R.mipmap.k38);
        this.list_key_bg.add(R.mipmap.k39);
        this.list_key_bg.add(R.mipmap.k40);
        this.list_key_bg.add(R.mipmap.k41);
        this.list_key_bg.add(R.mipmap.k42);
        this.list_key_bg.add(R.mipmap.k43);
        this.list_key_bg.add(R.mipmap.k44);
        this.list_key_bg.add(R.mipmap.k45);
        this.list_key_bg.add(R.mipmap.k46);
        this.list_key_bg.add(R.mipmap.k47);
        this.list_key_bg.add(R.mipmap.k48);
        this.list_key_bg.add(R.mipmap.k49);
        this.list_key_bg.add(R.mipmap.k50);
        this.list_key_bg.add(R.mipmap.k51);
        this.list_key_bg.add(R.mipmap.k52);
        this.list_key_bg.add(R.mipmap.k53);
        this.list_key_bg.add(R.mipmap.k54);
        this.list_key_bg.add(R.mipmap.k55);
        this.list_key_bg.add(R.mipmap.k56);
        this.list_key_bg.add(R.mipmap.k57);
        this.list_key_bg.add(R.mipmap.k58);
        this.list_key_bg.add(R.mipmap.k59);
        this.list_key_bg.add(R.mipmap.k60);
    }

    /**
     * Inflates one thumbnail per entry of list_theme and appends it to ll_horizontal_view, so the
     * row always has as many items as the list.
     */
    public void add_hv_theme_layout(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.ll_horizontal_view);
        for (int i = 0; i < this.list_theme.size(); i++) {
            View inflate = this.mInflater.inflate(R.layout.raw_item_hv_theme, null);
            ImageView imageView = inflate.findViewById(R.id.hor_image_item);
            // The view id is set to the loop index so the click handler can find the theme again.
            // For example, the third thumbnail gets id 2, and a tap on it stores
            // list_theme.get(2), which is bg3.
            imageView.setId(i);
            imageView.setImageResource(this.list_theme.get(i));
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    FragPortrait.this.edt.putInt("theme_bg", FragPortrait.this.list_theme.get(id));
                    // bg_uri is emptied and bg_color is zeroed so that no other background source
                    // stays set alongside the chosen theme.
                    FragPortrait.this.edt.putString("bg_uri", "");
                    FragPortrait.this.edt.putInt("bg_color", 0);
                    FragPortrait.this.edt.putInt("theme_pos", id);
                    // commit writes synchronously, so the values are stored before the keyboard
                    // refresh and the demo repaint run.
                    FragPortrait.this.edt.commit();
                    SimpleIME.refresh_keyboar();
                    FragPortrait.this.refres_demo_keyboard();
                }
            });
            linearLayout.addView(inflate);
        }
    }

    /**
     * Looks up the mock keyboard views, paints the two color swatches, fills the key label lists
     * and binds one KeyAdapter to each row grid.
     */
    public void initialize_demo_keyboard(View view) {
        this.grid_num = view.findViewById(R.id.grid_num);
        this.grid_qwer = view.findViewById(R.id.grid_qwer);
        this.grid_asdf = view.findViewById(R.id.grid_asdf);
        this.grid_zxc = view.findViewById(R.id.grid_zxc);
        this.iv_k1 = view.findViewById(R.id.iv_k1);
        this.iv_k2 = view.findViewById(R.id.iv_k2);
        this.iv_k3 = view.findViewById(R.id.iv_k3);
        this.iv_k4 = view.findViewById(R.id.iv_k4);
        this.iv_k5 = view.findViewById(R.id.iv_k5);
        this.iv_k6 = view.findViewById(R.id.iv_k6);
        this.iv_k7 = view.findViewById(R.id.iv_k7);
        this.tv_k1 = view.findViewById(R.id.tv_k1);
        this.tv_k2 = view.findViewById(R.id.tv_k2);
        this.tv_k3 = view.findViewById(R.id.tv_k3);
        this.keycolorshown = view.findViewById(R.id.keycolorshown);
        this.fntcolor = view.findViewById(R.id.fntcolor);
        // A stored value of 0 means unset, and the swatch then shows white. A picked color whose
        // int value is 0 therefore also reads back as unset.
        if (this.pref.getInt("bg_color", 0) == 0) {
            this.keycolorshown.setBackgroundColor(Color.WHITE);
        } else {
            this.keycolorshown.setBackgroundColor(this.pref.getInt("bg_color", 0));
        }
        if (this.pref.getInt("text_color", 0) == 0) {
            this.fntcolor.setBackgroundColor(Color.WHITE);
        } else {
            this.fntcolor.setBackgroundColor(this.pref.getInt("text_color", 0));
        }
        this.iv_kbd_bg = view.findViewById(R.id.iv_kbd_bg);
        this.customizebg = view.findViewById(R.id.customizebg);
        this.iv_kbd_dark_bg = view.findViewById(R.id.iv_kbd_dark_bg);
        this.list_nums.clear();
        this.list_nums.add("1");
        this.list_nums.add("2");
        this.list_nums.add("3");
        this.list_nums.add("4");
        this.list_nums.add("5");
        this.list_nums.add("6");
        this.list_nums.add("7");
        this.list_nums.add("8");
        this.list_nums.add("9");
        this.list_nums.add("0");
        this.list_qwer.clear();
        this.list_qwer.add("q");
        this.list_qwer.add("w");
        this.list_qwer.add("e");
        this.list_qwer.add("r");
        this.list_qwer.add("t");
        this.list_qwer.add("y");
        this.list_qwer.add("u");
        this.list_qwer.add("i");
        this.list_qwer.add("o");
        this.list_qwer.add("p");
        this.list_asdf.clear();
        this.list_asdf.add("a");
        this.list_asdf.add("s");
        this.list_asdf.add("d");
        this.list_asdf.add("f");
        this.list_asdf.add("g");
        this.list_asdf.add("h");
        this.list_asdf.add("j");
        this.list_asdf.add("k");
        this.list_asdf.add("l");
        this.list_zxc.clear();
        this.list_zxc.add("z");
        this.list_zxc.add("x");
        this.list_zxc.add("c");
        this.list_zxc.add("v");
        this.list_zxc.add("b");
        this.list_zxc.add("n");
        this.list_zxc.add("m");
        // Each adapter gets its own label list: 10 digits, 10, 9 and 7 letters.
        // refres_demo_keyboard later notifies these same four instances.
        this.dm_adapter1 = new KeyAdapter(getActivity(), this.list_nums);
        this.grid_num.setAdapter(this.dm_adapter1);
        this.dm_adapter2 = new KeyAdapter(getActivity(), this.list_qwer);
        this.grid_qwer.setAdapter(this.dm_adapter2);
        this.dm_adapter3 = new KeyAdapter(getActivity(), this.list_asdf);
        this.grid_asdf.setAdapter(this.dm_adapter3);
        this.dm_adapter4 = new KeyAdapter(getActivity(), this.list_zxc);
        this.grid_zxc.setAdapter(this.dm_adapter4);
    }

    /**
     * Opens any app that returns an image. Request code 1 marks the result for the gallery branch
     * of onActivityResult.
     */
    public void pick_image() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Binds the setting controls and attaches their click handlers. It also restores the overlay
     * alpha and the knob position from the stored value.
     */
    public void initalize_setting_resources(View view) {
        this.iv_bg_color = view.findViewById(R.id.iv_bg_color);
        this.iv_key_icon = view.findViewById(R.id.iv_key_icon);
        this.iv_key_color = view.findViewById(R.id.iv_key_color);
        this.iv_change_image = view.findViewById(R.id.iv_change_image);
        this.sb_dark_bg = view.findViewById(R.id.sb_dark_bg);
        // Alpha is the stored progress divided by 100. For example, 40 gives 0.4. With no stored
        // value the default is 0, so the overlay starts fully transparent.
        this.iv_kbd_dark_bg.setAlpha(this.pref.getInt("dark_bg_transparancy", 0) / 100.0f);
        this.sb_dark_bg.setProgress(this.pref.getInt("dark_bg_transparancy", 0));
        // Clears the knob's label text.
        this.sb_dark_bg.setLabel("");
        this.iv_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragPortrait.this.show_bg_color_dialog();
            }
        });
        this.iv_key_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragPortrait.this.show_key_icon_dialog();
            }
        });
        this.iv_key_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragPortrait.this.show_key_color_dialog();
            }
        });
        this.iv_change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 (M), or once first_time_permission is true, the picker opens
                // directly. Otherwise Photo.set_write_permission is called and no picker opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FragPortrait.this.pref.getBoolean("first_time_permission", false)) {
                    FragPortrait.this.pick_image();
                } else {
                    Photo.set_write_permission();
                }
            }
        });
        this.scrollview = view.findViewById(R.id.scrollview);
        // Each progress change updates the overlay at once and commits the value. Unlike the other
        // settings, it does not call SimpleIME.refresh_keyboar.
        this.sb_dark_bg.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int progress) {
                FragPortrait.this.iv_kbd_dark_bg.setAlpha(progress / 100.0f);
                FragPortrait.this.edt.putInt("dark_bg_transparancy", progress);
                FragPortrait.this.edt.commit();
            }

            @Override
            public void onStartTrackingTouch(Croller croller) {
            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the gallery pick. The picked uri is handed to Crop
        // through the static field and a second request is started. A null intent ends here
        // without saving anything.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                Photo.crop_uri = intent.getData();
                startActivityForResult(new Intent(getActivity(), Crop.class), 2);
            } else {
                return;
            }
        }
        // Request 2 is the return from Crop. The two checks are independent, but a result only
        // carries one request code, so at most one branch runs.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Both previews are shown from Photo.crop_uri, while the value saved for later loads
            // is Photo.after_crop.
            this.iv_kbd_bg.setImageURI(Photo.crop_uri);
            this.customizebg.setImageURI(Photo.crop_uri);
            this.edt.putString("bg_uri", Photo.after_crop.toString());
            // theme_bg and bg_color are zeroed because set_bg_image checks both before the uri.
            // Without this, a theme or color picked earlier would hide the cropped image.
            this.edt.putInt("theme_bg", 0);
            this.edt.putInt("bg_color", 0);
            this.edt.commit();
            // Both static fields are cleared so the next pick starts with nothing left over from
            // this one.
            Photo.after_crop = null;
            Photo.crop_uri = null;
            refres_demo_keyboard();
        }
    }

    /**
     * Repaints the mock keyboard from stored values only: text color, key image, background,
     * overlay alpha, and then the four key grids.
     */
    public void refres_demo_keyboard() {
        // A text_color of 0 means unset and falls back to white.
        if (this.pref.getInt("text_color", 0) == 0) {
            this.tv_k1.setTextColor(Color.WHITE);
            this.tv_k2.setTextColor(Color.WHITE);
            this.tv_k3.setTextColor(Color.WHITE);
        } else {
            this.tv_k1.setTextColor(this.pref.getInt("text_color", 0));
            this.tv_k2.setTextColor(this.pref.getInt("text_color", 0));
            this.tv_k3.setTextColor(this.pref.getInt("text_color", 0));
        }
        // Backgrounds are cleared so that only the key image set below shows on the seven sample
        // keys.
        this.iv_k1.setBackgroundResource(0);
        this.iv_k2.setBackgroundResource(0);
        this.iv_k3.setBackgroundResource(0);
        this.iv_k4.setBackgroundResource(0);
        this.iv_k5.setBackgroundResource(0);
        this.iv_k6.setBackgroundResource(0);
        this.iv_k7.setBackgroundResource(0);
        // A key_bg of 0 means no key image was chosen, so every sample key shows key_b1.
        if (this.pref.getInt("key_bg", 0) == 0) {
            this.iv_k1.setImageResource(R.drawable.key_b1);
            this.iv_k2.setImageResource(R.drawable.key_b1);
            this.iv_k3.setImageResource(R.drawable.key_b1);
            this.iv_k4.setImageResource(R.drawable.key_b1);
            this.iv_k5.setImageResource(R.drawable.key_b1);
            this.iv_k6.setImageResource(R.drawable.key_b1);
            this.iv_k7.setImageResource(R.drawable.key_b1);
        } else {
            this.iv_k1.setImageResource(this.pref.getInt("key_bg", 0));
            this.iv_k2.setImageResource(this.pref.getInt("key_bg", 0));
            this.iv_k3.setImageResource(this.pref.getInt("key_bg", 0));
            this.iv_k4.setImageResource(this.pref.getInt("key_bg", 0));
            this.iv_k5.setImageResource(this.pref.getInt("key_bg", 0));
            this.iv_k6.setImageResource(this.pref.getInt("key_bg", 0));
            this.iv_k7.setImageResource(this.pref.getInt("key_bg", 0));
        }
        // Passes bg_uri, theme_bg and bg_color together and lets set_bg_image decide which one
        // applies.
        set_bg_image(this.pref.getString("bg_uri", ""), this.pref.getInt("theme_bg", 0), this.pref.getInt("bg_color", 0));
        set_drak_image();
        // Notifying each adapter makes its grid rebuild its key views after a setting has changed.
        this.dm_adapter1.notifyDataSetChanged();
        this.dm_adapter2.notifyDataSetChanged();
        this.dm_adapter3.notifyDataSetChanged();
        this.dm_adapter4.notifyDataSetChanged();
    }

    /**
     * Opens a flower-style color wheel that starts at white. A color takes effect as soon as it is
     * selected, not when a positive button is pressed.
     */
    public void show_bg_color_dialog() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose Background color")
                .initialColor(ContextCompat.getColor(getActivity(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12);
        builder.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(final int selectedColor) {
                FragPortrait.this.edt.putInt("bg_color", selectedColor);
                // theme_bg must be zeroed here, because set_bg_image checks the theme before the
                // color and would otherwise ignore this color.
                FragPortrait.this.edt.putInt("theme_bg", 0);
                FragPortrait.this.edt.putString("bg_uri", "");
                // Updates the background swatch at once instead of waiting for the next time the
                // screen is built.
                FragPortrait.this.keycolorshown.setBackgroundColor(selectedColor);
                FragPortrait.this.edt.commit();
                SimpleIME.refresh_keyboar();
                FragPortrait.this.refres_demo_keyboard();
            }
        });
        // negative button of the picker dialog
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.build().show();
    }

    /**
     * Same picker as the background dialog, but the selected color is saved as text_color for the
     * key labels.
     */
    public void show_key_color_dialog() {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose Key's color")
                .initialColor(ContextCompat.getColor(getActivity(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12);
        builder.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(final int selectedColor) {
                // Only the text color changes. The background keys stay as they were.
                FragPortrait.this.edt.putInt("text_color", selectedColor);
                FragPortrait.this.edt.commit();
                SimpleIME.refresh_keyboar();
                FragPortrait.this.refres_demo_keyboard();
                // The swatch is set after the repaint. The repaint does not touch fntcolor, so the
                // order does not change the result.
                FragPortrait.this.fntcolor.setBackgroundColor(selectedColor);
            }
        });
        // negative button of the picker dialog
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.build().show();
    }

    /**
     * Shows a dialog with no title bar and a grid of list_key_bg images. A tap on an image saves
     * it at once.
     */
    public void show_key_icon_dialog() {
        final Dialog dialog = new Dialog(getActivity());
        // It must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_key_selection);
        // With FEATURE_NO_TITLE requested, no title bar is shown, so this title does not appear.
        dialog.setTitle("Pick Background Image");
        GridView gridView = dialog.findViewById(R.id.grid_key_bg);
        KeyBgAdapter keyBgAdapter = new KeyBgAdapter(getActivity(), this.list_key_bg);
        gridView.setAdapter(keyBgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                dialog.dismiss();
                // The grid position maps straight to list_key_bg. For example, position 9 stores
                // k1, the first entry after k01 to k09.
                FragPortrait.this.edt.putInt("key_bg", FragPortrait.this.list_key_bg.get(position));
                FragPortrait.this.edt.commit();
                Toast.makeText(FragPortrait.this.getActivity(), "Key Set Successfully", Toast.LENGTH_SHORT).show();
                SimpleIME.refresh_keyboar();
                FragPortrait.this.refres_demo_keyboard();
            }
        });
        // Save and cancel both only dismiss the dialog. Any choice was already committed when its
        // image was tapped, so cancel does not undo it.
        dialog.findViewById(R.id.ll_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Chooses one background source in fixed order: a positive themeBg first, then a non-zero
     * bgColor, then an empty uri, which falls back to bg1, and last a uri loaded from the string.
     */
    public void set_bg_image(String uriString, int themeBg, int bgColor) {
        // Both views are cleared first so that an image or background from an earlier source
        // cannot show through the new one.
        this.iv_kbd_bg.setImageResource(0);
        this.iv_kbd_bg.setBackgroundResource(0);
        this.customizebg.setImageResource(0);
        this.customizebg.setBackgroundResource(0);
        if (themeBg > 0) {
            // In the theme branch, Glide is asked to load uriString, and the theme drawable is the
            // error fallback for both previews.
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(themeBg).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.iv_kbd_bg);
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(themeBg).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.customizebg);
        } else if (bgColor != 0) {
            // A color is applied to iv_kbd_bg only, so customizebg stays cleared. The return also
            // skips the invalidate at the end.
            this.iv_kbd_bg.setBackgroundColor(bgColor);
            return;
        } else if (uriString.equals("")) {
            // With no theme, color or uri stored, bg1 is the default background and only iv_kbd_bg
            // receives it.
            this.iv_kbd_bg.setBackgroundResource(R.mipmap.bg1);
            return;
        } else {
            this.iv_kbd_bg.setImageResource(0);
            this.iv_kbd_bg.setBackgroundResource(0);
            // A custom uri is loaded into both previews, with bg1 shown if the load fails.
            // DiskCacheStrategy.ALL lets Glide cache the image on disk.
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(R.mipmap.bg1).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.iv_kbd_bg);
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(R.mipmap.bg1).diskCacheStrategy(DiskCacheStrategy.ALL).into(this.customizebg);
        }
        // Reached only from the theme branch and the uri branch, because the other two branches
        // return early.
        this.iv_kbd_bg.invalidate();
    }

    /**
     * Reapplies the stored overlay transparency, using the same divide-by-100 mapping as the knob
     * handler.
     */
    public void set_drak_image() {
        this.iv_kbd_dark_bg.setAlpha(this.pref.getInt("dark_bg_transparancy", 0) / 100.0f);
    }
}
