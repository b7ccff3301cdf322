package com.gallarel.FreeVideoCallSoftware.GCM;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.gallarel.FreeVideoCallSoftware.R;
import com.gallarel.FreeVideoCallSoftware.ui.activity.ActivityLogin;
import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Each intent is handled on a worker thread, one at a time. That is why toasts are posted through
 * mHandler rather than shown directly.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Static and shared across instances. sendNotification bumps it twice per message: once for
	 * the PendingIntent request code, once for the notification id. Starting from 1, the first
	 * message uses request code 2 and notification id 3.
	 */
	public static int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	boolean toastOnly = false;
	NotificationCompat.Builder builder;
	public static final String TAG = "GCM Demo";
	TaskStackBuilder stackBuilder;
	Handler mHandler;
	String mTitle;
	SharedPreferences pref;
	SharedPreferences.Editor edit;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	public void onCreate() {
		super.onCreate();
		// onCreate runs on the main thread, so this Handler posts there, where Toast can be shown.
		mHandler = new Handler();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				sendNotification(extras);
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				sendNotification(extras);
			}
			// If it's a regular GCM message, do some work.
			else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				sendNotification(extras);

				Log.i(TAG, "Received: " + extras.toString());
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private void sendNotification(Bundle msg) {
		/** Defining Notification ID for multiple notifications. */
		int tempID = ++NOTIFICATION_ID;
		// Stays null for type 4 and for unrecognised types. The default case still posts a
		// notification, but it has no tap action.
		PendingIntent pIntent = null;
		// Reset on every message because the field outlives a single intent.
		toastOnly = false;
		Log.e("BUNDLE", msg.toString());
		/**
		 * Handling Null variables
		 */
		if (msg.getString("title") == null) {
			// The "-" placeholders keep the later getString calls and the concat below from seeing
			// null. They also travel into the extras copied for types 2 and 3.
			msg.putString("title", "-");
		}
		if (msg.getString("message") == null) {
			msg.putString("message", "-");
		}
		if (msg.getString("link") == null) {
			msg.putString("link", "-");
		}
		if (msg.getString("emotion") == null) {
			msg.putString("emotion", "-");
		}
		/** Shared Preference writing begins */

		pref = getSharedPreferences("UPDATE_INSTANCE", MODE_PRIVATE);
		edit = pref.edit();

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this);
		/**
		 * Intents opened from the notification, depending on the message type.
		 */
		Intent dialogIntent = new Intent(getApplicationContext(),
				DailogeNotice.class);
		Intent webIntent = new Intent(getApplicationContext(),
				CustomeWebView.class);
		Intent loginIntent = new Intent(getApplicationContext(), ActivityLogin.class);

		// A missing "type" falls back to 0 and takes the default case. A present value must be a
		// decimal integer string.
		switch (Integer.parseInt(msg.getString("type", "0"))) {

		/**
		 * This case opens the login screen from the notification.
		 */
		case 1:
			loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(loginIntent);
			// tempID is unique per message, so FLAG_UPDATE_CURRENT never overwrites the extras of
			// another pending notification.
			pIntent = stackBuilder.getPendingIntent(tempID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		/**
		 * This case makes a dialog box appear.This case uses "DailogeNotice.java"
		 * to create a dialog box. and Set it to appear on top.
		 */
		case 2:
			dialogIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(dialogIntent);

			pIntent = stackBuilder.getPendingIntent(tempID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;

		/**
		 * This case opens the message in the custom web view.
		 */
		case 3: /* Custom web view */
			webIntent.putExtras(msg);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(webIntent);

			pIntent = stackBuilder.getPendingIntent(tempID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			break;
		case 4: /* Should create a toast only */
			// Set here so that the notification block below is skipped for this message.
			toastOnly = true;
			mTitle = msg.getString("title");
			mHandler.post(new DisplayToast(mTitle));
				break;
		/**
		 * This case opens the login screen from the notification and stores
		 * the message as news.
		 */
		case 5:
			Intent applicationIntent = new Intent(getApplicationContext(),
					ActivityLogin.class);
			stackBuilder = TaskStackBuilder.create(this);
			stackBuilder.addNextIntent(applicationIntent);

			pIntent = stackBuilder.getPendingIntent(tempID,
					PendingIntent.FLAG_UPDATE_CURRENT);
			/** Now insert "News" data to database table. */
			DatabaseHandler db = new DatabaseHandler(getApplicationContext());
			db.addContact(
					new News(msg.getString("title"), msg.getString("message"),
							msg.getString("link"), msg.getString("emotion")),
					"News");
			break;

		default:
			break;

		}

		/**
		 * toastOnly is set when only a toast is shown instead of a notification.
		 */
		if (toastOnly == false) {

			mNotificationManager = (NotificationManager) this
			.getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(msg.getString("title"))
			.setStyle(new NotificationCompat.BigTextStyle().bigText(msg
					.getString("message")));
			mBuilder.setContentIntent(pIntent);
			mBuilder.setAutoCancel(true);
			// Title and message are joined with no separator: "Hi" and "there" give "Hithere".
			mBuilder.setContentText(msg.getString("title").concat(msg
					.getString("message")));
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			// A fresh id each time, so every message adds a notification instead of replacing the
			// last one.
			mNotificationManager.notify(++NOTIFICATION_ID, mBuilder.build());

		}
	}

	/**
	 * Shows a toast on the main thread.
	 */
	private class DisplayToast implements Runnable {
		String mText;

		public DisplayToast(String text) {
			mText = text;
		}

		public void run() {
			Toast.makeText(GcmIntentService.this, mText, Toast.LENGTH_LONG).show();
		}
	}
	public void onDestroy() {
		super.onDestroy();
		stopForeground(true);
	}
	
}
