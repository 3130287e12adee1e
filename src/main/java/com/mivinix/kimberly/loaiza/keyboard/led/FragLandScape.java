/*
 * Lets the user restyle a keyboard and previews the result on a demo keyboard built from four
 * grids of letter keys and seven key images. Each choice (background theme, background color,
 * cropped photo, key image, text color, dark overlay level) is written to the "photo_keyboard"
 * preferences under keys ending in 2 and committed. Most choices then call
 * SimpleIME.refresh_keyboar() and refres_demo_keyboard(), so the live keyboard and the preview
 * both redraw from those stored values. onCreateView runs load_oncreate_method, whose fixed order
 * sets up preferences, resource lists and views before the first preview refresh. A photo
 * background passes through two activity results, the content picker and then Crop, with Photo's
 * static fields carrying the uris between them.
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

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.sdsmdg.harjot.crollerTest.OnCrollerChangeListener;
import app.keyboard.led.theme.demo.ui.adapter.KeyAdapter;
import app.ui.keyboard.led.theme.grid.adapter.KeyBgAdapter;

import java.util.ArrayList;

/**
 * Views and lists live in public fields that load_oncreate_method fills in; every other method
 * reads them and assumes that setup has already run.
 */
public class FragLandScape extends Fragment {


    /**
     * Resource ids of the key images offered in the key picker dialog; null until add_list_key_bg
     * runs, and replaced with a new list on each call.
     */
    public ArrayList<Integer> list_key_bg;
    public ArrayList<String> list_asdf = new ArrayList<>();
    public ArrayList<String> list_nums = new ArrayList<>();
    public ArrayList<String> list_qwer = new ArrayList<>();
    public ArrayList<String> list_zxc = new ArrayList<>();
    /**
     * One editor from pref is reused by every handler; values a handler puts stay pending until
     * that handler's own commit.
     */
    public SharedPreferences.Editor edt;
    public SharedPreferences pref;
    /**
     * Resource ids of the background themes; a theme's position in this list is also the view id
     * given to its thumbnail, which is how the click handler finds the theme again.
     */
    public ArrayList<Integer> list_theme = new ArrayList<>();
    public ImageView iv_k1;
    public ImageView iv_k2;
    public ImageView iv_k3;
    public ImageView iv_k4;
    public ImageView iv_k5;
    public ImageView iv_k6;
    public ImageView iv_k7;
    public KeyAdapter dm_adapter1;
    public KeyAdapter dm_adapter2;
    public KeyAdapter dm_adapter3;
    public KeyAdapter dm_adapter4;
    public ImageView customizebg;
    public ImageView fntcolor;
    public ImageView keycolorshown;
    public LinearLayout iv_bg_color;
    public LinearLayout iv_key_color;
    public LinearLayout iv_key_icon;
    public CardView iv_change_image;
    public TextView tv_k1;
    public TextView tv_k2;
    public TextView tv_k3;
    /**
     * Both iv_kbd_bg and customizebg receive the chosen background, while iv_kbd_dark_bg is an
     * overlay whose alpha comes from dark_bg_transparancy2.
     */
    public ImageView iv_kbd_bg;
    public ImageView iv_kbd_dark_bg;
    public NestedScrollView scrollview;
    public GridView grid_num;
    public GridView grid_qwer;
    public GridView grid_asdf;
    public GridView grid_zxc;
    public Croller sb_dark_bg;
    /**
     * Set in load_oncreate_method and used only to inflate the theme thumbnails.
     */
    private LayoutInflater mInflater;

