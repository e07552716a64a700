package com.evtanix.optimize;

/** The same preferences helper as SharedPrefHelper, under the name some files use. */
public class PreferenceUtils extends SharedPrefHelper {
}
