/*
 * Reads the curve.xml asset with an XML pull parser and turns it into curve frames, each holding
 * an ordered list of tech maps. loadCurveConfig opens the asset, stores a fresh parser in the
 * shared field and calls parseFrames, which walks the events once and dispatches each start tag by
 * element name. tech elements build CurveTech objects registered by id in techs, and oneline
 * elements attach line views to the most recent tech. curve elements build frames registered by id
 * in frames, view elements open a new map in the most recent frame, and techmodel elements put an
 * already registered tech into that map. Document order therefore matters: a tech must come before
 * any techmodel naming it, and oneline, view and techmodel rely on the tech, frame and map opened
 * before them.
 */
package com.evtanix.optimize;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 加载curve配置文件访问类
 */
public class CurveConfigLoader
{

    /**
     * Single shared instance, created by getInstance; the frames and techs maps live on it, so
     * every caller sees the same parsed data.
     */
    private static CurveConfigLoader instance = null;

    /** 节点名称 */
    private String curveTag = "curve";

    private String curveIdAttr = "id";

    private String curveNameAttr = "name";

    private String frameIdAttr = "frameid";

    private String pageIdAttr = "pageid";

    private String curveTypeAttr = "curvetype";

    /** ======view====== */
    private String viewTag = "view";

    /** ======techmodel====== */
    private String techModelTag = "techmodel";

    private String dataIdAttr = "dataid";

    private String hideAttr = "hide";

    /** ======tech====== */
    private String techTag = "tech";

    /**
     * The id attribute of a tech element is the key techs is filled under, which techmodel's
     * dataid later looks up; it is distinct from techid below.
     */
    private String techEntryIdAttr = "id";

    /**
     * techid becomes the key a tech is stored under inside each view map, so two techs with the
     * same techid in one view replace each other.
     */
    private String techIdRefAttr = "techid";

    private String techNameAttr = "name";

    private String scaleCountAttr = "scalecount";

    private String hiddenIndexAttr = "hiddenindex";

    private String techDataFromAttr = "tech_data_from";

    private String decAttr = "dec";

    private String divAttr = "div";

    private String scaleTypeAttr = "scaletype";

    private String oneLineTag = "oneline";

    /**
     * Same attribute string as hideAttr, but read on oneline elements, where it sets the view's
     * hidden flag rather than tech visibility.
     */
    private String viewHideAttr = "hide";

    private String colorAttr = "color";

    private String viewDataIdAttr = "dataid";

    private String lineTypeAttr = "linetype";

    private String paramNameAttr = "paramname";

    private String paramDivAttr = "paramdiv";

    private String paramDecAttr = "paramdec";

    private String paramTypeAttr = "paramtype";

    private String classIdAttr = "classid";

    private String lineWidthAttr = "linewidth";

    private String calculateDataIdsAttr = "calculatedataids";

    private String drawDataIdsAttr = "drawdataids";


    private String techTypeAttr = "techtype";

    private String targetTextColorAttr = "targettextcolor";


    private String techParamAttr = "techparam";


    /**
     * 同步参数名；
     */
    private String syncParamNameAttr = "syncparamname";


    private String isMaxMinEquAttr = "ismaxminequ";


    private String endNameAttr = "endname";


    private String suffixNameAttr = "suffixname";


    /**
     * Replaced with a new parser for every oneline element so each view gets its own
     * CurveUnitDesc; after parsing only the last one remains here.
     */
    private CurveUnitParser unitParser = null;

    /**
     * Set by loadCurveConfig before parseFrames runs; parseFrames reads from whatever parser is
     * stored here and takes no input of its own.
     */
    private XmlPullParser parser;

    /**
     * Frames keyed by curve id; filled by parseFrames and never cleared, so loading twice
     * overwrites entries with equal ids and keeps the rest.
     */
    private HashMap<Integer, CurveFrame> frames = new HashMap<Integer, CurveFrame>();

    /**
     * Registry of every tech element by its id attribute; techmodel elements resolve against it,
     * so a tech must be parsed before it is referenced.
     */
    private HashMap<Integer, CurveTech> techs = new HashMap<Integer, CurveTech>();


    /**
     * Creates the instance on the first call and returns the same one afterwards; the null check
     * has no locking.
     */
    public static CurveConfigLoader getInstance()
    {
        if (instance == null)
        {
            instance = new CurveConfigLoader();
        }
        return instance;
    }


