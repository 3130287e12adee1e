/*
 * Stand-in for Audience Network's MediaView (an ad service, not rebuilt here): an empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MediaView extends LinearLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
