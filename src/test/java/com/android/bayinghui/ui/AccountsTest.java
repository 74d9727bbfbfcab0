/*
 * Drives the account screens end to end under Robolectric: log in, registering a person, a crew
 * and a company, identity verification, binding an email or phone, and changing or recovering a
 * password. Each test starts the home screen with StandIn.start, taps views as a user would, and
 * moves to the screen that opened with StandIn.next. After each tap that needs a server reply it
 * calls StandIn.idle before reading the latest toast. Results are checked on screen and also on
 * the server through a fresh BaYingHe client from bayinghe(). register holds the steps three tests
 * share and returns the screen that completes registration.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.bean.LoginInfo;
import com.android.bayinghui.bean.User;
import com.android.bayinghui.net.BaYingHe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Sets an EditText's text by id. The cast throws if the id names another kind of view, and a
	 * missing id gives null and so a NullPointerException.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}


	/**
	 * Returns a new client on each call, so the server's state is checked directly and not through
	 * what the screens show.
	 */
	private static BaYingHe bayinghe() {
		return new BaYingHe(BaYingHe.createHttpApi(""));
	}

	@Test
	public void logInShowsTheUserInTheMenu() throws Exception {
		// StandIn.logIn returns the home screen after logging in. The id "2" and the name shown in
		// the menu are what the server holds for this number.
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000002", "123456");
		assertEquals("2", AppApplication.getLoginUserId());
		assertEquals("周子航", ((TextView) main.findViewById(R.id.login_username_tv)).getText().toString());
	}

	@Test
	public void logInRefusals() throws Exception {
		BaYingHeActivity main = StandIn.start();
		main.findViewById(R.id.unlogin_login_bg_iv).performClick();
		Activity login = StandIn.next(main);
		// An empty form is refused before any request, so this toast is read without waiting.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请填写用户名和密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.user_name_edit, "13800000002");
		type(login, R.id.user_pswd_edit, "bad-password");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong password needs the server's reply, so the test waits before reading the toast.
		StandIn.idle(1500);
		assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
		// A refused login must leave no user id stored in the application.
		assertEquals(null, AppApplication.getLoginUserId());
	}

	/** Registers the phone number with its SMS code and returns the screen that completes it. */
	private static FinishRegisterActivity register(String phone) throws Exception {
		BaYingHeActivity main = StandIn.start();
		main.findViewById(R.id.unlogin_regist_bg_iv).performClick();
		Activity register = StandIn.next(main);
		type(register, R.id.user_name_register_edit, phone);
		type(register, R.id.user_set_pswd_edit, "abc12345");
		type(register, R.id.user_confirm_pswd_edit, "abc12345");
		// The code has to be sent before it can be typed; sentCode then asks the server which code
		// went to this number.
		register.findViewById(R.id.send_code_btn).performClick();
		StandIn.idle(1500);
		type(register, R.id.input_code_edit, StandIn.server().sentCode(phone));
		register.findViewById(R.id.is_agree_prot).performClick();
		register.findViewById(R.id.register_btn).performClick();
		StandIn.idle(1500);
		// The screen started after a successful registration is the FinishRegisterActivity that
		// callers fill in.
		return StandIn.next(register);
	}

	/** A person registers with name, head, gender and profession; the user center shows the real name. */
	@Test
	public void registerPerson() throws Exception {
		FinishRegisterActivity finish = register("13700000066");
		type(finish, R.id.user_real_name_edit, "赵小北");
		// The form fragment is read by field name through reflection. Its onActivityResult is then
		// given request code 3 and a bitmap under "data", the shape of a picture result.
		Fragment person = ReflectionHelpers.getField(finish, "peopleFrg");
		person.onActivityResult(3, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888)));
		StandIn.idle(1500);
		person.getView().findViewById(R.id.register_person_sex_rel).performClick();
		// StandIn.pick chooses row 1 of the popup list that the tap opened. Profession below works
		// the same way.
		StandIn.pick(R.id.pop_list, 1);
		person.getView().findViewById(R.id.register_person_job_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		person.getView().findViewById(R.id.finish_regist_btn).performClick();
		StandIn.idle(1500);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Logging in again with the new number and password shows the account exists.
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13700000066", "abc12345");
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Grid position 4 opens the user center, as in JobsTest.openUserCenter.
		options.performItemClick(options, 4, 4);
		Activity center = StandIn.next(main);
		assertEquals("赵小北", ((TextView) center.findViewById(R.id.person_show_user_real_name_tv)).getText().toString());
	}

	/** Register with an SMS code, complete the crew form with its logo, then log in. */
	@Test
	public void registerCrew() throws Exception {
		FinishRegisterActivity finish = register("13700000077");
		// Choosing the crew tab shows the crew form, so the test waits before typing into it.
		finish.findViewById(R.id.rbCrew).performClick();
		StandIn.idle(1000);
		type(finish, R.id.crew_full_name_edit, "《秋月》剧组");
		Fragment crew = ReflectionHelpers.getField(finish, "crewFrg");
		crew.onActivityResult(3, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888)));
		StandIn.idle(1500);
		crew.getView().findViewById(R.id.register_crew_city_rel).performClick(); // no province yet: nothing to pick
		// The province is picked first, so the later tap on the city row has a list to pick from.
		crew.getView().findViewById(R.id.register_crew_province_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		crew.getView().findViewById(R.id.register_crew_city_rel).performClick();
		StandIn.pick(R.id.pop_list, 1);
		crew.getView().findViewById(R.id.finish_regist_btn).performClick();
		StandIn.idle(1500);
		// A finished crew registration goes on to crew verification.
		assertEquals(AuthorCrewActivity.class.getName(),
				shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
		// The server must hold what the form sent: role value 3, the crew's name, and a head
		// stored under /files/.
		LoginInfo info = bayinghe().login("13700000077", "abc12345", 1, 0, "", "");
		assertEquals(3, info.getLogindata().get(0).getRole());
		User user = bayinghe().getAccountInfo(Integer.parseInt(info.getLogindata().get(0).getUser_id()));
		assertEquals("《秋月》剧组", user.getUserdetail().get(0).getName());
		assertTrue(user.getUserdetail().get(0).getHead().contains("/files/"));
	}

	/** The company form's city row waits for a province; a rotated screen shows one form. */
	@Test
	public void registerFormsAfterRotation() throws Exception {
		FinishRegisterActivity finish = register("13700000088");
		finish.findViewById(R.id.rbCompany).performClick();
		StandIn.idle(1000);
		Fragment company = ReflectionHelpers.getField(finish, "companyFrg");
		// The city row is tapped with no province chosen. The test then rotates without picking
		// anything.
		company.getView().findViewById(R.id.register_company_city_rel).performClick();
		// StandIn.recreate rebuilds the screen as a rotation would. StandIn.shown must give 1 for
		// the form container, so only one form is on screen.
		finish = StandIn.recreate(finish);
		assertEquals(1, StandIn.shown(finish.findViewById(R.id.finish_register_info_line)));
	}

	@Test
	public void verifyPerson() throws Exception {
		// The home screen is started first, as in the other tests, and then the verification
		// screen is built directly for user id 4.
		StandIn.start();
		Activity author = Robolectric.buildActivity(AuthorPersonActivity.class,
				new Intent().putExtra("user_id", 4)).setup().get();
		StandIn.idle(1000);
		type(author, R.id.user_real_name_edit, "王石磊");
		author.findViewById(R.id.author_cred_type_rel).performClick();
		// Row 0 of the popup picks the credential type.
		StandIn.pick(R.id.pop_list, 0);
		type(author, R.id.author_cred_number_edit, "110101198811300011");
		// StandIn.offline makes the first upload fail, which its toast confirms. StandIn.domain
		// comes before the same result is fed again, and that second upload must succeed before
		// the form is sent.
		StandIn.offline();
		ReflectionHelpers.callInstanceMethod(author, "onActivityResult", ClassParameter.from(int.class, 3),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class,
						new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888))));
		StandIn.idle(1500);
		assertEquals("上传图片失败，请重新上传", ShadowToast.getTextOfLatestToast());
		StandIn.domain();
		ReflectionHelpers.callInstanceMethod(author, "onActivityResult", ClassParameter.from(int.class, 3),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class,
						new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888))));
		StandIn.idle(1500);
		author.findViewById(R.id.finish_author_btn).performClick();
		StandIn.idle(1500);
		assertEquals("信息上传成功，请等待审核", ShadowToast.getTextOfLatestToast());
		// The number must be on the server for user 4. That user then logs in by phone and finds
		// the real name on the data screen reached from the head.
		assertEquals("110101198811300011", bayinghe().getAccountInfo(4).getUserdetail().get(0).getPaper_num());
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000004", "123456");
		Activity data = StandIn.next(JobsTest.openUserCenter(main, R.id.person_show_user_head_iv));
		assertTrue(StandIn.texts(data.getWindow().getDecorView()).contains("王石磊"));
	}

	/** A crew's certificate picture belongs to its form: a new form asks for one again. */
	@Test
	public void verifyCrewAsksForItsOwnPicture() throws Exception {
		StandIn.start();
		Activity author = Robolectric.buildActivity(AuthorCrewActivity.class, new Intent().putExtra("user_id", 6)).setup().get();
		// The upload button is tapped first, then the picture result is fed to the screen.
		author.findViewById(R.id.upload_crew_spann_pic_btn).performClick();
		ReflectionHelpers.callInstanceMethod(author, "onActivityResult", ClassParameter.from(int.class, 3),
				ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class,
						new Intent().putExtra("data", Bitmap.createBitmap(180, 240, Bitmap.Config.ARGB_8888))));
		StandIn.idle(1500);
		assertEquals("上传组织机构证件成功", ShadowToast.getTextOfLatestToast());
		// A new screen for the same user must not keep the earlier upload. Sending its form is
		// refused with a request for the certificate picture.
		author = Robolectric.buildActivity(AuthorCrewActivity.class, new Intent().putExtra("user_id", 6)).setup().get();
		type(author, R.id.author_crew_record_edit, "备案2027-001");
		author.findViewById(R.id.finish_author_btn).performClick();
		assertEquals("请上传剧组证件照", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindEmailRefusesAWrongCode() throws Exception {
		StandIn.logIn(StandIn.start(), "13800000003", "123456");
		Activity bind = Robolectric.buildActivity(BindEmailActivity.class).setup().get();
		type(bind, R.id.bindemail_et_email, "keke@mail.test");
		bind.findViewById(R.id.bindemail_btn_receive).performClick();
		StandIn.idle(1500);
		// A code that was never sent is refused first. The right code is then read back under the
		// account's phone number, not the email.
		type(bind, R.id.bindemail_et_code, "000000");
		bind.findViewById(R.id.bindemail_btn_next).performClick();
		StandIn.idle(1500);
		assertEquals("手机验证码错误", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.bindemail_et_code, StandIn.server().sentCode("13800000003"));
		bind.findViewById(R.id.bindemail_btn_next).performClick();
		StandIn.idle(1500);
		assertEquals("绑定 成功", ShadowToast.getTextOfLatestToast());
		assertEquals("keke@mail.test", bayinghe().getAccountInfo(3).getUserdetail().get(0).getEmail());
	}

	@Test
	public void bindPhone() throws Exception {
		StandIn.logIn(StandIn.start(), "13800000004", "123456");
		Activity bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
		// The code goes to the new number, so sentCode is asked for that number.
		type(bind, R.id.bindphone_et_number, "13600000004");
		bind.findViewById(R.id.bindphone_btn_receive).performClick();
		StandIn.idle(1500);
		type(bind, R.id.bindphone_et_code, StandIn.server().sentCode("13600000004"));
		bind.findViewById(R.id.bindphone_btn_next).performClick();
		StandIn.idle(1500);
		assertEquals("绑定 成功", ShadowToast.getTextOfLatestToast());
		assertEquals("13600000004", bayinghe().getAccountInfo(4).getUserdetail().get(0).getMobile());
	}

	@Test
	public void changePassword() throws Exception {
		// Logs in with an email account rather than a phone number.
		StandIn.logIn(StandIn.start(), "crew@crew.test", "123456");
		Activity pwd = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		// Each pair is an old password to type and the toast expected. The wrong old password
		// comes first, so the account is still unchanged when the right one follows.
		String[][] tries = { { "1234567", "原密码不正确，请重新输入" }, { "123456", "修改成功,请重新登录" } };
		for (String[] attempt : tries) {
			type(pwd, R.id.first_pwd_edit, attempt[0]);
			type(pwd, R.id.up_pwd_edit, "654321x");
			type(pwd, R.id.confirm_pwd_edit, "654321x");
			pwd.findViewById(R.id.confirm_btn).performClick();
			StandIn.idle(1500);
			assertEquals(attempt[1], ShadowToast.getTextOfLatestToast());
		}
		// On the server the old password must now be refused and the new one accepted.
		assertEquals(1, bayinghe().login("crew@crew.test", "123456", 1, 0, "", "").getReturncode());
		assertEquals(0, bayinghe().login("crew@crew.test", "654321x", 1, 0, "", "").getReturncode());
	}

	@Test
	public void forgottenPasswordAndThirdPartyLogin() throws Exception {
		BaYingHeActivity main = StandIn.start();
		main.findViewById(R.id.unlogin_login_bg_iv).performClick();
		Activity login = StandIn.next(main);
		login.findViewById(R.id.forget_pswd_tv).performClick();
		// The forgotten-password link opens an AlertDialog whose view is the EditText for the
		// account.
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		EditText email = (EditText) shadowOf(dialog).getView();
		email.setText("nobody@mail.test");
		dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idle(1500);
		assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
		// Third-party login: position 1 in the platform list logs in and then leads on to the home
		// screen.
		login.findViewById(R.id.new_threeregister_btn).performClick();
		Activity three = StandIn.next(login);
		ListView platforms = (ListView) three.findViewById(R.id.platform_lv);
		platforms.performItemClick(platforms, 1, 1);
		StandIn.idle(1500);
		assertEquals(three.getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
		assertNotNull(AppApplication.getLoginUserId());
		assertNotNull(StandIn.next(three).findViewById(R.id.login_username_tv));
	}
}
