/*
 * Forwards each GCM push broadcast, retargeted to GcmIntentService in this package, as a wakeful
 * service start, so a wake lock is held while that service is started.
 */
package com.gallarel.FreeVideoCallSoftware.GCM;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		/** Hand the push to GcmIntentService, keeping the device awake meanwhile. */
		ComponentName comp = new ComponentName(context.getPackageName(),
				GcmIntentService.class.getName());
		startWakefulService(context, intent.setComponent(comp));
	}
}
