package com.evtanix.optimize;

import java.util.Hashtable;

/**
 * A group of techs from the curve configuration (BlockRegistry): its curves by tech id, the
 * permission bits that unlock it, its K line period ids, other period ids and share type ids.
 */
public class MarketGroup {
    private final Hashtable<Integer, CurveRequest2> blockMap = new Hashtable<Integer, CurveRequest2>();
    private final int[] permissionBits;
    private final int[] periodIds;
    private final int[] otherPeriodIds;
    private final int[] shareTypeIds;

    public MarketGroup(int[] permissionBits, int[] periodIds, int[] otherPeriodIds, int[] shareTypeIds) {
        this.permissionBits = permissionBits;
        this.periodIds = periodIds;
        this.otherPeriodIds = otherPeriodIds;
        this.shareTypeIds = shareTypeIds;
    }

    public Hashtable<Integer, CurveRequest2> getBlockMap() {
        return blockMap;
    }

    public Hashtable<Integer, CurveRequest2> getCurveMap() {
        return blockMap;
    }

    public int[] getPermissionBits() {
        return permissionBits;
    }

    public int[] getPeriodIds() {
        return periodIds;
    }

    public int[] getOtherPeriodIds() {
        return otherPeriodIds;
    }

    public int[] getShareTypeIds() {
        return shareTypeIds;
    }
}
