package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home page's node list: which nodes show, in what order, with what content. Fetched as JSON from
 * R.string.firstpage_node_config_url ({"version":n,"nodes":[{id,tid,type,position,title,content,config,data,url,
 * moreurl,linkurl,sectionid,imgurl,extra}]}), kept in cache/firstpage/firstpage_nodes.txt and read from there at start.
 */
public class NodeDataManager {

    private static NodeDataManager instance;

    private final Collection<FirstPageEntry> entries = new HashSet<FirstPageEntry>();
    private long version = -1;
    private PopGuideListener2 listener;

    public static synchronized NodeDataManager getInstance() {
        if (instance == null) {
            instance = new NodeDataManager();
            instance.parse(StringUtils.readFile(cacheFile()));
        }
        return instance;
    }

    private static File cacheFile() {
        Context context = HexinApplication.getInstance();
        return new File(context.getCacheDir(), "firstpage" + File.separator + "firstpage_nodes.txt");
    }

    public synchronized Collection<FirstPageEntry> getEntries() {
        return new HashSet<FirstPageEntry>(entries);
    }

    /**
     * Fetches the node list in the background; the listener is told once it has arrived (its nodes rebuilt
     * only when the list changed, reloaded otherwise).
     */
    public void requestData(final PopGuideListener2 listener) {
        this.listener = listener;
        final String url = HexinApplication.getInstance().getString(R.string.firstpage_node_config_url);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String text = StringUtils.fetchUrl(url);
                boolean changed = text != null && parse(text);
                if (changed) {
                    StringUtils.writeFile(cacheFile(), text);
                }
                if (text != null && listener != null) {
                    listener.notifyNodeConfigDataArrive(!changed);
                }
            }
        });
    }

    /**
     * The ads reply names the node list's version: a newer one than the list held is fetched again.
     */
    public void setIndexVersion(long indexVersion) {
        if (indexVersion > version && listener != null) {
            requestData(listener);
        }
    }

    /** Takes a node list; true when it differs from the one held. */
    synchronized boolean parse(String text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        try {
            JSONObject root = new JSONObject(text);
            JSONArray nodes = root.getJSONArray("nodes");
            Collection<FirstPageEntry> parsed = new HashSet<FirstPageEntry>();
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                FirstPageEntry entry = new FirstPageEntry();
                entry.id = node.optString("id");
                entry.type = node.optInt("type");
                entry.tid = node.optInt("tid");
                entry.position = node.optInt("position", i);
                entry.title = node.optString("title", null);
                entry.content = node.has("content") ? node.get("content").toString() : null;
                entry.config = node.has("config") ? node.get("config").toString() : null;
                entry.data = node.has("data") ? node.get("data").toString() : null;
                entry.url = node.optString("url", null);
                entry.moreUrl = node.optString("moreurl", null);
                entry.linkUrl = node.optString("linkurl", null);
                entry.sectionId = node.optString("sectionid", null);
                entry.imageUrl = node.optString("imgurl", null);
                entry.extra = node.optString("extra", null);
                parsed.add(entry);
            }
            version = root.optLong("version", 0);
            if (parsed.equals(entries)) {
                return false;
            }
            entries.clear();
            entries.addAll(parsed);
            return true;
        } catch (JSONException e) {
            Logger.info("NodeDataManager", "bad node list: " + e.getMessage());
            return false;
        }
    }
}
