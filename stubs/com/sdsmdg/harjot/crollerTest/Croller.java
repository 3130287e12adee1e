/*
 * Stand-in for the Croller dial library's view (not served here): a bar whose progress (0 to 100)
 * follows the touch across its width, drawn filled up to the progress, with a label. Every change
 * is reported to the listener.
 */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Croller extends View {
    private final Paint paint = new Paint();
    private OnCrollerChangeListener listener;
    private int progress;
    private String label = "";

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(32);
    }

    public void setOnCrollerChangeListener(OnCrollerChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress);
        }
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        paint.setColor(Color.WHITE);
        canvas.drawText(label + progress + "%", 16, getHeight() / 2f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        if (getWidth() > 0) {
            // Progress is the touch's share of the width, so x 100 on a 400-wide view gives 25;
            // the Croller library instead turns a round knob by the drag's angle around its
            // centre.
            setProgress((int) (event.getX() * 100 / getWidth()));
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }
}
