package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes picture files scaled down for a preview. */
public class BitmapUtils {

    /** The file's picture, sampled down by powers of two to about width x height (null if it isn't a picture). */
    public static Bitmap decodeFile(String path, int width, int height) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = 1;
        while (width > 0 && height > 0 && opts.outWidth / (opts.inSampleSize * 2) >= width
                && opts.outHeight / (opts.inSampleSize * 2) >= height) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, opts);
    }
}
