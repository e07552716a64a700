/*
 * When run, opens the file at filePath, lets the parser turn the stream into a news model and, if
 * it returns one, hands it to the news group's handleStruct and reports load status 8. The stream
 * closes in a finally block, and missing-file or I/O errors are only printed.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FenshiNewsGroupBase;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileDataLoader implements Runnable {
	final FenshiNewsGroupBase base;
	final String filePath;
	final DataCallback2 parser;

	public FileDataLoader(FenshiNewsGroupBase base, String filePath, DataCallback2 parser) {
		this.base = base;
		this.filePath = filePath;
		this.parser = parser;
	}

	@Override
	public void run() {
		NewsDataModel model;
		try {
			FileInputStream inputStream = new FileInputStream(filePath);
			try {
				model = parser.parse(inputStream);
				if (model != null) {
					try {
						base.handleStruct(model);
						// Status 8 is reported only after handleStruct returns without throwing; a
						// null model reports nothing.
						base.onLoadStatus(8);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} finally {
				inputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
