/*
 * Two-way mapping between a File and its Uri, with one method for each direction.
 */
package com.evtanix.optimize;

import android.net.Uri;

import java.io.File;

public interface FileUriConverter {
	Uri toUri(File photo);
	
	File toFile(Uri uri);
}
