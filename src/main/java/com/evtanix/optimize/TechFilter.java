package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * Which techs a user and a stock may show: a restricted tech needs its permission bit in the
 * user's permission string; a market may list the only techs its stocks show (none listed = all).
 */
public class TechFilter {
    private static TechFilter instance;
    private final Map<Integer, Integer> permissionBits = new HashMap<Integer, Integer>();
    private final Map<Integer, int[]> allowedByMarket = new HashMap<Integer, int[]>();

    public static synchronized TechFilter getInstance() {
        if (instance == null) {
            instance = new TechFilter();
        }
        return instance;
    }

    public void restrict(int techId, int permissionBit) {
        permissionBits.put(techId, permissionBit);
    }

    public void setAllowedTechs(int market, int[] techIds) {
        allowedByMarket.put(market, techIds);
    }

    public boolean isRestricted(int techId) {
        return permissionBits.containsKey(techId);
    }

    public boolean isPermitted(int techId) {
        Integer bit = permissionBits.get(techId);
        return bit != null && StringUtils.hasPermission(MiddlewareProxy.getPermissionString(), bit);
    }

    public int[] getAllowedTechs(String stockCode, int market) {
        return allowedByMarket.get(market);
    }

    public boolean isAllowed(int[] allowed, int techId) {
        if (allowed != null) {
            for (int id : allowed) {
                if (id == techId) {
                    return true;
                }
            }
        }
        return false;
    }
}
