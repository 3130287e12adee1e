/*
 * Stand-in for the image cropper library's CropImageView (not served here): shows the image of a
 * Uri and returns the largest centred crop at the fixed aspect ratio.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private Bitmap bitmap;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the crop's width to height ratio and fixes it. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        setImageBitmap(bitmap);
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || !fixedAspectRatio) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = width * aspectRatioY / aspectRatioX;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * aspectRatioX / aspectRatioY;
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }
}
