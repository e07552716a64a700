/*
 * Keeps one string under the key "phone" in a private preferences file. A device counts as
 * verified only while a non-empty number is stored, so storing null or an empty string leaves it
 * unverified.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.SharedPreferences;

/** The mobile number verified for trading on this device (shared preferences "phone_verify"). */
public class PhoneVerifyStore {
    private static final String PREFS = "phone_verify";
    private final SharedPreferences prefs;

    public PhoneVerifyStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isVerified() {
        String number = getPhoneNumber();
        return number != null && number.length() > 0;
    }

    public String getPhoneNumber() {
        return prefs.getString("phone", null);
    }

    public void setPhoneNumber(String number) {
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // getPhoneNumber right after this call already sees the new number.
        prefs.edit().putString("phone", number).apply();
    }
}
