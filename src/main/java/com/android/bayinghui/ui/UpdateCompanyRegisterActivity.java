/*
 * Lets a logged-in user complete a company profile made of a name, a cropped logo and a city. On
 * creation it loads the province list in the background and builds a province popup. Picking a
 * province rebuilds the city popup from that province's cities, and picking a city sets city_id.
 * The logo goes through camera capture or gallery pick, then the crop activity, then is scaled,
 * saved, shown and uploaded, and the returned URL fills fileUrl. The finish button needs a name, a
 * fileUrl and a nonzero city_id before it builds the JSON body and posts it in a background task.
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.adapter.CityAdapter;
import com.android.bayinghui.adapter.ProvinceAdapter;
import com.android.bayinghui.bean.City;
import com.android.bayinghui.bean.Group;
import com.android.bayinghui.bean.Province;
import com.android.bayinghui.bean.Result;
import com.android.bayinghui.bean.SaveFile;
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
 * 第一次登陆或者未补全企业信息网络请求类
 *
 */
public class UpdateCompanyRegisterActivity extends Activity {

	// 相册选取
	private static final int IMG_CAMERA = 1;
	// 拍照
	private static final int IMG_FILE = 2;
	// 裁剪图片
	private static final int SELECT_CANCEL = 3;
	// 省份
	private Group<Province> province_group;
	private ProvinceAdapter provinceAdapter;
	private ListView province_lv;
	// 城市
	private ListView city_lv;
	private Group<City> city_group;
	private CityAdapter cityAdapter;
	// 控件
	private ImageView upload_logo_iv;
	private EditText company_full_name_edit;
	private TextView province_tv_value, city_tv_value;
	private RelativeLayout register_company_province_rel,
			register_company_city_rel;
	private Button finish_regist_btn;
	// PopupWindow
	private PopupWindow provincePop = null;
	private PopupWindow cityPop = null;
	/**
	 * Empty until an upload reports return code 0, and the finish button reads emptiness as no
	 * logo yet; being static, the value also outlives this instance within the process.
	 */
	private static String fileUrl = "";
	private SaveFile savefile = null;
	/**
	 * Set by cameraMethod to the folder plus the capture file name, so the camera result branch of
	 * onActivityResult can find the photo.
	 */
	private static String strImgPath = ""; // 图片所在路径
	// 结果
	private Result resultcode;
	// 省份
	private Province province;
	private AsyncTask<Void, Void, Province> task_province;
	private AsyncTask<Void, Void, SaveFile> task_upload;
	private AsyncTask<Void, Void, Result> task_result;
	/**
	 * Read in onCreate before initPopuWindow, which halves it for both popup widths.
	 */
	private static int screenWidth;
	private JSONObject update_obj;
	private static int user_id;
	public static AppApplication myAppApplication;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_company_regist);
		myAppApplication = (AppApplication) getApplication();
		// getLoginUserId must return a decimal string, since parseInt throws NumberFormatException
		// otherwise and onCreate stops there.
		user_id = Integer.parseInt(myAppApplication.getLoginUserId());
		upload_logo_iv = (ImageView) findViewById(R.id.upload_logo_iv);
		company_full_name_edit = (EditText) findViewById(R.id.company_full_name_edit);
		province_tv_value = (TextView) findViewById(R.id.province_tv_value);
		city_tv_value = (TextView) findViewById(R.id.city_tv_value);
		register_company_province_rel = (RelativeLayout) findViewById(R.id.register_company_province_rel);
		register_company_city_rel = (RelativeLayout) findViewById(R.id.register_company_city_rel);
		finish_regist_btn = (Button) findViewById(R.id.finish_regist_btn);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		// Must run before the row listeners fire, because the province click handler calls
		// provincePop directly.
		initPopuWindow();
		register_company_province_rel
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						provincePop.showAtLocation(
								(View) v.getParent(),
								Gravity.CENTER, 0, 0);
					}
				});

		register_company_city_rel
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The city list is made when a province is picked.
						if (cityPop != null) {
							cityPop.showAtLocation(
									(View) v.getParent(),
									Gravity.CENTER, 0, 0);
						}

					}
				});
		upload_logo_iv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				final String[] items = { "拍照", "相册", "取消" };
				new AlertDialog.Builder(UpdateCompanyRegisterActivity.this)
						.setTitle(R.string.more_info)
						.setItems(items, new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								// Dialog item indexes start at 0, so adding one lines them up with
								// the constants: index 0 (拍照) becomes 1 and calls cameraMethod,
								// index 1 (相册) becomes 2 and opens the gallery, and index 2 (取消)
								// becomes 3 and does nothing here.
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
									break;
								}
							}
						})

						.show();
			}
		});
		finish_regist_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order (name, logo URL, city), and the first failing one shows its
				// toast and stops the submit.
				if (company_full_name_edit.getText().toString().length() == 0) {
					Toast.makeText(UpdateCompanyRegisterActivity.this, "公司名称不能为空",
							Toast.LENGTH_LONG).show();
				} else if (fileUrl.equals("")) {
					Toast.makeText(UpdateCompanyRegisterActivity.this, "请上传图像",
							Toast.LENGTH_LONG).show();

				} else if (city_id == 0) {
					Toast.makeText(UpdateCompanyRegisterActivity.this, "请选择所在城市",
							Toast.LENGTH_LONG).show();
				} else {
					try {
						update_obj = createJSONObject();
					} catch (JSONException e) {

						e.printStackTrace();
					}
					task_result = new PhoneRegisterTask().execute();
				}

			}
		});
	}

	/**
	 * Runs on the UI thread after ProvinceTask; a null result or a null group leaves the adapter
	 * as initPopuWindow attached it.
	 */
	private void onProvinceTaskComplete(Province result) {
		if (result != null) {
			province = result;
			if (province.getProvince_group() != null) {
				province_group = province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				province_lv.setAdapter(provinceAdapter);
			}
		}
	}

	/**
	 * Only return code 0 sets fileUrl, so a null result or any other code keeps the previous URL
	 * and the finish button may keep asking for a logo.
	 */
	private void onTaskSaveFile(SaveFile result) {
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				fileUrl = savefile.getFileUrl();
				Toast.makeText(UpdateCompanyRegisterActivity.this, "上传图片成功", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Return code 0 toasts success and closes the activity, and two other codes get their own
	 * toasts; a null result or any other code shows nothing and keeps the form open.
	 */
	private void onRegisterTaskComplete(Result result) {
		if (result != null) {
			resultcode = result;
			if (resultcode.getReturncode() == 29) {
				Toast.makeText(UpdateCompanyRegisterActivity.this, "短信认证码错误", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode.getReturncode() == 6) {
				Toast.makeText(UpdateCompanyRegisterActivity.this, "手机已经注册", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode.getReturncode() == 0) {
				Toast.makeText(UpdateCompanyRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT)
						.show();
				finish();
			}

		}
	}

	/**
	 * 创建补全企业信息的JSON对象
	 * 
	 * @return JSONObject
	 * @throws JSONException
	 */

	JSONObject createJSONObject() throws JSONException {
		// city_id is still 0 only when no city was picked, which the finish button already rejects
		// before calling this.
		JSONObject obj = new JSONObject();
		obj.put("id", user_id);
		obj.put("name", company_full_name_edit.getText().toString());
		obj.put("pic", fileUrl);
		obj.put("atcity", city_id);
		return obj;
	}

	/**
	 * Zero means no city chosen; only the city list click handler sets it.
	 */
	private int city_id = 0;

	/**
	 * Fetches the provinces, each carrying its own city group, off the UI thread; any exception
	 * turns into a null result, and mReason keeps it without being read.
	 */
	private class ProvinceTask extends AsyncTask<Void, Void, Province> {
		private Exception mReason;

		@Override
		protected Province doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Province province = null;

			try {
				province = bayinghe.getProvince();
			} catch (Exception e) {
				mReason = e;
				province = null;
			}
			return province;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Province result) {
			onProvinceTaskComplete(result);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request codes chain the logo steps: IMG_CAMERA returns a gallery pick whose URI goes to
		// crop, IMG_FILE returns the camera capture saved at strImgPath, and SELECT_CANCEL returns
		// the cropped bitmap.
		switch (requestCode) {
		case IMG_CAMERA:
			// A null intent means the user backed out of the gallery, so nothing is cropped.
			if (data != null) {
				Uri uri1 = data.getData();
				startPhotoZoom(uri1);
			}
			break;
		case IMG_FILE:
			// A cancelled capture leaves no photo to crop.
			if (resultCode != RESULT_OK)
				break;
			File temp = new File(strImgPath);
			Uri uri = Uri.fromFile(temp);
			startPhotoZoom(uri);
			break;

		case SELECT_CANCEL:

			if (data != null) {
				setPicToView(data);
			}
			break;

		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	private void initPopuWindow() {
		View provinceView = getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		province_lv = (ListView) provinceView.findViewById(R.id.pop_list);
		provinceAdapter = new ProvinceAdapter(UpdateCompanyRegisterActivity.this);
		// The task starts before the adapter is attached; its result arrives later on the UI
		// thread and reattaches the adapter with the loaded group.
		task_province = new ProvinceTask().execute();
		province_lv.setAdapter(provinceAdapter);

		province_lv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// arg2 is the tapped row position and indexes province_group, which only
						// holds data once the province load has succeeded.
						province_tv_value
								.setText(province_group.get(arg2)
										.getProvince_name());
						// A new list, adapter and popup are built on every province pick, so the
						// city popup always shows the latest province's cities; until the first
						// pick cityPop stays null and the city row ignores taps.
						View cityView = getLayoutInflater().inflate(
								R.layout.popwindow_list, null);
						city_lv = (ListView) cityView.findViewById(R.id.pop_list);
						cityAdapter = new CityAdapter(
								UpdateCompanyRegisterActivity.this);
						city_group = province_group.get(arg2).getCity_group();
						cityAdapter.setGroup(city_group);
						city_lv.setAdapter(cityAdapter);
						provincePop.dismiss();
						city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								city_tv_value.setText(city_group.get(arg2)
										.getCity_name());
								// The chosen city's id is what createJSONObject later sends as
								// atcity.
								city_id = city_group.get(arg2).getCity_id();
								cityPop.dismiss();
							}
						});

						// Half the screen wide, so a 1080 px screen gives 540 px; the final true
						// makes the popup focusable.
						cityPop = new PopupWindow(cityView, screenWidth / 2,
								ViewGroup.LayoutParams.WRAP_CONTENT, true);
						cityPop.setOutsideTouchable(true);
						// A background drawable is set next to outside-touchable so that a tap
						// outside the popup closes it.
						cityPop.setBackgroundDrawable(new BitmapDrawable());

					}
				});

		// Same size and dismiss setup as the city popup, built once per activity.
		provincePop = new PopupWindow(provinceView, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		provincePop.setOutsideTouchable(true);
		provincePop.setBackgroundDrawable(new BitmapDrawable());

	}

	/**
	 * 拍照调用
	 */
	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// strImgPath first holds the folder, then has the file name appended, so it ends as the
		// full path the capture result needs.
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		String fileName = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date(0)) + ".jpg";
		File out = new File(strImgPath);
		if (!out.exists()) {
			// mkdirs also creates any missing parent folders.
			out.mkdirs();
		}
		File outFile = new File(strImgPath, fileName);
		strImgPath += fileName;
		Uri uri = Uri.fromFile(outFile);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		imageCaptureIntent.putExtra("android.intent.extra.videoQuality", 1);
		// The result comes back under IMG_FILE and goes to the camera branch of onActivityResult.
		startActivityForResult(imageCaptureIntent, IMG_FILE);
	}

	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The result comes back under IMG_CAMERA, and its data URI is the picked image.
		startActivityForResult(intent, IMG_CAMERA);
	}

	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 240);
		// Asks the crop activity to put the cropped bitmap in the result intent, which
		// setPicToView reads from the "data" extra.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_CANCEL);
	}

	@SuppressWarnings("deprecation")
	private void setPicToView(Intent picdata) {

		Bundle extras = picdata.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			storeInSD(photo);
			// Started only after storeInSD returns, so the file write, preview update and upload
			// start happen in that order on the UI thread.
			task_upload = new SaveFileTask().execute();
		}
	}

	private void storeInSD(Bitmap bitmap) {

		// Writes to a fixed folder and the fixed name companylogo.jpg, so each new logo replaces
		// the previous one.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			file.mkdirs();
		}

		File imageFile = new File(file, "companylogo.jpg");
		try {
			imageFile.createNewFile();
			// For a 180×240 crop, the x axis is stretched by 400/180 ≈ 2.22 and the y axis by
			// 240/240 = 1.0, giving 400×240.
			Bitmap newbmp = scaleImg(bitmap, 400, 240);
			FileOutputStream fos = new FileOutputStream(imageFile);
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			// The preview shows the scaled bitmap, not the crop result.
			upload_logo_iv.setImageBitmap(newbmp);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales each axis on its own to hit the exact target size, so the aspect ratio is kept only
	 * when both ratios agree.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();
		int height = bm.getHeight();

		// 计算出这次要缩放的比例
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 产生缩放后的Bitmap对象
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);

		return newbm;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so the analytics library can time the visit.
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Sends the update_obj that the finish button builds just before execute; any exception
	 * becomes null, which onRegisterTaskComplete ignores.
	 */
	private class PhoneRegisterTask extends
			AsyncTask<Void, Void, Result> {
		private static final String TAG = "PhoneRegisterTask";
		private Exception mReason;

		public PhoneRegisterTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Result doInBackground(Void... params) {
			Result result = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);

			try {
				result = bayinghe.perfectCompany(update_obj);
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
			onRegisterTaskComplete(result);
		}
	}

	/**
	 * Uploads under the name companylogo with the .jpg suffix, the same base name storeInSD
	 * writes; a failure yields null and leaves fileUrl unchanged.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {
		private Exception mReason;

		@Override
		protected SaveFile doInBackground(Void... params) {
			SaveFile file = null;

			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			try {
				file = he.uploadHead("companylogo", "", ".jpg");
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
			onTaskSaveFile(result);
		}
	}
}
