/*
 * Holder for the personal details that ModifyInfoHandler passes to the page with code 0. The
 * fields are public and start as null.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.ModifyPersonalInfo;

public class PersonalInfoData {

    public String name;
    public String idNumber;
    public String phone;
    public String address;
    public String zipCode;
    public String email;

    final ModifyPersonalInfo owner;

    public PersonalInfoData(ModifyPersonalInfo context) {
        owner = context;
    }

}
