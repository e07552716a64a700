package com.evtanix.optimize;

/** The same themed-resource helper as ResourceUtils, under the name some views use. */
public class BitmapLoader extends ResourceUtils {
}
