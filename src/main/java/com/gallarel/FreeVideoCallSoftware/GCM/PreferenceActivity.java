/*
 * Shows the app's preference screen and, when the use_cat string resource reads "true", fetches
 * the category list from getCategories.php with the registration email and fills the multi-select
 * "cat" preference with names as entries and ids as values. On first run, while is_cat_init is
 * unset in the "GCM" preferences, it selects every fetched id, sends that set through
 * updatePreference and opens the screen holding "cat". Each later change to the selection is sent
 * the same way. The param object created in onCreate is reused by updatePreference, so
 * updatePreference relies on the category branch having run first.
 */
package com.gallarel.FreeVideoCallSoftware.GCM;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Adapter;

import com.gallarel.FreeVideoCallSoftware.R;
import com.gallarel.FreeVideoCallSoftware.ui.activity.ActivityLogin;
import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceActivity extends android.preference.PreferenceActivity {
	SharedPreferences sp;
	SharedPreferences.Editor edit;
	MultiSelectListPreferenceCompat cat;
	CharSequence[] key, value;
	String mypref;
	ProgressDialog mProgressDialog;
	RequestParams param; // For async http client
	/**
	 * Preference key that is set once a category set has been saved with a SUCCESS reply; while it
	 * is false, the fetch callback selects every category and opens the picker.
	 */
	String  IS_CAT_INIT="is_cat_init";
	private String mOrigSummaryText; // Holds the original summary


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		sp = getSharedPreferences("GCM", MODE_PRIVATE);
		edit = sp.edit();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);
		cat = (MultiSelectListPreferenceCompat) findPreference("cat");
		if (getResources().getString(R.string.use_cat)
				.equalsIgnoreCase("true")) {
			mProgressDialog.show();
			param = new RequestParams();

			// The same RequestParams instance is reused by updatePreference, which overwrites
			// "email" and adds "cat".
			param.put("email", ActivityLogin.getRegistrationEmail(getApplicationContext())); // We
															// need
															// to
															// get
															// email

			Api_web.get("getCategories.php", param,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							// Collects every fetched id so that the first-run default can select
							// all categories.
							Set<String> ids = new HashSet<String>();
							try {
								JSONArray ja = new JSONArray(response);
								key = new CharSequence[ja.length()];
								value = new CharSequence[ja.length()];
								for (int i = 0; i < ja.length(); i++) {
									key[i] = ja.getJSONObject(i).getString(
											"cat_name");
									/** Getting id of the cat */
									value[i] = ja.getJSONObject(i).getString(
											"id");
									ids.add(ja.getJSONObject(i).getString(
											"id"));
								}

							} catch (Exception e) {
							}

							cat.setEntries(key);
							cat.setEntryValues(value);
							mProgressDialog.cancel();
							 mOrigSummaryText = cat.getSummary().toString();

							// Showing the default summary for the first time
							

							if (sp.getBoolean(IS_CAT_INIT, false) == true) {
							} else {
								// First run only: send all ids to the server, tick them all in the
								// widget, then open the screen that contains the picker.
								updatePreference(makeSummaryText("", ids));
								cat.setValues(ids);
								openPreference("cat");
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// On a failed fetch the picker gets empty entry lists, so it offers no
							// choices.
							key = new CharSequence[0];
							value = new CharSequence[0];
							cat.setEntries(key);
							cat.setEntryValues(value);
							mProgressDialog.cancel();
						}
					});
			cat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					// The dialog stays up until the setCategories callback cancels it.
					mProgressDialog.show();
					// newValue is the set of selected entry values, which are category ids.
					mypref = makeSummaryText("", (Set<String>) newValue);

					updatePreference(mypref);

					// Returning true lets the preference store the new set at once, before the
					// server answers.
					return true;
				}
			});

		} else {
			cat.setEnabled(false);
			cat.setSummary("Categories selection is disabled by Admin!");
		}
	}

	/**
	 * Searches recursively for the screen that directly holds prefKey, starting at the top-level
	 * screen when prefScr is null. It descends only into items whose class is exactly
	 * PreferenceScreen and returns null if no match is found.
	 */
	private PreferenceScreen findPreferenceScreenForPreference(
			String prefKey, PreferenceScreen prefScr) {
		if (prefScr == null)
			prefScr = getPreferenceScreen();
		PreferenceScreen result = null;

		Adapter ada = prefScr.getRootAdapter();
		for (int i = 0; i < ada.getCount(); i++) {
			String itemKey = ((Preference) ada.getItem(i)).getKey();
			if (itemKey != null && itemKey.equals(prefKey)) {
				result = prefScr;
				break;
			}
			if (ada.getItem(i).getClass().equals(PreferenceScreen.class)) {
				result = findPreferenceScreenForPreference(prefKey,
						(PreferenceScreen) ada.getItem(i));
				if (result != null) {
					prefScr = result;
					break;
				}
			}
		}

		return result;
	}
	
	private void updatePreference(String data) {
		param.put("email", ActivityLogin.getRegistrationEmail(getApplicationContext())); // We
														// need
														// to
														// get
														// email
		param.put("cat", data);
		Api_web.get("setCategories.php", param, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				try {
					Log.d("SET CATEGORIES", response);
					mProgressDialog.cancel();
					JSONObject o = new JSONObject(response);
					String status = o.getString("status");
					// Any other status closes the dialog without an alert, and a parse error is
					// swallowed.
					if (status.equalsIgnoreCase("SUCCESS")) {
						if (sp.getBoolean(IS_CAT_INIT, false) == false) {
							edit.putBoolean(IS_CAT_INIT, true);
							edit.commit();
						}
						showAlert("Success", "Your Preference Updated!");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (mProgressDialog.isShowing() == true) {
					mProgressDialog.cancel();
				}
				showAlert("Fail",
						"There is some problem. please try again later!");

			}
		});
	}

	private void openPreference(String key) {
		PreferenceScreen screen = findPreferenceScreenForPreference(key, null);

		if (screen != null) {
			// Simulates a tap on the preference, treating its order as its position in that
			// screen's adapter.
			screen.onItemClick(null, null, findPreference(key).getOrder(), 0);
		}
	}

	/**
	 * The result depends only on values; baseText is not read.
	 */
	public static String makeSummaryText(String baseText, Set<String> values) {
		return Utils.sortedToString(values);
	}



	public void showAlert(String title,String msg){
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create().show();
	}


}
