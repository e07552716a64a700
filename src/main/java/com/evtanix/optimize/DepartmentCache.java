package com.evtanix.optimize;

import android.content.Context;

/** The branch-office list as the department sync last downloaded it, kept in the app's cache folder. */
public class DepartmentCache {

    public void save(Context context, byte[] content) {
        CacheFileUtil.writeFile(context, content, "guojin_departments.txt");
    }
}
