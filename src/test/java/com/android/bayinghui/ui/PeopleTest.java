/*
 * Tests the people features: the filter on the main screen, the people grid opened for an advert
 * or a search, enrolling and voting, pull-to-refresh without a network, comment rows, a person's
 * detail page with comments, invitations sent from that page, and the search screen with its
 * history. Login state comes from StandIn.logIn on a fresh main activity. Because activities
 * already open read that state when they are clicked, a screen built while logged out can be
 * reused after logging in. Server state is read back either through the screens or through a
 * BaYingHe client made with createHttpApi("").
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.net.BaYingHe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {


	/**
	 * The people grid is looked up by the platform id android.R.id.list, not an app id.
	 */
	private static GridView grid(Activity people) {
		return (GridView) people.findViewById(android.R.id.list);
	}

	/**
	 * The people filter (women, 模特, age and height typed into the fields after tapping them) opens
	 * the grid of the stored users that match.
	 */
	@Test
	public void filterPeople() throws Exception {
		BaYingHeActivity main = StandIn.start();
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Position 2 of the menu grid opens the people filter inside the main activity.
		options.performItemClick(options, 2, 2);
		StandIn.idle(1000);
		main.findViewById(R.id.sex_rell).performClick();
		// Each tap opens a popup list; StandIn.pick selects row 1 of it, first for sex and then
		// for job.
		StandIn.pick(R.id.pop_list, 1);
		main.findViewById(R.id.job_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		int[] fields = { R.id.age_et_s, R.id.age_et_e, R.id.height_et_s, R.id.height_et_e };
		String[] typed = { "20", "30", "170", "180" };
		for (int i = 0; i < fields.length; i++) {
			EditText field = (EditText) main.findViewById(fields[i]);
			field.requestFocus();
			field.setText(typed[i]);
		}
		// After typing, the hint must still equal the hint_age_from resource, so the fields keep
		// their hints.
		assertEquals(main.getString(R.string.hint_age_from), ((EditText) main.findViewById(R.id.age_et_s)).getHint().toString());
		main.findViewById(R.id.search_rel).performClick();
		// The search button starts the grid activity. It must list the one seed user inside the
		// chosen range and leave out two who are not.
		Activity people = StandIn.next(main);
		String shown = StandIn.rows(grid(people));
		assertTrue(shown, shown.contains("陈可"));
		assertFalse(shown, shown.contains("林小雨") || shown.contains("周子航"));
	}

	/**
	 * Enrolment: logged out goes to login, and back on the same screen the person enrols once;
	 * votes count once.
	 */
	@Test
	public void enrolAndVote() throws Exception {
		StandIn.start();
		// The extra "advertis" carries the advert id 8 from the seed, whose people this grid
		// lists.
		Activity people = Robolectric.buildActivity(PeopleshowGridActivity.class,
				new Intent().putExtra("advertis", 8)).setup().get();
		StandIn.idle(1000);
		people.findViewById(R.id.enroll).performClick();
		// While logged out, enrolling only redirects to LoginActivity and sends nothing.
		assertEquals(LoginActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());

		// The same grid activity is used again after logging in, so login is read when the button
		// is clicked, not when the screen is created.
		StandIn.logIn(StandIn.start(), "13800000002", "123456");
		people.findViewById(R.id.enroll).performClick();
		StandIn.idle(1500);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// A second enrolment gets the already-enrolled toast, because the server remembers the
		// first one.
		people.findViewById(R.id.enroll).performClick();
		StandIn.idle(1500);
		assertEquals("已报名", ShadowToast.getTextOfLatestToast());

		// A fresh grid is built so the enrolled person appears in a list loaded after the
		// enrolment.
		people = Robolectric.buildActivity(PeopleshowGridActivity.class, new Intent().putExtra("advertis", 8)).setup().get();
		StandIn.idle(1500);
		assertTrue(StandIn.rows(grid(people)).contains("周子航"));
		grid(people).performItemClick(grid(people), 0, 0);
		Activity detail = StandIn.next(people);
		detail.findViewById(R.id.vote_btn).performClick();
		StandIn.idle(1500);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// As with enrolling, a second vote from the same user is refused by the server.
		detail.findViewById(R.id.vote_btn).performClick();
		StandIn.idle(1500);
		assertEquals("已投票", ShadowToast.getTextOfLatestToast());
	}

	/** A pull on the people grid without a network says so and ends the refresh. */
	@Test
	public void peopleGridWithoutNetwork() throws Exception {
		StandIn.start();
		// The grid is opened as a search with an empty "graduate_search" keyword; visible() is
		// needed so the pull view is attached and laid out.
		Activity people = Robolectric.buildActivity(PeopleshowGridActivity.class,
				new Intent().putExtra("graduate_search", "")).setup().visible().get();
		StandIn.idle(1500);
		android.view.ViewGroup pull = (android.view.ViewGroup) people.findViewById(R.id.pull_refresh_grid);
		// The network is cut after the first load, so only the pull's reload fails.
		StandIn.offline();
		pullDown(pull);
		assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
		// The pull view's first child must be GONE again, meaning the failed refresh was ended and
		// not left running.
		assertEquals(android.view.View.GONE, pull.getChildAt(0).getVisibility());
		// Called after offline to reach the server again; its returned domain is not used here.
		StandIn.domain();
		// A second pull, now with the network back, must reload the grid from the server.
		pullDown(pull);
		assertTrue(StandIn.rows(grid(people)).contains("林小雨"));
	}

	/**
	 * Sends only a down at y 10 and an up at y 400 to onInterceptTouchEvent, both with time 0, and
	 * then waits for any reload the pull started.
	 */
	private static void pullDown(android.view.ViewGroup pull) throws InterruptedException {
		pull.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onInterceptTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 400, 0));
		StandIn.idle(1500);
	}

	/** A comment row shows its own commenter's icons, also when it was a row of another. */
	@Test
	public void commentRowsShowTheirOwnCommenter() throws Exception {
		// A bare Activity is enough, since the adapter only needs a context to inflate rows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		com.android.bayinghui.bean.Group<com.android.bayinghui.bean.Comment> comments =
				new com.android.bayinghui.bean.Group<com.android.bayinghui.bean.Comment>();
		// Two comments are made with role and gender both "2" and then both "1".
		for (String role : new String[] { "2", "1" }) {
			com.android.bayinghui.bean.Comment comment = new com.android.bayinghui.bean.Comment();
			comment.setRole(role);
			comment.setGender(role);
			comments.add(comment);
		}
		com.android.bayinghui.adapter.CommentListAdapter adapter = new com.android.bayinghui.adapter.CommentListAdapter(activity);
		adapter.setGroup(comments);
		ListView list = new ListView(activity);
		// Row 0's view is passed back as the convertView for position 1, so the adapter must reset
		// every icon when it rebinds a recycled row.
		android.view.View row = adapter.getView(1, adapter.getView(0, null, list), list);
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.add_comment_sex_iv).getVisibility());
		assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.add_comment_author_iv).getVisibility());
		assertEquals(android.view.View.GONE, row.findViewById(R.id.add_comment_label_iv).getVisibility());
		android.widget.ImageView sex = (android.widget.ImageView) row.findViewById(R.id.add_comment_sex_iv);
		// A gender of "1" must show the man drawable; getCreatedFromResId tells which resource the
		// drawable came from.
		assertEquals(R.drawable.man, shadowOf(sex.getDrawable()).getCreatedFromResId());
	}

	/** A person's page from the home screen: the profile, and a crew's comment left and read back. */
	@Test
	public void personDetailAndComment() throws Exception {
		// A crew account is logged in, because leaving a comment here needs one.
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "crew@crew.test", "123456");
		GridView stars = (GridView) main.findViewById(R.id.today_star_grid);
		// Item 0 of the home screen's star grid opens that person's detail page.
		stars.performItemClick(stars, 0, 0);
		Activity detail = StandIn.next(main);
		assertEquals("林小雨", ((TextView) detail.findViewById(R.id.user_name_tv)).getText().toString());
		assertTrue(StandIn.texts(detail.findViewById(R.id.user_detail_container)).contains("北京电影学院"));
		// Tapping the leave-message text loads the comment area before the text can be typed and
		// sent.
		detail.findViewById(R.id.user_leave_msg_tv).performClick();
		StandIn.idle(1500);
		((EditText) detail.findViewById(R.id.comment_et)).setText("期待合作");
		detail.findViewById(R.id.comment_iv).performClick();
		StandIn.idle(2000);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		String comments = StandIn.rows(detail.findViewById(R.id.leave_msg_lv));
		assertTrue(comments, comments.contains("期待合作"));
		// No row may contain "null", so every field of the new comment must be filled in the list.
		assertFalse(comments, comments.contains("null"));
	}

	/** A company invites the person from the person's page; the invitation reaches the person. */
	@Test
	public void inviteFromThePersonsPage() throws Exception {
		StandIn.logIn(StandIn.start(), "film@company.test", "123456");
		// The detail page is built directly for userId 3 while a company account is logged in,
		// which is who can see invite_btn.
		Activity detail = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("userId", 3)).setup().get();
		StandIn.idle(1500);
		detail.findViewById(R.id.invite_btn).performClick();
		Activity invite = StandIn.next(detail);
		// A project must be picked first; the idle lets its recruit items load before the recruit
		// list is opened.
		invite.findViewById(R.id.pro_name_rel).performClick();
		StandIn.pick(R.id.pop_list, 0);
		StandIn.idle(1500);
		invite.findViewById(R.id.recruit_rel).performClick();
		StandIn.pick(R.id.pop_list, 0);
		invite.findViewById(R.id.pro_name_rel).performClick(); // a project picked anew wants its own item
		StandIn.pick(R.id.pop_list, 0);
		StandIn.idle(1500);
		// Picking a project again must clear the recruit that was chosen before.
		assertEquals("", ((TextView) invite.findViewById(R.id.recruit_tv)).getText().toString());
		invite.findViewById(R.id.recruit_rel).performClick();
		StandIn.pick(R.id.pop_list, 0);
		StandIn.pickDate(invite.findViewById(R.id.time_rel), 2027, 0, 15);
		invite.findViewById(R.id.city_rel).performClick();
		// The city is chosen in two steps: row 0 of the parent list, then row 0 of the sub list.
		StandIn.pick(R.id.parent_lv, 0);
		StandIn.pick(R.id.sub_lv, 0);
		((EditText) invite.findViewById(R.id.interview_place_et)).setText("朝阳区片场");
		((EditText) invite.findViewById(R.id.phone_num_et)).setText("13900000005");
		((EditText) invite.findViewById(R.id.contact_et)).setText("钱芳");
		((EditText) invite.findViewById(R.id.note_et)).setText("带上简历");
		// The form is sent by edit_media_btn.
		invite.findViewById(R.id.edit_media_btn).performClick();
		StandIn.idle(1500);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The invitation is read back from the server through a separate client. The note typed
		// into the form must arrive as the main info of the first entry in hr_list.
		com.android.bayinghui.bean.Message sent = new BaYingHe(BaYingHe.createHttpApi("")).getInviteMsg(50, 1, 3, 0, 0);
		assertEquals("带上简历", sent.getHr_list().get(0).getMain_info());
	}

	/**
	 * Search: an empty keyword is refused; each keyword of three in a row shows its own results
	 * (a job, a company, a person) and is kept in the history.
	 */
	@Test
	public void search() throws Exception {
		BaYingHeActivity main = StandIn.start();
		// The search icon on the main screen opens the search screen, which must list the hot
		// words from the seed.
		main.findViewById(R.id.search_iv).performClick();
		Activity search = StandIn.next(main);
		assertTrue(StandIn.rows(search.findViewById(R.id.search_hot_word_lv)).contains("横店"));
		// Focus is placed on the field before the empty search, which must be refused with a toast
		// before any request is made.
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_et));
		search.findViewById(R.id.search_key_iv).performClick();
		assertEquals("请输入搜索词", ShadowToast.getTextOfLatestToast());
		search.finish();

		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Position 6 of the menu grid opens the same search screen a second way.
		options.performItemClick(options, 6, 6);
		search = StandIn.next(main);
		((EditText) search.findViewById(R.id.search_et)).setText("群演");
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_et));
		search.findViewById(R.id.search_key_iv).performClick();
		StandIn.idle(1500);
		ListView results = (ListView) search.findViewById(R.id.search_result_lv);
		assertTrue(StandIn.rows(results).contains("群演若干"));
		// Tapping row position 1 of the results starts RecruitDetailActivity.
		results.performItemClick(results, 1, 1);
		assertEquals(RecruitDetailActivity.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		// Each entry holds a keyword, a text that must appear and a text that must not. A result
		// left over from the keyword before would fail the check, so each search must replace the
		// list, not add to it.
		String[][] searches = { { "星光", "星光影视文化有限公司", "群演若干" }, { "林小雨", "林小雨", "星光影视" } };
		for (String[] word : searches) {
			((EditText) search.findViewById(R.id.search_et)).setText(word[0]);
			search.findViewById(R.id.search_key_iv).performClick();
			StandIn.idle(1500);
			String rows = StandIn.rows(search.findViewById(R.id.search_result_lv));
			assertTrue(rows, rows.contains(word[1]) && !rows.contains(word[2]) && !rows.contains("null"));
		}
		((EditText) search.findViewById(R.id.search_et)).setText("古装群演 包食宿"); // a space stays in the word
		search.findViewById(R.id.search_key_iv).performClick();
		StandIn.idle(1500);
		assertTrue(StandIn.rows(search.findViewById(R.id.search_result_lv)).contains("群演若干"));
		((EditText) search.findViewById(R.id.search_et)).setText("0"); // six rows: a second page of one
		search.findViewById(R.id.search_key_iv).performClick();
		StandIn.idle(1500);
		results = (ListView) search.findViewById(R.id.search_result_lv);
		// Whatever StandIn.failThenRetry does to loadMore, the list must still end with exactly
		// six data rows; header and footer views are subtracted from the count.
		StandIn.failThenRetry(results, "loadMore");
		assertEquals(6, results.getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
		// Tapping the field brings up the history, which must still hold an earlier keyword.
		// Deleting all must leave its adapter empty.
		search.findViewById(R.id.search_et).performClick();
		StandIn.idle(500);
		assertTrue(StandIn.rows(search.findViewById(R.id.search_recent_recoid_lv)).contains("群演"));
		search.findViewById(R.id.delete_all_record_tv).performClick();
		assertEquals(0, ((ListView) search.findViewById(R.id.search_recent_recoid_lv)).getAdapter().getCount());
	}
}
