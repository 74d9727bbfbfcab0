/*
 * Lets the logged-in user make albums and upload one picked photo into one of them. Opening the
 * screen loads the album list into the spinner. The picture view starts the system picker; its
 * result is copied to a fixed file on the SD card, and that file's path gates the upload button.
 * The upload first sends the file, then files the returned URL into the album selected in the
 * spinner, whose positions follow the albums group. All network work runs in AsyncTasks, and each
 * task builds its own BaYingHe client.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.PhotoAlbum;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上传照片: create an album, pick a photo from the phone and upload it into the chosen album.
 */
public class UploadPhotoActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that ties the picker's answer to onActivityResult.
	 */
	private static final int PICK_PHOTO = 1;

	/**
	 * Parsed from the login id at creation, so this screen needs a logged-in user. A null id makes
	 * parseInt throw.
	 */
	private int user_id;
	/**
	 * Albums in the spinner's order. It starts empty, so upload is refused until a load brings at
	 * least one album.
	 */
	private Group<PhotoAlbum> albums = new Group<PhotoAlbum>();
	/**
	 * Path of the copied photo. It stays null until a pick succeeds, and while null it blocks the
	 * upload.
	 */
	private String photoPath;

	private Spinner album_spinner;
	private EditText new_album_et, photo_name_edit, photo_describe_edit;
	private ImageView upload_photo_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_photo);
		user_id = Integer.parseInt(AppApplication.getLoginUserId());
		album_spinner = (Spinner) findViewById(R.id.album_spinner);
		new_album_et = (EditText) findViewById(R.id.new_album_et);
		photo_name_edit = (EditText) findViewById(R.id.photo_name_edit);
		photo_describe_edit = (EditText) findViewById(R.id.photo_describe_edit);
		upload_photo_iv = (ImageView) findViewById(R.id.upload_photo_iv);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.create_album_btn).setOnClickListener(this);
		findViewById(R.id.upload_btn).setOnClickListener(this);
		upload_photo_iv.setOnClickListener(this);
		// A null name means only read the albums, with no creation.
		new AlbumTask(null).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.create_album_btn:
			if (TextUtils.isEmpty(new_album_et.getText())) {
				Toast.makeText(this, "请输入相册名称", Toast.LENGTH_SHORT).show();
			} else {
				new AlbumTask(new_album_et.getText().toString()).execute();
			}
			break;
		case R.id.upload_photo_iv:
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO);
			break;
		case R.id.upload_btn:
			if (albums.isEmpty()) {
				Toast.makeText(this, "请先创建相册", Toast.LENGTH_SHORT).show();
			} else if (photoPath == null) {
				Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
			} else {
				// The spinner's selected position indexes albums directly, because both are filled
				// from the same list in onPostExecute.
				new UploadTask(albums.get(album_spinner.getSelectedItemPosition()).getPhotoalbum_id()).execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The picked photo is copied to the file that uploadFile sends for a ".jpg" of this user.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// Every pick overwrites the same file, named from the user id (for example
				// 42.jpg), so only the last photo is kept.
				File file = new File("/mnt/sdcard/CONSDCGMPIC/", user_id + ".jpg");
				file.getParentFile().mkdirs();
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				// Copies in 4 KB chunks until read returns -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
				// photoPath is set only after the whole copy, so a failed copy leaves the previous
				// pick, or none, in place.
				photoPath = file.getAbsolutePath();
				upload_photo_iv.setImageURI(data.getData());
			} catch (Exception e) {
				Toast.makeText(this, "无法读取该照片", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Creates the named album first when a name is given, then reads the user's albums.
	 */
	private class AlbumTask extends AsyncTask<Void, Void, PhotoAlbum> {

		private final String mNewAlbum;

		AlbumTask(String newAlbum) {
			mNewAlbum = newAlbum;
		}

		@Override
		protected PhotoAlbum doInBackground(Void... params) {
			BaYingHe bayinghe = new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""));
			try {
				// A non-zero return code from addAlbum stops here with null, which the UI reports
				// as a network problem.
				if (mNewAlbum != null && bayinghe.addAlbum(user_id, mNewAlbum, 1).getReturncode() != 0) {
					return null;
				}
				return bayinghe.getAlbum(user_id);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(PhotoAlbum result) {
			if (result == null) {
				Toast.makeText(UploadPhotoActivity.this, "网络不给力哦", Toast.LENGTH_SHORT).show();
				return;
			}
			// A missing list becomes an empty group, so upload stays refused.
			albums = result.getPhoto_list() == null ? new Group<PhotoAlbum>() : result.getPhoto_list();
			ArrayAdapter<String> names = new ArrayAdapter<String>(UploadPhotoActivity.this,
					android.R.layout.simple_spinner_item);
			for (PhotoAlbum album : albums) {
				names.add(album.getGroup_name());
			}
			album_spinner.setAdapter(names);
			if (mNewAlbum != null) {
				// After a creation the spinner selects the last position and the name box is
				// cleared, so an upload right afterwards goes to the album in that last position.
				album_spinner.setSelection(albums.size() - 1);
				new_album_et.setText("");
				Toast.makeText(UploadPhotoActivity.this, "相册创建成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class UploadTask extends AsyncTask<Void, Void, Result> {

		private final int mAlbumId;

		UploadTask(int albumId) {
			mAlbumId = albumId;
		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHe bayinghe = new BaYingHe(new BaYingHeHttpApi(BaYingHe.BAYINGHE_DOMAIN, ""));
			try {
				// The file goes up first. Its URL, not the local path, is what uploadToAlbum
				// stores in the album.
				SaveFile file = bayinghe.uploadFile(photoPath, user_id, ".jpg");
				if (file == null || file.getReturncode() != 0) {
					return null;
				}
				// Name and description are read from the fields here, on the background thread at
				// upload time, and may be empty.
				return bayinghe.uploadToAlbum(user_id, mAlbumId, photo_name_edit.getText().toString(),
						photo_describe_edit.getText().toString(), file.getFileUrl(), ".jpg");
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Result result) {
			// Only return code 0 counts as success and closes the screen. A null from any failure,
			// or a non-zero code, leaves the screen open for another try.
			if (result != null && result.getReturncode() == 0) {
				Toast.makeText(UploadPhotoActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(UploadPhotoActivity.this, "上传失败，请重新上传", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's session timing needs onResume and onPause to be paired on every screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
