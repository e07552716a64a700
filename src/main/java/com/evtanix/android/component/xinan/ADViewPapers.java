/*
 * The ads and their image views are kept in two index-aligned lists, which show rebuilds on the
 * main thread from the loader's message. A new PagerAdapter serves those views by position.
 * Network work runs on background threads: the loader reports through the main-looper handler, and
 * loadImage posts each fetched bitmap back through the same handler.
 */
package com.evtanix.android.component.xinan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtanix.optimize.AdResource;
import com.evtanix.optimize.FirstPageAdLoader;
import com.evtanix.optimize.ImageLoadCallback;
import com.evtanix.optimize.ResultCallback;
import com.evtanix.optimize.ScrollerPageChangeListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad pager of a home page: a loader fetches the ads (message 105 with the list, 106 when none came); each ad shows
 * its image (from its cached file, or loaded from its url and handed to the load listener) and a click goes to the
 * href listener.
 */
public class ADViewPapers extends ViewPager {
    private final List<AdResource> ads = new ArrayList<AdResource>();
    private final List<ImageView> views = new ArrayList<ImageView>();
    private ImageLoadCallback loadListener;
    private ResultCallback hrefListener;

    /**
     * Bound to the main looper so the loader thread's message arrives on the UI thread; other what
     * values, or a non-List obj, are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == 105 && msg.obj instanceof List) {
                show((List<AdResource>) msg.obj);
            }
        }
    };

    public ADViewPapers(Context context) {
        super(context);
    }

    public ADViewPapers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdLoadListener(ImageLoadCallback listener) {
        loadListener = listener;
    }

    public void setOnAdHrefListener(ResultCallback listener) {
        hrefListener = listener;
    }

    public void setOnViewScrollerPageChangeListener(ScrollerPageChangeListener listener) {
        // Each call adds a listener rather than replacing the previous one.
        addOnPageChangeListener(listener);
    }

    /** Starts the loader of the ads of type (e.g. "1") in the background; the images are width x height. */
    public void addADViews(String type, int width, int height, FirstPageAdLoader loader) {
        // The handler is set before the thread starts, so the loader's result has somewhere to go.
        loader.setHandler(handler);
        new Thread(loader, "ad-loader-" + type).start();
    }

    /** The ad shown at index, or null. */
    public AdResource getCurrentImage(int index) {
        // An index out of range, including any index before the ads arrive, gives null rather than
        // throwing.
        return index >= 0 && index < ads.size() ? ads.get(index) : null;
    }

    private void show(List<AdResource> list) {
        // Clearing first makes a second 105 message replace the ads rather than append to them.
        ads.clear();
        views.clear();
        for (int i = 0; i < list.size(); i++) {
            final AdResource ad = list.get(i);
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after the ads appear still
                    // gets the clicks.
                    if (hrefListener != null) {
                        hrefListener.onResult(ad);
                    }
                }
            });
            // A cached file is used before the url. An ad with neither still takes a page, with an
            // empty view.
            if (ad.localPath != null) {
                view.setImageBitmap(BitmapFactory.decodeFile(ad.localPath));
            } else if (ad.imageUrl != null) {
                loadImage(ad, i, view);
            }
            ads.add(ad);
            views.add(view);
        }
        // A new adapter on each show makes the pager drop its old pages.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Each remote image loads on its own thread and is handed back with its page index.
     */
    private void loadImage(final AdResource ad, final int index, final ImageView view) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(ad.imageUrl).openStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closing in finally releases the stream even when decoding throws.
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed download leaves the view empty and the load listener uncalled.
                        if (loaded != null) {
                            view.setImageBitmap(loaded);
                            if (loadListener != null) {
                                loadListener.onBitmapLoaded(loaded, ad, index);
                            }
                        }
                    }
                });
            }
        }, "ad-image").start();
    }
}
