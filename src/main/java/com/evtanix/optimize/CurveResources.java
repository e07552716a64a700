/*
 * Holds static tables built once when the class loads. They are pixel sizes read from dimension
 * resources in a fixed order, short codes and titles keyed by rid, and period names keyed by
 * index. The methods test bits of the curve-type flags that CurveConfigLoader holds for a rid, and
 * group rids by the flags above the low four bits. One ColumnAllocator per group is cached. Every
 * flag query throws NullPointerException when no frame is configured for the rid.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CurveResources {

    public static final SparseArray<String> shortCodes = new SparseArray<>();
    public static final SparseArray<String> periodNames = new SparseArray<>();
    public static final SparseArray<String> titleNames = new SparseArray<>();
    /**
     * Holds one ColumnAllocator per curve group, filled lazily by getCurveTypeData.
     */
    public static final SparseArray<ColumnAllocator> curveCache= new SparseArray<>();

    /**
     * The 28 slots are filled in the order of the static block, and readers must use those same
     * positions. dimens is this same array under a second name, not a copy.
     */
    public static final int[] dimensions = new int[28];
    public static final int[] dimens = dimensions;
    /** Names shown on the stock-picking (xuangu) button, and the frame each tech's page opens. */
    public static final SparseArray<String> techNameMap = new SparseArray<>();
    public static final SparseArray<Integer> techPageMap = new SparseArray<>();
    /**
     * Both sets of weights sum to 100: 70+30 and 64+18+18.
     */
    public static final int[] defaultSizes = {70, 30};
    public static final int[] layoutWeights = {64, 18, 18};

    static {
        // Every value in the static block comes from the application context's resources, so that
        // context must exist before this class is first used.
        Context context = HexinApplication.getInstance();
        Resources resources = context.getResources();
        int button_width = resources.getDimensionPixelSize(R.dimen.button_width);
        int button_height = resources.getDimensionPixelSize(R.dimen.button_height);
        int button_text_size = resources.getDimensionPixelSize(R.dimen.button_text_size);
        int floater_height= resources.getDimensionPixelSize(R.dimen.floater_height);
        int scale_text_size = resources.getDimensionPixelSize(R.dimen.scale_text_size);
        int color_text_size = resources.getDimensionPixelSize(R.dimen.color_text_size);
        int floater_text_size = resources.getDimensionPixelSize(R.dimen.floater_text_size);
        int curve_text_size = resources.getDimensionPixelSize(R.dimen.curve_text_size);
        int curve_tip_text_size = resources.getDimensionPixelSize(R.dimen.curve_tip_text_size);
        int curve_switch_bt_width = resources.getDimensionPixelSize(R.dimen.curve_switch_bt_width);
        int curve_switch_bt_height = resources.getDimensionPixelSize(R.dimen.curve_switch_bt_height);
        int kline_tool_size = resources.getDimensionPixelSize(R.dimen.kline_tool_size);
        int fenshi_kline_switch_width = resources.getDimensionPixelSize(R.dimen.fenshi_kline_switch_width);
        int fenshi_kline_switch_height = resources.getDimensionPixelSize(R.dimen.fenshi_kline_switch_height);
        int curvegraph_left_margin = resources.getDimensionPixelSize(R.dimen.curvegraph_left_margin);
        int curvegraph_width = resources.getDimensionPixelSize(R.dimen.curvegraph_width);
        int curvegraph_height = resources.getDimensionPixelSize(R.dimen.curvegraph_height);
        int curvegraph_topmargin = resources.getDimensionPixelSize(R.dimen.curvegraph_topmargin);
        int curvetext_topmargin = resources.getDimensionPixelSize(R.dimen.curvetext_topmargin);
        int curve_time_padding = resources.getDimensionPixelSize(R.dimen.curve_time_padding);
        int curve_hk_tip_margin = resources.getDimensionPixelSize(R.dimen.curve_hk_tip_margin);
        int curve_layer_toppadding = resources.getDimensionPixelSize(R.dimen.curve_layer_toppadding);
        int curve_layer_bottompadding = resources.getDimensionPixelSize(R.dimen.curve_layer_bottompadding);
        int curve_text_toppaddind = resources.getDimensionPixelSize(R.dimen.curve_text_toppaddind);
        int curve_text_bottompadding = resources.getDimensionPixelSize(R.dimen.curve_text_bottompadding);
        int fenshi_headLine_large = resources.getDimensionPixelSize(R.dimen.fenshi_headLine_large);
        int fenshi_headLine_middle = resources.getDimensionPixelSize(R.dimen.fenshi_headLine_middle);

        int index = 0;
        dimensions[index++] = button_width;
        dimensions[index++] = button_height;
        dimensions[index++] = button_text_size;
        dimensions[index++] = scale_text_size;
        dimensions[index++] = color_text_size;
        dimensions[index++] = floater_text_size;
        dimensions[index++] = floater_height;
        dimensions[index++] = curve_text_size;
        dimensions[index++] = curve_tip_text_size;
        dimensions[index++] = curve_switch_bt_width;
        dimensions[index++] = curve_switch_bt_height;
        dimensions[index++] = kline_tool_size;
        dimensions[index++] = fenshi_kline_switch_width;
        dimensions[index++] = fenshi_kline_switch_height;
        dimensions[index++] = curvegraph_left_margin;
        dimensions[index++] = curvegraph_width;
        dimensions[index++] = curvegraph_height;
        dimensions[index++] = curvegraph_topmargin;
        dimensions[index++] = curvetext_topmargin;
        // Slot 19 holds 0. It still takes a slot, so every later value keeps its position.
        dimensions[index++] = 0;
        dimensions[index++] = curve_time_padding;
        dimensions[index++] = curve_hk_tip_margin;
        dimensions[index++] = curve_layer_toppadding;
        dimensions[index++] = curve_layer_bottompadding;
        dimensions[index++] = curve_text_toppaddind;
        dimensions[index++] = curve_text_bottompadding;
        dimensions[index++] = fenshi_headLine_large;
        dimensions[index++] = fenshi_headLine_middle;
        
        // rid -> short code
        shortCodes.put(7131, "ddjl");
        shortCodes.put(7140, "zlld");
        shortCodes.put(7101, "xfxg");

        index = 0;
        // Period names take keys 0 to 6, in order.
        periodNames.put(index++, "onem");
        periodNames.put(index++, "fivem");
        periodNames.put(index++, "fifteenm");
        periodNames.put(index++, "halfh");
        periodNames.put(index++, "oneh");
        periodNames.put(index++, "oneday");
        periodNames.put(index++, "oneweek");
        
        // rid -> title
        titleNames.put(7131, resources.getString(R.string.xg_ddxg));
        titleNames.put(7140, resources.getString(R.string.xg_zlld));
        titleNames.put(7101, resources.getString(R.string.xg_xfxg));
        // Rids 7136 to 7139 all map to the same title string.
        titleNames.put(7136, resources.getString(R.string.xg_yunxg));
        titleNames.put(7137, resources.getString(R.string.xg_yunxg));
        titleNames.put(7139, resources.getString(R.string.xg_yunxg));
        titleNames.put(7138, resources.getString(R.string.xg_yunxg));
    }


    /**
     * 是否以Bit1结尾
     */
    public static boolean hasBit1(int rid) {
        return (getConfigFlags(rid) & 1) == 1;
    }

    /**
     * 是否不以Bit1结尾
     */
    public static boolean lacksBit1(int rid) {
        return !hasBit1(rid);
    }

    /**
     * 是否以Bit3结尾
     */
    public static boolean hasBit4(int rid) {
        // Tests mask 4, the third bit from the bottom.
        return (getConfigFlags(rid) & 4) == 4;
    }

    /**
     * 是否以Bit2结尾
     */
    public static boolean hasBit2(int rid) {
        return (getConfigFlags(rid) & 2) == 2;
    }

    /**
     * 注意bit和Type的顺序，是从高位到低位
     * 是否是Type 64 (即bit7)
     */
    public static boolean isType64(int rid) {
        // Clears the low four bits and compares with 64, so the upper bits must match exactly.
        // Flags 0x45 pass and 0x65 do not.
        return ((getConfigFlags(rid)) >> 4) << 4 == 64;
    }

    /**
     * 是否是Type 96 (即bit7,bit6)
     */
    public static boolean isType96(int rid) {
        // Unlike isType64 this is a mask test: any flags holding both 32 and 64 pass, including
        // 0x65.
        return (getConfigFlags(rid) & 96) == 96;
    }

    /**
     * 是否是Type为16 (即bit5)
     */
    public static boolean isType16(int rid) {
        // Requires the upper bits to equal exactly 16. Flags 0x13 pass and 0x33 do not.
        return ((getConfigFlags(rid)) >> 4) << 4 == 16;
    }

    /**
     * 是否以bit2结尾, 但不以bit1结尾.
     */
    public static boolean hasBit2AndNoBit1(int rid) {
        return hasBit2(rid) && lacksBit1(rid);
    }

    /**
     * 是否不以bit2结尾, 也不是以bit1结尾
     */
    public static boolean hasBit2OnlyNoBit1(int rid) {
        // True only when neither mask 2 nor mask 1 is set.
        return !hasBit2(rid) && lacksBit1(rid);
    }

    /**
     * 是否以bit1,bit2结尾
     */
    public static boolean hasBit1AndBit2(int rid) {
        return hasBit2(rid) && hasBit1(rid);
    }

    /**
     * 是否是Type64 且不以BIt1结尾
     */
    public static boolean isType64NoBit1(int rid) {
        return lacksBit1(rid) && isType64(rid);
    }

    /**
     * Returns the cached allocator for the rid's group. Groups 0x30 and 0x20 get one created on
     * first use, and any other group returns whatever the cache holds. Example: flags 0x31 give
     * group 0x30 and ColumnAllocator(1, {1,4,4,4}).
     */
    public static ColumnAllocator getCurveTypeData(int rid){
        int group = getCurveGroup(rid);
        ColumnAllocator allocator = curveCache.get(group);

        switch(group){
        case 0x30:
            if(allocator == null) {
                allocator = new ColumnAllocator(1, new int[] { 1, 4, 4, 4 });
                curveCache.put(group, allocator);
            }
            break;
        case 0x20:
            if(allocator == null) {
                allocator = new ColumnAllocator(2, new int[] { 1, 2, 2,2, 2, 2 });
                curveCache.put(group, allocator);
            }
            break;
        default: break;
        }

        return allocator;
    }

    private static int getConfigFlags(int rid) {
        // Frames are looked up by rid, and a missing frame becomes a NullPointerException naming
        // the rid.
        CurveFrame curveFrame = CurveConfigLoader.getInstance().getFrames().get(rid);
        if (curveFrame == null) {
            throw new NullPointerException("CurveConfig_getCurveType():" + "curveXmlConfig is null, your rid=" + rid + " may be wrong or not config!");
        }
        return curveFrame.getCurveType();
    }

    private static int getCurveGroup(int rid) {
        // The group is the flags with the low four bits cleared; for example, 0x25 gives 0x20.
        return ((getConfigFlags(rid)) >> 4) << 4;
    }

    // The units' names for the curve type flags: bit 1 time-share, without it K line; bit 4 trade
    // overlay; type 64 Hong Kong, type 96 US; type 16 (the large-screen double-tech frames) filtered.

    public static boolean isFenshi(int rid) {
        return hasBit1(rid);
    }

    public static boolean isKline(int rid) {
        return lacksBit1(rid);
    }

    public static boolean hasTradeOverlay(int rid) {
        return hasBit4(rid);
    }

    public static boolean isHkStock(int rid) {
        return isType64(rid);
    }

    public static boolean isUsStock(int rid) {
        return isType96(rid);
    }

    public static boolean needTechFilter(int rid) {
        return isType16(rid);
    }

    public static int getKlineType(int rid) {
        // Returns the whole group, not a single flag bit.
        return getCurveGroup(rid);
    }
}
