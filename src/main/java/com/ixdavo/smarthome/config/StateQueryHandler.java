/*
 * Turns every message it receives into one state refresh of the query fragment. The message
 * contents are ignored, so any posted message, even an empty one, triggers a refresh.
 */
package com.ixdavo.smarthome.config;

import android.os.Handler;
import android.os.Message;

final class StateQueryHandler extends Handler {
	final StateQueryFragment fragment;

	StateQueryHandler(StateQueryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		StateQueryFragment.refreshState(this.fragment);
	}
}