    private CurveConfigLoader()
    {

    }


    /**
     * Returns the live map, not a copy; it is empty until loadCurveConfig has run.
     */
    public HashMap<Integer, CurveFrame> getFrames()
    {
        return frames;
    }


    /**
     * Returns the same frames field it fills. A malformed number in any parsed attribute throws
     * NumberFormatException out of this method, leaving the maps with whatever was added before
     * it.
     */
    public HashMap<Integer, CurveFrame> parseFrames()
    {
        int eventType = 0;
        HashMap<Integer, CurveTech> mmap = null;
        try
        {
            eventType = parser.getEventType();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
            // Falling back to 0, which equals START_DOCUMENT, still lets the loop start and
            // advance with next().
            eventType = 0;
        }
        CurveTech modelTech = null;
        CurveFrame frame = null;
        CurveTech tech = null;
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
            case XmlPullParser.START_DOCUMENT:
                break;
            case XmlPullParser.START_TAG:
                // The tag checks below are separate ifs rather than an else chain; since the five
                // tag strings differ, each element matches at most one of them.
                int count = parser.getAttributeCount();
                /**
                 * TECH start
                 */
                if (parser.getName().equals(techTag))
                {
                    // This tech stays current for every following oneline element until the next
                    // tech element replaces it.
                    tech = new CurveTech();
                    for (int i = 0; i < count; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if (attrName.equals(techEntryIdAttr))
                        {
                            tech.setId(Integer.parseInt(attrValue));
                            // Registered as soon as its id is read; attributes after it still
                            // reach the same object by reference. A tech with no id attribute is
                            // never registered but still collects oneline views.
                            techs.put(Integer.parseInt(attrValue), tech);
                        }
                        else if (attrName.equals(techNameAttr))
                        {
                            tech.setName(attrValue);
                        }
                        else if (attrName.equals(techIdRefAttr))
                        {
                            tech.setTechId(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(techDataFromAttr))
                        {
                            tech.setDataFrom(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(decAttr))
                        {
                            tech.setDecimals(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(divAttr))
                        {
                            tech.setDivisor(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(scaleTypeAttr))
                        {
                            tech.setScaleType(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(scaleCountAttr))
                        {
                            tech.setScaleCount(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(hiddenIndexAttr))
                        {
                            tech.setHiddenIndex(Integer.parseInt(attrValue));
                        }
                    }
                }

                /**
                 * OneLine start
                 */
                if (parser.getName().equals(oneLineTag))
                {
                    CurveView view = new CurveView();
                    // A fresh parser per oneline, so attributes from one line never carry into the
                    // next line's description.
                    unitParser = new CurveUnitParser();
                    for (int i = 0; i < count; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if (attrName.equals(viewHideAttr))
                        {
                            view.setHidden(Boolean.parseBoolean(attrValue));
                        }
                        else if (attrName.equals(viewDataIdAttr))
                            unitParser.parseDataIds(attrValue, ",");
                        else if (attrName.equals(colorAttr))
                            unitParser.parseColors(attrValue, ",");
                        else if (attrName.equals(lineTypeAttr))
                            unitParser.parseLineType(attrValue, ",");
                        else if (attrName.equals(paramNameAttr))
                            unitParser.parseParamName(attrValue, ",");
                        else if (attrName.equals(paramTypeAttr))
                            unitParser.parseParamType(attrValue, ",");
                        else if (attrName.equals(paramDivAttr))
                            unitParser.parseParamDiv(attrValue, ",");
                        else if (attrName.equals(paramDecAttr))
                            unitParser.parseParamDec(attrValue, ",");
                        else if (attrName.equals(classIdAttr))
                            unitParser.parseClassId(attrValue, ",");
                        else if (attrName.equals(calculateDataIdsAttr))
                            unitParser.parseCalculateDataIds(attrValue, ",");
                        else if (attrName.equals(drawDataIdsAttr))
                            unitParser.parseDrawDataIds(attrValue, ",");
                        else if (attrName.equals(techTypeAttr))
                            unitParser.parseTechType(attrValue, ",");
                        else if (attrName.equals(targetTextColorAttr))
                            unitParser.parseTargetTextColor(attrValue, ",");
                        else if (attrName.equals(techParamAttr))
                            unitParser.parseTechParams(attrValue, ",");
                        else if (attrName.equals(syncParamNameAttr))
                            unitParser.parseSyncParamNames(attrValue, ",");
                        else if (attrName.equals(isMaxMinEquAttr))
                            unitParser.parseIsMaxMinEqu(attrValue, ",");
                        else if (attrName.equals(endNameAttr))
                            unitParser.parseEndName(attrValue, ",");
                        else if (attrName.equals(suffixNameAttr))
                            unitParser.parseSuffixName(attrValue, ",");
                        else if (attrName.equals(lineWidthAttr))
                            unitParser.parseLineWidth(attrValue, ",");

                    }
                    view.setUnit(unitParser.getUnit());
                    // Appends to the current tech, so a oneline must come after a tech element;
                    // with none seen yet, tech is null and this throws.
                    tech.getItems().add(view);
                }

                /**
                 * CURVE start
                 */
                if (parser.getName().equals(curveTag))
                {
                    frame = new CurveFrame();
                    for (int i = 0; i < count; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if (attrName.equals(curveIdAttr))
                        {
                            frame.setId(Integer.parseInt(attrValue));
                            // Registered by id as soon as it is read, like techs; a frame without
                            // an id is still current for following view elements.
                            frames.put(Integer.parseInt(attrValue), frame);
                        }
                        else if (attrName.equals(curveNameAttr))
                        {
                            frame.setName(attrValue);
                        }
                        else if (attrName.equals(frameIdAttr))
                        {
                            frame.setFrameId(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(pageIdAttr))
                        {
                            frame.setPageId(Integer.parseInt(attrValue));
                        }
                        else if (attrName.equals(curveTypeAttr))
                        {
                            // curvetype is read as hexadecimal: "1A" gives 26 and "10" gives 16.
                            frame.setCurveType(Integer.parseInt(attrValue, 16));
                        }
                    }
                }

                /**
                 * VIEW start
                 */
                if (parser.getName().equals(viewTag))
                {
                    // A LinkedHashMap keeps techmodel entries in document order; each view element
                    // adds one more map to the current frame, so map index follows view order, and
                    // a view before any curve finds frame null.
                    mmap = new LinkedHashMap<Integer, CurveTech>();
                    frame.addMap(mmap);
                }

                /**
                 * TECHMODEL start
                 */
                if (parser.getName().equals(techModelTag))
                {
                    // Reset so a techmodel without dataid cannot change the previous element's
                    // tech.
                    modelTech = null;
                    String hideValue = null;
                    for (int i = 0; i < count; i++)
                    {
                        String attrName = parser.getAttributeName(i);
                        String attrValue = parser.getAttributeValue(i);
                        if (attrName.equals(dataIdAttr))
                        {
                            modelTech = techs.get(Integer.parseInt(attrValue));
                            // Keyed by the tech's techid, not by dataid. The object is shared with
                            // techs and with every other view that names it; an unknown dataid
                            // yields null from get, and getTechId then throws.
                            mmap.put(modelTech.getTechId(), modelTech);
                        }
                        else if (attrName.equals(hideAttr))
                        {
                            hideValue = attrValue;
                        }
                    }
                    // Hide is applied after the loop so attribute order within the element does
                    // not matter; because the tech is shared, the last techmodel naming it decides
                    // visibility for all maps holding it.
                    if (modelTech != null && hideValue != null)
                    {
                        modelTech.setVisible(Boolean.parseBoolean(hideValue));
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                break;
            default:
                break;
            }
            try
            {
                eventType = parser.next();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
                // A parse or read error ends the loop instead of retrying, keeping whatever frames
                // and techs were built so far.
                eventType = XmlPullParser.END_DOCUMENT;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                eventType = XmlPullParser.END_DOCUMENT;
            }
        }
        return frames;
    }


    /**
     * Does nothing when no activity host is available. Only IOException and XmlPullParserException
     * are caught here; a NumberFormatException from parseFrames still propagates after the stream
     * is closed.
     */
    public void loadCurveConfig()
    {
        try
        {
            if (MiddlewareProxy.getActivityHost() != null)
            {
                InputStream stream = MiddlewareProxy.getActivityHost().getContext().getAssets().open("curve.xml");
                try
                {
                    parser = Xml.newPullParser();
                    // A null encoding lets the pull parser detect the encoding from the document
                    // itself.
                    parser.setInput(stream, null);
                    parseFrames();
                }
                finally
                {
                    // Closed in finally so the asset stream is released even when parsing throws.
                    stream.close();
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
    }

}
