/*
 * Holds the attributes of one tech element plus the line views parsed from its oneline children.
 * The loader sets fields from attributes and appends views to the list from getItems. The same
 * object is shared between the techs registry and every view map naming it, so a change made
 * through one reference shows in all.
 */
package com.evtanix.optimize;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * 曲线配置文件-指标-TECH节点
 */
public class CurveTech implements Serializable
{

    /**
     * Registry key taken from the id attribute; techId is the separate key used inside view maps.
     */
    private int id;

    private int techId;

    private String name;

    /**
     * Defaults to false and changes only when a techmodel element with both dataid and hide names
     * this tech.
     */
    private boolean visible;

    private int dataFrom;

    private int decimals;

    private int divisor;

    /**
     * Defaults apply when the tech element omits the attribute: scale type 0, scale count 1 and,
     * below, hidden index -1.
     */
    private int scaleType = 0;

    private int scaleCount = 1;

    /**
     * 隐藏值 默认为 -1
     */
    private int hiddenIndex = -1;

    /**
     * Returned live by getItems and getViews, so callers and the loader modify the same list.
     */
    private List<CurveView> items = new LinkedList<CurveView>();


    public List<CurveView> getItems()
    {
        return items;
    }


    public void setId(int id)
    {
        this.id = id;
    }


    public void setName(String name)
    {
        this.name = name;
    }


    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }


    public int getTechId()
    {
        return techId;
    }


    public void setTechId(int techId)
    {
        this.techId = techId;
    }


    public void setDataFrom(int dataFrom)
    {
        this.dataFrom = dataFrom;
    }


    public boolean isVisible()
    {
        return visible;
    }


    public int getDataFrom()
    {
        return dataFrom;
    }


    public void setDecimals(int decimals)
    {
        this.decimals = decimals;
    }


    public int getDecimals()
    {
        return decimals;
    }


    public void setDivisor(int divisor)
    {
        this.divisor = divisor;
    }


    public int getDivisor()
    {
        return divisor;
    }


    public void setScaleType(int scaleType)
    {
        this.scaleType = scaleType;
    }


    public int getScaleType()
    {
        return scaleType;
    }


    public void setScaleCount(int scaleCount)
    {
        this.scaleCount = scaleCount;
    }


    public int getScaleCount()
    {
        return scaleCount;
    }


    public void setHiddenIndex(int hiddenIndex)
    {
        this.hiddenIndex = hiddenIndex;
    }


    public int getHiddenIndex()
    {
        return hiddenIndex;
    }

    public List<CurveView> getViews()
    {
        return getItems();
    }
}
