/*
 * ImageLoader is a one-use builder: with() makes a fresh loader, and the chained setters fill its
 * fields before into() runs. into() sets the placeholder at once, tags the view with the file path
 * and decodes on the ThreadPool. The decoded bitmap is posted back to the view's thread and
 * applied only if the view's tag still holds that path, so a view reused for another image keeps
 * the newer one.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Loads a local image ("file://" path) into an ImageView: with(context).load(url).placeholder(id).scaleType(type)
 * .into(view). The placeholder shows until the decoded bitmap replaces it; RESULT decodes it at about thumbnail size (a
 * third of the screen width, the grid's cell).
 */
public class ImageLoader {

    private final Context context;
    private String url;
    private int placeholder;
    private ScaleType scaleType = ScaleType.ORIGINAL;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageLoader scaleType(ScaleType type) {
        scaleType = type;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final String path = url != null && url.startsWith("file://") ? url.substring("file://".length()) : url;
        if (path == null) {
            return;
        }
        // The tag records which image this view is currently waiting for, and the post-back check
        // below compares against it.
        view.setTag(path);
        // A target of 0, used for ORIGINAL, skips the bounds pass and decodes at full size.
        final int target = scaleType == ScaleType.RESULT ? context.getResources().getDisplayMetrics().widthPixels / 3 : 0;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                if (target > 0) {
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, opts);
                    // Example: a 3000x2000 image on a 1080-wide screen gives target 360 and
                    // 2000/360 = 5; the decoder then rounds this down to a power of two, giving 4.
                    // A failed bounds read leaves negative sizes, and max(1, ...) then keeps full
                    // size.
                    opts.inSampleSize = Math.max(1, Math.min(opts.outWidth, opts.outHeight) / target);
                    opts.inJustDecodeBounds = false;
                }
                final Bitmap bmp = BitmapFactory.decodeFile(path, opts);
                // An unreadable file gives null, and the placeholder stays.
                if (bmp != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (path.equals(view.getTag())) {
                                view.setImageBitmap(bmp);
                            }
                        }
                    });
                }
            }
        });
    }
}
