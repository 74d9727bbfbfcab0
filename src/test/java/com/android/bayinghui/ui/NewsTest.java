/*
 * Tests the news list reached from the side menu, the article screen and its empty case, and the
 * questionnaire screen. Each test first calls StandIn.start and then works either on the main
 * activity's views or on an activity built directly. After every click that loads from the server,
 * the test waits with StandIn.idle before reading the rows or the latest toast.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/** The news item of the menu lists the stored articles; one opens with its body. */
	@Test
	public void newsListAndArticle() throws Exception {
		BaYingHeActivity main = StandIn.start();
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Position 3 of the menu grid is the news item, the same one MainScreenTest checks for a
		// NewsFragment.
		options.performItemClick(options, 3, 3);
		StandIn.idle(1500);
		ListView news = (ListView) main.findViewById(R.id.news_list);
		String rows = StandIn.rows(news);
		assertTrue(rows, rows.contains("年度影视招聘报告发布") && rows.contains("横店开机剧组数量创新高"));
		// Tapping row 0 starts the article screen; StandIn.next hands back the activity that was
		// started.
		news.performItemClick(news, 0, 0);
		Activity article = StandIn.next(main);
		assertTrue(StandIn.texts(article.getWindow().getDecorView()).contains("群演需求旺盛"));
	}

	@Test
	public void newsWithoutNetworkSaysSo() throws Exception {
		BaYingHeActivity main = StandIn.start();
		// The network is cut only after the home screen has loaded, so only the news request
		// fails.
		StandIn.offline();
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		options.performItemClick(options, 3, 3);
		StandIn.idle(1500);
		assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownArticleSaysSo() throws Exception {
		StandIn.start();
		// Id 999 matches no stored article, so the server's empty answer shows the empty-content
		// toast.
		Robolectric.buildActivity(NewsContentActivity.class, new Intent().putExtra("id", 999)).setup();
		StandIn.idle(1500);
		assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
	}

	/** Every question must be answered; then the answers go to the server. */
	@Test
	public void questionnaire() throws Exception {
		StandIn.start();
		Activity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
		// Submitting before any question is answered must be refused with a toast.
		question.findViewById(R.id.question_submit_tv_value).performClick();
		assertEquals("请答完题在交卷哦", ShadowToast.getTextOfLatestToast());
		// All nine rows must be answered. Each click opens a dialog holding lv_selector, and
		// option 1 is picked every time.
		int[] rows = { R.id.question1_rel, R.id.question2_rel, R.id.question3_rel, R.id.question4_rel, R.id.question5_rel,
				R.id.question6_rel, R.id.question7_rel, R.id.question8_rel, R.id.question9_rel };
		for (int row : rows) {
			question.findViewById(row).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView options = (ListView) dialog.findViewById(R.id.lv_selector);
			options.performItemClick(options, 1, 1);
		}
		// The first row now shows the text of option 1 in its list.
		assertEquals("18-25岁", ((TextView) question.findViewById(R.id.question1_tv_value)).getText().toString());
		question.findViewById(R.id.question_submit_tv_value).performClick();
		StandIn.idle(1500);
		assertEquals("答题完成!感谢您的回答!", ShadowToast.getTextOfLatestToast());
		// After a successful submission the screen closes itself.
		assertTrue(question.isFinishing());
	}
}
