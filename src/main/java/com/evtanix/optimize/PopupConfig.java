package com.evtanix.optimize;

/** Where a popup entry stands (offsets, alignment) and whether it is selected; PopupEntry takes these values. */
public class PopupConfig {

    public int offsetX;
    public int offsetY;
    public int alignment = 1;
    public boolean selected;
}
