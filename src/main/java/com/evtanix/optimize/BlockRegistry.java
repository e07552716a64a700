package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicator blocks (MarketGroup: tech groups with the permission bits that unlock them) the
 * curve frames are built with. No block configuration is loaded: the list is empty and every
 * frame keeps the techs its curve.xml entry gives.
 */
public final class BlockRegistry {

    private BlockRegistry() {
    }

    public static List<MarketGroup> load() {
        return new ArrayList<MarketGroup>();
    }
}
