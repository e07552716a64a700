/*
 * Background job that decides whether department data must be fetched again. It compares the
 * server's update time with the one stored in preferences.
 */
package com.evtanix.optimize;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class DepartmentSyncTask implements Runnable {

    final DepartmentSyncManager manager;

    /**
     * @param departmentSyncManager 当前实例
     */
    DepartmentSyncTask(DepartmentSyncManager departmentSyncManager) {
        manager = departmentSyncManager;
    }

    @Override
    public void run() {
        try {
            // Tries the first time URL, and on an empty answer scans all of them through
            // fetchUpdateTime, which also sets the manager's urlIndex.
            String updateTime = HttpRequester.requestString(manager.timeUrls[0], null, 1);

            if (updateTime == null || "".equals(updateTime)) {
                updateTime = manager.fetchUpdateTime();
            }

            Logger.info("GuoJinDepartmentSyncManager", "updatetime=" + updateTime);

            long newTimeStamp = manager.parseTime(updateTime);

            long oldTimeStamp = PrefStorage.getLong(manager.context, "_sp_syn_time_after_auth_success", "syn_guojin_departments");

            // Refreshes when nothing is stored yet (0) or the new stamp is larger. For example,
            // old 1000 and new 2000 refresh, while a failed parse (-1) refreshes only if old is 0.
            boolean refresh = oldTimeStamp == 0 || newTimeStamp - oldTimeStamp > 0 ? true : false;

            // The new stamp is stored before the fetch and whatever its value, so a stamp of -1 is
            // saved too.
            PrefStorage.putLong(manager.context, "_sp_syn_time_after_auth_success", "syn_guojin_departments", newTimeStamp);

            manager.syncDepartments(refresh);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
