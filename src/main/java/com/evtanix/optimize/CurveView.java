/*
 * Pairs one oneline element's parsed CurveUnitDesc with hidden and selected flags. The loader sets
 * hidden from the oneline's hide attribute and the unit from a fresh CurveUnitParser; getDesc and
 * setDesc reach the same unit field.
 */
package com.evtanix.optimize;

import java.io.Serializable;

/**
 * 曲线配置文件-指标-TECH-ONELINE节点对象
 */
public class CurveView implements Serializable
{

    private boolean selected = false;

    private boolean hidden;

    private CurveUnitDesc unit;


    public CurveUnitDesc getUnit()
    {
        return unit;
    }


    public void setUnit(CurveUnitDesc unit)
    {
        this.unit = unit;
    }


    public void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }


    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }


    public boolean isHidden()
    {
        return this.hidden;
    }

    // CurveDataMerger's names for the unit description.

    public CurveUnitDesc getDesc()
    {
        return getUnit();
    }

    public void setDesc(CurveUnitDesc desc)
    {
        setUnit(desc);
    }
}
