/*
 * Queries the device's external images through a loader and groups them into per-folder records
 * for a picker. The constructor starts loader 0 only when filter is null. onCreateLoader returns a
 * CursorLoader sorted newest first, and onLoadFinished hands the cursor to buildFolders, which
 * reports the result through the callback. The same folders list is cleared and refilled on every
 * load, so the callback always receives that one list object.
 */
package com.evtanix.optimize;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

public class ImageLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	// Which columns to query
	private final String[] projection = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT, MediaStore.Images.ImageColumns.MIME_TYPE, MediaStore.Images.ImageColumns.DATE_ADDED };

	// Directory splitted out
	private ArrayList<ProductRecord> folders = new ArrayList<ProductRecord>();
	// Context holder for loader
	private Activity activity;
	// Listener
	private ProductListCallback callback;

	public ImageLoaderCallbacks(Activity activity, String filter, ProductListCallback callback) {
		this.activity = activity;
		this.callback = callback;

		LoaderManager lm = activity.getLoaderManager();
		if (filter == null) {
			// With a non-null filter no loader starts, so the callback is never called.
			lm.initLoader(0, null, this);
		}
	}

	/**
	 * GIFs and zero-size rows are skipped. Every kept image is added to the all-images list and to
	 * the record for its parent directory.
	 */
	public void buildFolders(Loader<Cursor> loader, Cursor data) {
		// Reset
		folders.clear();

		// Build list
		if (data != null) {
			ArrayList<ProductEntry> all = new ArrayList<ProductEntry>();
			// Rewinds before the loop, because a delivered cursor may already have been moved.
			data.moveToPosition(-1);
			while (data.moveToNext()) {
				String displayName = data.getString(data.getColumnIndexOrThrow(projection[0]));
				String code = data.getString(data.getColumnIndexOrThrow(projection[1]));
				long size = data.getLong(data.getColumnIndexOrThrow(projection[2]));
				int width = data.getInt(data.getColumnIndexOrThrow(projection[3]));
				int height = data.getInt(data.getColumnIndexOrThrow(projection[4]));
				String mime = data.getString(data.getColumnIndexOrThrow(projection[5]));
				long added = data.getLong(data.getColumnIndexOrThrow(projection[6]));

				// Fields are copied under the names as they stand: size goes to timestamp, width
				// to kind, height to state, MIME type to remark and date added to serial.
				ProductEntry image = new ProductEntry();
				image.title = displayName;
				image.productCode = code;
				image.timestamp = size;
				image.kind = width;
				image.state = height;
				image.remark = mime;
				image.serial = added;

				// A null MIME type is kept. Only types containing "gif" and empty files are
				// dropped.
				if ((mime == null || !mime.contains("gif")) && size != 0) {
					all.add(image);
					File file = new File(code);
					File folder = file.getParentFile();
					ProductRecord dir = new ProductRecord();
					dir.category = folder.getName();
					dir.code = folder.getAbsolutePath();
					// contains and indexOf use ProductRecord's equals to find an existing record,
					// so two images in one folder end up in one record, in cursor order.
					if (!folders.contains(dir)) {
						ArrayList<ProductEntry> photos = new ArrayList<ProductEntry>();
						photos.add(image);
						// The first image seen for a folder becomes its cover. With the descending
						// sort, that is the newest image.
						dir.selectedItem = image;
						dir.items = photos;
						folders.add(dir);
					} else {
						ProductRecord d = folders.get(folders.indexOf(dir));
						d.items.add(image);
					}
				}
			}
			// The all-images record is inserted at index 0, with "/" as its code and the newest
			// image as its cover. It is added only if at least one image passed the filter.
			if (data.getCount() > 0 && !all.isEmpty()) {
				ProductRecord allDir = new ProductRecord();
				allDir.category = "全部图片";
				allDir.code = "/";
				allDir.selectedItem = all.get(0);
				allDir.items = all;
				folders.add(0, allDir);
			}
		}
		// The callback fires even with a null cursor, and then receives an empty list. The cursor
		// is owned and closed by the loader, so the callback must not keep it.
		callback.onListLoaded(folders);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		if (id == 0) {
			// Only pictures
			return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, projection[6] + " DESC");
		}
		// Any other loader id gets no loader.
		return null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		buildFolders(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Null here, not an empty list, so the callback must handle both cases.
		callback.onListLoaded(null);
	}

}
