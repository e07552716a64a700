/*
 * Fetches a server update time and department data over HTTP, using URL lists read from two
 * string-array resources, and caches the department data when it has changed. startSync hands a
 * DepartmentSyncTask to the thread pool. That task reads the update time and turns it into epoch
 * milliseconds with parseTime, then calls syncDepartments. fetchUpdateTime records which time URL
 * answered in urlIndex, and syncDepartments reuses that index when its first department URL
 * answers empty. So the index only reflects a scan when fetchUpdateTime ran earlier on the same
 * instance.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.content.res.Resources;

import com.evtanix.plat.android.ZheshangSecurity.R;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.apache.http.client.ClientProtocolException;

/**
 * <p/>
 * 营业部信息管理类
 * <p/>
 */
public class DepartmentSyncManager {

    /**
     * Package-private so that DepartmentSyncTask can try the first time URL directly.
     */
    String[] timeUrls;
    private String[] deptUrls;
    Context context;
    /**
     * Index into deptUrls used for the retry in syncDepartments; it stays 0 until fetchUpdateTime
     * finds a non-empty answer.
     */
    private int urlIndex = 0;

    public DepartmentSyncManager(Context _context) {
        context = _context;
        timeUrls = context.getResources().getStringArray(R.array.guojin_yybutime_url);
        deptUrls = context.getResources().getStringArray(R.array.guojin_yyb_url);
    }

    /**
     * Returns -1 for null or empty input and for text that does not parse. Otherwise it reads the
     * "yyyy-MM-dd HH:mm:ss" pattern in the default time zone and returns epoch milliseconds.
     */
    long parseTime(String timeString) {

        long time = -1;

        if (timeString == null || "".equals(timeString) || (timeString != null && "".equals(timeString))) {
            return time;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            time = sdf.parse(timeString).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Does nothing unless refresh is true. It tries deptUrls[0] and retries once with
     * deptUrls[urlIndex] when that answer is empty; with urlIndex 0 the retry asks the same URL.
     */
    void syncDepartments(boolean refresh) {

        if (refresh) {

            try {
                String yybResponseContent = HttpRequester.requestString(deptUrls[0], null, 1);

                if (yybResponseContent == null || "".equals(yybResponseContent)) {
                    yybResponseContent = HttpRequester.requestString(deptUrls[urlIndex], null, 1);
                }

                Logger.info("GuoJinDepartmentSyncManager", "departments=" + yybResponseContent);

                // Only a null answer is skipped, so an empty second answer is still written to the
                // cache as zero bytes.
                if (yybResponseContent != null) {
                    new DepartmentCache().save(context, yybResponseContent.getBytes());
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the first non-empty answer and records its index. If every URL answers empty, the
     * last answer (null with no URL) comes back and urlIndex is left unchanged; a failed call throws.
     */
    final String fetchUpdateTime() throws IOException {
        String response = null;
        for (int i = 0; i < timeUrls.length; i++) {
            response = HttpRequester.requestString(timeUrls[i], null, 1);
            if (response != null && !"".equals(response)) {
                urlIndex = i;
                break;
            }
        }
        return response;
    }

    /**
     * 开始加载营业部信息
     */
    public void startSync() {
        // Runs the network work on a pool thread, so the caller is not blocked.
        ThreadPool.getInstance().execute(new DepartmentSyncTask(this));
    }
}
