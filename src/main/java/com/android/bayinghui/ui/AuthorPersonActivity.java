/*
 * Collects a user's real name, ID document type, ID number and a picture of the document, and
 * submits them for verification. On create, a background task loads the user's saved account data
 * and prefills the form. The type popup and the photo flow fill in the remaining fields. A photo
 * comes from the camera or the gallery, goes through the system crop screen, is scaled to 250x150,
 * written to a temporary JPEG and uploaded, and the returned URL is kept in credUrl. Submitting
 * first checks that name, type, number and credUrl are all non-empty, and a successful result
 * closes the screen.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CredentialAdapter;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.cache.ImageLoader;
import com.android.bayinghui.common.ImageDownLoader;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人认证
 * 
 * @src com.android.bayinghui.ui.AuthorPersonActivity.java
 */
public class AuthorPersonActivity extends Activity {

	private ImageView back_btn;
	// 选择照相、照片、取消
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;

	/**
	 * Set in onCreate before initPopuWindow, which sizes the type popup at half this width.
	 */
	private static int screenWidth;

	/**
	 * Comes from the "user_id" extra (0 if absent) and is read by both the account lookup and the
	 * submit request.
	 */
	private static int user_id = 0;

	// 定义图片保存路径
	private static String strImgPath = "";

	private boolean flag = false;

	private PopupWindow credPop = null;
	private ListView credential_list;
	private CredentialAdapter credAdapter;

	// 姓名
	private EditText user_real_name_edit;
	// 证件类型
	private LinearLayout author_cred_type_rel;
	private TextView credential_type_tv;
	// 证件编号
	private EditText author_cred_number_edit;
	// 证件图片
	private ImageView upload_cred_pic_iv;

	// 上传次证件
	private Button upload_spann_pic_btn;
	// 提交
	private Button finish_author_btn;
	// 跳过此项
	private Button skip_author_btn;

	private AsyncTask<Void, Void, User> personMainInfoTask;
	private AsyncTask<Void, Void, Result> task_result;
	private AsyncTask<Void, Void, SaveFile> task_upload;

	private User user;
	private Group<User> user_list;

	private ImageLoader mImageLoader;
	private ImageDownLoader imageDown;

	// 保存文件
	private SaveFile savefile = null;

	/**
	 * A value of 1 shows the skip button and 2 hides it; any other value leaves the layout's own
	 * visibility.
	 */
	private int judge_id = 0;
	/**
	 * 0 means no type chosen and blocks submission; 1 to 3 are credStr indexes plus one.
	 */
	private int cred_type = 0;

	// 上传图片返回的地址
	private String credUrl = "";

	// 证件类型
	private String credStr[] = new String[] { "身份证", "驾驶照", "护照" };

