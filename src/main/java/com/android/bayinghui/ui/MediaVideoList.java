/*
 * Lists the device's external videos from MediaStore: title, path, size and duration go into
 * MediaVideo objects that VideoAdapter displays. Tapping one hands it back with RESULT_OK under
 * "video"; the back button closes the screen with no result set.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.VideoAdapter;
import com.android.bayinghui.bean.MediaVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's video files; the one picked goes back under the "video" extra.
 */
public class MediaVideoList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final List<MediaVideo> list = new ArrayList<MediaVideo>();
		// Cursor indexes below follow this projection order: 0 title, 1 file path, 2 size, 3
		// duration.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
						MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION }, null, null, null);
		// The resolver can return null here, which leaves the list empty so the empty view
		// appears.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Every row is copied into memory before the list is built, on the main thread.
				list.add(new MediaVideo(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
			}
			// The objects hold plain values, so the cursor can be closed right after the copy.
			cursor.close();
		}
		ListView media_lv = (ListView) findViewById(R.id.media_lv);
		// Appears in place of the list when no videos were found.
		media_lv.setEmptyView(findViewById(R.id.media_empty_tv));
		media_lv.setAdapter(new VideoAdapter(this, 0, list));
		media_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads from the same final list the adapter draws, so the position matches the
				// tapped row.
				setResult(RESULT_OK, new Intent().putExtra("video", list.get(position)));
				finish();
			}
		});
	}
}
