/*
 * Holds the shared set of first-page config entries and fills it from either a downloaded JSON
 * config or a copy saved on disk. parseConfig turns JSON into entries, and the load task and
 * loadLocalCache decide when to swap them in, depending on whether BitmapCache has their icons.
 * restoreCache is the startup path: it loads the disk copy if its icons are already cached, then
 * asks BitmapCache to load icons for whatever entries are held. Entries live in a public HashSet
 * that getEntries creates on demand and replaceEntries clears and refills in place.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.EntryListQs;
import com.evtanix.plat.android.HexinApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageQsCache {
    /**
     * Created on the first getInstance call. Because getInstance is synchronized, concurrent first
     * calls share one instance.
     */
    private static FirstPageQsCache instance;

    /**
     * Public and shared. replaceEntries clears and refills this same set, so anyone holding a
     * reference to it sees the change.
     */
    public Collection<FirstPageEntry> entries;

    private long timestamp = 0;
    private String downloadUrl = null;

    private FirstPageQsCache() {
    }

    public synchronized static FirstPageQsCache getInstance() {
        if (instance == null) {
            instance = new FirstPageQsCache();
        }
        return instance;
    }

    /**
     * Returns null for null or empty text, for JSON without a content array, or on any JSON error.
     * Otherwise it returns a new HashSet with one entry per content item. The top-level time and
     * downloadurl values are stored on this instance as a side effect, even if parsing fails
     * afterwards.
     */
    Collection<FirstPageEntry> parseConfig( String config) {
        Collection<FirstPageEntry> entries = null;
        if (config != null && !"".equals(config)) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                if (jsonObject.has("time")) {
                    timestamp = jsonObject.optLong("time");
                }
                if (jsonObject.has("downloadurl")) {
                    downloadUrl = jsonObject.getString("downloadurl");
                }
                if (jsonObject.has("content")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("content");

                    // Collecting into a HashSet means the order of the JSON array is not kept.
                    entries = new HashSet<FirstPageEntry>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        FirstPageEntry entry = new FirstPageEntry();
                        if (object.has("iconurl")) {
                            entry.iconUrl = object.getString("iconurl");
                        }
                        if (object.has("position")) {
                            entry.position = object.optInt("position");
                        }
                        if (object.has("data")) {
                            entry.data = object.getString("data");
                        }
                        if (object.has("op")) {
                            entry.op = object.getString("op");
                        }
                        if (object.has("sid")) {
                            entry.sid = object.getString("sid");
                        }
                        if (object.has("tid")) {
                            entry.tid = object.optInt("tid");
                        }
                        if (object.has("title")) {
                            entry.title = object.getString("title");
                        }
                        if (object.has("url")) {
                            entry.url = object.getString("url");
                        }
                        if (object.has("version")) {
                            entry.version = object.optString("version");
                        }
                        if (object.has("titleurl")) {
                            entry.titleUrl = object.optString("titleurl");
                        }
                        // tjid is read with optString whether or not the key is present, so it is
                        // always assigned.
                        entry.tjId = object.optString("tjid");

                        entries.add(entry);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // One malformed item discards the whole result, not just that item.
                entries = null;
            }
        }
        return entries;
    }

    /**
     * Compares two collections by their entries' toString text. They match when their sizes are
     * equal and each entry of the second has a match in the first. A null or empty side counts as
     * different, so two empty sets do not match. For example, sizes 3 and 3 with one unmatched
     * string give false.
     */
    boolean isSameEntries(Collection<FirstPageEntry> entries1, Collection<FirstPageEntry> entries2) {
        if (entries1 == null || entries1.isEmpty() || entries2 == null || entries2.isEmpty()) {
            return false;
        } else {
            if (entries1.size() == entries2.size()) {
                for (FirstPageEntry entry : entries2) {
                    boolean found = false;
                    for (FirstPageEntry entryOther : entries1) {
                        if (TextUtils.equals(entry.toString(), entryOther.toString())) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Looks only at the first type 9 entry, in set iteration order, whose data parses to a
     * non-empty item list, and returns BitmapCache.prepareBitmaps for those items. A null or empty
     * collection, or no such entry, gives false.
     */
    boolean checkEntryListReady( Collection<FirstPageEntry> entrieList, boolean shouldRefresh) {
        if (entrieList == null || entrieList.isEmpty()) {
            return false;
        }
        for (FirstPageEntry firstPageEntry : entrieList) {
            if (firstPageEntry.tid == 9) {
                ArrayList<EntryItem> entryList = EntryListQs.parseAndFilterItems(firstPageEntry.data);
                if (entryList == null || entryList.size() == 0) {
                    continue;
                }
                return BitmapCache.getInstance().prepareBitmaps(entryList, shouldRefresh);
            }
        }
        return false;
    }

    /**
     * Each type 9 entry overwrites the flag, so the result reflects the last one visited. It is
     * true only if that entry has items and every item's image URL is already in BitmapCache. A
     * collection with no type 9 entry gives false.
     */
    private boolean checkEntryItemsAvailable(Collection<FirstPageEntry> entries) {
        boolean hasShortCut = false;
        for (FirstPageEntry firstPageEntry : entries) {
            if (firstPageEntry.tid == 9) {
                ArrayList<EntryItem> entryList = EntryListQs.parseAndFilterItems(firstPageEntry.data);
                if (entryList != null && entryList.size() != 0) {
                    hasShortCut = true;
                    for (EntryItem entryItem : entryList) {
                        if (!BitmapCache.getInstance().hasBitmap(HexinApplication.getInstance(), entryItem.imgUrl)) {
                            hasShortCut = false;
                            break;
                        }
                    }

                } else {
                    hasShortCut = false;
                }
            }
        }
        return hasShortCut;
    }

    /**
     * Asks BitmapCache to load icons for every type 9 entry held now, skipping any whose data
     * yields no items.
     */
    private void preloadEntryLists() {
        Collection<FirstPageEntry> entries = getEntries();
        if (entries == null || entries.isEmpty()) {
            return;
        } else {
            for (FirstPageEntry firstPageEntry : entries) {
                if (firstPageEntry.tid == 9) {
                    ArrayList<EntryItem> entryList = EntryListQs.parseAndFilterItems(firstPageEntry.data);
                    if (entryList == null || entryList.size() == 0) {
                        continue;
                    }
                    BitmapCache.getInstance().loadBitmaps(entryList);
                }
            }
        }
    }

    /**
     * Reads the file the load task writes; the path is built the same way here. The file's entries
     * replace the held ones only if they parse, are non-empty and have all shortcut icons cached.
     * Otherwise the current entries stay.
     */
    private boolean loadLocalCache() {
        boolean result = false;
        if (!HexinApplication.getInstance().getCacheDir().exists()) {
            HexinApplication.getInstance().getCacheDir().mkdirs();
        }

        String content = ScreenUtil.readFile(new File(HexinApplication.getInstance().getCacheDir().getAbsoluteFile() + File.separator
                + "firstpage" + File.separator + "weituo_firstpage_qs.txt"));
        if (!TextUtils.isEmpty(content)) {
            Collection<FirstPageEntry> entries = parseConfig(content);
            if (entries != null && !entries.isEmpty() && checkEntryItemsAvailable(entries) ) {
                replaceEntries(entries);
                result = true;
            }

        }

        return result;
    }

    /**
     * Returns the data of the first entry with the given type id, in set iteration order, or null
     * if none matches. getEntries never returns null, so an empty set simply gives null.
     */
    public String getContentByType( int tid) {
        String result = null;
        Collection<FirstPageEntry> entries = getEntries();
        for (FirstPageEntry entry : entries) {
            if (entry.tid == tid) {
                result = entry.data;
                break;
            }
        }
        return result;
    }

    /**
     * Null is ignored and the set is created on demand. Duplicates, as judged by the entry's
     * equals and hashCode, are not added.
     */
    public void addEntry( FirstPageEntry entry) {
        if (entry == null) {
            return;
        }
        if (entries == null) {
            entries = new HashSet<FirstPageEntry>();
        }
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    /**
     * Hands a new load task to the shared TaskExecutor. The download and any listener callbacks
     * run wherever that executor runs the task.
     */
    public void requestRemoteConfig( FirstPageListener listener) {
        TaskExecutor.getInstance().execute(new FirstPageLoadTask(this, listener));
    }

    /**
     * The argument must not be null. Because the set is cleared first, passing the cache's own set
     * would leave it empty. The set is refilled in place, so the public field keeps the same
     * object.
     */
    public void replaceEntries( Collection<FirstPageEntry> entries) {
        clearEntries();
        for (FirstPageEntry entry : entries) {
            addEntry(entry);
        }
    }

    /**
     * The disk copy is loaded first so that preloading works on it. If the disk copy is rejected,
     * icons are preloaded for the entries already held.
     */
    public void restoreCache(){
        loadLocalCache();
        preloadEntryLists();
    }

    public Collection<FirstPageEntry> getEntries() {
        if (entries == null) {
            entries = new HashSet<FirstPageEntry>();
        }
        return entries;
    }

    /**
     * A null set stays null; otherwise the existing set is emptied in place.
     */
    public void clearEntries() {
        if (entries != null) {
            entries.clear();
        }
    }
}
