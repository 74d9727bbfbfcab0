/*
 * Registers a crew account from a form that collects a name, a logo image and a city, and sends
 * them along with phone credentials taken from the fragment arguments. Provinces are fetched when
 * the view is built and fill a popup list. Picking a province builds a second popup of that
 * province's cities, and choosing a city sets city_id. The logo goes through the camera or the
 * gallery, then the system crop activity, is scaled and written to a fixed file, and is then
 * uploaded; a successful upload sets fileUrl. The finish button starts the register task only when
 * the name, fileUrl and city_id are all set.
 */
package com.android.bayinghui.fragment;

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
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.android.bayinghui.ui.AuthorCrewActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CrewRegisterFragment extends Fragment {

	private View root;
	private ImageView upload_logo_iv;
	private EditText crew_full_name_edit;
	private TextView province_tv_value;
	private TextView city_tv_value;
	private RelativeLayout register_crew_province_rel;
	private RelativeLayout register_crew_city_rel;
	private Button finish_regist_btn;

	private PopupWindow provincePop = null;
	private PopupWindow cityPop = null;
	private AsyncTask<Void, Void, Province> task_province;
	private AsyncTask<Void, Void, SaveFile> task_upload;
	private AsyncTask<Void, Void, Result> task_result;
	private ProvinceAdapter provinceAdapter;
	private Province province;
	private CityAdapter cityAdapter;
	private City city;
	private ListView province_lv;
	private ListView city_lv;
	private boolean flag = false;

	private Group<Province> province_group;
	private Group<City> city_group;

	private SaveFile savefile = null;
	private Result resultcode = null;

	private int city_id = 0;
	private int role = 3;
	/**
	 * Both paths are static, so every instance shares them and they outlive the fragment; a logo
	 * uploaded earlier in the process still passes the finish check.
	 */
	private static String fileUrl = "";
	private static String strImgPath = "";

	/**
	 * IMG_CAMERA is the request code of the gallery pick, IMG_FILE that of the camera capture, and
	 * SELECT_CANCEL that of the crop. The logo dialog maps its item index plus one onto the first
	 * two.
	 */
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;

	/**
	 * This is set in onCreateView before initPopuWindow, which sizes both popups to half of it.
	 */
	private static int screenWidth;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.finish_crew_regist, container, false);

		upload_logo_iv = (ImageView) root.findViewById(R.id.upload_logo_iv);

		crew_full_name_edit = (EditText) root
				.findViewById(R.id.crew_full_name_edit);
		province_tv_value = (TextView) root
				.findViewById(R.id.province_tv_value);
		city_tv_value = (TextView) root.findViewById(R.id.city_tv_value);

		register_crew_province_rel = (RelativeLayout) root
				.findViewById(R.id.register_crew_province_rel);
		register_crew_city_rel = (RelativeLayout) root
				.findViewById(R.id.register_crew_city_rel);

		finish_regist_btn = (Button) root.findViewById(R.id.finish_regist_btn);

		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// This must run before initPopuWindow, because the popup widths are computed from it.
		screenWidth = wm.getDefaultDisplay().getWidth();

		initPopuWindow();

		register_crew_province_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked row's parent serves as the anchor, and the popup is centred in the
				// window.
				provincePop.showAtLocation((View) v.getParent(),
						Gravity.CENTER, 0, 0);
			}
		});

		register_crew_city_rel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The city list is made when a province is picked.
				if (cityPop != null) {
					cityPop.showAtLocation((View) v.getParent(), Gravity.CENTER, 0,
							0);
				}
			}
		});

		// 上传logo事件
		upload_logo_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] items = { "拍照", "相册", "取消" };// 创建item
				new AlertDialog.Builder(
						getActivity()).setTitle(R.string.more_info).setItems(
						items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is zero-based: the first item gives 1 (camera) and the
								// second gives 2 (gallery). The third item gives 3, which matches
								// no case, so nothing runs.
								switch (which + 1) {
								case IMG_CAMERA:
									dialog.dismiss();
									cameraMethod();
									break;
								case IMG_FILE:
									dialog.dismiss();
									doPickPhotoFromGallery();
									break;
								}
							}
						}).show();
			}
		});

		// 完成注册
		finish_regist_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 最后上传
				// 判断是否已填写完信息
				if (crew_full_name_edit.getText().toString().length() == 0) {
					Toast.makeText(getActivity(), "剧组名称不能为空", Toast.LENGTH_LONG)
							.show();
				} else if (fileUrl.equals("")) {
					Toast.makeText(getActivity(), "请上传图像", Toast.LENGTH_LONG)
							.show();
				} else if (city_id == 0) {
					Toast.makeText(getActivity(), "请选择所在城市",
							Toast.LENGTH_LONG).show();
				} else {
					// The task reads the name, fileUrl and city_id in its constructor, so the
					// values at this click are the ones sent.
					task_result = new PhoneRegisterTask().execute();
				}
			}
		});

		return root;
	}

	private void onProvinceTaskComplete(Province result) {
		if (result != null) {
			province = result;
			// The adapter is set again once the group has loaded, so the list shows the fetched
			// provinces.
			if (province.getProvince_group() != null) {
				province_group = province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				province_lv.setAdapter(provinceAdapter);
			}
		}
	}

	private void onTaskSaveFile(SaveFile result) {
		if (result != null) {
			savefile = result;
			// Only return code 0 stores the URL. Any other code, or a null result, leaves fileUrl
			// unchanged and shows nothing.
			if (savefile.getReturncode() == 0) {
				fileUrl = savefile.getFileUrl();
				Toast.makeText(getActivity(), "上传图片成功", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * Codes 29, 6 and 0 and a null result get a response. Any other code is silently ignored.
	 */
	private void onRegisterTaskComplete(Result result) {
		if (result != null) {
			resultcode = result;
			if (resultcode.getReturncode() == 29) {
				Toast.makeText(getActivity(), "短信认证码错误", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode.getReturncode() == 6) {
				Toast.makeText(getActivity(), "手机已经注册", Toast.LENGTH_SHORT)
						.show();
			} else if (resultcode.getReturncode() == 0) {
				Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(getActivity(),
						AuthorCrewActivity.class);
				// The returned register id is passed on as user_id, and finishing the activity
				// removes this form from the back stack.
				intent.putExtra("user_id", resultcode.getRegister_id());
				startActivity(intent);
				getActivity().finish();
			}
		} else {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case IMG_CAMERA:
			// A gallery pick returns the chosen image's URI in the result intent, and that URI is
			// sent on to the crop.
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case IMG_FILE:
			// The capture was told to write to strImgPath through EXTRA_OUTPUT, so the photo is
			// read from that file rather than from the returned intent.
			// A cancelled capture leaves no photo to crop.
			if (resultCode != Activity.RESULT_OK)
				break;
			File temp = new File(strImgPath);
			Uri imguri = Uri.fromFile(temp);
			startPhotoZoom(imguri);
			break;
		case SELECT_CANCEL:
			// The crop result carries its bitmap in the extras, because the crop request set
			// return-data.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initPopuWindow() {
		View provinceView = getActivity().getLayoutInflater().inflate(
				R.layout.popwindow_list, null);
		province_lv = (ListView) provinceView.findViewById(R.id.pop_list);

		provinceAdapter = new ProvinceAdapter(getActivity());

		// The task starts before the popup exists, and the list stays empty until
		// onProvinceTaskComplete fills the adapter.
		task_province = new ProvinceTask().execute();

		province_lv.setAdapter(provinceAdapter);

		province_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position. province_group is set only after the load, and
				// until then the list has no rows to click.
				province_tv_value.setText(province_group.get(arg2)
						.getProvince_name());
				// Every province pick builds a fresh city view, adapter and popup, replacing the
				// previous cityPop. city_id is not reset here, so an earlier city choice stays in
				// effect until a new city is picked.
				View cityView = getActivity().getLayoutInflater().inflate(
						R.layout.popwindow_list, null);
				city_lv = (ListView) cityView.findViewById(R.id.pop_list);
				cityAdapter = new CityAdapter(getActivity());
				city_group = province_group.get(arg2).getCity_group();
				cityAdapter.setGroup(city_group);
				city_lv.setAdapter(cityAdapter);
				provincePop.dismiss();
				city_lv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						city_tv_value.setText(city_group.get(arg2)
								.getCity_name());
						city_id = city_group.get(arg2).getCity_id();
						cityPop.dismiss();
					}
				});
				// The last argument makes the popup focusable, so it takes touches and the back
				// key while it is shown.
				cityPop = new PopupWindow(cityView, screenWidth / 2,
						WindowManager.LayoutParams.WRAP_CONTENT, true);
				cityPop.setOutsideTouchable(true);
				// A background is set together with outside-touchable so that a touch outside the
				// popup dismisses it.
				cityPop.setBackgroundDrawable(new BitmapDrawable());
			}
		});

		provincePop = new PopupWindow(provinceView, screenWidth / 2,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		provincePop.setOutsideTouchable(true);
		provincePop.setBackgroundDrawable(new BitmapDrawable());
	}

	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";// 存放照片的文件夹

		String fileName = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(0);
		fileName = formatter.format(curDate) + ".jpg";// 照片命名
		File out = new File(strImgPath);
		if (!out.exists()) {
			out.mkdirs();
		}
		out = new File(strImgPath, fileName);
		// strImgPath now holds the full file path, and onActivityResult reads it back for the
		// IMG_FILE result.
		strImgPath = strImgPath + fileName;// 该照片的绝对路径
		Uri uri = Uri.fromFile(out);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(imageCaptureIntent, IMG_FILE);
	}

	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The result of this pick comes back under IMG_CAMERA.
		startActivityForResult(intent, IMG_CAMERA);
	}

	public void startPhotoZoom(Uri uri) {
		// The crop asks for a 5:3 aspect and a 180 by 240 output, and return-data puts the cropped
		// bitmap in the result extras rather than in a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 5);
		intent.putExtra("aspectY", 3);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_CANCEL);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The bitmap is read from the "data" key. The upload task starts only after storeInSD
			// has returned.
			Bitmap photo = extras.getParcelable("data");
			storeInSD(photo);
			task_upload = new SaveFileTask().execute();
		}
	}

	private void storeInSD(Bitmap bitmap) {
		// The path is fixed, so each new logo overwrites the same crewlogo.jpg.
		File file = new File("/mnt/sdcard/CONSDCGMPIC/");
		if (!file.exists()) {
			// mkdirs creates any missing parents too.
			file.mkdirs();
		}
		File filepic = new File(file, "crewlogo" + ".jpg");
		try {
			filepic.createNewFile();
			// The bitmap is scaled to 400 by 240 whatever its size, and that scaled bitmap is both
			// saved and shown in the logo view.
			Bitmap newbmp = scaleImg(bitmap, 400, 240);
			FileOutputStream fos = new FileOutputStream(filepic);
			newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			upload_logo_iv.setImageBitmap(newbmp);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Width and height are scaled separately, so the aspect ratio is not kept. For example, a 180
	 * by 240 crop gives scaleWidth 400/180 ≈ 2.22 and scaleHeight 240/240 = 1.0, and the result is
	 * 400 by 240.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		// 获得图片的宽高
		int width = bm.getWidth();
		int height = bm.getHeight();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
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
	 * 注册任务
	 */
	private class PhoneRegisterTask extends
			AsyncTask<Void, Void, Result> {
		private static final String TAG = "PhoneRegisterTask";
		private Exception mReason;

		/**
		 * These initialisers run when the task is constructed on the UI thread. The arguments must
		 * hold phone_num, phone_pswd and phone_code; a missing phone_code reads as 0.
		 */
		private String username = getArguments().getString("phone_num");
		private String password = getArguments().getString("phone_pswd");

		private int mailmatch = getArguments().getInt("phone_code");
		private int type = 2;

		private JSONObject obj = new JSONObject();

		/**
		 * The request body is built once here, so edits made after the click are not sent. A
		 * JSONException is only logged, and the task still runs with whatever keys were added.
		 */
		public PhoneRegisterTask() {
			try {
				obj.put("username", username);
				obj.put("password", password);
				obj.put("role", role);
				obj.put("type", type);
				obj.put("mailmatch", mailmatch);

				obj.put("name", crew_full_name_edit.getText().toString());
				obj.put("pic", fileUrl);
				obj.put("atcity", city_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Result doInBackground(
				Void... params) {
			// Each task builds its own API client, with an empty second argument.
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result;
			try {
				result = bayinghe.registerNewUser(obj);
			} catch (Exception e) {
				result = null;
				mReason = e;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			// This runs on the UI thread, where the toasts and the activity switch are allowed.
			onRegisterTaskComplete(result);
		}
	}

	private class ProvinceTask extends AsyncTask<Void, Void, Province> {
		private Exception mReason;

		@Override
		protected Province doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Province province;
			try {
				// On failure the task returns null, which onProvinceTaskComplete ignores, so the
				// province list stays empty and the fetch is not retried.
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

	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {
		private Exception mReason;

		@Override
		protected SaveFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			SaveFile file;
			try {
				// The upload is given the base name crewlogo and the extension .jpg, the same name
				// that storeInSD writes.
				file = he.uploadHead("crewlogo", "", ".jpg");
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

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is started here and ended in onPause, so the two calls always come as
		// a pair.
		MobclickAgent.onPageStart("MainScreen"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A result that comes after the view is gone has nowhere to go.
		if (task_province != null) {
			// cancel(true) interrupts the worker and keeps onPostExecute from running, so
			// callbacks that touch views or getActivity do not fire after the view is gone.
			task_province.cancel(true);
		}
		if (task_upload != null) {
			task_upload.cancel(true);
		}
		if (task_result != null) {
			task_result.cancel(true);
		}
	}

}
