/*
 * Robolectric tests that drive the push and sign-in flows end to end. Each test starts an
 * in-memory AppServer on a loopback port and points the base_url property at it, so Api_web
 * requests reach it. push() broadcasts a GCM-style intent and idles the main looper so the
 * receiver records a service start. It then calls onHandleIntent directly and returns the intent
 * held by the resulting notification. HTTP answers arrive asynchronously, so tests poll with
 * await, which sleeps and idles the main looper until a condition holds.
 */
package com.gallarel.FreeVideoCallSoftware.GCM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.MultiSelectListPreference;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import appserver.AppServer;
import com.gallarel.FreeVideoCallSoftware.R;
import com.gallarel.FreeVideoCallSoftware.ui.activity.ActivityLogin;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	private static final String EMAIL = "ann@example.com";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Robolectric only records started services, so push() hands each recorded intent to this
	 * instance itself.
	 */
	private final GcmIntentService service = Robolectric.buildIntentService(GcmIntentService.class).create().get();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService("notification");
	private AppServer server;

	@Before
	public void startServer() throws Exception {
		server = new AppServer();
		// AppServer binds port 0, so the system picks a free port, which is read back here;
		// Api_web appends each relative URL to this string as it is.
		System.setProperty("base_url", "http://127.0.0.1:" + server.server.getAddress().getPort() + "/");
	}

	@After
	public void stopServer() {
		server.server.stop(0);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	private void await(Callable<Boolean> condition) throws Exception {
		// 200 rounds of 50 ms make the ten-second bound. Idling in each round runs the handlers
		// that the HTTP thread posted. The final assert fails the test if time ran out.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/** Broadcasts a push as GCM does; answers the intent that its notification opens. */
	private Intent push(String... extras) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
		// Extras come as key, value pairs: push("type", "5", "title", "Launch") sets type=5 and
		// title=Launch; an odd count throws on the last key.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		service.onHandleIntent(shadowOf(app).getNextStartedService());
		Notification notification = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
		return notification == null || notification.contentIntent == null ? null
				: shadowOf(notification.contentIntent).getSavedIntent();
	}

	@Test
	public void pushesOfTypesOneAndFiveOpenTheLoginAndFiveKeepsTheNews() {
		assertEquals(ActivityLogin.class.getName(), push("type", "1").getComponent().getClassName());
		Intent opened = push("type", "5", "title", "Launch", "message", "We are live", "emotion", "happy");
		assertEquals(ActivityLogin.class.getName(), opened.getComponent().getClassName());
		// Only the type 5 push is expected to be stored, giving one row; id is column 0, then
		// title, message, link and emotion.
		Cursor row = new DatabaseHandler(app).getReadableDatabase().rawQuery("SELECT * FROM News", null);
		assertEquals(1, row.getCount());
		row.moveToFirst();
		// The push set no link, yet "-" is expected there, as with the missing dialog title below.
		assertEquals("Launch|We are live|-|happy", row.getString(1) + "|" + row.getString(2) + "|"
				+ row.getString(3) + "|" + row.getString(4));
	}

	@Test
	public void pushesOfTypeTwoOpenTheDialogAndThreeTheWebView() {
		Robolectric.buildActivity(DailogeNotice.class, push("type", "2", "message", "Meet at six")).setup();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("-", shadowOf(shown).getTitle());
		assertEquals("Meet at six", shadowOf(shown).getMessage());

		Intent web = push("type", "3", "title", "Read", "link", "http://news.example/1");
		// The WebView is looked up as the only child of the content frame, because CustomeWebView
		// makes it the whole content view.
		ViewGroup content = Robolectric.buildActivity(CustomeWebView.class, web).setup().get()
				.findViewById(android.R.id.content);
		assertEquals("http://news.example/1", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
	}

	@Test
	public void aPushOfTypeFourShowsOnlyAToastAndLaterPushesANotification() {
		push("type", "4", "title", "Hello");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());
		push("type", "1");
		// A deleted_messages push is expected to notify like type 1; type 4 adds none, so the
		// count is 2.
		push("message_type", "deleted_messages", "total_deleted", "2");
		assertEquals(2, shadowOf(notifications).size());
	}

	private ActivityLogin signIn(String email) {
		ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText(email);
		login.findViewById(R.id.register).performClick();
		return login;
	}

	@Test
	public void signInRegistersTheDeviceAndOpensThePreferences() throws Exception {
		ActivityLogin login = signIn(EMAIL);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(PreferenceActivity.class.getName(),
				shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
		assertNotNull(server.regIds.get(EMAIL));
		assertEquals(EMAIL, ActivityLogin.getRegistrationEmail(login));
	}

	@Test
	public void anEmptyEmailShowsAnErrorAndSendsNothing() throws Exception {
		ActivityLogin login = signIn("");
		assertNotNull(((EditText) login.findViewById(R.id.email)).getError());
		// A fixed wait and an idle give any request that was started time to arrive before the
		// test asserts that nothing reached the server.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.regIds.isEmpty() && shadowOf(login).peekNextStartedActivity() == null);
	}

	private void awaitAlert(String title) throws Exception {
		await(() -> title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void categoriesAreAllChosenFirstThenEachChangeIsSent() throws Exception {
		ActivityLogin login = signIn(EMAIL);
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		MultiSelectListPreference cat = (MultiSelectListPreference) Robolectric.buildActivity(
				PreferenceActivity.class, shadowOf(login).getNextStartedActivity()).setup().get().findPreference("cat");
		awaitAlert("Success");
		assertArrayEquals(new CharSequence[] {"News", "Sports", "Movies"}, cat.getEntries());
		assertArrayEquals(new CharSequence[] {"1", "2", "3"}, cat.getEntryValues());
		assertTrue(cat.getDialog().isShowing());
		// All three ids are expected to be sent as one comma-joined string before any choice is
		// made.
		assertEquals("1,2,3", server.chosen.get(EMAIL));

		// The set is given as 3,1 and expected back as 1,3, as sorting and then joining would
		// give.
		cat.getOnPreferenceChangeListener().onPreferenceChange(cat, new LinkedHashSet<>(Arrays.asList("3", "1")));
		await(() -> "1,3".equals(server.chosen.get(EMAIL)));
		// With the server stopped, the next change cannot be delivered, so a Fail alert is
		// expected.
		server.server.stop(0);
		cat.getOnPreferenceChangeListener().onPreferenceChange(cat, Collections.singleton("2"));
		awaitAlert("Fail");
	}
}
