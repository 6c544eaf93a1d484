/*
 * Receiver tied to one SecurityArrangeActivity that redraws its defence mode when the
 * security-state update is broadcast; it acts only while registered by its creator.
 */
package com.ixdavo.smarthome.security;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 安防状态广播接收器
final class ArrangeStateReceiver extends BroadcastReceiver {
	final SecurityArrangeActivity activity;

	ArrangeStateReceiver(SecurityArrangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Every other action delivered here is ignored.
		if (intent.getAction().equals("com.ixdavo.smarthome.UpdateSecurityState")) {
			activity.refreshDefence();
		}
	}
}
