/*
 * Exercises job browsing: the menu route to the jobs list, a job's detail with delivering and
 * collecting, the advert entry, and collecting from the home list. Two tests read the stored seen
 * job total before and after, to show those routes leave it unchanged. openUserCenter is
 * package-visible so other test classes in this package can reach the user center's entries
 * through the sliding menu.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.widget.IndexListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {

	/**
	 * Grid position 1 in the sliding menu opens the jobs screen.
	 */
	private static RecruitActivity openJobs(BaYingHeActivity main) throws Exception {
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		options.performItemClick(options, 1, 1);
		return StandIn.next(main);
	}

	/** The menu's route lists verified posters' jobs, then the others; the seen total stays. */
	@Test
	public void browseJobsFromTheMenu() throws Exception {
		BaYingHeActivity main = StandIn.start();
		String seen = Preferences.getJobTotalNum(PreferenceManager.getDefaultSharedPreferences(main));
		RecruitActivity jobs = openJobs(main);
		// The listed text is also the assertion message, so a failure shows what was listed.
		String verified = StandIn.rows(jobs.findViewById(R.id.person_recruit_lv));
		assertTrue(verified, verified.contains("女二号") && !verified.contains("群演若干"));
		assertEquals(seen, Preferences.getJobTotalNum(PreferenceManager.getDefaultSharedPreferences(main)));
		// This tab switches to the jobs of posters who are not verified.
		jobs.findViewById(R.id.recruit_no_authenticationed).performClick();
		StandIn.idle(1500);
		String others = StandIn.texts(jobs.findViewById(R.id.recruit_line));
		assertTrue(others, others.contains("化妆师") && !others.contains("女二号"));
		ListView list = (ListView) jobs.findViewById(R.id.person_recruit_lv);
		// After a failed refresh is retried, the verified list must show its jobs again.
		StandIn.failThenRetry(list, "refresh");
		assertTrue(StandIn.rows(list).contains("女二号"));
		// A rebuilt jobs screen must show one view in its content container.
		assertEquals(1, StandIn.shown(StandIn.recreate(jobs).findViewById(R.id.recruit_line)));
	}

	/**
	 * A job's detail: a logged-out user is sent to log in; a person sends once and collects, and on
	 * a later visit the star shows the job collected and uncollects it.
	 */
	@Test
	public void jobDetailDeliverAndCollect() throws Exception {
		BaYingHeActivity main = StandIn.start();
		IndexListView hot = (IndexListView) main.findViewById(R.id.hot_recruit_list);
		// Position 2 of the home list is the job whose title is checked next.
		hot.performItemClick(hot, 2, 2);
		Activity detail = StandIn.next(main);
		assertEquals("女二号", ((TextView) detail.findViewById(R.id.center_title)).getText().toString());
		// Logged out, delivering is refused at once with no server call, so no wait is needed.
		detail.findViewById(R.id.deliver_btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		main = StandIn.logIn(StandIn.start(), "13800000001", "123456");
		hot = (IndexListView) main.findViewById(R.id.hot_recruit_list);
		hot.performItemClick(hot, 2, 2);
		detail = StandIn.next(main);
		detail.findViewById(R.id.deliver_btn).performClick();
		StandIn.idle(1500);
		assertEquals("投递成功", ShadowToast.getTextOfLatestToast());
		// A second delivery of the same job is refused by the server.
		detail.findViewById(R.id.deliver_btn).performClick();
		StandIn.idle(1500);
		assertEquals("已投递过该职位", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.save_iv).performClick();
		StandIn.idle(1500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

		Activity collected = StandIn.next(openUserCenter(main, R.id.my_collection_iv));
		assertTrue(StandIn.rows(collected.findViewById(R.id.my_collect_lv)).contains("女二号"));
		// The same job is reopened, and its star now uncollects it.
		hot.performItemClick(hot, 2, 2);
		detail = StandIn.next(main);
		detail.findViewById(R.id.save_iv).performClick();
		StandIn.idle(1500);
		assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
		Activity delivered = StandIn.next(openUserCenter(main, R.id.deliver_history_rel));
		ListView deliveries = (ListView) delivered.findViewById(R.id.mine_deliver_lv);
		assertTrue(StandIn.rows(deliveries).contains("女二号"));
		// After a failed refresh is retried, the delivery must still be listed.
		StandIn.failThenRetry(deliveries, "refresh");
		assertTrue(StandIn.rows(deliveries).contains("女二号"));
	}

	/** The adverts' jobs entry (type 6) keeps the seen total: back home, no job counts as new. */
	@Test
	public void jobsAdvertKeepsTheSeenTotal() throws Exception {
		BaYingHeActivity main = StandIn.start();
		String seen = Preferences.getJobTotalNum(PreferenceManager.getDefaultSharedPreferences(main));
		ViewPager adverts = (ViewPager) main.findViewById(R.id.image_slide_page);
		((View) adverts.getAdapter().instantiateItem((View) adverts, 5)).performClick();
		assertTrue(StandIn.next(main) instanceof RecruitActivity);
		assertEquals(seen, Preferences.getJobTotalNum(PreferenceManager.getDefaultSharedPreferences(main)));
		// A new home screen must keep the new-jobs badge hidden.
		assertEquals(View.GONE, StandIn.start().findViewById(R.id.job_new_add_tv).getVisibility());
	}

	/** The home list's star collects a job for a logged-in person. */
	@Test
	public void collectFromTheHomeList() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000003", "123456");
		IndexListView hot = (IndexListView) main.findViewById(R.id.hot_recruit_list);
		// The row view is built straight from the adapter to reach its star.
		View row = hot.getAdapter().getView(0, null, hot);
		row.findViewById(R.id.save_iv).performClick();
		StandIn.idle(1500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the user center from the menu and taps one of its entries. */
	static Activity openUserCenter(BaYingHeActivity main, int entry) throws Exception {
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Grid position 4 opens the user center.
		options.performItemClick(options, 4, 4);
		Activity center = StandIn.next(main);
		center.findViewById(entry).performClick();
		return center;
	}
}
