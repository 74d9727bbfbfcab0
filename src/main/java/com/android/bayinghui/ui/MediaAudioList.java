/*
 * Queries MediaStore's external audio table for title, path, size and duration. It copies every
 * row into MediaAudio objects and lists them with AudioAdapter. Picking a row returns it to the
 * caller with RESULT_OK; the back button finishes with no result set.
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
import com.android.bayinghui.adapter.AudioAdapter;
import com.android.bayinghui.bean.MediaAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's audio files; the one picked goes back under the "audio" extra.
 */
public class MediaAudioList extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.media_list);
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		final List<MediaAudio> list = new ArrayList<MediaAudio>();
		// The order of this projection fixes the cursor indexes below: 0 title, 1 file path, 2
		// size, 3 duration.
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION }, null, null, null);
		// query may return null; then the list stays empty and the empty view shows.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// The rows are all read at once on the main thread, before the list is shown.
				list.add(new MediaAudio(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3)));
			}
			// Closed once every row has been copied, since the objects keep no reference to the
			// cursor.
			cursor.close();
		}
		ListView media_lv = (ListView) findViewById(R.id.media_lv);
		// Shown in place of the list whenever no audio was found.
		media_lv.setEmptyView(findViewById(R.id.media_empty_tv));
		media_lv.setAdapter(new AudioAdapter(this, 0, list));
		media_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list is final, so the listener returns the same row that the adapter shows
				// at that position.
				setResult(RESULT_OK, new Intent().putExtra("audio", list.get(position)));
				finish();
			}
		});
	}
}
