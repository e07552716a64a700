/*
 * Holds one curve element's identifiers and an ordered list of tech maps, one per view element,
 * which the loader fills through setters and addMap while parsing. Each map is keyed by a tech's
 * techid and keeps insertion order when the loader passes a LinkedHashMap. The second group of
 * methods forwards to the first, so both sets of names read and write the same fields.
 */
package com.evtanix.optimize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 曲线配置对应的配置
 */
public class CurveFrame implements Serializable
{

    /**
     * Key this frame is stored under in the loader's frames map.
     */
    private int id;

    private int pageId; // 页面ID；

    private String name;

    private int frameId;

    /**
     * Already converted by the loader, so "1A" in the file is stored as 26.
     */
    private int curveType; // 以16进制读入

    /**
     * The initial capacity of 2 only sizes the list; it grows by one for each view element.
     */
    private List<HashMap<Integer, CurveTech>> maps = new ArrayList<HashMap<Integer, CurveTech>>(2);


    public int getFrameId()
    {
        return frameId;
    }


    /**
     * index follows the order of view elements; an index outside 0 to getMapCount()-1 throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public HashMap<Integer, CurveTech> getMap(int index)
    {
        return maps.get(index);
    }


    public void setName(String name)
    {
        this.name = name;
    }


    public void addMap(HashMap<Integer, CurveTech> map)
    {
        maps.add(map);
    }


    public int getId()
    {
        return id;
    }


    public void setFrameId(int frameId)
    {
        this.frameId = frameId;
    }


    public String getName()
    {
        return name;
    }


    public void setId(int id)
    {
        this.id = id;
    }


    public int getPageId()
    {
        return pageId;
    }


    public void setPageId(int pageId)
    {
        this.pageId = pageId;
    }


    public int getMapCount()
    {
        return maps.size();
    }


    public void setCurveType(int cutveType)
    {
        this.curveType = cutveType;
    }


    public int getCurveType()
    {
        return this.curveType;
    }

    // CurveDataMerger's names: a span is one tech map, the type the curve type, and the flags and
    // index the frame id and page id the frame is sent under.

    public int getSpanCount()
    {
        return getMapCount();
    }

    public HashMap<Integer, CurveTech> getTechMap(int index)
    {
        return getMap(index);
    }

    public void addTechMap(HashMap<Integer, CurveTech> map)
    {
        addMap(map);
    }

    public int getType()
    {
        return getCurveType();
    }

    public void setType(int type)
    {
        setCurveType(type);
    }

    public int getFlags()
    {
        return getFrameId();
    }

    public void setFlags(int flags)
    {
        setFrameId(flags);
    }

    public int getIndex()
    {
        return getPageId();
    }

    public void setIndex(int index)
    {
        setPageId(index);
    }
}