    public void show_bg_color_dialog() {
        // The picker always opens on white, not on the stored bg_color2.
        ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose Background color")
                .initialColor(ContextCompat.getColor(getActivity(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12);
        colorPickerBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // Choosing a color also zeroes the theme and empties the uri, so set_bg_image
                // skips its theme branch and takes the color branch. For example, picking opaque
                // red stores theme_bg2 = 0 and bg_color2 = red, and the preview background turns
                // red.
                edt.putInt("bg_color2", selectedColor);
                edt.putInt("theme_bg2", 0);
                edt.putString("bg_uri2", "");
                // The keycolorshown swatch mirrors bg_color2, the same value
                // initialize_demo_keyboard paints it with at start.
                keycolorshown.setBackgroundColor(selectedColor);
                // commit writes synchronously, so the new values are stored before the two refresh
                // calls below run.
                edt.commit();
                SimpleIME.refresh_keyboar();
                refres_demo_keyboard();
            }
        });
        // There is no positive button; a color is applied the moment it is selected, and cancel
        // does nothing beyond closing the dialog, so selections already made are kept.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        colorPickerBuilder.setNegativeButton("cancel", onClickListener);
        colorPickerBuilder.build().show();
    }

    public void show_key_color_dialog() {
        ColorPickerDialogBuilder colorPickerBuilder = ColorPickerDialogBuilder.with(getActivity())
                .setTitle("Choose Key's color")
                .initialColor(ContextCompat.getColor(getActivity(), R.color.white))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12);
        colorPickerBuilder.setOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                // This picker stores its value as text_color2, which refres_demo_keyboard applies
                // as the text color of tv_k1 to tv_k3, and the fntcolor swatch shows the same
                // value.
                edt.putInt("text_color2", selectedColor);
                edt.commit();
                SimpleIME.refresh_keyboar();
                refres_demo_keyboard();
                fntcolor.setBackgroundColor(selectedColor);
            }
        });
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        colorPickerBuilder.setNegativeButton("cancel", onClickListener);
        colorPickerBuilder.build().show();
    }

    /**
     * Appends one thumbnail per list_theme entry to ll_horizontal_view, so mInflater and
     * list_theme must be ready first; calling it twice adds a second set of thumbnails.
     */
    public void add_hv_theme_layout(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.ll_horizontal_view);
        for (int i = 0; i < list_theme.size(); i++) {
            View inflate = mInflater.inflate(R.layout.raw_item_hv_theme, null);
            ImageView imageView = inflate.findViewById(R.id.hor_image_item);
            // The loop index becomes the view id so the shared click handler can map the tapped
            // view back to its position: tapping the third thumbnail gives id 2 and
            // list_theme.get(2).
            imageView.setId(i);
            imageView.setImageResource(list_theme.get(i).intValue());
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Storing the theme id while clearing the uri and the color makes themeBg > 0
                    // the branch set_bg_image takes; theme_pos2 keeps the tapped index.
                    edt.putInt("theme_bg2", list_theme.get(id).intValue());
                    edt.putString("bg_uri2", "");
                    edt.putInt("bg_color2", 0);
                    edt.putInt("theme_pos2", id);
                    edt.commit();
                    SimpleIME.refresh_keyboar();
                    refres_demo_keyboard();
                }
            });
            linearLayout.addView(inflate);
        }
    }

    /**
     * Builds a fresh list of 69 key image ids, k01 to k09 followed by k1 to k60.
     * show_key_icon_dialog uses the grid's click position as an index into this list, so the order
     * here must match the order the dialog shows.
     */
    public void add_list_key_bg() {
        list_key_bg = new ArrayList<>();
        list_key_bg.clear();
        list_key_bg.add(Integer.valueOf(R.mipmap.k01));
        list_key_bg.add(Integer.valueOf(R.mipmap.k02));
        list_key_bg.add(Integer.valueOf(R.mipmap.k03));
        list_key_bg.add(Integer.valueOf(R.mipmap.k04));
        list_key_bg.add(Integer.valueOf(R.mipmap.k05));
        list_key_bg.add(Integer.valueOf(R.mipmap.k06));
        list_key_bg.add(Integer.valueOf(R.mipmap.k07));
        list_key_bg.add(Integer.valueOf(R.mipmap.k08));
        list_key_bg.add(Integer.valueOf(R.mipmap.k09));
        list_key_bg.add(Integer.valueOf(R.mipmap.k1));
        list_key_bg.add(Integer.valueOf(R.mipmap.k2));
        list_key_bg.add(Integer.valueOf(R.mipmap.k3));
        list_key_bg.add(Integer.valueOf(R.mipmap.k4));
        list_key_bg.add(Integer.valueOf(R.mipmap.k5));
        list_key_bg.add(Integer.valueOf(R.mipmap.k6));
        list_key_bg.add(Integer.valueOf(R.mipmap.k7));
        list_key_bg.add(Integer.valueOf(R.mipmap.k8));
        list_key_bg.add(Integer.valueOf(R.mipmap.k9));
        list_key_bg.add(Integer.valueOf(R.mipmap.k10));
        list_key_bg.add(Integer.valueOf(R.mipmap.k11));
        list_key_bg.add(Integer.valueOf(R.mipmap.k12));
        list_key_bg.add(Integer.valueOf(R.mipmap.k13));
        list_key_bg.add(Integer.valueOf(R.mipmap.k14));
        list_key_bg.add(Integer.valueOf(R.mipmap.k15));
        list_key_bg.add(Integer.valueOf(R.mipmap.k16));
        list_key_bg.add(Integer.valueOf(R.mipmap.k17));
        list_key_bg.add(Integer.valueOf(R.mipmap.k18));
        list_key_bg.add(Integer.valueOf(R.mipmap.k19));
        list_key_bg.add(Integer.valueOf(R.mipmap.k20));
        list_key_bg.add(Integer.valueOf(R.mipmap.k21));
        list_key_bg.add(Integer.valueOf(R.mipmap.k22));
        list_key_bg.add(Integer.valueOf(R.mipmap.k23));
        list_key_bg.add(Integer.valueOf(R.mipmap.k24));
        list_key_bg.add(Integer.valueOf(R.mipmap.k25));
        list_key_bg.add(Integer.valueOf(R.mipmap.k26));
        list_key_bg.add(Integer.valueOf(R.mipmap.k27));
        list_key_bg.add(Integer.valueOf(R.mipmap.k28));
        list_key_bg.add(Integer.valueOf(R.mipmap.k29));
        list_key_bg.add(Integer.valueOf(R.mipmap.k30));
        list_key_bg.add(Integer.valueOf(R.mipmap.k31));
        list_key_bg.add(Integer.valueOf(R.mipmap.k32));
        list_key_bg.add(Integer.valueOf(R.mipmap.k33));
        list_key_bg.add(Integer.valueOf(R.mipmap.k34));
        list_key_bg.add(Integer.valueOf(R.mipmap.k35));
        list_key_bg.add(Integer.valueOf(R.mipmap.k36));
        list_key_bg.add(Integer.valueOf(R.mipmap.k37));
        list_key_bg.add(Integer.valueOf(R.mipmap.k38));
        list_key_bg.add(Integer.valueOf(R.mipmap.k39));
        list_key_bg.add(Integer.valueOf(R.mipmap.k40));
        list_key_bg.add(Integer.valueOf(R.mipmap.k41));
        list_key_bg.add(Integer.valueOf(R.mipmap.k42));
        list_key_bg.add(Integer.valueOf(R.mipmap.k43));
        list_key_bg.add(Integer.valueOf(R.mipmap.k44));
        list_key_bg.add(Integer.valueOf(R.mipmap.k45));
        list_key_bg.add(Integer.valueOf(R.mipmap.k46));
        list_key_bg.add(Integer.valueOf(R.mipmap.k47));
        list_key_bg.add(Integer.valueOf(R.mipmap.k48));
        list_key_bg.add(Integer.valueOf(R.mipmap.k49));
        list_key_bg.add(Integer.valueOf(R.mipmap.k50));
        list_key_bg.add(Integer.valueOf(R.mipmap.k51));
        list_key_bg.add(Integer.valueOf(R.mipmap.k52));
        list_key_bg.add(Integer.valueOf(R.mipmap.k53));
        list_key_bg.add(Integer.valueOf(R.mipmap.k54));
        list_key_bg.add(Integer.valueOf(R.mipmap.k55));
        list_key_bg.add(Integer.valueOf(R.mipmap.k56));
        list_key_bg.add(Integer.valueOf(R.mipmap.k57));
        list_key_bg.add(Integer.valueOf(R.mipmap.k58));
        list_key_bg.add(Integer.valueOf(R.mipmap.k59));
        list_key_bg.add(Integer.valueOf(R.mipmap.k60));
    }

    public void add_list_theme() {
        // Clearing first keeps the list at exactly ten themes on repeated calls.
        list_theme.clear();
        list_theme.add(Integer.valueOf(R.mipmap.bg1));
        list_theme.add(Integer.valueOf(R.mipmap.bg2));
        list_theme.add(Integer.valueOf(R.mipmap.bg3));
        list_theme.add(Integer.valueOf(R.mipmap.bg4));
        list_theme.add(Integer.valueOf(R.mipmap.bg5));
        list_theme.add(Integer.valueOf(R.mipmap.bg6));
        list_theme.add(Integer.valueOf(R.mipmap.bg7));
        list_theme.add(Integer.valueOf(R.mipmap.bg8));
        list_theme.add(Integer.valueOf(R.mipmap.bg9));
        list_theme.add(Integer.valueOf(R.mipmap.bg10));
    }

    /**
     * Must run after initialize_demo_keyboard, because it sets the alpha of iv_kbd_dark_bg, which
     * that method looks up.
     */
    public void initalize_setting_resources(View view) {
        iv_bg_color = view.findViewById(R.id.iv_bg_color);
        iv_key_icon = view.findViewById(R.id.iv_key_icon);
        iv_key_color = view.findViewById(R.id.iv_key_color);
        iv_change_image = view.findViewById(R.id.iv_change_image);
        sb_dark_bg = view.findViewById(R.id.sb_dark_bg);
        // The same stored level drives both the overlay alpha and the dial position: a level of 50
        // gives alpha 0.5, and the default 0 leaves the overlay fully transparent.
        iv_kbd_dark_bg.setAlpha(pref.getInt("dark_bg_transparancy2", 0) / 100.0f);
        sb_dark_bg.setProgress(pref.getInt("dark_bg_transparancy2", 0));
        sb_dark_bg.setLabel("");
        iv_bg_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_bg_color_dialog();
            }
        });
        iv_key_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_key_icon_dialog();
            }
        });
        iv_key_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                show_key_color_dialog();
            }
        });
        iv_change_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens straight away below Android M or once first_time_permission is
                // true; otherwise this tap only calls Photo.set_write_permission() and no picker
                // opens.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || pref.getBoolean("first_time_permission", false)) {
                    pick_image();
                } else {
                    Photo.set_write_permission();
                }
            }
        });
        scrollview = view.findViewById(R.id.scrollview);
        // Each dial step updates the overlay alpha at once and commits the level; unlike the other
        // settings, this handler does not call SimpleIME.refresh_keyboar() or
        // refres_demo_keyboard().
        sb_dark_bg.setOnCrollerChangeListener(new OnCrollerChangeListener() {
            @Override
            public void onProgressChanged(Croller croller, int progress) {
                iv_kbd_dark_bg.setAlpha(progress / 100.0f);
                edt.putInt("dark_bg_transparancy2", progress);
                edt.commit();
            }

            @Override
            public void onStartTrackingTouch(Croller croller) {
            }

            @Override
            public void onStopTrackingTouch(Croller croller) {
            }
        });
    }

    /**
     * Looks up the preview views, paints the two color swatches from storage and binds the four
     * key rows to their grids.
     */
    public void initialize_demo_keyboard(View view) {
        grid_num = view.findViewById(R.id.grid_num);
        grid_qwer = view.findViewById(R.id.grid_qwer);
        grid_asdf = view.findViewById(R.id.grid_asdf);
        grid_zxc = view.findViewById(R.id.grid_zxc);
        iv_k1 = view.findViewById(R.id.iv_k1);
        iv_k2 = view.findViewById(R.id.iv_k2);
        iv_k3 = view.findViewById(R.id.iv_k3);
        iv_k4 = view.findViewById(R.id.iv_k4);
        iv_k5 = view.findViewById(R.id.iv_k5);
        iv_k6 = view.findViewById(R.id.iv_k6);
        iv_k7 = view.findViewById(R.id.iv_k7);
        tv_k1 = view.findViewById(R.id.tv_k1);
        tv_k2 = view.findViewById(R.id.tv_k2);
        tv_k3 = view.findViewById(R.id.tv_k3);
        keycolorshown = view.findViewById(R.id.keycolorshown);
        fntcolor = view.findViewById(R.id.fntcolor);
        // Each swatch shows its stored color, or white while the key still holds 0.
        if (pref.getInt("bg_color2", 0) == 0) {
            keycolorshown.setBackgroundColor(Color.WHITE);
        } else {
            keycolorshown.setBackgroundColor(pref.getInt("bg_color2", 0));
        }
        if (pref.getInt("text_color2", 0) == 0) {
            fntcolor.setBackgroundColor(Color.WHITE);
        } else {
            fntcolor.setBackgroundColor(pref.getInt("text_color2", 0));
        }
        iv_kbd_bg = view.findViewById(R.id.iv_kbd_bg);
        customizebg = view.findViewById(R.id.customizebg);
        iv_kbd_dark_bg = view.findViewById(R.id.iv_kbd_dark_bg);
        // Each row list is cleared before it is filled, so a repeat call does not duplicate keys;
        // the rows hold 10, 10, 9 and 7 keys.
        list_nums.clear();
        list_nums.add("1");
        list_nums.add("2");
        list_nums.add("3");
        list_nums.add("4");
        list_nums.add("5");
        list_nums.add("6");
        list_nums.add("7");
        list_nums.add("8");
        list_nums.add("9");
        list_nums.add("0");
        list_qwer.clear();
        list_qwer.add("q");
        list_qwer.add("w");
        list_qwer.add("e");
        list_qwer.add("r");
        list_qwer.add("t");
        list_qwer.add("y");
        list_qwer.add("u");
        list_qwer.add("i");
        list_qwer.add("o");
        list_qwer.add("p");
        list_asdf.clear();
        list_asdf.add("a");
        list_asdf.add("s");
        list_asdf.add("d");
        list_asdf.add("f");
        list_asdf.add("g");
        list_asdf.add("h");
        list_asdf.add("j");
        list_asdf.add("k");
        list_asdf.add("l");
        list_zxc.clear();
        list_zxc.add("z");
        list_zxc.add("x");
        list_zxc.add("c");
        list_zxc.add("v");
        list_zxc.add("b");
        list_zxc.add("n");
        list_zxc.add("m");
        // Each grid gets its own KeyAdapter over its row list. refres_demo_keyboard calls
        // notifyDataSetChanged on all four, so they must exist before any refresh.
        dm_adapter1 = new KeyAdapter(getActivity(), list_nums);
        grid_num.setAdapter(dm_adapter1);
        dm_adapter2 = new KeyAdapter(getActivity(), list_qwer);
        grid_qwer.setAdapter(dm_adapter2);
        dm_adapter3 = new KeyAdapter(getActivity(), list_asdf);
        grid_asdf.setAdapter(dm_adapter3);
        dm_adapter4 = new KeyAdapter(getActivity(), list_zxc);
        grid_zxc.setAdapter(dm_adapter4);
    }

    /**
     * Order matters: pref and edt come before anything that reads settings, the theme list before
     * its thumbnails, and the demo keyboard before the settings (which use the overlay view) and
     * before the refresh (which uses the key views and adapters).
     */
    public void load_oncreate_method(View view) {
        mInflater = LayoutInflater.from(getActivity());
        pref = getActivity().getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        edt = pref.edit();
        add_list_key_bg();
        add_list_theme();
        add_hv_theme_layout(view);
        initialize_demo_keyboard(view);
        initalize_setting_resources(view);
        refres_demo_keyboard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A successful result with no intent ends the handler without starting Crop.
            if (intent == null) {
                return;
            }
            // The picked uri reaches Crop through the static Photo.crop_uri rather than through
            // the intent.
            Photo.crop_uri = intent.getData();
            startActivityForResult(new Intent(getActivity(), Crop.class), 2);
        }
        // After cropping, the preview views first show Photo.crop_uri, but the value stored and
        // reloaded by refres_demo_keyboard is Photo.after_crop. Zeroing the theme and the color
        // makes set_bg_image take its uri branch. Both static fields go back to null so the next
        // pick starts empty.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            iv_kbd_bg.setImageURI(Photo.crop_uri);
            customizebg.setImageURI(Photo.crop_uri);
            edt.putString("bg_uri2", Photo.after_crop.toString());
            edt.putInt("theme_bg2", 0);
            edt.putInt("bg_color2", 0);
            edt.commit();
            Photo.after_crop = null;
            Photo.crop_uri = null;
            refres_demo_keyboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All setup runs before the view is returned, so getActivity() must be non-null
        // at this point.
        View inflate = inflater.inflate(R.layout.fragment_fragment_portrait, container, false);
        load_oncreate_method(inflate);
        return inflate;
    }

    public void pick_image() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * Redraws the whole preview from stored settings, so it can be called after any setting change
     * and gives the same result however often it runs.
     */
    public void refres_demo_keyboard() {
        // A stored 0 means "unset" and falls back to white. A
        // picked color of exactly 0 (fully transparent) is therefore indistinguishable from unset.
        if (pref.getInt("text_color2", 0) == 0) {
            tv_k1.setTextColor(Color.WHITE);
            tv_k2.setTextColor(Color.WHITE);
            tv_k3.setTextColor(Color.WHITE);
        } else {
            tv_k1.setTextColor(pref.getInt("text_color2", 0));
            tv_k2.setTextColor(pref.getInt("text_color2", 0));
            tv_k3.setTextColor(pref.getInt("text_color2", 0));
        }
        // Clearing the key backgrounds first leaves only the image resource visible on each of the
        // seven keys.
        iv_k1.setBackgroundResource(0);
        iv_k2.setBackgroundResource(0);
        iv_k3.setBackgroundResource(0);
        iv_k4.setBackgroundResource(0);
        iv_k5.setBackgroundResource(0);
        iv_k6.setBackgroundResource(0);
        iv_k7.setBackgroundResource(0);
        // key_bg2 holds a resource id taken from list_key_bg; while it is 0, all seven keys show
        // key_b1.
        if (pref.getInt("key_bg2", 0) == 0) {
            iv_k1.setImageResource(R.drawable.key_b1);
            iv_k2.setImageResource(R.drawable.key_b1);
            iv_k3.setImageResource(R.drawable.key_b1);
            iv_k4.setImageResource(R.drawable.key_b1);
            iv_k5.setImageResource(R.drawable.key_b1);
            iv_k6.setImageResource(R.drawable.key_b1);
            iv_k7.setImageResource(R.drawable.key_b1);
        } else {
            iv_k1.setImageResource(pref.getInt("key_bg2", 0));
            iv_k2.setImageResource(pref.getInt("key_bg2", 0));
            iv_k3.setImageResource(pref.getInt("key_bg2", 0));
            iv_k4.setImageResource(pref.getInt("key_bg2", 0));
            iv_k5.setImageResource(pref.getInt("key_bg2", 0));
            iv_k6.setImageResource(pref.getInt("key_bg2", 0));
            iv_k7.setImageResource(pref.getInt("key_bg2", 0));
        }
        // The background source (theme, color, photo or default) is chosen inside set_bg_image
        // from these three stored values.
        set_bg_image(pref.getString("bg_uri2", ""), pref.getInt("theme_bg2", 0), pref.getInt("bg_color2", 0));
        set_drak_image();
        // Each grid adapter is told to rebind, so the letter keys redraw as well.
        dm_adapter1.notifyDataSetChanged();
        dm_adapter2.notifyDataSetChanged();
        dm_adapter3.notifyDataSetChanged();
        dm_adapter4.notifyDataSetChanged();
    }

    /**
     * Precedence is a positive theme id, then a nonzero color, then the default when the uri is
     * empty, and otherwise the uri. Both views are cleared first so nothing from an earlier choice
     * shows through.
     */
    public void set_bg_image(String uriString, int themeBg, int bgColor) {
        iv_kbd_bg.setImageResource(0);
        iv_kbd_bg.setBackgroundResource(0);
        customizebg.setImageResource(0);
        customizebg.setBackgroundResource(0);
        if (themeBg > 0) {
            // The theme is passed as Glide's error drawable, so it appears whenever the stored uri
            // cannot be loaded; a theme pick sets this up by storing an empty uri.
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(themeBg).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_kbd_bg);
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(themeBg).diskCacheStrategy(DiskCacheStrategy.ALL).into(customizebg);
        } else if (bgColor != 0) {
            // Only iv_kbd_bg is painted here, and the early return skips invalidate; customizebg
            // stays cleared. For example, bg_color2 = red with theme_bg2 = 0 gives a red preview
            // background.
            iv_kbd_bg.setBackgroundColor(bgColor);
            return;
        } else if (uriString.equals("")) {
            // This is the state with nothing chosen (empty uri, theme 0, color 0), which shows bg1
            // on iv_kbd_bg only.
            iv_kbd_bg.setBackgroundResource(R.mipmap.bg1);
            return;
        } else {
            iv_kbd_bg.setImageResource(0);
            iv_kbd_bg.setBackgroundResource(0);
            // A stored photo uri is loaded into both views, with bg1 as the error fallback.
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(R.mipmap.bg1).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_kbd_bg);
            Glide.with(getActivity()).load(Uri.parse(uriString)).error(R.mipmap.bg1).diskCacheStrategy(DiskCacheStrategy.ALL).into(customizebg);
        }
        iv_kbd_bg.invalidate();
    }

    public void set_drak_image() {
        // Reapplies the stored overlay level; for example, 30 becomes alpha 0.3.
        iv_kbd_dark_bg.setAlpha(pref.getInt("dark_bg_transparancy2", 0) / 100.0f);
    }

    /**
     * Shows the key images from list_key_bg in a grid, so add_list_key_bg must have run first.
     */
    public void show_key_icon_dialog() {
        final Dialog dialog = new Dialog(getActivity());
        // It has to be requested before setContentView or the call throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_for_key_selection);
        dialog.setTitle("Pick Background Image");
        GridView gridView = dialog.findViewById(R.id.grid_key_bg);
        gridView.setAdapter(new KeyBgAdapter(getActivity(), list_key_bg));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A tap stores and applies the key image at once, so the save and cancel buttons
                // below only close the dialog, and neither one undoes a tap.
                dialog.dismiss();
                edt.putInt("key_bg2", list_key_bg.get(position).intValue());
                edt.commit();
                Toast.makeText(getActivity(), "Key Set Successfully", Toast.LENGTH_SHORT).show();
                SimpleIME.refresh_keyboar();
                refres_demo_keyboard();
            }
        });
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
}
