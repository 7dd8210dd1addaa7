/*
 * Launches the camera or the gallery at creation. On the result it copies the image into the file
 * and reports code 1 for success, or 0 for a cancel or an error, together with the path. It
 * finishes in every case.
 */
package com.ZalriRo.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;

// type 0 takes a picture with the camera, 1 picks one from the album; it is saved at fileName
public class TakePhotoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(getIntent().getIntExtra("type", 0) == 0 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                : new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String fileName = getIntent().getStringExtra("fileName");
        int code = 0;
        if (resultCode == RESULT_OK) {
            try (FileOutputStream out = new FileOutputStream(fileName)) {
                // A camera intent with no output Uri returns only a small thumbnail Bitmap in the
                // data extra and no Uri, so that case is compressed to PNG. A picked image has a
                // content Uri and is copied byte for byte.
                if (data.getData() == null) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                } else try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                code = 1;
            } catch (Exception e) {
                CommTools.Log("take photo error:", e.toString());
            }
        }
        EmailFactroy.SendMessageToUnity("takephoto@code:" + code + "#data:" + fileName);
        finish();
    }
}
