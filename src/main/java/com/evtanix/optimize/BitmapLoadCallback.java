/*
 * When a bitmap download completes, checks through the page whether the image list is cached and,
 * if so, posts a task that sends message 2 to the page's handler.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

import java.util.ArrayList;

public class BitmapLoadCallback implements BitmapDownloadListener {

	final WeituoFirstPageForZs page;

	final ArrayList list;

	public BitmapLoadCallback(WeituoFirstPageForZs page, ArrayList list) {
		this.page = page;
		this.list = list;
	}

	@Override
	public void onBitmapDownloadComplete() {
		if (WeituoFirstPageForZs.isImageListCached(page, list)) {
			page.post(new SendEmptyMessageTask(this));
		}

	}

}
