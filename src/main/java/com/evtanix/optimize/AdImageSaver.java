/*
 * Caches ad images. Once a bitmap has loaded for an ad, the image url is downloaded into a cache
 * subdirectory under a file named after the ad id. The ad's metadata is stored in preferences
 * under the same id, so AdActionHandler.handleAdInfo can find it from the file name.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import com.evtanix.android.component.zheshang.FirstPageForZs;

import java.io.File;

public class AdImageSaver implements ImageLoadCallback {
    final FirstPageForZs page;
    private Context context;
    private String cacheDir;

    public AdImageSaver(FirstPageForZs pageForZs, Context context) {
        page = pageForZs;
        this.context = context;
        // Ends in a separator so the download task can take it directly as its save directory.
        this.cacheDir = (context.getCacheDir() + File.separator + "zs_adimages" + File.separator);
        File dir = new File(this.cacheDir);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Record layout is id#href#index#start#end#name#, with each / in the href replaced by _
     * (handleAdUrl reverses this); a null href is stored as empty.
     */
    public String saveAdExtendInfo(AdResource adResource, int index) {
        String str1 = null;
        CharSequence hrefUrl;
        if (adResource.hrefUrl == null) {
            hrefUrl = "";
        } else {
            hrefUrl = adResource.hrefUrl;
        }
        if (hrefUrl != null) {
            str1 = ((String) hrefUrl).replaceAll("/", "_");
        }
        StringBuffer extendInfo = new StringBuffer().append(adResource.id).append("#").append(str1).append("#").append(String.valueOf(index)).append("#").append(adResource.startTime).append("#").append(adResource.endTime).append("#").append(adResource.adName).append("#");

        PrefStorage.putString(context, "sp_key_ad_extend_info", adResource.id, extendInfo.toString());
        return adResource.id;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, AdResource adResource, int index) {
        if ((bitmap != null) && (adResource != null)) {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.setSavePath(this.cacheDir);
            downloadTask.setUrl(adResource.imageUrl);
            downloadTask.setFileName(saveAdExtendInfo(adResource, index));
            FileDownloader.getInstance().start(downloadTask, new AdDownloadListener(page));
        }
    }
}
