/*
 * Downloads the first-page config, parses it through the shared cache, and acts only when the
 * result differs from the entries held in memory. With a listener, it swaps the new entries into
 * the cache and writes the raw response to a cache file, but only once their bitmaps are ready; it
 * then passes each entry's data to the listener by type. Without a listener, it only writes the
 * file and leaves the in-memory entries unchanged.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.Collection;

class FirstPageLoadTask implements Runnable {
    final FirstPageQsCache cache;
    final FirstPageListener listener;

    FirstPageLoadTask( FirstPageQsCache cache, FirstPageListener listener) {
        this.cache = cache;
        this.listener = listener;
    }


    @Override
    public void run() {
        FirstPageQsCache firstPageQsCache = cache;
        String response = ScreenUtil.fetchUrl(HexinApplication.getInstance().getResources().getString(R.string.weituo_firstpage_config_url_qs));

        // An empty download, or a config that yields no entries, ends the run without touching the
        // cache, the file or the listener.
        if (TextUtils.isEmpty(response)) {
            return;
        } else {
            Collection<FirstPageEntry> entries = firstPageQsCache.parseConfig(response);

            if (entries == null || entries.isEmpty()) {
                return;
            } else {
                // isSameEntries returns false when the held set is empty, so a first download
                // always goes on to the steps below.
                if (!firstPageQsCache.isSameEntries(entries, firstPageQsCache.getEntries())) {
                    try {
                        if (listener != null) {
                            // Passing true asks the bitmap cache to refresh. Entries are swapped
                            // and the file written only when it reports ready, but the callbacks
                            // below run either way.
                            if (firstPageQsCache.checkEntryListReady(entries,true) ) {
                                firstPageQsCache.replaceEntries(entries);
                                ScreenUtil.writeFile(new File(HexinApplication.getInstance().getCacheDir().getAbsolutePath()
                                        + File.separator + "firstpage" + File.separator + "weituo_firstpage_qs.txt"), response);
                            }
                            // Type 10 entries go to notifyListDataArrive and type 9 entries to
                            // notifyEntryListDataArrive; other types are not passed on.
                            for (FirstPageEntry entry : entries) {
                                if (entry.tid == 10) {
                                    listener.notifyListDataArrive(entry.data);
                                } else if (entry.tid == 9) {
                                    listener.notifyEntryListDataArrive(entry.data);
                                }
                            }
                        } else if (firstPageQsCache.checkEntryListReady(entries, false)){
                            ScreenUtil.writeFile(new File(HexinApplication.getInstance().getCacheDir().getAbsolutePath()
                                    + File.separator + "firstpage" + File.separator + "weituo_firstpage_qs.txt"), response);
                        }
                    } catch (Exception e) {
                        // Exceptions from the steps inside this block are printed and not
                        // rethrown.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
