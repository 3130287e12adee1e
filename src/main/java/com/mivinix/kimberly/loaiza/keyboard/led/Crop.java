/*
 * Screen that crops the image at Photo.crop_uri to a fixed 7:6 frame and reports the outcome
 * through the static Photo.after_crop and RESULT_OK. Next writes the crop to a new PNG and points
 * after_crop at it. Skip points after_crop at the source uri without writing. Back and a failed
 * write close the screen without RESULT_OK, so a caller should check the result code first.
 */
package com.mivinix.kimberly.loaiza.keyboard.led;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.data.AppData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Crop extends AppCompatActivity {
    public ImageView iv_back;
    public Button iv_next;
    public Button iv_skip;
    public CropImageView iv_crop;

    public String check_file() {
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_crop);
        iv_back = findViewById(R.id.iv_back);
        iv_next = findViewById(R.id.iv_next);
        iv_skip = findViewById(R.id.iv_skip);
        iv_crop = findViewById(R.id.cropImageView);
        // Width 7 to height 6; the fixed flag stops the user from changing the ratio while
        // dragging.
        iv_crop.setAspectRatio(7, 6);
        iv_crop.setFixedAspectRatio(true);
        // Loads asynchronously; the caller must set Photo.crop_uri before this screen starts.
        iv_crop.setImageUriAsync(Photo.crop_uri);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Please Wait....", Toast.LENGTH_SHORT).show();
                Bitmap crop_bitmap = iv_crop.getCroppedImage();
                save_image(crop_bitmap);
            }
        });
        iv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Please Wait....", Toast.LENGTH_SHORT).show();
                // Skipping passes the source uri through unchanged, so the caller gets the
                // uncropped image and no file is made.
                Photo.after_crop = Photo.crop_uri;
                setResult(RESULT_OK);
                finish();


            }
        });
    }

    /**
     * Writes the bitmap as <external storage>/<app name>/<yyyy-MM-dd HH-mm-ss>.png, making the
     * folder when it is missing. Two saves within the same second share a name, and the later one
     * overwrites the earlier. When the write fails the screen closes without RESULT_OK.
     */
    public void save_image(Bitmap bitmap) {
        // Cleared at the start, so no uri from an earlier run remains while this one works.
        Photo.after_crop = null;
        // The app name from resources becomes the folder name under external storage.
        AppData.appName = getResources().getString(R.string.app_name);

        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // Colons are not allowed in file names on shared storage, so the time uses dashes.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        String formattedDate = df.format(cal.getTime());
        File saveFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppData.appName, formattedDate + ".png");
        // Creates the app-name folder and any missing parents; if the folder already exists the
        // call does nothing.
        saveFile.getParentFile().mkdirs();
        // Set before writing; if the write fails it is cleared again and no RESULT_OK is sent.
        Photo.after_crop = Uri.fromFile(saveFile);
        // This first scan and broadcast run before the file has any bytes; the pair is repeated
        // after the write.
        MediaScannerConnection.scanFile(
                getApplicationContext(),
                new String[]{saveFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                }
        );
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));

        // Try-with-resources closes the stream on both the success path and the failure path.
        try (OutputStream outputStream = new FileOutputStream(saveFile)) {
            // PNG is lossless, so the quality value 100 has no effect; a false return is turned
            // into an exception so it reaches the same failure path.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                throw new IOException("The cropped image could not be written");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Photo.after_crop = null;
            finish();
            return;
        }
        MediaScannerConnection.scanFile(
                getApplicationContext(),
                new String[]{saveFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                }
        );
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(saveFile.toString())));
        // Reached only when the write succeeded, so RESULT_OK always comes with after_crop set to
        // the new file.
        setResult(RESULT_OK);
        finish();
    }
}
