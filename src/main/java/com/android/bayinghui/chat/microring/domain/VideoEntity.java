/*
 * A plain holder with public fields for one video's id, file path, title, duration and size.
 */
package com.android.bayinghui.chat.microring.domain;

public class VideoEntity {

	  public int ID;
	  public String filePath;
	  public String title;
	  public int duration;
	  public int size;
}
