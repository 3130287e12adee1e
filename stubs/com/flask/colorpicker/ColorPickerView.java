/*
 * Stand-in for the colour picker library's ColorPickerView, which no registry here serves: a
 * square of density x density colour cells (hue across, brightness down). Touching a cell selects
 * its colour and reports it to the listeners.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Unlike the library's picker, which draws density rings of colour dots on a wheel, this view uses
 * density only as the number of cells along each side of its square grid.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE {FLOWER, CIRCLE}

    private final ArrayList<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint();
    private int density = 10;
    private int selectedColor = Color.WHITE;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = density;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * The colour of the cell in the given column and row.
     */
    public int colorAt(int column, int row) {
        return Color.HSVToColor(new float[]{360f * column / density, 1f, 1f - (float) row / density});
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (size == 0) size = density * 24;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / density;
        for (int column = 0; column < density; column++) {
            for (int row = 0; row < density; row++) {
                paint.setColor(colorAt(column, row));
                canvas.drawRect(column * cell, row * cell, (column + 1) * cell, (row + 1) * cell, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int column = Math.min(density - 1, Math.max(0, (int) (event.getX() * density / getWidth())));
            int row = Math.min(density - 1, Math.max(0, (int) (event.getY() * density / getHeight())));
            selectedColor = colorAt(column, row);
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(selectedColor);
            }
        }
        return true;
    }
}
