package com.evtanix.optimize;

import android.content.Context;
import android.graphics.Bitmap;

import com.evtanix.android.component.zheshang.FirstPageForZs;

import java.io.File;

public class AdImageSaver implements ImageLoadCallback {
    final FirstPageForZs page;
    private Context context;
    private String cacheDir;

    public AdImageSaver(FirstPageForZs pageForZs, Context paramContext) {
        page = pageForZs;
        this.context = paramContext;
        this.cacheDir = (paramContext.getCacheDir() + File.separator + "zs_adimages" + File.separator);
        File localFile = new File(this.cacheDir);
        if (!localFile.exists())
            localFile.mkdirs();
    }

    public String saveAdExtendInfo(AdResource paramAdResource, int paramInt) {
        String str1 = null;
        CharSequence localCharSequence;
        if (paramAdResource.hrefUrl == null) {
            localCharSequence = "";
        } else {
            localCharSequence = paramAdResource.hrefUrl;
        }
        if (localCharSequence != null) {
            str1 = ((String) localCharSequence).replaceAll("/", "_");
        }
        StringBuffer localStringBuffer = new StringBuffer().append(paramAdResource.id).append("#").append(str1).append("#").append(String.valueOf(paramInt)).append("#").append(paramAdResource.startTime).append("#").append(paramAdResource.endTime).append("#").append(paramAdResource.adName).append("#");

        PrefStorage.putString(context, "sp_key_ad_extend_info", paramAdResource.id, localStringBuffer.toString());
        return paramAdResource.id;
    }

    @Override
    public void onBitmapLoaded(Bitmap paramBitmap, AdResource paramAdResource, int paramInt) {
        if ((paramBitmap != null) && (paramAdResource != null)) {
            DownloadTask localDownloadTask = new DownloadTask();
            localDownloadTask.setSavePath(this.cacheDir);
            localDownloadTask.setUrl(paramAdResource.imageUrl);
            localDownloadTask.setFileName(saveAdExtendInfo(paramAdResource, paramInt));
            FileDownloader.getInstance().start(localDownloadTask, new AdDownloadListener(page));
        }
    }
}
