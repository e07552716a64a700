package com.evtanix.optimize;

import java.util.ArrayList;

/** What the indicator parameter page shows for one indicator: its rows, the add button, the restore-defaults title and the description. */
public class IndexSettingMode {

    public ArrayList<IndexParamModel> params;

    public boolean showAddButton;

    public boolean titleLayoutNeeded = true;

    public String description;
}
