/*
 * Shows the images listed in a serialized PreviewFile list passed under the IMAGE_LIST extra. For
 * each file it adds an empty ImageView right away. It then downloads and decodes the image on a
 * separate background thread and posts the bitmap back to the UI thread.
 */
package com.renberix.tracking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renberix.tracking.Models.PreviewFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class ImagePreviewActivity extends Activity {
    public static final String TAG = "ImagePreviewActivity";
    public static final String IMAGE_LIST = "IMAGE_LIST";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        LinearLayout imageList = findViewById(R.id.image_list);

        // Callers must put an ArrayList<PreviewFile> under IMAGE_LIST. If the extra is absent, the
        // list is null and the loop throws.
        ArrayList<PreviewFile> fileList = (ArrayList<PreviewFile>) getIntent().getSerializableExtra(IMAGE_LIST);
        for (PreviewFile file : fileList) {
            // Each pass replaces the title, so the screen ends up titled with the last file's
            // name.
            setTitle(file.getName());
            ImageView imageView = new ImageView(this);
            imageView.setContentDescription(file.getName());
            imageList.addView(imageView);
            new Thread(() -> {
                try (InputStream in = new URL(file.getUrl()).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be touched on the main thread. If decodeStream cannot decode
                    // the bytes it returns null, which leaves the view blank.
                    runOnUiThread(() -> imageView.setImageBitmap(bitmap));
                } catch (IOException e) {
                    // A failed download is only logged, and its ImageView stays empty.
                    Log.e(TAG, "Image download failed: " + file.getUrl(), e);
                }
            }).start();
        }
    }
}
