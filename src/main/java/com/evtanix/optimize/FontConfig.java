package com.evtanix.optimize;

import java.util.ArrayList;

/** A page's font request: the font size, then the switch (-1 where not given). */
public class FontConfig extends ArrayList<Integer> {
}
