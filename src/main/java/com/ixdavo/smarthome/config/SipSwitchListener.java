/*
 * Saves the SIP switch state each time its toggle changes, writing "1" or "0" under the key
 * sip.switch through the fragment's shared preferences editor.
 */
package com.ixdavo.smarthome.config;

import android.widget.CompoundButton;

final class SipSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SipConfigFragment fragment;
	SipSwitchListener(SipConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean state) {
		if(state)
			this.fragment.prefsEditor.putString("sip.switch", "1");
		else
			this.fragment.prefsEditor.putString("sip.switch", "0");
		// commit writes synchronously, so the stored value matches the toggle as soon as this
		// returns, and each toggle is saved on its own.
		this.fragment.prefsEditor.commit();
	}
}
