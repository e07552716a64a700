package com.evtanix.optimize;

/**
 * Sorted variants of the home-tab group requests (PageConfig): the same frames and pages with
 * the rows in the other order.
 */
public final class SortConfig {

    private SortConfig() {
    }

    public static final int[] requestTypes = PageConfig.requestTypes;

    public static final int[][] requestArgs = PageConfig.requestArgs;

    public static final String[][] requestTags = new String[PageConfig.requestTags.length][];

    static {
        for (int i = 0; i < requestTags.length; i++) {
            String[] tags = PageConfig.requestTags[i];
            requestTags[i] = new String[tags.length];
            for (int j = 0; j < tags.length; j++) {
                String t = tags[j];
                requestTags[i][j] = t.contains("sortorder=0") ? t.replace("sortorder=0", "sortorder=1")
                        : t.replace("sortorder=1", "sortorder=0");
            }
        }
    }
}
