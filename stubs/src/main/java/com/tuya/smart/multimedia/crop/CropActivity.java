/*
 * Stand-in for the maker's multimedia crop screen: the user picks an image (the system picker),
 * which comes back cropped to its centre square and scaled to outputX x outputY pixels, as a Bitmap
 * in the result's "data" extra (with "return-data"). Cancelling returns RESULT_CANCELED.
 */
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.InputStream;

public class CropActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap picked = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                picked = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                picked = null;
            }
        }
        if (picked == null) {
            setResult(RESULT_CANCELED);
        } else {
            int side = Math.min(picked.getWidth(), picked.getHeight());
            Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
            Bitmap out = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", side), getIntent().getIntExtra("outputY", side), true);
            Intent result = new Intent();
            if (getIntent().getBooleanExtra("return-data", false)) {
                result.putExtra("data", out);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
