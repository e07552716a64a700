/*
 * Describes one drawn line: ids, colors, names, number formatting and a type word parsed from hex
 * whose bits the flag methods test. CurveUnitParser writes the package-private fields directly,
 * and other classes read them through getters, some of which substitute fallbacks for missing
 * values. The low four bits of paramType hold a type number checked by the hasType methods, while
 * the hasFlagBit and lacksFlagBit methods test single higher bits.
 */
package com.evtanix.optimize;

import java.io.Serializable;

/**
 * 曲线单元数据结构
 */
public class CurveUnitDesc implements Serializable
{

    /** 颜色组 */
    String[] colors;

    int[] dataIds;

    /**
     * 绘图类型 ；
     */
    int lineType;

    private boolean contentEnabled;

    int[] techParams;

    /**
     * Stays false unless the ismaxminequ attribute is exactly the integer 1.
     */
    boolean maxMinEqu = false;

    int[] drawDataIds;

    /**
     * 标题 ；
     */
    String paramName;

    String endName;

    /**
     * 参数后缀 ；
     */
    String suffixName;

    /**
     * 除数 ；
     */
    float paramDiv;

    /**
     * 小数点控制 ；
     */
    int paramDec;

    /**
     * 类型标志位，低4位为类型 ；
     */
    int paramType;


    /**
     * True only when every bit in flags is set in paramType. Example: paramType from hex "83" is
     * 131, so hasFlags(128) is true and hasFlags(256) is false.
     */
    private boolean hasFlags(int flags)
    {
        return (paramType & flags) == flags;
    }


    public boolean hasFlagBit23()
    {
        return hasFlags(8388608);
    }


    /**
     * Negated test: true when bit 10 is clear, including when paramType was never set and stays 0.
     */
    public boolean lacksFlagBit10()
    {
        return !hasFlags(1024);
    }


    public boolean hasFlagBit7()
    {
        return hasFlags(128);
    }


    public boolean hasFlagBit8()
    {
        return hasFlags(256);
    }


    public boolean hasFlagBit9()
    {
        return hasFlags(512);
    }


    public boolean hasFlagBit12()
    {
        return hasFlags(4096);
    }


    public boolean hasFlagBit13()
    {
        return hasFlags(8192);
    }


    public boolean hasFlagBit20()
    {
        return hasFlags(1048576);
    }


    /**
     * Compares only the low four bits: with paramType 131 (hex 83), 131 & 0xf is 3, so this is
     * true while hasTypeTwo and hasTypeFive are false.
     */
    public boolean hasTypeThree()
    {
        return (paramType & 0xf) == 3;
    }


    public boolean hasFlagBit27()
    {
        return hasFlags(134217728);
    }


    public boolean hasTypeFive()
    {
        return (paramType & 0xf) == 5;
    }


    public boolean hasTypeTwo()
    {
        return (paramType & 0xf) == 2;
    }


    public boolean hasFlagBit15()
    {
        return hasFlags(32768);
    }


    public boolean hasFlagBit18()
    {
        return hasFlags(262144);
    }


    public boolean hasFlagBit19()
    {
        return hasFlags(524288);
    }


    public boolean hasFlagBit26()
    {
        return hasFlags(67108864);
    }


    public boolean hasFlagBit29()
    {
        return hasFlags(536870912);
    }


    String unitName;

    /**
     * 分类ID；
     */
    int classId;

    int scaleCount;

    /**
     * 线宽；
     */
    float lineWidth;

    int[] calculateDataIds;

    int techType;

    /**
     * 目标线条文字颜色；
     */
    String targetTextColor;

    /** 当前线条的颜色索引* */
    String colorIndex;

    /**
     * 同步参数名；
     */
    public String[] syncParamNames;


    public float getLineWidth()
    {
        return lineWidth;
    }


