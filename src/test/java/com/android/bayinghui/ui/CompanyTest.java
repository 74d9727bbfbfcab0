/*
 * Drives the company side of the app through its screens: the company center and its data, posting
 * a project and a job, deleting a posted job, records through to applicants, interviews and hires,
 * collecting a person, and the public company page. center() opens the company center from the
 * head in the sliding menu. project() and fillJob() fill the two release forms in order, and the
 * job form project() returns is the one fillJob needs. Several tests set up server data directly
 * through a fresh BaYingHe client and then check the screens, or act on the screens and then check
 * the server.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.widget.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	/**
	 * Returns a new client on each call, used to set up or read the server's state directly.
	 */
	private static BaYingHe bayinghe() {
		return new BaYingHe(BaYingHe.createHttpApi(""));
	}



	/**
	 * Taps the company user's head in the menu, so callers log in with a company or crew account
	 * first. Returns the center screen.
	 */
	private static Activity center(BaYingHeActivity main) throws Exception {
		main.findViewById(R.id.sliding_left_iv).performClick();
		main.findViewById(R.id.login_company_user_default_head).performClick();
		return StandIn.next(main);
	}

	/**
	 * The company center shows the company; its data screen takes a new logo, which the menu and the
	 * center then show, and leads to the registration data.
	 */
	@Test
	public void companyCenterAndData() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "film@company.test", "123456");
		Activity center = center(main);
		assertTrue(StandIn.texts(center.getWindow().getDecorView()).contains("星光影视文化有限公司"));
		// After a rebuild like a rotation, the center's main container must hold exactly one view
		// shown.
		center = StandIn.recreate(center);
		assertEquals(1, StandIn.shown(center.findViewById(R.id.member_center_main_line)));
		center.findViewById(R.id.company_info_rel).performClick();
		Activity intro = StandIn.next(center);
		assertTrue(StandIn.texts(intro.getWindow().getDecorView()).contains("专注电视剧与电影制作"));
		center.findViewById(R.id.company_head_iv).performClick();
		Activity data = StandIn.next(center);
		// Request code 3 with a bitmap under "data" gives the data screen a new logo. The longer
		// wait covers the upload.
		ReflectionHelpers.callInstanceMethod(data, "onActivityResult", ClassParameter.from(int.class, 3),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class,
						new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))));
		StandIn.idle(2500);
		data.findViewById(R.id.my_data_register).performClick();
		assertEquals(UpdateCompanyRegisterActivity.class.getName(),
				shadowOf(data).getNextStartedActivity().getComponent().getClassName());
		// A new home screen must show the uploaded logo as a bitmap, both in the menu and in the
		// center.
		main = StandIn.start();
		assertTrue(((ImageView) main.findViewById(R.id.login_company_user_default_head)).getDrawable() instanceof BitmapDrawable);
		center = center(main);
		assertTrue(((ImageView) center.findViewById(R.id.company_head_iv)).getDrawable() instanceof BitmapDrawable);
	}

	/** Fills a new project's form and sends it; returns the job form that follows. */
	private static Activity project(Activity release, String name, String info) throws Exception {
		((EditText) release.findViewById(R.id.com_cover_edit)).setText(name);
		((EditText) release.findViewById(R.id.com_describe_edit)).setText(info);
		// Start and end dates are set through their rows' pickers before the project is sent.
		StandIn.pickDate(release.findViewById(R.id.start_shooting_rel), 2027, 4, 1);
		StandIn.pickDate(release.findViewById(R.id.end_shooting_rel), 2027, 8, 1);
		release.findViewById(R.id.edit_media_btn).performClick();
		StandIn.idle(1500);
		// Returns the job form that opens after the project is sent.
		return StandIn.next(release);
	}

	/** Fills a job form: its title and needs, the first position and place, one person, a contact. */
	private static void fillJob(Activity job, String title, String need) {
		((EditText) job.findViewById(R.id.recruit_title_et)).setText(title);
		// Row 0 of the position popup is picked. The place is then picked on two levels: parent
		// row 0, then its first child row.
		job.findViewById(R.id.recruit_position_rel).performClick();
		StandIn.pick(R.id.pop_list, 0);
		job.findViewById(R.id.work_place_rel).performClick();
		StandIn.pick(R.id.parent_lv, 0);
		StandIn.pick(R.id.sub_lv, 0);
		((EditText) job.findViewById(R.id.people_count_et)).setText("1");
		((EditText) job.findViewById(R.id.positon_need_et)).setText(need);
		((EditText) job.findViewById(R.id.contacts_et)).setText("钱芳");
		((EditText) job.findViewById(R.id.contacts_tel_et)).setText("13900000005");
	}

	/** A project with its poster, then a job in it, which the jobs list then shows. */
	@Test
	public void postProjectAndJob() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "film@company.test", "123456");
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Grid position 5 opens the release screen.
		options.performItemClick(options, 5, 5);
		Activity release = StandIn.next(main);
		// On this screen the poster result comes with request code 2, not the 3 used on the data
		// screens.
		ReflectionHelpers.callInstanceMethod(release, "onActivityResult", ClassParameter.from(int.class, 2),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class,
						new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888))));
		StandIn.idle(1500);
		assertEquals("获取图片路径成功", ShadowToast.getTextOfLatestToast());
		Activity job = project(release, "电影《长河》", "年代史诗");
		fillJob(job, "男主角", "有电影经验");
		job.findViewById(R.id.edit_media_btn).performClick();
		StandIn.idle(1500);
		assertEquals("发布成功，请等待审核", ShadowToast.getTextOfLatestToast());
		// Only the title filter is set, and exactly one job with that title must exist.
		assertTrue(bayinghe().getHrContentList(5, 0, 20, 1, 0, 0, 0, 0, "男主角", 0, 0, 0, "", 0).getHr_list().size() == 1);
		// The newest record comes first, and its poster must be stored under /files/.
		assertTrue(bayinghe().getCompanyRecruitRecord(5, 50, 1).getHr_list().get(0).getItem_pic().contains("/files/"));

		// A second project, with no poster of its own; its job can't be posted without a network.
		job = project(Robolectric.buildActivity(CompanyReleaseActivity.class).setup().get(), "电影《远山》", "公路片");
		assertEquals("", bayinghe().getCompanyRecruitRecord(5, 50, 1).getHr_list().get(0).getItem_pic());
		fillJob(job, "司机", "有驾照");
		// Going offline before the post makes it fail with the network toast.
		StandIn.offline();
		job.findViewById(R.id.edit_media_btn).performClick();
		StandIn.idle(1500);
		assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
	}

	/** Posted jobs: the company deletes one. */
	@Test
	public void deleteAPostedJob() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "crew@crew.test", "123456");
		Activity center = center(main);
		center.findViewById(R.id.release_info_rel).performClick();
		Activity posted = StandIn.next(center);
		GridView grid = (GridView) posted.findViewById(android.R.id.list);
		assertTrue(StandIn.rows(grid).contains("化妆师"));
		// The edit button puts the grid into delete mode. The row is built straight from the
		// adapter to reach its delete mark.
		posted.findViewById(R.id.edit_media_btn).performClick();
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_markView).performClick();
		StandIn.idle(1500);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertFalse(StandIn.rows(grid).contains("化妆师"));
	}

	/** Records page on; a project's job leads to its applicants, interviews and hires. */
	@Test
	public void recordsApplicantsInterviewsHires() throws Exception {
		StandIn.start();
		// Ten new projects push the existing project off the first page, so it shows only after
		// more are loaded.
		for (int i = 0; i < 10; i++) {
			assertEquals(0, bayinghe().comReleasePro(5, "项目" + i, "简介", 1767225600L, 1775001600L, "").getReturncode());
		}
		// A delivered resume gives the job an applicant to show on the steps screen.
		assertEquals(0, bayinghe().deliverResume(2, 4).getReturncode());
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "film@company.test", "123456");
		Activity center = center(main);
		center.findViewById(R.id.hr_record_rel).performClick();
		Activity records = StandIn.next(center);
		CustomListView list = (CustomListView) records.findViewById(R.id.com_recruit_lv);
		assertFalse(StandIn.rows(list).contains("电视剧《城市之光》"));
		// Loads more through StandIn.failThenRetry, after which the older project must be listed.
		StandIn.failThenRetry(list, "loadMore");
		assertTrue(StandIn.rows(list).contains("电视剧《城市之光》"));
		// The adapter's second-to-last position is tapped to open that project's jobs.
		list.performItemClick(list, list.getAdapter().getCount() - 2, 0);
		Activity jobs = StandIn.next(records);
		ListView jobList = (ListView) jobs.findViewById(R.id.com_recruit_lv);
		assertTrue(StandIn.rows(jobList).contains("男配角"));
		// The two titles have no fixed order, so the row is chosen by which comes first. For
		// example, if the first title is listed before the second, row 0 is tapped.
		int row = StandIn.rows(jobList).indexOf("男配角") < StandIn.rows(jobList).indexOf("女二号") ? 0 : 1;
		jobList.performItemClick(jobList, row, row);
		ApplyInterviewEmployActivity steps = StandIn.next(jobs);
		assertTrue(StandIn.texts(steps.findViewById(R.id.person_resume_line)).contains("王磊"));
		steps = StandIn.recreate(steps);
		// A rebuilt steps screen must show one view in its resume container.
		assertEquals(1, StandIn.shown(steps.findViewById(R.id.person_resume_line)));

		// An invite and the person's feedback are made on the server, so the interview tab has
		// someone to sign in.
		assertEquals(0, bayinghe().invite(1, 5, 4, 1767225600L, "", 1, "片场", "试镜", "139", "钱芳", 1, 2).getReturncode());
		String process = bayinghe().getInviteMsg(50, 1, 4, 0, 0).getHr_list().get(0).getProcess_id();
		assertEquals(0, bayinghe().feedBack(2, Integer.parseInt(process)).getReturncode());
		steps.findViewById(R.id.rbIntro).performClick();
		StandIn.idle(1500);
		// The interview grid belongs to the fragment now in the resume container, so it is reached
		// through the fragment manager.
		GridView interviews = (GridView) steps.getSupportFragmentManager().findFragmentById(R.id.person_resume_line)
				.getView().findViewById(R.id.apply_gv);
		assertTrue(StandIn.rows(interviews).contains("王磊"));
		interviews.getAdapter().getView(0, null, interviews).findViewById(R.id.head_bottom_bg_ll).performClick();
		StandIn.idle(1500);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
		// Signing in must leave one process in the listed query.
		assertEquals(1, bayinghe().getProcessList(10, 1, 0, 0, 1, 2, 3).getHr_list().size());
		Activity talents = Robolectric.buildActivity(CompanyTalentsActivity.class).setup().get();
		StandIn.idle(1500);
		assertTrue(StandIn.rows(talents.findViewById(R.id.company_talents_gv)).contains("王磊"));
	}

	/** A company collects a person from the person's page and finds the person among its collected. */
	@Test
	public void collectAPerson() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "crew@crew.test", "123456");
		// Opens the detail page of user 2 directly, with the company logged in.
		Activity person = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("userId", 2)).setup().get();
		StandIn.idle(1500);
		person.findViewById(R.id.save_iv).performClick();
		StandIn.idle(1500);
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		Activity center = center(main);
		center.findViewById(R.id.company_collect_iv).performClick();
		Activity collected = StandIn.next(center);
		GridView grid = (GridView) collected.findViewById(R.id.company_collect_gv);
		assertTrue(StandIn.rows(grid).contains("周子航"));
		// Tapping a collected person opens that person's detail page.
		grid.performItemClick(grid, 0, 0);
		assertEquals(UserDetailActivity.class.getName(), shadowOf(collected).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * The public company page shows the company's information and its jobs below its tabs, also
	 * after another company's page was opened over it; a rotated page shows one tab.
	 */
	@Test
	public void companyPage() throws Exception {
		StandIn.start();
		// visible() attaches the window so layout runs, which is why the container can have a
		// height above zero.
		Activity page = Robolectric.buildActivity(CompanyDetailActivity.class, new Intent().putExtra("user_id", 5)).setup().visible().get();
		StandIn.idle(1500);
		assertTrue(page.findViewById(R.id.company_detail_container).getHeight() > 0);
		assertTrue(StandIn.texts(page.getWindow().getDecorView()).contains("专注电视剧与电影制作"));
		page = StandIn.recreate(page);
		assertEquals(1, StandIn.shown(page.findViewById(R.id.company_detail_container)));
		// A second company's page is opened over the first. The first page must still load its own
		// jobs when its tab is tapped.
		Robolectric.buildActivity(CompanyDetailActivity.class, new Intent().putExtra("user_id", 6)).setup().visible();
		StandIn.idle(1500);
		page.findViewById(R.id.company_word_of_mouth_ll).performClick();
		StandIn.idle(1500);
		assertTrue(StandIn.rows(page.findViewById(R.id.already_release_lv)).contains("女二号"));
	}
}
