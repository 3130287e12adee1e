/*
 * Stand-in for the colour picker library's listener (not served here): told each colour the user
 * touches.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
