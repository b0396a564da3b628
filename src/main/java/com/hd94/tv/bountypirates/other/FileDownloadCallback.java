/*
 * No-op download callback; subclasses override only the events they need.
 */
package com.hd94.tv.bountypirates.other;

public class FileDownloadCallback {
	public void onStart() {
	}

	public void onProgress(int progress, long networkSpeed) {
	}

	public void onFailure() {
	}

	public void onDone() {
	}
}
