/*
 * Shows a dialog built from the starting intent's title and message extras, and the activity stays
 * open until OK is pressed.
 */
package com.gallarel.FreeVideoCallSoftware.GCM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/** Shows a pushed message as a dialog box on top. */
public class DailogeNotice extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is not cancelable, so back or an outside touch leaves it open and only OK
		// ends the activity through finish().
		new AlertDialog.Builder(this)
				.setTitle(getIntent().getStringExtra("title"))
				.setMessage(getIntent().getStringExtra("message"))
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create().show();
	}
}
