/*
 * Runs a nine-question multiple-choice survey and uploads the answers. Tapping a question row
 * opens a bottom dialog that lists that question's options from a string array. Picking an option
 * shows its text in the row and writes its letter into the matching slot of the answers buffer.
 * Submit is refused while any slot still holds "z". Otherwise a background task sends the
 * nine-letter string through BaYingHeHttpApi.sendQuestion, and the activity closes only when the
 * reply is "0".
 */
package com.android.bayinghui.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bayinghui.R;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.net.BaYingHeHttpApi;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends Activity implements OnClickListener {
	private ImageView backbtn;
	private Button submit;
	/**
	 * Shared by QuestionItemAdapter and the item-click handler in showDialog: each new adapter
	 * replaces its contents, so it always holds the options of the dialog opened last.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * 选择题所显示的值的控件
	 */
	private TextView question1_tv_value, question2_tv_value,
			question3_tv_value, question4_tv_value, question5_tv_value,
			question6_tv_value, question7_tv_value, question8_tv_value,
			question9_tv_value;
	/**
	 * 表示相应题目的选择值的控件
	 */
	private RelativeLayout rel_question1, rel_question2, rel_question3,
			rel_question4, rel_question5, rel_question6, rel_question7,
			rel_question8, rel_question9;
	/**
	 * Holds the most recent submission task; each accepted submit press starts a new one.
	 */
	private AsyncTask<Void, Void, String> question_task;
	/**
	 * answers内的每个位置的值代表一道题的答案 a,b,c,d,e等
	 */
	private StringBuffer answers = new StringBuffer("zzzzzzzzz");
	/**
	 * Option index i maps to the i-th letter, e.g. the third option (index 2) becomes "c".
	 */
	private String[] abcdes = new String[] { "a", "b", "c", "d", "e" };
	/**
	 * Filled from abcdes in onCreate; it is empty until then.
	 */
	private List<String> abcde = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		// setView must run before setListener, because setListener calls methods on the views that
		// setView looks up.
		setView();
		setListener();
		// 初始化abcde集合
		for (String abcd : abcdes)
			abcde.add(abcd);
	}

	private void setView() {
		rel_question1 = (RelativeLayout) findViewById(R.id.question1_rel);
		rel_question2 = (RelativeLayout) findViewById(R.id.question2_rel);
		rel_question3 = (RelativeLayout) findViewById(R.id.question3_rel);
		rel_question4 = (RelativeLayout) findViewById(R.id.question4_rel);
		rel_question5 = (RelativeLayout) findViewById(R.id.question5_rel);
		rel_question6 = (RelativeLayout) findViewById(R.id.question6_rel);
		rel_question7 = (RelativeLayout) findViewById(R.id.question7_rel);
		rel_question8 = (RelativeLayout) findViewById(R.id.question8_rel);
		rel_question9 = (RelativeLayout) findViewById(R.id.question9_rel);
		question1_tv_value = (TextView) findViewById(R.id.question1_tv_value);
		question2_tv_value = (TextView) findViewById(R.id.question2_tv_value);
		question3_tv_value = (TextView) findViewById(R.id.question3_tv_value);
		question4_tv_value = (TextView) findViewById(R.id.question4_tv_value);
		question5_tv_value = (TextView) findViewById(R.id.question5_tv_value);
		question6_tv_value = (TextView) findViewById(R.id.question6_tv_value);
		question7_tv_value = (TextView) findViewById(R.id.question7_tv_value);
		question8_tv_value = (TextView) findViewById(R.id.question8_tv_value);
		question9_tv_value = (TextView) findViewById(R.id.question9_tv_value);
		submit = (Button) findViewById(R.id.question_submit_tv_value);
		backbtn = (ImageView) findViewById(R.id.question_back_btn);
	}

	private void setListener() {
		rel_question1.setOnClickListener(this);
		rel_question2.setOnClickListener(this);
		rel_question3.setOnClickListener(this);
		rel_question4.setOnClickListener(this);
		rel_question5.setOnClickListener(this);
		rel_question6.setOnClickListener(this);
		rel_question7.setOnClickListener(this);
		rel_question8.setOnClickListener(this);
		rel_question9.setOnClickListener(this);
		submit.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each question row passes its zero-based slot in answers: question1 uses 0 and question9
		// uses 8.
		switch (v.getId()) {
		case R.id.question_back_btn:
			finish();
			break;
		case R.id.question1_rel:
			showDialog(getResources().getStringArray(R.array.question1), 0,
					question1_tv_value);
			break;
		case R.id.question2_rel:
			showDialog(getResources().getStringArray(R.array.question2), 1,
					question2_tv_value);
			break;
		case R.id.question3_rel:
			showDialog(getResources().getStringArray(R.array.question3), 2,
					question3_tv_value);
			break;
		case R.id.question4_rel:
			showDialog(getResources().getStringArray(R.array.question4), 3,
					question4_tv_value);
			break;
		case R.id.question5_rel:
			showDialog(getResources().getStringArray(R.array.question5), 4,
					question5_tv_value);
			break;
		case R.id.question6_rel:
			showDialog(getResources().getStringArray(R.array.question6), 5,
					question6_tv_value);
			break;
		case R.id.question7_rel:
			showDialog(getResources().getStringArray(R.array.question7), 6,
					question7_tv_value);
			break;
		case R.id.question8_rel:
			showDialog(getResources().getStringArray(R.array.question8), 7,
					question8_tv_value);
			break;
		case R.id.question9_rel:
			showDialog(getResources().getStringArray(R.array.question9), 8,
					question9_tv_value);
			break;
		case R.id.question_submit_tv_value:
			// 仍有未作答的题目(值为z)时不允许提交
			if (answers.indexOf("z") != -1) {
				Toast.makeText(getApplicationContext(), "请答完题在交卷哦", Toast.LENGTH_LONG).show();
			} else {
				// Runs only once all nine slots hold a letter, so the server always receives
				// exactly nine letters.
				question_task = new QuestionTask().execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param qs
	 *            要显示的选项
	 * @param position
	 *            题目序号，对应answers中的位置
	 * @param tv_value
	 *            相应题目的选择值控件
	 */
	private void showDialog(String qs[], final int position,
			final TextView tv_value) {
		// 构建dialog
		View view = getLayoutInflater().inflate(
				R.layout.questions_chose_dialog, null);
		// 显示位置在底端的dialog
		final Dialog dialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		// Fills the width and wraps the height, so the option list spans the screen as a sheet.
		dialog.setContentView(view, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置窗口弹出动画 出自res/values/styles
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the full display height places the dialog as low as the window allows, at
		// the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置显示的dialog 占屏幕宽度
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		// 设置窗口位置
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		// 在listview中选择相应的答案
		Button cancle_btn = (Button) view.findViewById(R.id.btn_cancle);
		ListView selector_list = (ListView) view
				.findViewById(R.id.lv_selector);
		// The constructor refills the shared list with qs, so list.get(position2) in the click
		// handler reads the same text the row displays.
		QuestionItemAdapter adapter = new QuestionItemAdapter(qs);
		// 设置list的显示
		selector_list.setAdapter(adapter);
		// 设置list的监听
		selector_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position2, long id) {
				// 选择该答案
				tv_value.setText(list.get(position2));
				// Replaces only the one character for this question, e.g. position 2 with option 2
				// turns "zzzzzzzzz" into "zzczzzzzz". Picking again overwrites the earlier letter.
				answers.replace(position, position + 1,
						abcde.get(position2));
				// The dialog closes only after the text and the letter have both been set.
				dialog.dismiss();
			}
		});
		// 取消按钮的监听
		cancle_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the option strings held in the activity's list field, not a copy of its own.
	 */
	class QuestionItemAdapter extends BaseAdapter {

		public QuestionItemAdapter(String qs[]) {
			// Clears the list first so that options from a previously opened question do not
			// remain.
			list.clear();
			for (String q : qs) {
				list.add(q);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses only the position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String text = list.get(position);
			LayoutInflater mInflater = LayoutInflater
					.from(getApplicationContext());
			// 自定义视图
			ViewHolder holder;
			// A recycled row already carries its ViewHolder in its tag, so the TextView lookup
			// happens only when the row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.question_chose_item,
						null);
				holder = new ViewHolder();
				// 获取控件对象
				holder.selector = (TextView) convertView
						.findViewById(R.id.question_item);
				// 保存到tag
				convertView.setTag(holder);
			} else {
				// 取出tag
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置文字
			holder.selector.setText(text);
			// 返回视图对象
			return convertView;
		}

		class ViewHolder {
			TextView selector;
		}

	}

	/**
	 * Sends answers off the UI thread and handles the reply back on the UI thread.
	 */
	private class QuestionTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {

			// Stays null if sendQuestion throws, so onPostExecute then receives null.
			String response = null;
			BaYingHeHttpApi bayinghehttp = new BaYingHeHttpApi(
					BaYingHe.BAYINGHE_DOMAIN, "");
			try {
				response = bayinghehttp.sendQuestion(answers.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// Only the string "0" counts as success. Null or any other reply leaves the activity
			// open with no message, and the user can submit again.
			if ("0".equals(result)) {
				Toast.makeText(getApplicationContext(), "答题完成!感谢您的回答!", Toast.LENGTH_LONG)
						.show();
				QuestionActivity.this.finish();
			}
		}
	}

}
