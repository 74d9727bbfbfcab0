/*
 * Shared helpers for Robolectric tests. domain() sets BaYingHe.BAYINGHE_DOMAIN; when no domain is
 * given it starts one StandInServer per JVM, and it resets that server whenever the calling test
 * class changes. start, next and logIn build activities the way the phone would, each following
 * the last screen's started intent. idle runs the main looper and waits in real time so AsyncTask
 * results get delivered; texts and rows read back what the screens show.
 */
package com.android.bayinghui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bayinghui.net.BaYingHe;
import com.android.bayinghui.ui.BaYingHeActivity;
import com.android.bayinghui.ui.LoadingActivity;

import java.io.File;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.StandInServer;

/**
 * Points the app at the stand-in server (the one named by -Dbayinghui.domain, else one that is
 * started here once for the whole run and set back to its seed for each test class) and drives
 * the app as a user would.
 */
public final class StandIn {

	/**
	 * Null when the domain came from a system property set from outside; nothing is reset then.
	 */
	private static StandInServer server;
	/**
	 * The test class the server was last reset for.
	 */
	private static String seededFor;

	/** Points the app at a closed port, as when the network fails; domain() points it back. */
	public static void offline() {
		BaYingHe.BAYINGHE_DOMAIN = "127.0.0.1:9/?r=port/Get_Android_v2_Port/opt";
	}

	/**
	 * Takes a list's step (refresh or loadMore) without a network: the failure is said and the
	 * step ends, so the same step, taken again with the network back, loads.
	 */
	public static void failThenRetry(ListView list, String step) throws Exception {
		offline();
		// step names a private method of CustomListView, refresh or loadMore, which is called by
		// reflection.
		ReflectionHelpers.callInstanceMethod(list, step);
		idle(1500);
		Assert.assertEquals("网络不给力哦", ShadowToast.getTextOfLatestToast());
		domain();
		// This second call only loads if the failed attempt cleared the list's busy flag;
		// otherwise the guard in refresh or loadMore ignores it.
		ReflectionHelpers.callInstanceMethod(list, step);
		idle(1500);
	}

	/** The screen made anew from its saved state, as after a rotation. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T activity) throws InterruptedException {
		Bundle state = new Bundle();
		// onSaveInstanceState is protected, hence the reflection. The same Bundle is then handed
		// to the new activity's setup.
		ReflectionHelpers.callInstanceMethod(activity, "onSaveInstanceState", ClassParameter.from(Bundle.class, state));
		// The new screen is built with the old screen's intent, so its extras come back as well.
		T again = (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).visible().get();
		idle(1500);
		return again;
	}

	/** How many children of a container show. */
	public static int shown(View container) {
		int n = 0;
		// Counts only direct children that are VISIBLE. The container must be a ViewGroup.
		for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
			n += ((ViewGroup) container).getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	/** The server that this run started, for what its SMS and mail would have delivered. */
	public static StandInServer server() {
		return server;
	}

	public static String domain() throws Exception {
		String domain = System.getProperty("bayinghui.domain");
		if (domain == null) {
			// The first call with no property starts the server from the seed file and the file
			// folder, then stores its domain in the property. Every later call in the JVM reuses
			// that server.
			server = new StandInServer(0, new File("stubs/server/seed.json"),
					new File("target/standin-files"));
			server.start();
			domain = server.domain();
			System.setProperty("bayinghui.domain", domain);
		} else if (server != null && !testClass().equals(seededFor)) {
			server.reset(); // each test class starts from the seed's state
		}
		seededFor = testClass();
		BaYingHe.BAYINGHE_DOMAIN = domain;
		return domain;
	}

	/** The running test class: the outermost frame of the app's packages. */
	private static String testClass() {
		String name = "";
		// Frames run from innermost to outermost, so the last match in the app's packages is the
		// outermost one.
		for (StackTraceElement frame : new Throwable().getStackTrace()) {
			if (frame.getClassName().startsWith("com.android.bayinghui.")) {
				name = frame.getClassName();
			}
		}
		return name;
	}

	/** Lets the main looper and the background work run for the given time. */
	public static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			// Each round advances the main looper by 50 ms and sleeps 20 ms of real time so
			// background threads can finish. The do-while always runs at least one round, and
			// idle(1500) gives at most about 75 rounds.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Starts the screen that the given one asked for last, as the phone would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws InterruptedException {
		// Starts made by the activity are checked first, then starts made through the application
		// context.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			intent = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		Class<T> cls;
		try {
			// The class is taken from the intent's component, so only explicit intents can be
			// followed.
			cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
		idle(1500);
		return activity;
	}

	/** The app's start: the launcher screen, then the main screen that it opens. */
	public static BaYingHeActivity start() throws Exception {
		domain();
		new File("/mnt/sdcard").mkdirs(); // the phone's SD card, where the screens keep pictures
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().visible().get();
		// 2500 ms gives LoadingActivity time to open the main screen before next reads its intent.
		idle(2500);
		return next(loading);
	}

	/** Logs in from the main screen's menu, as a user does, and returns the new main screen. */
	public static BaYingHeActivity logIn(BaYingHeActivity main, String name, String password) throws Exception {
		main.findViewById(R.id.unlogin_login_bg_iv).performClick();
		Activity login = next(main);
		((EditText) login.findViewById(R.id.user_name_edit)).setText(name);
		((EditText) login.findViewById(R.id.user_pswd_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// The login goes over the network, so the wait comes before asking for the screen it
		// opened.
		idle(1500);
		return next(login);
	}

	/** Taps a row of a list in the popup shown last (R.id.pop_list, or parent_lv / sub_lv). */
	public static void pick(int list, int position) {
		ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(list);
		// The position also serves as the row id.
		rows.performItemClick(rows, position, position);
	}

	/** Taps a row that asks for a date, and sets the date in the picker that it shows. */
	public static void pickDate(View row, int year, int month, int day) throws InterruptedException {
		row.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 0 is January.
		dialog.updateDate(year, month, day);
		dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	/** The texts of all the rows of a list or grid, shown or not. */
	public static String rows(View list) {
		StringBuilder b = new StringBuilder();
		android.widget.Adapter adapter = ((android.widget.AdapterView<?>) list).getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each row is built fresh from the adapter with no recycled view, so rows out of view
			// are read too. For a list with a header and footer, the adapter includes those as
			// well.
			b.append(texts(adapter.getView(i, null, (ViewGroup) list)));
		}
		return b.toString();
	}

	/** The texts that the screen shows, one per line. */
	public static String texts(View view) {
		StringBuilder b = new StringBuilder();
		// An invisible or gone view hides its whole subtree; its children are not visited.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		// Buttons and EditTexts are TextViews too, so their texts are listed; empty texts are
		// skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			b.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}
}
