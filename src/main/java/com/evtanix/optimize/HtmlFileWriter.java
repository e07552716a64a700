/*
 * Runnable that writes the page's generated HTML as UTF-8 to a private app file named by the page.
 * After the write succeeds it sends code 1 to the page's handler, which loads that file. On an
 * IOException the code is not sent, so no load of the file is triggered.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.android.component.zheshang.MicroLoanVerification;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 把生成的html内容保存到文件的任务
 * 
 */
public class HtmlFileWriter implements Runnable {

    final MicroLoanVerification verification;
    OutputStreamWriter writer;
    FileOutputStream outputStream;

    public HtmlFileWriter(MicroLoanVerification context) {
        this.verification = context;
    }

    @Override
    public void run() {
        try {
            outputStream = verification.getContext().openFileOutput(MicroLoanVerification.getFileName(verification), Context.MODE_PRIVATE);
            writer = new OutputStreamWriter(outputStream, "UTF-8");
            writer.write(MicroLoanVerification.getHtmlContent(verification));
            writer.flush();
            writer.close();
            // Sent only after the write and flush succeed. MicroLoanHandler's case 1 builds a file
            // URL from the same file name.
            MicroLoanVerification.getHandler(verification).sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
