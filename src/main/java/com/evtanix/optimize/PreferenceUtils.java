package com.evtanix.optimize;

/** The preference helper under the name some pages use (the same static methods as SharedPrefHelper). */
public class PreferenceUtils extends SharedPrefHelper {
}
