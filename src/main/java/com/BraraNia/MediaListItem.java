/*
 * Holds one local file's path, its display texts, a thumbnail and a larger bitmap, and the
 * selection flag that the media adapters write.
 */
package com.BraraNia;

import android.graphics.Bitmap;

/**
 * One local snapshot or recording.
 */
public class MediaListItem {

	public Bitmap bmp;
	public Bitmap bigBmp;
	public String fileName;
	public String name;
	public String description;
	public boolean isSelected;

	public String getFileName() {
		return fileName;
	}

	public void setBigBmp(Bitmap bigBmp) {
		this.bigBmp = bigBmp;
	}
}
