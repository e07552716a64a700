/*
 * Reads a cached news file and parses it with the data parser from the component's request
 * parameters. It then passes the model to handleNewsList with the flag set to true and reports
 * status 2 to the component.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GGNewsFileLoadTask implements Runnable {

    final FenshiGGNewsComponent component;
    final String filePath;

    public GGNewsFileLoadTask(FenshiGGNewsComponent component, String filePath) {
        this.component = component;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            NewsDataModel dataModel = FenshiGGNewsComponent
                    .getRequestParams(component).dataParser.parse(fis);
            // A null model returns here without touching the list or the status, though the
            // finally block still closes the stream.
            if (dataModel == null) {
                return;
            }
            FenshiGGNewsComponent.handleNewsList(component, dataModel, true);
            component.onStatusChanged(2);
        } catch (FileNotFoundException e) {
            // A missing file is only printed, and the component gets no status change.
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
