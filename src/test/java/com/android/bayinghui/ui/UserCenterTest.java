/*
 * Tests the user center: the head picture, the résumé's intro, record and experience tabs, albums
 * and photos, audio and video uploads, failed uploads, and invitation messages. Screens are opened
 * through JobsTest.openUserCenter and StandIn.next. Results from the camera, gallery or media
 * lists are fed in by calling the protected onActivityResult through reflection. A BaYingHe client
 * made with createHttpApi("") reads server state back to prove that what the screens sent was
 * stored.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.net.BaYingHe;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	/**
	 * A new client on each call, used only to read server state back after the screens have sent
	 * it.
	 */
	private static BaYingHe bayinghe() {
		return new BaYingHe(BaYingHe.createHttpApi(""));
	}

	/**
	 * onActivityResult is protected, so it is called by reflection, always with RESULT_OK and the
	 * given request code and data.
	 */
	private static void result(Activity a, int request, Intent data) {
		ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, request),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, data));
	}

	/** The center shows the user; a new head picture is stored and shown from its URL. */
	@Test
	public void centerAndMyData() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000003", "123456");
		// The view id passed to JobsTest.openUserCenter chooses which entry of the user center is
		// tapped; StandIn.next then gives the screen it opened.
		Activity center = JobsTest.openUserCenter(main, R.id.person_show_user_head_iv);
		assertTrue(StandIn.texts(center.getWindow().getDecorView()).contains("陈可"));
		Activity data = StandIn.next(center);
		// Request 2 comes back canceled with no data, as when the camera is left.
		ReflectionHelpers.callInstanceMethod(data, "onActivityResult", ClassParameter.from(int.class, 2),
				ClassParameter.from(int.class, Activity.RESULT_CANCELED), ClassParameter.from(Intent.class, null));
		assertNull(shadowOf(data).getNextStartedActivity()); // the camera was left: nothing to crop
		// Request 3 carries a 100 by 100 bitmap under "data". The screen uploads it, and the
		// stored head must then point into the server's "/files/".
		result(data, 3, new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		StandIn.idle(2500);
		assertTrue(bayinghe().getAccountInfo(3).getUserdetail().get(0).getHead().contains("/files/"));
		data.findViewById(R.id.my_data_bindphone).performClick();
		assertEquals(BindPhoneActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
	}

	/** The résumé's introduction is saved and comes back from the server. */
	@Test
	public void resumeIntro() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000002", "123456");
		PersonResumeActivity resume = StandIn.next(JobsTest.openUserCenter(main, R.id.person_info_rel));
		// The intro tab replaces the fragment in person_resume_line; the idle lets it load before
		// its field is filled.
		resume.findViewById(R.id.rbIntro).performClick();
		StandIn.idle(1500);
		android.view.View intro = resume.getSupportFragmentManager()
				.findFragmentById(R.id.person_resume_line).getView();
		((EditText) intro.findViewById(R.id.describ_person_edit)).setText("擅长武打戏");
		intro.findViewById(R.id.save_info_btn).performClick();
		StandIn.idle(1500);
		assertEquals("信息上传成功", ShadowToast.getTextOfLatestToast());
		// The intro is read back for user 2 with the client, not from the screen.
		assertEquals("擅长武打戏", bayinghe().getUserDetail(2, 0, 1, 0).getUserdetail().get(0).getIntro());
	}

	/** The résumé's record: nation, native place, language and marriage picked, saved and shown again. */
	@Test
	public void resumeRecord() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000002", "123456");
		PersonResumeActivity resume = StandIn.next(JobsTest.openUserCenter(main, R.id.person_info_rel));
		// The record tab is the fragment shown first, so no tab is tapped.
		android.view.View record = resume.getSupportFragmentManager().findFragmentById(R.id.person_resume_line).getView();
		record.findViewById(R.id.nation_rel).performClick();
		StandIn.pick(R.id.pop_list, 2);
		record.findViewById(R.id.city_rel).performClick();
		// The native place is chosen in two steps, row 1 of the parent list and then row 1 of the
		// sub list.
		StandIn.pick(R.id.parent_lv, 1);
		StandIn.pick(R.id.sub_lv, 1);
		record.findViewById(R.id.language_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		record.findViewById(R.id.marriage_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		record.findViewById(R.id.save_info_btn).performClick();
		StandIn.idle(1500);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The résumé is opened again, so the checked texts come from what the server returns, not
		// from the old screen.
		resume = StandIn.next(JobsTest.openUserCenter(main, R.id.person_info_rel));
		String shown = StandIn.texts(resume.getSupportFragmentManager().findFragmentById(R.id.person_resume_line).getView());
		assertTrue(shown, shown.contains("满族") && shown.contains("浙江横店") && shown.contains("英文") && shown.contains("已婚"));
	}

	/**
	 * The résumé: a rotated screen shows one tab; a pick left unsaved is not sent by the next
	 * résumé; a save before the profile came says that the network failed.
	 */
	@Test
	public void resumeKeepsItsOwnState() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000002", "123456");
		PersonResumeActivity resume = StandIn.next(JobsTest.openUserCenter(main, R.id.person_info_rel));
		// After the activity is recreated, exactly one child of the tab container may be shown.
		resume = StandIn.recreate(resume);
		assertEquals(1, StandIn.shown(resume.findViewById(R.id.person_resume_line)));
		resume.getSupportFragmentManager().findFragmentById(R.id.person_resume_line).getView()
				.findViewById(R.id.sex_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		resume = StandIn.next(JobsTest.openUserCenter(main, R.id.person_info_rel));
		resume.getSupportFragmentManager().findFragmentById(R.id.person_resume_line).getView()
				.findViewById(R.id.save_info_btn).performClick();
		StandIn.idle(1500);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// After the second résumé saves, the stored gender must still be "1".
		assertEquals("1", bayinghe().getUserDetail(2, 0, 1, 0).getUserdetail().get(0).getGender());

		Activity center = JobsTest.openUserCenter(main, R.id.person_info_rel);
		// The network is cut before the résumé opens, so its profile never loads; it comes back
		// before the save.
		StandIn.offline();
		resume = StandIn.next(center);
		resume.findViewById(R.id.rbIntro).performClick();
		StandIn.idle(1500);
		StandIn.domain();
		// The intro fragment is found by its tag "1".
		android.view.View intro = resume.getSupportFragmentManager().findFragmentByTag("1").getView();
		intro.findViewById(R.id.save_info_btn).performClick();
		// Saving without a loaded profile must give the network toast, even though the network is
		// back.
		assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
	}

	/** An experience is added to the résumé and listed from the server. */
	@Test
	public void resumeExperience() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000004", "123456");
		PersonResumeActivity resume = StandIn.next(JobsTest.openUserCenter(main, R.id.person_info_rel));
		resume.findViewById(R.id.rbExper).performClick();
		StandIn.idle(1500);
		android.view.View exper = resume.getSupportFragmentManager().findFragmentById(R.id.person_resume_line).getView();
		exper.findViewById(R.id.add_person_exper_btn).performClick();
		StandIn.idle(1000);
		// The add button opens an AlertDialog that holds the date rows and the description; its
		// positive button sends the entry.
		AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
		StandIn.pickDate(add.findViewById(R.id.start_work_rel), 2015, 5, 1);
		StandIn.pickDate(add.findViewById(R.id.end_work_rel), 2018, 5, 1);
		((EditText) add.findViewById(R.id.describe_et)).setText("电影《远山》摄影助理");
		add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idle(2000);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(StandIn.rows(exper.findViewById(R.id.exper_lv)).contains("电影《远山》摄影助理"));
		// The person's public page, built for userId 4, must list the same experience, so it is
		// stored for that user.
		Activity page = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("userId", 4)).setup().get();
		StandIn.idle(1500);
		assertTrue(StandIn.texts(page.findViewById(R.id.user_detail_container)).contains("电影《远山》摄影助理"));
	}

	/** An album is made, a photo uploaded into it, shown, paged and deleted. */
	@Test
	public void albumsAndPhotos() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000001", "123456");
		Activity album = StandIn.next(JobsTest.openUserCenter(main, R.id.my_photo_rel));
		album.findViewById(R.id.create_resume_btn).performClick();
		Activity upload = StandIn.next(album);
		((EditText) upload.findViewById(R.id.new_album_et)).setText("剧照");
		// The album must exist before a photo is uploaded into it; the idle lets it be created.
		upload.findViewById(R.id.create_album_btn).performClick();
		StandIn.idle(1500);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// A short stream is registered for the content URI, so the screen can read the picked
		// photo.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo,
				new ByteArrayInputStream(new byte[] { (byte) 0x89, 'P', 'N', 'G' }));
		// Request 1 with a data URI stands for the gallery's pick.
		result(upload, 1, new Intent().setData(photo));
		((EditText) upload.findViewById(R.id.photo_name_edit)).setText("定妆照");
		upload.findViewById(R.id.upload_btn).performClick();
		StandIn.idle(2000);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		album = StandIn.next(JobsTest.openUserCenter(main, R.id.my_photo_rel));
		GridView albums = (GridView) album.findViewById(R.id.mine_album_gv);
		assertTrue(StandIn.rows(albums).contains("剧照"));
		albums.performItemClick(albums, 0, 0);
		Activity photos = StandIn.next(album);
		GridView wall = (GridView) photos.findViewById(R.id.mine_photoes_gv);
		assertEquals(1, wall.getAdapter().getCount());
		wall.performItemClick(wall, 0, 0);
		// Tapping a photo starts a viewer whose "images" extra holds one image per photo in the
		// album.
		assertEquals(1, shadowOf(photos).getNextStartedActivity().getStringArrayExtra("images").length);
		// A long click opens a confirm dialog, and its positive button deletes the photo; the grid
		// must then be empty.
		wall.getOnItemLongClickListener().onItemLongClick(wall, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idle(2000);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, wall.getAdapter().getCount());
	}

	/** A media file put on the phone is picked from the phone's list for the upload screen. */
	private static Activity pick(Uri store, String name, Class<? extends Activity> chooser,
			Class<? extends Activity> uploader) throws Exception {
		// Only the display name and title are given; the provider fills in the DATA path that is
		// read back next.
		ContentValues media = new ContentValues();
		media.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
		media.put(MediaStore.MediaColumns.TITLE, "试镜片段");
		android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = resolver.insert(store, media);
		android.database.Cursor row = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0)); // the phone's storage holds the file
		row.close();
		// The parent folders may not exist yet, so they are made before 2048 zero bytes are
		// written.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[2048]);
		out.close();
		Activity list = Robolectric.buildActivity(chooser).setup().get();
		ListView files = (ListView) list.findViewById(R.id.media_lv);
		assertTrue(StandIn.rows(files).contains("试镜片段"));
		// Tapping row 0 sets the chooser's result intent, which is read below.
		files.performItemClick(files, 0, 0);

		Activity upload = Robolectric.buildActivity(uploader).setup().get();
		// The chooser's result goes to a fresh upload activity as request 1, and the idle lets the
		// file's own upload finish.
		result(upload, 1, shadowOf(list).getResultIntent());
		StandIn.idle(2000);
		return upload;
	}

	/** A picked media file is uploaded, then listed in the user center, which it returns. */
	private static Activity uploadMedia(Uri store, String name, Class<? extends Activity> chooser,
			Class<? extends Activity> uploader, String done, int entry, int grid) throws Exception {
		// Logs in the user whose center lists the upload.
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000001", "123456");
		Activity upload = pick(store, name, chooser, uploader);
		((EditText) upload.findViewById(R.id.music_name_edit)).setText("试镜片段");
		// The form is sent by edit_media_btn; done is the success toast expected for this kind of
		// media.
		upload.findViewById(R.id.edit_media_btn).performClick();
		StandIn.idle(2000);
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		Activity center = StandIn.next(JobsTest.openUserCenter(main, entry));
		assertTrue(StandIn.rows(center.findViewById(grid)).contains("试镜片段"));
		return center;
	}

	@Test
	public void audioUpload() throws Exception {
		uploadMedia(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "take.mp3", MediaAudioList.class, UploadAudioActivity.class,
				"音频上传成功", R.id.my_music_rel, R.id.mine_audio_gv);
	}

	/** An uploaded video is listed; where no app plays it, a tap says so. */
	@Test
	public void videoUpload() throws Exception {
		Activity center = uploadMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "take.mp4", MediaVideoList.class,
				UploadVideoActivity.class, "视频上传成功", R.id.my_video_rel, R.id.mine_video_gv);
		// With checkActivities on, startActivity fails when no app handles the intent, which is
		// what makes the screen show its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		GridView videos = (GridView) center.findViewById(R.id.mine_video_gv);
		videos.performItemClick(videos, 0, 0);
		assertEquals("没有可以播放的应用", ShadowToast.getTextOfLatestToast());
	}

	/** A file whose upload failed is not submitted: the form asks for a file again. */
	@Test
	public void failedUploadsAreNotSubmitted() throws Exception {
		StandIn.logIn(StandIn.start(), "13800000001", "123456");
		// Each row holds the media store, file name, chooser, upload screen, and the word used
		// inside both expected toasts.
		Object[][] kinds = { { MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "fail.mp4", MediaVideoList.class,
				UploadVideoActivity.class, "视频" }, { MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "fail.mp3",
				MediaAudioList.class, UploadAudioActivity.class, "音频" } };
		for (Object[] kind : kinds) {
			// The network is cut before the pick, so the file upload that the pick starts fails.
			StandIn.offline();
			@SuppressWarnings("unchecked")
			Activity upload = pick((Uri) kind[0], (String) kind[1], (Class<? extends Activity>) kind[2],
					(Class<? extends Activity>) kind[3]);
			// The failure toast is built from the row's word.
			assertEquals("添加" + kind[4] + "失败，请重新添加", ShadowToast.getTextOfLatestToast());
			// The network comes back first, so a refusal on submit can only come from the failed
			// file not having been kept.
			StandIn.domain();
			((EditText) upload.findViewById(R.id.music_name_edit)).setText("试镜片段");
			upload.findViewById(R.id.edit_media_btn).performClick();
			assertEquals("请选择要上传的" + kind[4], ShadowToast.getTextOfLatestToast());
		}
	}

	/** A company's invitation reaches the person, who accepts it. */
	@Test
	public void invitationMessage() throws Exception {
		StandIn.start();
		// The invitation is sent through the client, and a return code of 0 is expected.
		assertEquals(0, bayinghe().invite(1, 5, 4, 1767225600L, "", 1, "朝阳区片场", "带简历", "13900000005", "钱芳", 1, 2)
				.getReturncode());
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000004", "123456");
		// The private-message icon in the user center opens the invitation list, which must name
		// the inviting company.
		Activity messages = StandIn.next(JobsTest.openUserCenter(main, R.id.private_msg_iv));
		ListView list = (ListView) messages.findViewById(R.id.invite_msg_lv);
		assertTrue(StandIn.rows(list).contains("星光影视文化有限公司"));
		list.performItemClick(list, 0, 0);
		Activity detail = StandIn.next(messages);
		// The detail screen shows the note sent with the invitation as its interview content.
		assertEquals("带简历", ((TextView) detail.findViewById(R.id.interview_cotent_tv)).getText().toString());
		detail.findViewById(R.id.accept_btn).performClick();
		StandIn.idle(1500);
		assertEquals("同意成功", ShadowToast.getTextOfLatestToast());
	}
}
