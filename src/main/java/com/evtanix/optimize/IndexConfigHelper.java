package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** Looks up the user's tech settings kept by TechDataManager. */
public final class IndexConfigHelper {

    private IndexConfigHelper() {
    }

    /** The shown tech with this id and its parameter names (sorted), null when it isn't shown. */
    public static IndexSelection getSelection(int techId) {
        TechDataManager manager = TechDataManager.getInstance();
        HashMap<Integer, IndicatorDef> byId = manager.getTechIdMap();
        IndicatorDef def = byId == null ? null : byId.get(techId);
        RequestData request = def == null ? null : TechDataManager.findTech(manager.getMainList(), def.getDesc());
        if (request == null) {
            return null;
        }
        ArrayList<String> keys = new ArrayList<String>();
        if (request.getParams() != null) {
            keys.addAll(request.getParams().keySet());
            Collections.sort(keys);
        }
        return new IndexSelection(request, keys);
    }
}
