/*
 * Opens the activity described by the configuration screen's qrIntent when the bound view is
 * clicked; the intent is read at click time, not when the listener is built.
 */
package com.ixdavo.smarthome.config;

import android.view.View;

final class SystemConfigClickListener implements View.OnClickListener {
	final SystemConfigActivity activity;
	SystemConfigClickListener(SystemConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.startActivity(activity.qrIntent);
	}
}
