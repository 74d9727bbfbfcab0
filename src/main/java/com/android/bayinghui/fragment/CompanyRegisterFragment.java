/*
 * Collects a company's registration details (full name, a logo photo, and a province and city) and
 * submits them together with the phone number, password and code passed in the fragment's
 * arguments. The province list is fetched in the background while the view is built and is shown
 * in a popup. Picking a province builds a second popup of that province's cities, and picking a
 * city sets city_id. The logo goes from camera or gallery through the system crop screen, then is
 * scaled, written to external storage and uploaded, and the returned URL is kept in fileUrl. The
 * finish button starts registration only once the name, fileUrl and city_id are all set.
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
import android.view.ViewGroup.LayoutParams;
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
import com.android.bayinghui.ui.AuthorCompanyActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRegisterFragment extends Fragment {
	
	private ImageView upload_logo_iv;
	
	private EditText company_full_name_edit;
	private TextView province_tv_value;
	private TextView city_tv_value;
	private RelativeLayout register_company_province_rel;
	private RelativeLayout register_company_city_rel;
	private Button finish_regist_btn;
	private ListView province_lv,city_lv;
	
	/**
	 * Set from the display width in pixels in onCreateView; both popups are half this wide.
	 */
	private static int screenWidth;
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private PopupWindow provincePop = null;
	private PopupWindow cityPop = null;
	
	private View root;
	private Province province;
	private City city;
	private Group<Province> province_group;
	private Group<City> city_group;
	private boolean flag = false;
	private AsyncTask<Void, Void, Province> task_province;
	private AsyncTask<Void, Void, Result> task_result;
	private AsyncTask<Void, Void, SaveFile> task_upload;
	private Result resultcode;
	private SaveFile savefile = null;
	/**
	 * 0 means no city has been picked yet, and the finish button checks for it; it is set only
	 * from a city list click.
	 */
	private int city_id = 0;
	/**
	 * Sent as "role" in the registration JSON.
	 */
	private int role = 2;
	
	/**
	 * Holds the URL from the last upload that returned code 0, and empty means none yet. Because
	 * it is static, it outlives this fragment instance within the process.
	 */
	private static String fileUrl = "";
	/**
	 * Set by cameraMethod to the full path of the capture file and read back when the camera
	 * result arrives, because the camera writes to that file.
	 */
	private static String strImgPath = "";
	/**
	 * Request codes: gallery picks return under IMG_CAMERA, camera captures under IMG_FILE, and
	 * crop results under SELECT_CANCEL.
	 */
	private static final int IMG_CAMERA = 1;
	private static final int IMG_FILE = 2;
	private static final int SELECT_CANCEL = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		root = inflater.inflate(R.layout.finish_company_regist, container, false);
		
		upload_logo_iv = (ImageView) root.findViewById(R.id.upload_logo_iv);
		company_full_name_edit = (EditText) root.findViewById(R.id.company_full_name_edit);
		province_tv_value = (TextView) root.findViewById(R.id.province_tv_value);
		city_tv_value = (TextView) root.findViewById(R.id.city_tv_value);
		register_company_province_rel = (RelativeLayout) root.findViewById(R.id.register_company_province_rel);
		register_company_city_rel = (RelativeLayout) root.findViewById(R.id.register_company_city_rel);
		finish_regist_btn = (Button) root.findViewById(R.id.finish_regist_btn);
		
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// Must be set before initPopuWindow below, which sizes both popups as screenWidth/2.
		screenWidth = wm.getDefaultDisplay().getWidth();
		
		// Also starts the province fetch, so the list starts to fill while the screen is first
		// shown.
		initPopuWindow();
		
		
		
		register_company_province_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				provincePop.showAtLocation((View)v.getParent(), Gravity.CENTER, 0, 0);
			}
		});
		
		register_company_city_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The city list is made when a province is picked.
				if (cityPop != null) {
					cityPop.showAtLocation((View)v.getParent(), Gravity.CENTER, 0, 0);
				}
			}
		});
		
		upload_logo_iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String[] items = { "拍照", "相册", "取消" };
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.more_info);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Adding one lines the item index up with the request-code constants:
						// index 0 ("拍照") is 1 and opens the camera, index 1 ("相册") is 2 and opens
						// the gallery, and "取消" is 3, which falls to default.
						switch(item + 1) {
						case IMG_CAMERA:
							dialog.dismiss();
							cameraMethod();
							break;
						case IMG_FILE:
							dialog.dismiss();
							doPickPhotoFromGallery();
							break;
						default:
							break;
						}
					}
				});  
				builder.show(); 
			}
		});

		finish_regist_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Checks run in order and only the first failure is shown; for example, a filled
				// name with no uploaded logo shows "请上传图像" even if no city is chosen.
				if(company_full_name_edit.getText().toString().length()== 0){
					Toast.makeText(getActivity(), "公司名称不能为空", Toast.LENGTH_LONG).show();
				}else if(fileUrl.equals("")){
					Toast.makeText(getActivity(), "请上传图像", Toast.LENGTH_LONG).show();
				}else if(city_id == 0){
					Toast.makeText(getActivity(), "请选择所在城市", Toast.LENGTH_LONG).show();
				}
				else{
					// The task's constructor builds the JSON right now, so it captures the name,
					// fileUrl and city_id as they are at this click.
					task_result = new PhoneRegisterTask().execute();
				}
			}
		});
		return root;
	}
	
	/**
	 * Runs on the main thread after ProvinceTask. A null result or a null group leaves the
	 * province list empty, so no province can be picked.
	 */
	private void onProvinceTaskComplete(Province result) {
		if (result != null) {
			province = result;
			if (province.getProvince_group() != null) {
				province_group = province.getProvince_group();
				provinceAdapter.setGroup(province_group);
				// Setting the adapter again makes the list rebind to the group just given.
				province_lv.setAdapter(provinceAdapter);
			}
		}
	}
	
	/**
	 * Only return code 0 stores the URL and confirms. Other codes or a null result show nothing,
	 * and fileUrl keeps its earlier value.
	 */
	private void onTaskSaveFile(SaveFile result) {
		if (result != null) {
			savefile = result;
			if (savefile.getReturncode() == 0) {
				fileUrl = savefile.getFileUrl();
				Toast.makeText(getActivity(), "上传图片成功", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Codes 29, 6 and 0 and a null result show feedback; any other code does nothing. On 0 the
	 * host activity finishes, so this screen cannot be returned to.
	 */
	private void onRegisterTaskComplete(
			Result result) {
		if (result != null) {
			resultcode = result;
			if(resultcode.getReturncode() == 29){
				Toast.makeText(getActivity(), "短信认证码错误", Toast.LENGTH_SHORT).show();
			}else if(resultcode.getReturncode() == 6){
				Toast.makeText(getActivity(), "手机已经注册", Toast.LENGTH_SHORT).show();
			}else if(resultcode.getReturncode() == 0){
				Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();	
				Intent intent = new Intent(getActivity(),AuthorCompanyActivity.class);
				intent.putExtra("user_id", resultcode.getRegister_id());
				startActivity(intent);
				getActivity().finish();
				}
		} else {
			Toast.makeText(getActivity(), "网络不给力哦", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Fetches the province and city tree off the main thread. Any exception is kept in mReason and
	 * null is returned, so the completion handler sees null.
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
	
	/**
	 * Uploads the logo through uploadHead with the "companylogo" name and ".jpg" suffix; a failure
	 * returns null.
	 */
	private class SaveFileTask extends AsyncTask<Void, Void, SaveFile> {
		private Exception mReason;
		
		@Override
		protected SaveFile doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe he = new BaYingHe(bayinghehttp);
			SaveFile file = null;
			try {
				file = he.uploadHead("companylogo",
						"",".jpg");
			} catch (Exception e) {
				mReason = e;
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
	
	/**
	 * Its field initialisers run when the task is constructed on the main thread, so the
	 * fragment's arguments must be present. A missing "phone_code" reads as 0 through
	 * Bundle.getInt.
	 */
	private class PhoneRegisterTask extends AsyncTask<Void, Void, Result> {
		private final static String TAG = "PhoneRegisterTask";
		private Exception mReason;
		private String username = getArguments().getString("phone_num");
		private String password = getArguments().getString("phone_pswd");
		private int mailmatch = getArguments().getInt("phone_code");
		private int type = 2;
		private JSONObject obj = new JSONObject();
		
		/**
		 * If any put throws, the keys after it are skipped, but the task still runs with the
		 * object as built so far.
		 */
		public PhoneRegisterTask() {
			try {
				obj.put("username", username);
				obj.put("password", password);
				obj.put("role", role);
				obj.put("type", type);
				obj.put("mailmatch", mailmatch);
				obj.put("name", company_full_name_edit.getText().toString());			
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
		protected Result doInBackground(Void... params) {
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			BaYingHe bayinghe = new BaYingHe(bayinghehttp);
			Result result = null;
			try {
				// Returns null on any exception, and onRegisterTaskComplete reports that as a
				// network problem.
				result = bayinghe.registerNewUser(obj);
			} catch (Exception e) {
				mReason = e;
			}
			return result;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(
				Result result) {
			onRegisterTaskComplete(result);
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Flow: a gallery pick carries its image URI in data and goes to crop. A camera capture is
		// read from strImgPath and goes to crop. A crop result carries the bitmap and goes to
		// setPicToView.
		switch (requestCode) {
		case IMG_CAMERA:
			// Only a non-null data intent is sent to crop; resultCode is not checked here.
			if (data != null) {
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case IMG_FILE:
			// A cancelled capture leaves no photo to crop.
			if (resultCode != Activity.RESULT_OK)
				break;
			File temp = new File(strImgPath);
			Uri uri = Uri.fromFile(temp);
			startPhotoZoom(uri);
			break;
		case SELECT_CANCEL:
			if (data != null)
				setPicToView(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Must run after screenWidth is set. The province popup is created empty and filled when
	 * ProvinceTask completes.
	 */
	private void initPopuWindow() {
		View provinceView = getActivity().getLayoutInflater()
				.inflate(R.layout.popwindow_list, null);
		province_lv   = (ListView) provinceView.findViewById(R.id.pop_list);
		
		provinceAdapter = new ProvinceAdapter(getActivity());
		
		// onPostExecute runs later on the main thread, after this method has created province_lv,
		// so the list exists when the result arrives.
		task_province = new ProvinceTask().execute();
		
		province_lv.setAdapter(provinceAdapter);

		province_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//选中后填充到TextView中
				
				province_tv_value.setText(province_group.get(position).getProvince_name());
				
				//设置自定义PopupWindow中的ListView中的列表
				View cityView = getActivity().getLayoutInflater()
						.inflate(R.layout.popwindow_list, null);
				city_lv   = (ListView) cityView.findViewById(R.id.pop_list);
				
				cityAdapter = new CityAdapter(getActivity());
				
				city_group = province_group.get(position).getCity_group();
				
				cityAdapter.setGroup(city_group);
				
				city_lv.setAdapter(cityAdapter);
				
				provincePop.dismiss();
				
				city_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						city_tv_value.setText(city_group.get(position).getCity_name());
						city_id = city_group.get(position).getCity_id();
						cityPop.dismiss();
					}
				});
				// A focusable popup takes the touches. Together with the background drawable and
				// outside touchability, a tap outside the popup closes it.
				cityPop = new PopupWindow(cityView, screenWidth/2, 
						LayoutParams.WRAP_CONTENT,true);
				cityPop.setOutsideTouchable(true);
				cityPop.setBackgroundDrawable(new BitmapDrawable());
			}
		});

		// 创建一个PopuWidow对象 
		provincePop = new PopupWindow(provinceView, screenWidth/2, 
				LayoutParams.WRAP_CONTENT,true);
		provincePop.setOutsideTouchable(true);
		provincePop.setBackgroundDrawable(new BitmapDrawable());
	}
	
	/**
	 * Builds a capture file in a CONSDCGMPIC folder on external storage, with the formatted date
	 * plus ".jpg" as its name. The full path is left in strImgPath for onActivityResult.
	 */
	private void cameraMethod() {
		Intent imageCaptureIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		strImgPath = Environment.getExternalStorageDirectory().toString()
				+ "/CONSDCGMPIC/";
		String fileName = "";

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(0);

		fileName = dateFormat.format(curDate);

		fileName += ".jpg";
		File out = new File(strImgPath);
		// The camera cannot write into a folder that does not exist, so it is created first.
		if (!out.exists()) {
			out.mkdirs();
		}
		out = new File(strImgPath, fileName);
		strImgPath += fileName;

		Uri uri = Uri.fromFile(out);
		// With EXTRA_OUTPUT set, the capture is written to this file, which is why the IMG_FILE
		// branch reads strImgPath instead of the returned data.
		imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		imageCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(imageCaptureIntent, IMG_FILE);
	}
	
	protected void doPickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		// The result comes back under IMG_CAMERA with the picked image's URI in the data.
		startActivityForResult(intent, IMG_CAMERA);
	}
		
	/**
	 * Asks the system crop activity for a 5:3 crop sized 180 by 240. return-data puts the bitmap
	 * in the result extras under "data", where setPicToView reads it.
	 */
	public void startPhotoZoom(Uri uri) {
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
	
	/**
	 * When the crop result has no extras, nothing is stored or uploaded.
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			storeInSD(photo);
			// The upload starts only after storeInSD has written the file on the main thread.
			task_upload = new SaveFileTask().execute();
		}
	}
	
	/**
	 * Always writes to the same companylogo.jpg, replacing the previous logo. With a null bitmap,
	 * createNewFile leaves at most an empty file and the preview is unchanged.
	 */
	private void storeInSD(Bitmap bitmap) {
		File file = new File("/mnt/sdcard/" + "CONSDCGMPIC" + "/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File imageFile = new File(file, "companylogo.jpg");
		try {
			imageFile.createNewFile();
			if (bitmap != null) {
				// Scales to 400 by 240 whatever the crop size. For example, a 180 by 240 crop is
				// stretched by about 2.22 horizontally and 1.0 vertically.
				Bitmap newbmp = scaleImg(bitmap, 400, 240);
				FileOutputStream fos = new FileOutputStream(imageFile);
				newbmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				// The preview shows the scaled bitmap, the same one written to the file.
				upload_logo_iv.setImageBitmap(newbmp);
				fos.flush();
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scales the width and the height by separate factors, so the aspect ratio is not kept. For
	 * example, 200 by 100 becomes 400 by 240 through factors of 2.0 and 2.4.
	 */
	protected Bitmap scaleImg(Bitmap bm, int newWidth, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
				true);
		return newbm;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen");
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