    /*
     * 获取颜色
     */
    public String getColor(int index)
    {
        // Returns null rather than throwing for a negative index, an index past the end, or when
        // no colors were parsed.
        String color = null;
        if (colors != null && index >= 0 && index < colors.length)
        {
            color = colors[index];
        }
        return color;
    }


    public void setParamName(String name)
    {
        paramName = name;
    }


    public void setContentEnabled(boolean bSet)
    {
        contentEnabled = bSet;
    }


    public void setTechParams(int[] params)
    {
        techParams = params;
    }


    public boolean isMaxMinEqu()
    {
        return maxMinEqu;
    }


    public void setDrawDataIds(int[] drawDataIds)
    {
        this.drawDataIds = drawDataIds;
    }


    public String[] getSyncParamNames()
    {
        return syncParamNames;
    }


    public void setDataIds(int[] dataIds)
    {
        this.dataIds = dataIds;
    }


    public String[] getColors()
    {
        return colors;
    }


    public int[] getDataIds()
    {
        return dataIds;
    }


    public int getLineType()
    {
        return lineType;
    }


    public int getClassId()
    {
        return classId;
    }


    public String getParamName()
    {
        return paramName;
    }


    public String getDisplayName()
    {
        // Prefers endName and falls back to paramName; both stay null when their attributes were
        // blank or absent, in which case null is returned.
        return endName == null ? paramName : endName;
    }


    /**
     * 获取技术的后缀信息
     */
    public String getSuffixName()
    {
        // Never returns null: a missing suffix becomes an empty string so callers can append it
        // directly.
        return suffixName == null ? "" : suffixName;
    }


    public float getParamDiv()
    {
        return paramDiv;
    }


    public int getParamDec()
    {
        return paramDec;
    }


    public int[] getCalculateDataIds()
    {
        return calculateDataIds;
    }


    public int[] getDrawDataIds()
    {
        return drawDataIds;
    }


    public int getTechType()
    {
        return techType;
    }


    public int[] getTechParams()
    {
        return techParams;
    }


    public String getTargetTextColor()
    {
        return targetTextColor;
    }


    /**
     * Holds the bracket text of the last listed color entry that had one, e.g. "1" from
     * "red[1],blue"; null when no entry had brackets.
     */
    public String getColorIndex()
    {
        return colorIndex;
    }


    public boolean lacksFlagBit6()
    {
        return !hasFlags(64);
    }


    public boolean hasFlagBit5()
    {
        return hasFlags(32);
    }


    public boolean hasFlagBit21()
    {
        return hasFlags(2097152);
    }


    public boolean hasFlagBit30()
    {
        return hasFlags(1073741824);
    }


    public boolean hasFlagBit28()
    {
        return hasFlags(268435456);
    }


    public boolean hasFlagBit24()
    {
        return hasFlags(16777216);
    }


    public boolean hasFlagBit25()
    {
        return hasFlags(33554432);
    }


    public boolean hasFlagBit4()
    {
        return hasFlags(16);
    }


    public boolean hasFlagBit22()
    {
        return hasFlags(4194304);
    }

    // CurveDataMerger's names: the selected ids are the data ids, the current ids the drawn ones,
    // the parameter keys the synced parameter names, their values the tech params, and the label
    // the end name shown after the value.

    public int[] getSelectIds()
    {
        return getDataIds();
    }

    public void setSelectIds(int[] ids)
    {
        setDataIds(ids);
    }

    public void setCurrentIds(int[] ids)
    {
        setDrawDataIds(ids);
    }

    public int getType()
    {
        return getTechType();
    }

    public String[] getParamKeys()
    {
        return getSyncParamNames();
    }

    public void setParamValues(int[] values)
    {
        setTechParams(values);
    }

    public int[] getDefaultValues()
    {
        return getTechParams();
    }

    /**
     * Writes endName, so a label set here takes precedence over paramName in getDisplayName.
     */
    public void setLabel(String label)
    {
        this.endName = label;
    }
}
