/*
 * Holds the state of one web file-chooser request: the single-Uri and Uri-array ValueCallback
 * forms used by WebView file choosing, a capture Uri, and an accept type. It only stores and
 * returns these values.
 */
package com.evtanix.optimize;

import android.net.Uri;
import android.webkit.ValueCallback;

public class UploadChooserState {
	/**
	 * The single-Uri callback; the array form is kept separately, so a caller checks which of the
	 * two is set.
	 */
	private ValueCallback<Uri> uploadMessage;
	private ValueCallback<Uri[]> uploadMessageArray;
	private Uri captureUri;

	private String acceptType;

	public Uri getCaptureUri() {
        return captureUri;
    }

    public void setCaptureUri(Uri captureUri) {
        this.captureUri = captureUri;
    }

	public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	public void setAcceptType(String acceptType) {
		this.acceptType = acceptType;
	}

	public ValueCallback<Uri> getUploadMessage() {
		return uploadMessage;
	}

	public void setUploadMessageArray(ValueCallback<Uri[]> uploadMessageArray) {
		this.uploadMessageArray = uploadMessageArray;
	}

	public ValueCallback<Uri[]> getUploadMessageArray() {
		return uploadMessageArray;
	}
}
