/*
 * A record whose fields are set only in the constructor and never changed, since there are no
 * setters. Serializable lets it travel whole between screens.
 */
package com.android.bayinghui.bean;

import java.io.Serializable;

/**
 * A media file on the device, handed from the chooser list to the upload screen.
 */
public class MediaAudio implements Serializable {

	/**
	 * The fixed version number keeps the serialized form readable as long as the field set does
	 * not change.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String path;
	private long size;
	private long duration;

	public MediaAudio(String title, String path, long size, long duration) {
		this.title = title;
		this.path = path;
		this.size = size;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public long getDuration() {
		return duration;
	}
}
