/*
 * Background task that writes the risk test page's HTML as UTF-8 to a private app file named by
 * getDefaultPage. It then sends message 1 to the page's handler, which loads that file into the
 * WebView.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.android.component.zheshang.RiskTestForNormal;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class RiskTestFileWriter implements Runnable {
    final RiskTestForNormal page;
    OutputStreamWriter writer;
    FileOutputStream outputStream;

    public RiskTestFileWriter(RiskTestForNormal page) {
        this.page = page;
    }

    public void run() {
        try {
            // MODE_PRIVATE replaces any existing file of that name.
            outputStream = page.getContext().openFileOutput(RiskTestForNormal.getDefaultPage(page), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(RiskTestForNormal.getHtmlContent(page));
            writer.flush();
            writer.close();
            // Sent only after a successful write; on IOException no message goes out and the page
            // is not loaded.
            RiskTestForNormal.getMessageHandler(page).sendEmptyMessage(1);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
				if (null != writer) {
					writer.close();
				}
				if (null != outputStream) {
					outputStream.close();
				}
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