	private int res_id = R.drawable.banner_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.author_person);
		initView();

		user_id = getIntent().getIntExtra("user_id", 0);
		judge_id = getIntent().getIntExtra("judge_which_page", 0);

		if (judge_id == 1) {
			skip_author_btn.setVisibility(View.VISIBLE);
		} else if (judge_id == 2) {
			skip_author_btn.setVisibility(View.GONE);
		}

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// This must run before initPopuWindow, because the popup width is derived from this value.
		screenWidth = wm.getDefaultDisplay().getWidth();

		initPopuWindow();

		mImageLoader = new ImageLoader(this);
		imageDown = new ImageDownLoader(this);

		// The prefill arrives asynchronously, so anything typed before it finishes is overwritten
		// by setData.
		personMainInfoTask = new PersonMainInfoTask().execute();

		// 单选
		author_cred_type_rel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is shown centred over the parent of the clicked row.
				credPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0,
						0);
			}
		});

		// 上传证件图片
		upload_spann_pic_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] items = new String[] { "拍照", "相册", "取消" };

				new AlertDialog.Builder(AuthorPersonActivity.this)
						.setTitle(R.string.more_info)
						.setItems(items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Dialog positions 0, 1 and 2 become 1, 2 and 3. Position 0 ("拍照")
								// starts the camera and position 1 ("相册") opens the gallery, while
								// the cancel item does nothing here.
								switch (which + 1) {
								case IMG_CAMERA:
									dialog.dismiss();
									cameraMethod();

									break;
								case IMG_FILE:
									dialog.dismiss();
									doPickPhotoFromGallery();

									break;
								case SELECT_CANCEL:
									// 取消
									break;
								default:
									break;
								}
							}
						}).show();
			}
		});

		// 完成
		finish_author_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, and the first one that fails shows its toast and stops
				// the submission.
				if (user_real_name_edit.getText().toString().length() == 0) {
					Toast.makeText(AuthorPersonActivity.this, "姓名不能为空", Toast.LENGTH_LONG)
							.show();
				} else {
					if (cred_type == 0) {
						Toast.makeText(AuthorPersonActivity.this, "请选择证件类型",
								Toast.LENGTH_LONG).show();
					} else {
						if (author_cred_number_edit.getText().toString()
								.length() == 0) {
							Toast.makeText(AuthorPersonActivity.this,
									"证件号码不能为空", Toast.LENGTH_LONG).show();
						} else {
							// credUrl is non-empty only after a successful upload, or after the
							// prefill supplied a stored picture URL.
							if(credUrl.equals("")){
								Toast.makeText(AuthorPersonActivity.this,
										"请上传证件图片", Toast.LENGTH_LONG).show();
							}else{
								task_result = new AuthorPersonTask().execute();
							}
						}
					}
				}
			}
		});

		// 跳过此项
		skip_author_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping goes to LoginActivity and removes this screen from the back stack.
				Intent intent = new Intent(AuthorPersonActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// 返回
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		user_real_name_edit = (EditText) findViewById(R.id.user_real_name_edit);
		author_cred_type_rel = (LinearLayout) findViewById(R.id.author_cred_type_rel);
		credential_type_tv = (TextView) findViewById(R.id.credential_type_tv);
		author_cred_number_edit = (EditText) findViewById(R.id.author_cred_number_edit);
		upload_cred_pic_iv = (ImageView) findViewById(R.id.upload_cred_pic_iv);
		upload_spann_pic_btn = (Button) findViewById(R.id.upload_spann_pic_btn);
		finish_author_btn = (Button) findViewById(R.id.finish_author_btn);
		skip_author_btn = (Button) findViewById(R.id.skip_author_btn);
		back_btn = (ImageView) findViewById(R.id.back_btn);
	}

	private void initPopuWindow() {
		View credView = getLayoutInflater().inflate(R.layout.popwindow_list,
				null);
		credential_list = (ListView) credView.findViewById(R.id.pop_list);

		credAdapter = new CredentialAdapter(this, credStr);
		credential_list.setAdapter(credAdapter);
		credential_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						credential_type_tv.setText(credStr[position]);
						// Storing position plus one keeps 0 free for "none chosen". For example,
						// "护照" at position 2 gives cred_type 3, which setData maps back with minus
						// one.
						cred_type = position + 1;
						credPop.dismiss();
					}
				});

		// The popup is focusable, so it takes touches while shown.
		credPop = new PopupWindow(credView, (screenWidth / 2),
				LayoutParams.WRAP_CONTENT, true);
		credPop.setOutsideTouchable(true);
		// The popup needs a background so that touches outside it dismiss it.
		credPop.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 上传信息成功与否
	 * 
	 * @param result
	 */
	private void onAuthorPersonTaskComplete(Result result) {
		// Only returncode 0 counts as success. Any other code, or null from a failed request,
		// leaves the user on the form.
		if (result != null && result.getReturncode() == 0) {
			Toast.makeText(this, "信息上传成功，请等待审核", Toast.LENGTH_LONG).show();
			finish();
		} else {
			Toast.makeText(this, "没做任何修改", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 上次图片
	 * 
	 * @param result
	 */
	private void onTaskSaveFile(SaveFile result) {
		// On success the server URL replaces credUrl, and that URL is what the submit request
		// sends as paper_pic.
		if (result != null && result.getReturncode() == 0) {
			savefile = result;
			credUrl = savefile.getFileUrl();
			Toast.makeText(this, "上传图片成功", Toast.LENGTH_LONG).show();
		} else {
			// The picture shown is not on the server: it has to be uploaded again.
			credUrl = "";
			Toast.makeText(this, "上传图片失败，请重新上传", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The gallery pick passes its chosen URI straight to cropping, checking only that data is
		// non-null. The camera capture crops the file it wrote to strImgPath. The crop result
		// carries the bitmap back.
		switch (requestCode) {
		case IMG_CAMERA:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case IMG_FILE:
			// A cancelled capture leaves no photo to crop.
			if (resultCode != RESULT_OK)
				break;
			// strImgPath holds the full path that cameraMethod set just before it launched the
			// camera.
			File temp = new File(strImgPath);

			startPhotoZoom(Uri.fromFile(temp));
			break;
		case SELECT_CANCEL:
			if (data != null) {
				setPicToView(data);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 调用相机拍照
	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// /定义图片保存位置
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";

		// The name is formatted from new Date(0), a fixed instant, so every capture gets the same
		// file name.
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(0));
		fileName += ".jpg";// 照片命名
		File out = new File(strImgPath);

		if (!out.exists()) {
			out.mkdirs();
		}
		out = new File(strImgPath, fileName);

		// strImgPath becomes the absolute file path so that onActivityResult can find the photo
		// after the camera returns.
		strImgPath += fileName;// 该照片的绝对路径

		Uri uri = Uri.fromFile(out);
		// With EXTRA_OUTPUT set, the camera writes the image to this file, and the returned intent
		// is used only for its result code.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(
				MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The camera capture is reported back under IMG_FILE.
		startActivityForResult(imageCaptureIntent, IMG_FILE);

	}

	protected void doPickPhotoFromGallery() {
		// Launch picker to choose photo
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

		// The gallery pick is reported back under IMG_CAMERA.
		startActivityForResult(intent, IMG_CAMERA);
	}

	public void startPhotoZoom(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 5);
		// A 5:3 aspect ratio matches the 250x150 output size.
		intent.putExtra("aspectY", 3);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 150);
		// return-data makes the crop screen return the bitmap in the "data" extra, which
		// setPicToView reads.
		intent.putExtra("return-data", true);

		// The crop result comes back under SELECT_CANCEL.
		startActivityForResult(intent, SELECT_CANCEL);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			if (photo != null) {
				// The file must be written before the upload starts, because SaveFileTask uploads
				// that same "tempPic" file.
				storeInSD(photo);
				task_upload = new SaveFileTask().execute();
			}
		}
	}

	private void storeInSD(Bitmap bitmap) {
		// The directory is a fixed path and is created on demand.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			file.mkdirs();
		}

		// Each new picture overwrites the same tempPic.jpg.
		File imageFile = new File(file, "tempPic.jpg");
		try {
			imageFile.createNewFile();
			// The bitmap is scaled to 250x150 again here, whatever size the crop returned.
			Bitmap newbmp = scaleImg(bitmap, 250, 150);
			FileOutputStream fos = new FileOutputStream(imageFile);

			// The JPEG is written at quality 100, and the scaled bitmap doubles as the on-screen
			// preview.
			newbmp.compress(CompressFormat.JPEG, 100, fos);

			upload_cred_pic_iv.setImageBitmap(newbmp);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			// On an IOException the trace is printed, and setPicToView still starts the upload.
			e.printStackTrace();
		}
	}

	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();

		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		// The two axes are scaled independently. For example, 500x300 gives factors of 0.5 and
		// 0.5, while 1000x300 gives 0.25 and 0.5, so a differently shaped source is stretched to
		// 250x150.
		float scaleHeight = ((float) newHeight) / height;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}

	/**
	 * 个人中心的主页数据
	 * 
	 * @param result
	 */
	private void onTaskComplete(User result) {
		// If the result is null or has no detail list, the form stays empty and cred_type stays 0.
		if (result != null && result.getUserdetail() != null) {
			user_list = result.getUserdetail();
			// Only the first user in the detail list is used.
			user = user_list.get(0);
			setData();
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		user_real_name_edit.setText(user.getReal_name());

		// A paper_type of 0 means unset. Values 1 to 3 select credStr[type - 1]; for example, 3
		// shows "护照".
		if (user.getPaper_type() != 0) {
			credential_type_tv.setText(credStr[user.getPaper_type() - 1]);
			cred_type = user.getPaper_type();
		}
		author_cred_number_edit.setText(user.getPaper_num());

		String imgUrl = user.getPaper_pic();
		mImageLoader.DisplayImage(imgUrl, upload_cred_pic_iv, false);
		// Reusing the stored picture URL lets a prefilled form be submitted without uploading a
		// new picture.
		credUrl = imgUrl;
	}

	// 开始执行异步线程
	private class PersonMainInfoTask extends AsyncTask<Void, Void, User> {
		private Exception mReason;

		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The dialog can be cancelled by the user, and onPostExecute dismisses it.
			pd = new ProgressDialog(AuthorPersonActivity.this);
			pd.setMessage("正在加载...");
			pd.setCancelable(true);
			pd.show();
		}

		@Override
		protected User doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			User accountInfo = null;

			try {
				// Any exception is stored in mReason and turned into a null result, which
				// onTaskComplete ignores.
				accountInfo = bayinghe.getAccountInfo(user_id);
			} catch (Exception e) {
				mReason = e;
				accountInfo = null;
			}
			return accountInfo;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(User result) {
			pd.dismiss();
			onTaskComplete(result);
		}

	}

	// 作者认证
	private class AuthorPersonTask extends AsyncTask<Void, Void, Result> {
		private static final String TAG = "AuthorPersonTask";
		// 异常
		private Exception mReason;

		private JSONObject obj;

		/**
		 * Field initialisers run when the task is built on the UI thread, so the request holds the
		 * form values as they were at the moment of clicking.
		 */
		private String username = user_real_name_edit.getText().toString();
		private String credent_num = author_cred_number_edit.getText()
				.toString();

		private ProgressDialog pd;

		public AuthorPersonTask() {
			super();

			// user_id, cred_type and credUrl are captured at the same moment, so later edits do
			// not change this request.
			obj = new JSONObject();

			try {
				obj.put("id", user_id);
				obj.put("name", username);
				obj.put("paper_num", credent_num);
				obj.put("paper_type", cred_type);
				obj.put("paper_pic", credUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(AuthorPersonActivity.this);
			pd.setMessage("提交中...");
			pd.setCancelable(true);
			pd.show();

		}

		@Override
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				// A null result from a thrown exception is reported to the user through
				// onAuthorPersonTaskComplete's failure branch.
				result = bayinghe.perfectUser(obj);
			} catch (Exception e) {
				mReason = e;
				result = null;
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			// The dialog is dismissed before the result is handled, because a successful result
			// finishes the activity.
			pd.dismiss();
			onAuthorPersonTaskComplete(result);
		}

	}

	// 图片上服务器，并取得返回地址
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {

		private Exception mReason;

		@Override
		protected SaveFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			SaveFile file = null;
			try {
				// The upload runs without a progress dialog, so until it completes, credUrl keeps
				// its earlier value (the prefilled URL or empty).
				file = he.uploadHead("tempPic", "", ".jpg");
			} catch (Exception e) {
				mReason = e;
				file = null;
			}

			return file;
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected void onPostExecute(SaveFile result) {
			// The result is handed back on the UI thread, where credUrl is updated.
			onTaskSaveFile(result);
		}

	}

	@Override
	protected void onResume() {
		// The analytics session is started here and closed in onPause.
		super.onResume();

		// 友盟统计数据起点
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// This call pairs with MobclickAgent.onResume, so every resume has a matching pause.
		super.onPause();

		// 友盟统计数据结束
		MobclickAgent.onPause(this);
	}
}
