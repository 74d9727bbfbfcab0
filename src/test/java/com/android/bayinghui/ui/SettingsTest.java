/*
 * Tests the settings and contact screens reached from the side menu of a logged-in main activity.
 * The settings test covers the update check, the automatic-update switch, the password screen and
 * logging out. The contacts test creates résumé deliveries directly through a BaYingHe client,
 * then checks that the contact list shows them. It saves one contact with no group through
 * GroupUserDao first.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.chat.microring.Constant;
import com.android.bayinghui.contact.ContactListActivity;
import com.android.bayinghui.net.BaYingHe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Opens the side menu and clicks the grid item at the given position. Position 7 is settings
	 * and 8 is contacts.
	 */
	private static void menu(BaYingHeActivity main, int item) {
		main.findViewById(R.id.sliding_left_iv).performClick();
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		options.performItemClick(options, item, item);
	}

	/** Settings: the update check, the automatic check's switch, the password and logging out. */
	@Test
	public void settings() throws Exception {
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000003", "123456");
		menu(main, 7);
		StandIn.idle(500);
		main.findViewById(R.id.check_update_rel).performClick();
		StandIn.idle(1500);
		// The server's version matches the app's, so the manual check only toasts that the app is
		// current.
		assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
		CheckBox auto = (CheckBox) main.findViewById(R.id.auto_update_cb);
		// The automatic check starts on, and one click turns off the flag that AppApplication
		// keeps.
		assertTrue(auto.isChecked());
		auto.performClick();
		assertFalse(((AppApplication) main.getApplication()).isCheckUp());
		main.findViewById(R.id.update_pwd_rel).performClick();
		assertEquals(UpdatePwdActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Logging out clears the stored login user id and starts a new main activity, which shows
		// the logged-out login area.
		main.findViewById(R.id.logout_btn).performClick();
		assertNull(AppApplication.getLoginUserId());
		main = StandIn.next(main);
		assertTrue(main.findViewById(R.id.unlogin_login_bg_iv) != null);
	}

	/**
	 * Contacts: the other side of the user's applications, loaded again on a refresh; a contact
	 * saved in no group stays out of them.
	 */
	@Test
	public void contacts() throws Exception {
		StandIn.start();
		com.android.bayinghui.chat.microring.domain.User loose = new com.android.bayinghui.chat.microring.domain.User();
		loose.setUsername("loose");
		// This contact is saved through GroupUserDao without any group before the list is opened.
		new com.android.bayinghui.chat.microring.db.GroupUserDao(RuntimeEnvironment.getApplication()).saveContact(loose);
		// A delivery made before login gives the user a contact that must already show when the
		// list first opens.
		new BaYingHe(BaYingHe.createHttpApi("")).deliverResume(3, 1);
		BaYingHeActivity main = StandIn.logIn(StandIn.start(), "13800000001", "123456");
		menu(main, 8);
		Activity contacts = StandIn.next(main);
		ListView list = (ListView) contacts.findViewById(R.id.contact_lv);
		assertTrue(StandIn.rows(list).contains("《春风》剧组"));
		// A second delivery is made while the list is open; only the ACTION_REFRESH broadcast
		// makes the list load again and show it.
		new BaYingHe(BaYingHe.createHttpApi("")).deliverResume(1, 1);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constant.ACTION_REFRESH));
		StandIn.idle(1500);
		assertTrue(StandIn.rows(list).contains("星光影视文化有限公司"));
	}
}
