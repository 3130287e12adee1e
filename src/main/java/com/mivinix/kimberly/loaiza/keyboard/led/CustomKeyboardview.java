/*
 * Renders a soft keyboard whose keys are repainted after the platform's own drawing, using look
 * settings stored in the shared "photo_keyboard" preferences. onDraw lets KeyboardView draw first.
 * For each key it then paints a background drawable chosen by the stored orientation flag, and
 * drawText draws the key's label or icon on top. The preferences are read again on every draw, so
 * a change saved elsewhere shows on the next redraw without rebuilding the view. With no keyboard
 * set, nothing beyond the base drawing happens.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.lang.reflect.Field;
import java.util.List;

public class CustomKeyboardview extends KeyboardView {
    /**
     * Reassigned on each onDraw; drawText reads pref and depends on onDraw having set it first.
     */
    public SharedPreferences pref;
    public SharedPreferences.Editor edt;

    /**
     * Kept from the constructor because resource and preference lookups during drawing go through
     * it.
     */
    private Context mContext;
    private Keyboard mKeyBoard;

    @Override
    public boolean isShifted() {
        return super.isShifted();
    }

    public CustomKeyboardview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomKeyboardview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fetched on every frame rather than once in the constructor, so new colours or
        // backgrounds take effect on the next invalidate.
        pref = mContext.getSharedPreferences("photo_keyboard", Context.MODE_PRIVATE);
        edt = pref.edit();

        mKeyBoard = getKeyboard();
        // A null keyboard or key list skips the custom pass, leaving only what super.onDraw
        // painted.
        List<Keyboard.Key> keys = mKeyBoard != null ? mKeyBoard.getKeys() : null;
        if (keys != null) {
            for (Keyboard.Key key : keys) {
                // A stored orientation of 0, which is also the value when nothing is stored, uses
                // key_bg; any other value uses key_bg2. In both branches a stored 0 means no
                // choice was made, and the bundled k13 mipmap is used instead.
                if (pref.getInt("orientation",0)==0){
                if (pref.getInt("key_bg",0)!=0){
                    drawKeyBackground(pref.getInt("key_bg",0), canvas, key);
                }else
                    drawKeyBackground(R.mipmap.k13, canvas, key);
                }else {
                    if (pref.getInt("key_bg2",0)!=0){
                        drawKeyBackground(pref.getInt("key_bg2",0), canvas, key);
                    }else
                        drawKeyBackground(R.mipmap.k13, canvas, key);
                }

                // Text is drawn after the background so the background cannot cover the label.
                drawText(canvas, key);
            }
        }
    }

    private void drawKeyBackground(int drawableId, Canvas canvas, Keyboard.Key key) {
        // A new drawable is loaded for each key, so the state set for one key does not carry over
        // to the next.
        Drawable npd = mContext.getResources().getDrawable(drawableId);
        int[] drawableState = key.getCurrentDrawableState();
        // Keys whose first code is 0 keep the drawable's default state and so never show a pressed
        // look; this line also requires every key to have at least one code.
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }
        // Bounds equal the key rectangle: a key at x=10, y=100, 80 wide and 60 high is filled from
        // (10,100) to (90,160).
        npd.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        npd.draw(canvas);
    }

    /** KeyboardView's own default label text size, 14sp (its style's labelTextSize). */
    private float defaultLabelTextSize() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    private void drawText(Canvas canvas, Keyboard.Key key) {
        Rect bounds = new Rect();

        // A fresh Paint for each key keeps text size, colour and typeface from carrying over
        // between keys.
        final Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        // The colour pairs with orientation the same way the background does. A stored 0 falls
        // back to white.
        if (pref.getInt("orientation",0)==0){
        if (pref.getInt("text_color", 0) != 0)
            paint.setColor(pref.getInt("text_color", 0));
        else
            paint.setColor(Color.WHITE);
        }else {
            if (pref.getInt("text_color2", 0) != 0)
                paint.setColor(pref.getInt("text_color2", 0));
            else
                paint.setColor(Color.WHITE);
        }
        if (key.label != null) {
            String label = key.label.toString();

            // A key labelled "sssss" is drawn at zero size in the hide colour, so it shows no
            // visible text.
            if (label.equals("sssss")) {
                paint.setTextSize(0);
                paint.setColor(mContext.getResources().getColor(R.color.text_hide_color));
            } else if (label.length() > 1 && key.codes.length < 2) {
                // the label text size is private in KeyboardView, so it is read by reflection. Where
                // the platform refuses that, the label is drawn at KeyboardView's default size.
                try {
                    Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
                    field.setAccessible(true);
                    // The private field holds an int, so get returns an Integer that is unboxed
                    // here; this size applies to labels of two or more characters on keys with a
                    // single code.
                    paint.setTextSize(((Integer) field.get(this)).intValue());
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                    paint.setTextSize(0);
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                    canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + (bounds.height() / 2), paint);
                    paint.setTextSize(0);
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                    canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + (bounds.height() / 2), paint);
                    // The paint ends at the 14sp default so that the shared drawing step after
                    // this block uses that size.
                    paint.setTextSize(defaultLabelTextSize());
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    paint.setTextSize(0);
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                    canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + (bounds.height() / 2), paint);
                    paint.setTextSize(0);
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
                    canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + (bounds.height() / 2), paint);
                    paint.setTextSize(defaultLabelTextSize());
                    paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            } else {
                try {
                    Field field = KeyboardView.class.getDeclaredField("mLabelTextSize");
                    field.setAccessible(true);
                    ((Integer) field.get(this)).intValue();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Single-character labels, and labels on keys with several codes, use a fixed 45
                // pixels whatever the screen density.
                paint.setTextSize(45f);
                paint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // The label is measured so it can be centred vertically: baseline = key top + half the
            // key height + half the text height. For example, y=100, height 60 and text 20 high
            // give a baseline of 140.
            paint.getTextBounds(key.label.toString(), 0, key.label.toString().length(), bounds);
            canvas.drawText(key.label.toString(), (key.x + key.width / 2), (key.y + key.height / 2) + (bounds.height() / 2), paint);
        } else {
            // Keys without a label draw their icon at its intrinsic size, centred: a key at x=0
            // that is 100 wide places a 40-wide icon at x=30. Keys with neither label nor icon get
            // only the background.
            Drawable icon = key.icon;
            if (icon != null) {
                int drawableX = key.x + (key.width - icon.getIntrinsicWidth()) / 2;
                int drawableY = key.y + (key.height - key.icon.getIntrinsicHeight()) / 2;
                icon.setBounds(drawableX, drawableY, drawableX + key.icon.getIntrinsicWidth(), drawableY + key.icon.getIntrinsicHeight());
                key.icon.draw(canvas);
            }
        }
    }

}
