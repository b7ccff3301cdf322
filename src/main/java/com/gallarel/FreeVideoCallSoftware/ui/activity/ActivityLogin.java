/*
 * Asks for an email and gets a GCM registration id on a background thread. It then sends the
 * email, the id and the app type through Api_web to the server's registration URL. The email is
 * saved in the private "GCM" preferences, and PreferenceActivity is started, only when the JSON
 * answer has status SUCCESS in any letter case. getRegistrationEmail reads that saved value back.
 */
package com.gallarel.FreeVideoCallSoftware.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.gallarel.FreeVideoCallSoftware.GCM.Api_web;
import com.gallarel.FreeVideoCallSoftware.GCM.GCM_Config;
import com.gallarel.FreeVideoCallSoftware.GCM.PreferenceActivity;
import com.gallarel.FreeVideoCallSoftware.R;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;

import org.json.JSONObject;

/** Registers the device for push messages under the user's email. */
public class ActivityLogin extends Activity implements View.OnClickListener {
	EditText mEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		mEmail = (EditText) findViewById(R.id.email);
		findViewById(R.id.register).setOnClickListener(this);
	}

	/** The email that this device is registered under, "" before. */
	public static String getRegistrationEmail(Context context) {
		return context.getSharedPreferences("GCM", Context.MODE_PRIVATE).getString("email", "");
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed first, so an entry of only spaces counts as empty and is rejected
		// here without any network call.
		final String email = mEmail.getText().toString().trim();
		if (email.length() == 0) {
			mEmail.setError("Enter your email");
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// register runs off the main thread because it can block; an IOException
					// becomes null, which makes onPostExecute skip the server call.
					return GoogleCloudMessaging.getInstance(getApplicationContext())
							.register(GCM_Config.SENDER_ID);
				} catch (IOException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(String regId) {
				if (regId != null) {
					sendRegistration(email, regId);
				}
			}
		}.execute();
	}

	private void sendRegistration(final String email, String regId) {
		RequestParams param = new RequestParams();
		param.put("email", email);
		param.put("regId", regId);
		param.put("type", GCM_Config.APP_TYPE);
		Api_web.get(GCM_Config.REGISTRATION_URL, param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					// Expects an object like {"status":"SUCCESS"}; a missing field or a body that
					// does not parse throws into the empty catch, so nothing is saved or opened.
					if (new JSONObject(response).getString("status").equalsIgnoreCase("SUCCESS")) {
						// The email is saved before the next screen starts, so
						// getRegistrationEmail already returns it there.
						getSharedPreferences("GCM", MODE_PRIVATE).edit().putString("email", email).commit();
						startActivity(new Intent(ActivityLogin.this, PreferenceActivity.class));
					}
				} catch (Exception e) {
				}
			}
		});
	}
}
