/*
 * Carries one hand-off from a worker or receiver to DataHandler. msgType decides which fields
 * DataHandler reads; the fields not set keep their default values.
 */
package com.evtanix.optimize;

import com.evtanix.middleware.data.mobile.StuffCurveStruct;

import java.util.ArrayList;
import java.util.HashMap;

class DataMessage
{
    final CurveDataManager owner;
    int msgType;
    CurveRequest request;
    HashMap<String, String> paramMap;
    int count;
    StuffCurveStruct curveStruct;
    ArrayList<String> itemDates;
    ArrayList<String> itemTypes;
    CurveNetModel techData;
    int techType;

    DataMessage(CurveDataManager manager)
    {
        owner = manager;
    }
}
