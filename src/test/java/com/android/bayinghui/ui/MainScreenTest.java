/*
 * Robolectric tests that drive the main activity, BaYingHeActivity, through its home screen, side
 * menu, options menu, back key, exit broadcast and push receiver, checking what each one shows,
 * stores or starts. Most tests get the main activity from StandIn.start. Two tests instead start a
 * second StandInServer from an edited copy of the seed file and point the static
 * BaYingHe.BAYINGHE_DOMAIN at it. They save the old domain first and put it back in finally,
 * because that field is static and every later test reads it.
 */
package com.android.bayinghui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.GridView;

import com.android.bayinghui.Preferences;
import com.android.bayinghui.R;
import com.android.bayinghui.StandIn;
import com.android.bayinghui.fragment.NewsFragment;
import com.android.bayinghui.net.BaYingHe;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/** The home screen shows the stored hot jobs and star people, and keeps the totals. */
	@Test
	public void homeShowsServerData() throws Exception {
		// Both texts come from the seed data the home screen loads. The whole screen text is
		// passed as the assertion message, so a failure prints what was actually shown.
		BaYingHeActivity main = StandIn.start();
		String screen = StandIn.texts(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("女二号"));
		assertTrue(screen, screen.contains("林小雨"));
		// Only checks that a job total was written to the default shared preferences, not what it
		// is.
		assertNotNull(Preferences.getJobTotalNum(PreferenceManager.getDefaultSharedPreferences(main)));
	}

	/** The top-left button opens the menu; logged out it offers login; an item swaps the content. */
	@Test
	public void menuOpensAndSelects() throws Exception {
		BaYingHeActivity main = StandIn.start();
		// The grid is filled only after the menu opens, so this click must come before any item
		// click.
		main.findViewById(R.id.sliding_left_iv).performClick();
		assertTrue(main.findViewById(R.id.funn_options_grid).isShown());
		// With no user logged in, the login area starts LoginActivity; getNextStartedActivity pops
		// the intent the shadow recorded.
		main.findViewById(R.id.unlogin_login_bg_iv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		GridView options = (GridView) main.findViewById(R.id.funn_options_grid);
		// Position 3 swaps the content for a NewsFragment under the tag "fram", and selecting an
		// item closes the menu again.
		options.performItemClick(options, 3, 3);
		StandIn.idle(500);
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("fram") instanceof NewsFragment);
		assertFalse(options.isShown());
		// Position 4 needs a logged-in user, so here it only shows the login toast and starts
		// nothing.
		options.performItemClick(options, 4, 4);
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void optionsMenuClearsCacheAndBackWarnsFirst() throws Exception {
		BaYingHeActivity main = StandIn.start();
		// A RoboMenuItem with id 0 reaches the same handler as a real tap on that item; the toast
		// confirms the cache-clearing branch ran.
		main.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals("清空缓存成功", ShadowToast.getTextOfLatestToast());
		// The first back press is expected to toast a warning rather than leave; the activity is
		// only finished later, by the broadcast.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// The exit broadcast goes through the application context, so any receiver registered by
		// the activity gets it; after the idle, the main activity must be finishing.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("app_exit"));
		StandIn.idle(200);
		assertTrue(main.isFinishing());
	}

	/** Push 10002 stores the client id; 10001 "runapp" opens the app when it is not in front. */
	@Test
	public void pushReceiver() throws Exception {
		BaYingHeActivity main = StandIn.start();
		Bundle cid = new Bundle();
		// Action 10002 carries the push client id under "clientid", which the receiver keeps in
		// preferences.
		cid.putInt("action", 10002);
		cid.putString("clientid", "cid-42");
		new BaYingHeActivity.PushReceiver().onReceive(main, new Intent().putExtras(cid));
		assertEquals("cid-42", Preferences.getClintId(PreferenceManager.getDefaultSharedPreferences(main)));
		// Making the running-task list report only a launcher on top is what makes the app count
		// as not in front.
		ActivityManager.RunningTaskInfo launcher = new ActivityManager.RunningTaskInfo();
		launcher.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(launcher));
		Bundle run = new Bundle();
		run.putInt("action", 10001);
		// Action 10001 reads its command from the "payload" byte array, not from a string extra.
		run.putByteArray("payload", "runapp".getBytes());
		// It is received on the application context, so the started activity is read from the
		// application's shadow and not the main activity's.
		new BaYingHeActivity.PushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtras(run));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), started.getComponent().getClassName());
	}

	/** A second stand-in server, started from the seed with one change (a regular expression's). */
	private static StandInServer serverWith(String name, String regex, String replacement) throws Exception {
		// The path is relative to the working directory. If the regular expression matches
		// nothing, the copy is identical to the seed and the test runs against unchanged data.
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8")
				.replaceAll(regex, replacement);
		// Each variant gets its own file name under target/, so tests that change different fields
		// never overwrite each other's seed.
		File file = new File("target/" + name);
		Files.write(file.toPath(), seed.getBytes("UTF-8"));
		// The server's address is read back later through domain() and is not built here.
		StandInServer server = new StandInServer(0, file, new File("target/standin-files"));
		server.start();
		return server;
	}

	/** A server with no adverts: the home screen shows the rest. */
	@Test
	public void homeWithoutAdverts() throws Exception {
		// The pattern runs from the "adverts" key only up to the first closing bracket, which is
		// then replaced by an empty array.
		StandInServer bare = serverWith("seed-no-adverts.json", "\"adverts\": \\[[^\\]]*\\]", "\"adverts\": []");
		String domain = StandIn.domain();
		try {
			// StandIn.start runs the usual setup first; only then is the domain switched and a
			// fresh main activity built, so only that activity's loads reach the advert-free
			// server.
			StandIn.start();
			BaYingHe.BAYINGHE_DOMAIN = bare.domain();
			BaYingHeActivity main = Robolectric.buildActivity(BaYingHeActivity.class).setup().visible().get();
			StandIn.idle(2500);
			assertTrue(StandIn.texts(main.getWindow().getDecorView()).contains("女二号"));
		} finally {
			bare.stop();
			BaYingHe.BAYINGHE_DOMAIN = domain;
		}
	}

	/** At the start, a newer version on the server is offered. */
	@Test
	public void newerVersionIsOffered() throws Exception {
		// The dot in "1\.0" is escaped in the pattern but not in the replacement, which is plain
		// text; the edit raises the version id from 1 to 2.
		StandInServer newer = serverWith("seed-v2.json", "\"version_id\": 1, \"version_name\": \"1\\.0\"",
				"\"version_id\": 2, \"version_name\": \"1.1\"");
		String domain = StandIn.domain();
		try {
			StandIn.start();
			BaYingHe.BAYINGHE_DOMAIN = newer.domain();
			// Clearing this static field means the client held by AppApplication is not reused; it
			// is cleared again in finally so later tests do not keep the one that points at the
			// newer server.
			ReflectionHelpers.setStaticField(AppApplication.class, "mBaYingHe", null);
			Robolectric.buildActivity(BaYingHeActivity.class).setup();
			StandIn.idle(1500);
			// The latest dialog is cast to AlertDialog, and its title must carry the version name
			// set by the seed edit.
			AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("发现新版本：1.1", shadowOf(offer).getTitle().toString());
		} finally {
			newer.stop();
			BaYingHe.BAYINGHE_DOMAIN = domain;
			ReflectionHelpers.setStaticField(AppApplication.class, "mBaYingHe", null);
		}
	}
}
