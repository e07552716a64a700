package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;

import com.evtanix.plat.android.CommunicationService;

/**
 * The session HexinApplication creates with the config, the settings and the frame registry: started by Hexin, it sets
 * up the middleware hub and follows the activity through the FrameManager that Hexin hands it.
 */
public class DefaultSession implements AccountSession {

    private final Context context;
    private final ConfigStore config;
    private final AppSettings settings;
    private final PageDataProvider registry;
    private FrameManager frameManager;
    private boolean active;
    private final java.util.List<AccountSessionListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<AccountSessionListener>();

    public DefaultSession(Context context, ConfigStore config, AppSettings settings, PageDataProvider registry) {
        this.context = context;
        this.config = config;
        this.settings = settings;
        this.registry = registry;
    }

    /** The listener hears (upload) each time the app leaves the foreground. */
    @Override
    public void registerListener(AccountSessionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setFrameManager(FrameManager frameManager) {
        this.frameManager = frameManager;
    }

    public FrameManager getFrameManager() {
        return frameManager;
    }

    /**
     * Hexin starts the session once it has handed over its FrameManager: the middleware hub gets its collaborators,
     * with Hexin as the activity host (its cache reads the activity).
     */
    @Override
    public void start() {
        active = true;
        AppInfo host = frameManager != null && frameManager.getContext() instanceof AppInfo
                ? (AppInfo) frameManager.getContext() : null;
        DatabaseService db = new DatabaseService(new DatabaseAdapter(context, "hexin.db"), new RecordDatabaseAdapter(context));
        db.openDatabases();
        RequestDispatcher.init(new CacheConfig(context), registry, host, null, null, null, null, settings, null, null,
                db, null, new SelfStockManager(), config, new StockNameCache());
    }

    /** Starts the communication service that carries the requests to the server. */
    @Override
    public void connect() {
        context.startService(new Intent(context, CommunicationService.class));
    }

    @Override
    public void onPause() {
        active = false;
        for (AccountSessionListener listener : listeners) {
            listener.upload();
        }
        PageFrame page = frameManager == null ? null : frameManager.getCurrentPage();
        if (page != null) {
            page.pause();
        }
    }

    @Override
    public void restorePage(PendingPage pending) {
        active = true;
        if (frameManager == null) {
            return;
        }
        PageFrame page = frameManager.getCurrentPage();
        if (pending != null && (page == null || page.getFrameId() != pending.getFrameId())) {
            StockInfo s = pending.getStockInfo();
            frameManager.gotoPortraitFrame(pending.getFrameId(), s == null ? null : s.stockCode,
                    s == null ? null : s.stockName, s == null ? null : s.marketId, null);
        } else if (page != null) {
            page.resume();
        }
    }

    @Override
    public ConfigStore getConfig() {
        return config;
    }

    @Override
    public AppSettings getAppSettings() {
        return settings;
    }

    @Override
    public AppSettings getTradeConfig() {
        return settings;
    }

    @Override
    public AppSettings getSettings() {
        return settings;
    }

    @Override
    public void refresh() {
        PageFrame page = frameManager == null ? null : frameManager.getCurrentPage();
        if (page != null) {
            page.reload();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isLoggedIn() {
        UserInfo user = RequestDispatcher.getUserInfo();
        return user != null && user.isLoggedIn();
    }
}
